/*
 * Turns a flat list of history records into a sectioned list for a ListView. Each run of
 * consecutive records with the same job number is preceded by an Integer marker that is drawn as a
 * job header row, and each record is drawn as its own row. Every method that changes the records
 * rebuilds dataWithHeader through getSectionIndices, and getCount, getItem and getItemViewType
 * read only that rebuilt list. A header row takes its job data from the record right after it.
 * Closing a job asks for confirmation, then sends a request through DataProvider while the shared
 * progress dialog is shown, and on success disables the button and opens the rating screen.
 */
package com.garralio.sbisms.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.hb.views.PinnedSectionListView;
import com.garralio.sbisms.Activity.QuotationActivity;
import com.garralio.sbisms.Activity.RatingActivity;
import com.garralio.sbisms.CustomView.SukhumvitTextView;
import com.garralio.sbisms.ModelRequest.CloseJobRequest;
import com.garralio.sbisms.ModelResponse.CloseJobResponse;
import com.garralio.sbisms.ModelResponse.HistoryResponse.HistoryModel;
import com.garralio.sbisms.R;
import com.garralio.sbisms.Util.DataProvider;
import com.garralio.sbisms.Util.Prefs;
import com.garralio.sbisms.Util.SmartImageTask;
import com.garralio.sbisms.Util.SmartImageView;
import com.garralio.sbisms.Util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoryAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * View type codes returned by getItemViewType; their count must match getViewTypeCount.
     */
    private static final int HEADER = 0;
    private static final int SUB_ITEM = 1;
    private Context context;
    private List<HistoryModel> data;
    /**
     * Rows as displayed: Integer section markers mixed with HistoryModel records, in display
     * order.
     */
    private List<Object> dataWithHeader = new ArrayList<>();
    /**
     * Parses each record's create date string; only the day, month and year reach the screen,
     * through dateFormat.
     */
    private SimpleDateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:SS");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    private int headId = 0;
    private DataProvider dataProvider;
    /**
     * Shared by every close-job request; it stays null if creating it failed in the constructor.
     */
    private ProgressDialog progressDialog;

    public HistoryAdapter(Context context, List<HistoryModel> data) {
        this.context = context;
        this.data = data;
        if (this.data != null) {
            // A non-null list is copied, so later add calls change the adapter's copy and not the
            // caller's list; a null list leaves dataWithHeader empty.
            this.data = new ArrayList<HistoryModel>(data);
            getSectionIndices();
        }

        dataProvider = new DataProvider();

        // If the dialog can't be created, the field stays null and closeJob skips showing it.
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Builds the list shown in the view: an Integer header marker before each group of items sharing a job number.
    private void getSectionIndices() {
        ArrayList<Object> sectionIndices = new ArrayList<>();
        // No items give no rows.
        if (data == null || data.isEmpty()) {
            dataWithHeader = sectionIndices;
            notifyDataSetChanged();
            return;
        }
        HistoryModel firstItem = data.get(0);
        String lastJobId = firstItem.getJobNumber();
        // The first group always gets marker 0, and lastJobId starts at the first job number, so
        // the loop adds no second marker for index 0. Example: job numbers A, A, B give rows 0, A,
        // A, 2, B.
        sectionIndices.add(0);
        for (int i = 0; i < data.size(); i++) {
            HistoryModel item = data.get(i);
            String jobId = item.getJobNumber();
            // Only consecutive records are grouped, so job numbers A, B, A give three headers.
            if (!jobId.equals(lastJobId)) {
                lastJobId = jobId;
                sectionIndices.add(i);
            }
            sectionIndices.add(item);
        }

        dataWithHeader = sectionIndices;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's live list and not a copy.
     */
    public List<HistoryModel> getData() {
        return data;
    }

    /**
     * Stores the list as given, without copying, so add calls made later change the caller's list;
     * null gives no rows.
     */
    public void setData(List<HistoryModel> data) {
        this.data = data;
        getSectionIndices();
    }

    /**
     * Prepends the record, so it shows first and gets a new header unless its job number matches
     * the current first record.
     */
    public void add(HistoryModel newItems) {
        if (data == null) {
            data = new ArrayList<>();
        }
        data.add(0, newItems);
        getSectionIndices();
        notifyDataSetChanged();
    }

    /**
     * Appends records and regroups; a null or empty list changes nothing.
     */
    public void addItems(List<HistoryModel> newItems) {
        if (newItems != null && newItems.size() > 0) {
            if (data == null) {
                data = new ArrayList<>();
            }
            data.addAll(newItems);

            getSectionIndices();
            notifyDataSetChanged();
        }
    }

    /**
     * The position indexes records, not display rows, so headers don't count; addAll throws
     * IndexOutOfBoundsException when it is outside 0 to the record count.
     */
    public void addItemsAtPosition(List<HistoryModel> newItems, int position) {
        if (newItems != null && newItems.size() > 0) {
            if (data == null) {
                data = new ArrayList<>();
            }
            data.addAll(position, newItems);


            getSectionIndices();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Counts header markers plus records.
        return dataWithHeader.size();
    }

    @Override
    public Object getItem(int i) {
        return dataWithHeader.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the row position, so ids shift whenever rows are added before it.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any Integer marks a header; its value is never read when drawing.
        return dataWithHeader.get(position) instanceof Integer ? HEADER : SUB_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position > getCount()) {
            Log.d("s", "");
        }
        if (getItemViewType(position) == HEADER) {
            // ListView recycles views by view type, so a convertView here was built by this branch
            // and its tag is a HeaderViewHolder.
            final HeaderViewHolder holder;
            if (convertView == null) {
                LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = mLayoutInflater.inflate(R.layout.history_item, parent, false);
                holder = new HeaderViewHolder();
                holder.itemView = (LinearLayout) convertView.findViewById(R.id.history_item);
                holder.number = (SukhumvitTextView) convertView.findViewById(R.id.history_number);
                holder.date = (SukhumvitTextView) convertView.findViewById(R.id.history_date);
                holder.branch = (SukhumvitTextView) convertView.findViewById(R.id.history_item_branch);
                holder.interior = (SukhumvitTextView) convertView.findViewById(R.id.history_item_interior);
                holder.quotation = convertView.findViewById(R.id.history_item_quotaion);
                holder.closeJob = convertView.findViewById(R.id.history_item_close_job);
                convertView.setTag(holder);
            } else {
                holder = (HeaderViewHolder) convertView.getTag();
            }
            // getSectionIndices always puts a record right after each marker, so position + 1 is a
            // record of this header's job.
            final HistoryModel item = (HistoryModel) getItem(position + 1);

            // The listener is set again on every bind so a recycled header opens the job now
            // shown; the context must be an Activity for the cast below.
            holder.quotation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, QuotationActivity.class);
                    intent.putExtra("jobId", item.getJobId());
                    intent.putExtra("status", item.getJobStatus());
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.right_to_left_enter, R.anim.right_to_left_leave);
                }
            });

            // A job whose status is CLOSE or FAIL gets a dimmed, disabled close button; any other
            // status, including null, enables it.
            if (item.getJobStatus() != null && (item.getJobStatus().equals("CLOSE") || item.getJobStatus().equals("FAIL")))
            {
                holder.closeJob.setAlpha(0.5f);
                holder.closeJob.setEnabled(false);
            }else {
                holder.closeJob.setAlpha(1f);
                holder.closeJob.setEnabled(true);
                // Rebound on every bind so a recycled button closes the job now shown.
                holder.closeJob.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeJob(item.getJobId(), holder.closeJob);
                    }
                });
            }

            holder.number.setText(item.getJobNumber());

            // The literal text "null" is treated the same as a missing date. If the date is
            // missing or fails to parse, the date text is left empty.
            holder.date.setText("");
            if(item.getCreateDate() != null && !item.getCreateDate().isEmpty() && !item.getCreateDate().equals("null")) {
                try {
                    Date createDate = dateParser.parse(item.getCreateDate());
                    holder.date.setText(dateFormat.format(createDate));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The branch name and the staff name come from the header's first record.
            holder.branch.setText(item.getBranchName());
            holder.interior.setText(item.getStaffName());
        } else {
            // Record rows use their own holder type, reused the same way as header rows.
            final ViewHolder holder;
            if (convertView == null) {
                LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = mLayoutInflater.inflate(R.layout.history_item_room_item, parent, false);
                holder = new ViewHolder();
                holder.image = (SmartImageView) convertView.findViewById(R.id.history_item_room_image);
                holder.roomName = (SukhumvitTextView) convertView.findViewById(R.id.history_item_room_name);
                holder.jobType = (SukhumvitTextView) convertView.findViewById(R.id.history_item_job_type);
                holder.jobStatus = (SukhumvitTextView) convertView.findViewById(R.id.history_item_job_status);
                holder.jobStatusIcon = convertView.findViewById(R.id.history_item_job_status_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            HistoryModel item = (HistoryModel) getItem(position);

            holder.roomName.setText(item.getRoomType());
            // The version string becomes the job label through getJobName.
            holder.jobType.setText(getJobName(item.getVersion()));
            holder.jobStatusIcon.setBackgroundResource(getStatusIcon(item.getSubStatus()));
            holder.jobStatus.setText(item.getSubStatus());
            // The placeholder and its scale type are set before the load, so a recycled row does
            // not keep the previous row's image.
            holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.image.setImageResource(R.drawable.sb_design_square);
            // With no image URL, the placeholder stays.
            if (item.getRevisionImage() != null) {
                holder.image.setImageUrl(item.getRevisionImage(), new SmartImageTask.OnCompleteListener() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onComplete(Bitmap bitmap) {
                        super.onComplete(bitmap);
                        if (bitmap != null) {
                            // A loaded bitmap is resized to the list's image dimensions and
                            // stretched to fill the view; a null bitmap keeps the placeholder.
                            holder.image.setImageBitmap(Util.resizeBitmap(context, bitmap, context.getResources().getDimensionPixelSize(R.dimen.revise_image_list_width), context.getResources().getDimensionPixelSize(R.dimen.revise_image_list_height)));
                            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                    }
                });
            }
        }

        return convertView;
    }

    /**
     * Maps a sub-status to its circle icon by exact, case-sensitive match; any other value, for
     * example "CLOSE", falls back to the open circle.
     */
    private int getStatusIcon(String status) {
        int statusIcon = R.drawable.design_tracking_open_circle;

        if (status.equals("CANCEL")) {
            statusIcon = R.drawable.design_tracking_cancel_circle;
        } else if (status.equals("OPEN")) {
            statusIcon = R.drawable.design_tracking_open_circle;
        } else if (status.equals("FINISH")) {
            statusIcon = R.drawable.design_tracking_finished_circle;
        } else if (status.equals("QUOTATION")) {
            statusIcon = R.drawable.design_tracking_quotation_circle;
        } else if (status.equals("PLANING")) {
            statusIcon = R.drawable.design_tracking_planing_circle;
        }

        return statusIcon;
    }

    /**
     * A null or "0" version gives "Original"; any other value, for example "2", gives "Version 2".
     */
    private String getJobName(String type) {
        String name = "Original";

        if (type == null || type.equals("0")) {
            name = "Original";
        } else {
            name = "Version " + type;
        }

        return name;
    }

    /**
     * Returns false for both view types, so the list pins no section header.
     */
    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return false;
    }

    /**
     * Shows a confirm dialog; only Confirm sends a close request for the job, marked as made by
     * CUSTOMER and carrying the customer id stored in Prefs.
     */
    private void closeJob(final String jobId, final View closeButton) {
        AlertDialog.Builder closeJobDialog = new AlertDialog.Builder(context);
        closeJobDialog.setTitle("ปิดงาน ISMS");
        closeJobDialog.setMessage("As you confirm closing this job, you accepted the last quotation file, confirmed all plans in design tracking job and remind that this job could not be edit anymore.");
        closeJobDialog.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CloseJobRequest closeJobRequest = new CloseJobRequest();
                closeJobRequest.setJobId(jobId);
                closeJobRequest.setBy("CUSTOMER");
                closeJobRequest.setCustId(Prefs.getCustId(context));

                if (progressDialog != null) {
                    progressDialog.setMessage("Closing job...");
                    progressDialog.show();
                }

                dataProvider.getCloseJob(context, closeJobRequest, new DataProvider.OnGetCloseJobListener() {
                    @Override
                    public void OnGetCloseJobComplete(CloseJobResponse response, String error) {
                        // The dialog is dismissed before the result is handled, for both success
                        // and error.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        // A null error means success. Only the button view is dimmed and disabled;
                        // the record keeps its status, so a later bind sets the button again from
                        // the record.
                        if (error == null) {
                            closeButton.setAlpha(0.5f);
                            closeButton.setEnabled(false);
                            Intent intent = new Intent(context, RatingActivity.class);
                            intent.putExtra("jobId", jobId);
                            ((Activity) context).startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.top_to_bottom_enter, R.anim.not_anything);
                            Toast.makeText(context, "Close job success", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        closeJobDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        closeJobDialog.show();
    }

    /**
     * Caches a record row's views in the row's tag so findViewById runs only when a view is
     * inflated.
     */
    static class ViewHolder {
        SmartImageView image;
        SukhumvitTextView jobType;
        SukhumvitTextView roomName;
        SukhumvitTextView jobStatus;
        View jobStatusIcon;
    }

    /**
     * Caches a header row's views in the same way.
     */
    static class HeaderViewHolder {
        LinearLayout itemView;
        View closeJob;
        View quotation;
        SukhumvitTextView number;
        SukhumvitTextView date;
        SukhumvitTextView branch;
        SukhumvitTextView interior;
    }
}

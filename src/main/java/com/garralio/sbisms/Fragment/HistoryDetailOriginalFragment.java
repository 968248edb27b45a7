/*
 * Shows one revision of a job's history: the first tracking entry's creation date and a list of
 * plan images. Both are loaded asynchronously for a sub id and version taken from the fragment
 * arguments. Tapping an image loads its URL into a bitmap and shows it in a full-screen zoomable
 * dialog built once per view. The dialog closes with its close button or when the view is
 * destroyed.
 */
package com.garralio.sbisms.Fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.garralio.sbisms.Adapter.HistoryOriginalAdapter;
import com.garralio.sbisms.CustomView.SukhumvitTextView;
import com.garralio.sbisms.ModelResponse.ReviseResponse;
import com.garralio.sbisms.R;
import com.garralio.sbisms.Util.DataProvider;
import com.garralio.sbisms.Util.SmartImageTask;
import com.garralio.sbisms.Util.SmartImageView;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * A simple {@link Fragment} subclass. Use the {@link HistoryDetailOriginalFragment#newInstance}
 * factory method to create an instance of this fragment.
 */
public class HistoryDetailOriginalFragment extends Fragment implements DataProvider.OnGetHistoryDetailReviseListener ,View.OnClickListener,AdapterView.OnItemClickListener{

    private SukhumvitTextView date;
    private String subId,version;
    private DataProvider dataProvider;
    private HistoryOriginalAdapter historyOriginalAdapter;
    private ListView list;
    private View noImage;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    private SimpleDateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private Dialog imageDialog;
    private View imageDialogClose;
    private SmartImageView smartImageView;
    private ImageViewTouch imageDialogImage;
    private Button gotoWebsiteButton;
    private boolean isAchieve;
    private String rating;
    private String processId;
    private String jobId;
    private String canGiveRating;


    public HistoryDetailOriginalFragment() {
        // Required empty public constructor
    }

    /**
     * @return A new instance of fragment HistoryDetailOriginalFragment.
     */
    public static HistoryDetailOriginalFragment newInstance(String jobId,String subId,String version,String status,String rating,String processId,String canGiveRating) {
        // status must not be null, since equals is called on it; only the exact text "FINISH"
        // stores isAchieve as true, and any other value stores false. All values travel in the
        // arguments bundle and are read back in onCreate.
        HistoryDetailOriginalFragment fragment = new HistoryDetailOriginalFragment();
        Bundle args = new Bundle();
        args.putString("subId", subId);
        args.putString("version", version);
        args.putString("jobId", jobId);
        args.putString("canGiveRating", canGiveRating);
        if(status.equals("FINISH"))
        {
            args.putBoolean("isAchieve",true);
        }else{
            args.putBoolean("isAchieve",false);
        }
        args.putString("rating", rating);
        args.putString("processId", processId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataProvider = new DataProvider();
        // getArguments must be non-null here, so instances need to come from newInstance.
        Bundle bundle = getArguments();
        subId = bundle.getString("subId");
        version = bundle.getString("version");
        isAchieve = bundle.getBoolean("isAchieve");
        rating = bundle.getString("rating");
        processId = bundle.getString("processId");
        jobId = bundle.getString("jobId");
        canGiveRating = bundle.getString("canGiveRating");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_detail_original, container, false);
        date = (SukhumvitTextView)view.findViewById(R.id.history_original_date);
        list = (ListView)view.findViewById(R.id.history_original_list);
        noImage = view.findViewById(R.id.history_original_no_image);
        list.setOnItemClickListener(this);

        // This image view is never attached to a layout; in this class it serves only to fetch
        // bitmaps for onItemClick.
        smartImageView = new SmartImageView(getActivity());
        // The dialog is created once per view and reused for every tapped image; its content
        // layout supplies the close button, website button and zoom view looked up below.
        imageDialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        imageDialog.getWindow().setBackgroundDrawableResource(R.color.history_image_dialog_background);
        imageDialog.setContentView(R.layout.room_gallery_image_dialog);
        imageDialogClose = imageDialog.findViewById(R.id.revise_image_dialog_close);
        gotoWebsiteButton = (Button)imageDialog.findViewById(R.id.revise_image_dialog_goto_website);
        imageDialogImage = (ImageViewTouch) imageDialog.findViewById(R.id.revise_image_dialog_image);
        imageDialogImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        imageDialogClose.setOnClickListener(this);

        // The request starts each time the view is created; the reply arrives in
        // OnGetHistoryDetailReviseComplete.
        dataProvider.getHistoryDetailRevise(getActivity(),subId,version,this);
        return view;
    }

    @Override
    public void OnGetHistoryDetailReviseComplete(ReviseResponse reviseResponse,String error) {
        if(error == null) {
            try {
                if(reviseResponse.getTrackingResponseList() != null && !reviseResponse.getTrackingResponseList().isEmpty()){
                    String dateStr = reviseResponse.getTrackingResponseList().get(0).getCreateDate();
                    if(dateStr != null && !dateStr.isEmpty() && !dateStr.equals("null")) {
                        date.setText(dateFormat.format(dateParser.parse(reviseResponse.getTrackingResponseList().get(0).getCreateDate())));
                    }
                    // The adapter is set even when the image list is null or empty; the check
                    // below decides whether the list or the no-image view shows.
                    historyOriginalAdapter = new HistoryOriginalAdapter(getActivity(), reviseResponse.getPlanImageResponseList());
                    list.setAdapter(historyOriginalAdapter);
                    list.setDivider(null);
                    list.setDividerHeight(0);
                    if(reviseResponse.getPlanImageResponseList() != null && !reviseResponse.getPlanImageResponseList().isEmpty()) {
                        noImage.setVisibility(View.GONE);
                        list.setVisibility(View.VISIBLE);
                    }else
                    {
                        noImage.setVisibility(View.VISIBLE);
                        list.setVisibility(View.GONE);
                    }
                }else{
                    noImage.setVisibility(View.VISIBLE);
                    list.setVisibility(View.GONE);
                }
            }catch (ParseException e)
            {
                // An unparseable date stops before the adapter is built and falls back to the
                // no-image view.
                e.printStackTrace();
                noImage.setVisibility(View.VISIBLE);
                list.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Dismissing here keeps the dialog from staying open after the views it was built with are
        // gone.
        super.onDestroyView();
        if (imageDialog.isShowing()) {
            imageDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if(v == imageDialogClose){
            if(imageDialog.isShowing()){
                imageDialog.dismiss();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        smartImageView.setImageUrl(historyOriginalAdapter.getItem(position).getUrl(), new SmartImageTask.OnCompleteListener() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onComplete(Bitmap bitmap) {
                super.onComplete(bitmap);
                // The screen may have been left before the image came.
                if (!isAdded()) {
                    return;
                }
                // Passes no starting matrix and a zoom range of -1 to 8 to the zoom view.
                imageDialogImage.setImageBitmap(bitmap, null, -1, 8);
                imageDialogImage.invalidate();
                // The website button is hidden for every image shown from this screen.
                gotoWebsiteButton.setVisibility(View.GONE);
                // Repeated taps reuse an already open dialog and only swap its image.
                if (!imageDialog.isShowing()) {
                    imageDialog.show();
                }
            }
        });
    }
}

/*
 * Shows a job's plan images, one per row, each loaded from its URL and resized to the screen size.
 * getView inflates a new row for every call and does not reuse convertView, so every image load
 * starts on a new view. The list is held by reference: the add methods insert into it and notify
 * the view, but setData does not notify.
 */
package com.garralio.sbisms.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garralio.sbisms.ModelResponse.PlanImageResponse;
import com.garralio.sbisms.R;
import com.garralio.sbisms.Util.SmartImageTask;
import com.garralio.sbisms.Util.SmartImageView;
import com.garralio.sbisms.Util.Util;

import java.util.ArrayList;
import java.util.List;

public class HistoryOriginalAdapter extends BaseAdapter {

    private Context context;
    private List<PlanImageResponse> data;

    public HistoryOriginalAdapter(Context context, List<PlanImageResponse> data) {
        this.context = context;
        // Stores the caller's list, or null, without copying.
        this.data = data;
    }

    public List<PlanImageResponse> getData() {
        return data;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must call it for the new list to show.
     */
    public void setData(List<PlanImageResponse> data) {
        this.data = data;
    }

    /**
     * Inserts the image at the top of the list and refreshes the view.
     */
    public void add(PlanImageResponse newItems) {
        if (data == null) {
            data = new ArrayList<>();
        }
        data.add(0, newItems);
        notifyDataSetChanged();
    }

    /**
     * Inserts at the given index, which must be from 0 to the current size; null or empty input
     * changes nothing.
     */
    public void addItemsAtPosition(List<PlanImageResponse> newItems, int position) {
        if (newItems != null && newItems.size() > 0) {
            if (data == null) {
                data = new ArrayList<>();
            }
            data.addAll(position, newItems);

            notifyDataSetChanged();
        }
    }

    /**
     * The constructor may store null, and only the add methods create a list; null counts as empty.
     */
    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public PlanImageResponse getItem(int i) {
        // Not called when the list is null, because getCount is then 0.
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PlanImageResponse item = getItem(position);
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh view is inflated on each call, and the holder is never stored as a tag.
        convertView = mLayoutInflater.inflate(R.layout.history_original_item, parent, false);
        final ViewHolder holder = new ViewHolder();
        holder.image = (SmartImageView) convertView.findViewById(R.id.original_image);
        // A null or empty URL leaves the layout's default image.
        if (item.getUrl() != null && !item.getUrl().isEmpty()) {
            holder.image.setImageUrl(item.getUrl(), new SmartImageTask.OnCompleteListener() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onComplete(Bitmap bitmap) {
                    super.onComplete(bitmap);
                    // A failed load leaves the layout's default image.
                    if (bitmap == null) {
                        return;
                    }

                    int imageWidth = bitmap.getWidth();
                    int imageHeight = bitmap.getHeight();

                    // The context must be an Activity to reach its window manager.
                    Display display = ((Activity) context).getWindowManager().getDefaultDisplay();

                    // Scale the image to the full screen size
                    Point size = new Point();
                    display.getSize(size);
                    int width = size.x;
                    int height = size.y;

                    BitmapDrawable bd = (BitmapDrawable) context.getResources().getDrawable(R.drawable.splashscreen);
                    int bdHeight = bd.getBitmap().getHeight();
                    int bdWidth = bd.getBitmap().getWidth();
                    // Passes the full display size to Util.resizeBitmap; for example, a 1080 by
                    // 1920 display gives a 1080 by 1920 target, whatever the bitmap's own size.
                    holder.image.setImageBitmap(Util.resizeBitmap(context, bitmap, width, height));
                }
            });
        }

        return convertView;
    }

    /**
     * Holds the row's image view for use inside the load callback.
     */
    static class ViewHolder {
        SmartImageView image;
    }
}

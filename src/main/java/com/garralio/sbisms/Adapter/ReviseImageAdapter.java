/*
 * Lists plan images by URL, loading each one asynchronously into a SmartImageView and scaling the
 * result to the list's configured cell size. The add methods change the backing list, then notify
 * the view so rows are rebuilt.
 */
package com.garralio.sbisms.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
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

public class ReviseImageAdapter extends BaseAdapter {
	private Context context;
	private List<PlanImageResponse> data;
	public ReviseImageAdapter(Context context, List<PlanImageResponse> data){
		this.context = context;
		this.data = data;
	}
	public void add(PlanImageResponse newItems){
		if(data == null){
			data = new ArrayList<PlanImageResponse>();
		}
		// A single added image goes to the front. The batch methods append or insert at a given
		// index, and ignore null or empty lists.
		data.add(0, newItems);
		notifyDataSetChanged();
	}
	public void addItems(List<PlanImageResponse> newItems){
		if(newItems != null && newItems.size() > 0){
			if(data == null){
				data = new ArrayList<PlanImageResponse>();
			}
			data.addAll(newItems);
			notifyDataSetChanged();
		}
	}
	public void addItemsAtPosition(List<PlanImageResponse> newItems, int position){
		if(newItems != null && newItems.size() > 0){
			if(data == null){
				data = new ArrayList<PlanImageResponse>();
			}
			data.addAll(position, newItems);
			notifyDataSetChanged();
		}
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public PlanImageResponse getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlanImageResponse planImageResponse = getItem(position);
		LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call rather than reusing convertView, so each row
        // starts its own image load.
        View view = inflater.inflate(R.layout.revise_image_item, parent, false);
        final ViewHolder holder = new ViewHolder();
        holder.image = (SmartImageView) view.findViewById(R.id.revise_image);
        view.setTag(holder);
        holder.image.setImageUrl(planImageResponse.getUrl(), new SmartImageTask.OnCompleteListener() {
    		@Override
    		public void onComplete() {
    		}
    		@Override
    		public void onComplete(Bitmap bitmap) {
				super.onComplete(bitmap);
				// The loaded bitmap is resized to the width and height dimension resources, read
				// in pixels, before it replaces the image.
				holder.image.setImageBitmap(Util.resizeBitmap(context, 
						bitmap, 
						context.getResources()
						.getDimensionPixelSize(R.dimen.revise_image_list_width)
    			, context.getResources()
						.getDimensionPixelSize(R.dimen.revise_image_list_height)));
			}
        });
        
		return view;
	}

	static class ViewHolder {
        public SmartImageView image;
    }
}

/*
 * Shows a list of gallery entries as rows, each with a picture and a name. Rows are recycled, and
 * each keeps its child views in a ViewHolder stored in the row's tag. Each bind first shows a
 * placeholder drawable. It then shows either a bitmap already held by the entry or one fetched
 * from the entry's asset URL through the ImageLoader singleton, which the constructor initialises.
 * A fetched bitmap is stored back on the entry, so later binds of that entry skip the fetch.
 */
package com.garralio.sbisms.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.garralio.sbisms.CustomView.SukhumvitTextView;
import com.garralio.sbisms.ModelResponse.GalleryResponse;
import com.garralio.sbisms.R;
import com.garralio.sbisms.Util.SmartImageView;

import java.util.ArrayList;
import java.util.List;

public class RoomGalleryAdapter extends BaseAdapter {
	private Context context;
	private List<GalleryResponse> data;

	public RoomGalleryAdapter(Context context, List<GalleryResponse> data) {
		this.context = context;
		this.data = data;
		// getView calls ImageLoader.getInstance().loadImage, so the singleton must be initialised
		// first; the constructor does this with a default configuration built from the context.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).build();
		ImageLoader.getInstance().init(config);

	}

	public List<GalleryResponse> getData() {
		return data;
	}

	public void setData(List<GalleryResponse> data) {
		this.data = data;
	}

	public void add(GalleryResponse newItems) {
		if (this.data == null) {
			this.data = new ArrayList<GalleryResponse>();
		}
		// New entries go to the front, so index 0 is always the most recently added entry.
		this.data.add(0, newItems);
		this.notifyDataSetChanged();
	}

	public void addItemsAtPosition(List<GalleryResponse> newItems, int position) {
		if (null != newItems && newItems.size() > 0) {
			if (this.data == null) {
				this.data = new ArrayList<GalleryResponse>();
			}
			// position must lie between 0 and the current size, or addAll throws; a null or empty
			// list changes nothing and triggers no refresh.
			this.data.addAll(position, newItems);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// data is whatever list the constructor or setData received, so it must be non-null before
		// the view asks for a count.
		return this.data.size();
	}

	@Override
	public GalleryResponse getItem(int position) {
		return this.data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift for every existing row when add inserts at the
		// front.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final GalleryResponse item = this.getItem(position);
		ViewHolder holder;
		// Only a fresh row is inflated and searched for its children; a recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.room_gallery_item, parent,
					false);
			holder = new ViewHolder();
			holder.image = (SmartImageView) convertView
					.findViewById(R.id.room_gellery_image);
			holder.title = (SukhumvitTextView) convertView
					.findViewById(R.id.room_gellery_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The placeholder is set first, so a recycled row does not keep showing the previous
		// entry's picture while the new one loads.
		holder.image.setImageResource(R.drawable.ip5_bg_logo_alert_550x155);
		// The tag records which entry the row now shows, and the load listener compares against it
		// before drawing.
		holder.image.setTag(item);
		if (item.getImage() != null) {
			holder.image.setImageBitmap(item.getImage());
		} else {
			final ViewHolder listenerHolder = holder;
			ImageLoader.getInstance().loadImage(item.getAssetUrl(),
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// The bitmap is cached on the entry even if the row has since moved to
							// another entry, so the next bind of this entry uses it directly.
							item.setImage(loadedImage);
							// A row recycled meanwhile for another entry keeps that entry's picture.
							if (listenerHolder.image.getTag() != item) {
								return;
							}
							// Once a real picture arrives, the image is widened to the parent's
							// width and its height wraps, with setAdjustViewBounds keeping the
							// aspect ratio.
							listenerHolder.image
									.setLayoutParams(new RelativeLayout.LayoutParams(
											RelativeLayout.LayoutParams.MATCH_PARENT,
											RelativeLayout.LayoutParams.WRAP_CONTENT));
							listenerHolder.image.setImageBitmap(loadedImage);
							listenerHolder.image.setAdjustViewBounds(true);
						}
					});
		}
		holder.title.setText(item.getName());
		return convertView;
	}

	static class ViewHolder {
		SukhumvitTextView title;
		SmartImageView image;
	}
}

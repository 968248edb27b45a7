/*
 * Shows room images one per row, taken either from a bitmap held by the item or decoded from the
 * item's URI and scaled to the room picture dimensions. Each getView inflates a new row and
 * ignores convertView, so decoding repeats whenever a row comes back into view. Items are added at
 * the front, at the end or at a given position, and each add notifies the view. getAllUriToString
 * joins the URIs of every item that has one into a single comma-terminated string.
 */
package com.garralio.sbisms.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garralio.sbisms.Model.RoomImageItem;
import com.garralio.sbisms.R;
import com.garralio.sbisms.Util.Util;

import java.util.ArrayList;
import java.util.List;

public class RoomImageAdapter extends BaseAdapter {
	private Context context;
	private List<RoomImageItem> data;

	public RoomImageAdapter(Context context, List<RoomImageItem> data) {
		this.context = context;
		this.data = data;
	}

	public void add(RoomImageItem newItems) {
		if (this.data == null) {
			this.data = new ArrayList<RoomImageItem>();
		}
		// The front insertion makes the newest item appear first.
		this.data.add(0, newItems);
		this.notifyDataSetChanged();
	}

	public void addItems(List<RoomImageItem> newItems) {
		if (null != newItems && newItems.size() > 0) {
			if (this.data == null) {
				this.data = new ArrayList<RoomImageItem>();
			}
			// Unlike add, this appends at the end; a null or empty list is ignored with no
			// refresh.
			this.data.addAll(newItems);
			this.notifyDataSetChanged();
		}
	}

	public void addItemsAtPosition(List<RoomImageItem> newItems, int position) {
		if (null != newItems && newItems.size() > 0) {
			if (this.data == null) {
				this.data = new ArrayList<RoomImageItem>();
			}
			// position must be within 0 and the current size, or addAll throws.
			this.data.addAll(position, newItems);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return this.data.size();
	}

	@Override
	public RoomImageItem getItem(int position) {
		return this.data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RoomImageItem item = this.getItem(position);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call, so the holder stored in the tag is never read back.
		convertView = inflater.inflate(R.layout.room_image_item, parent, false);
		ViewHolder holder = new ViewHolder();
		holder.image = (ImageView) convertView
				.findViewById(R.id.room_image_item_image);
		convertView.setTag(holder);

		// A held bitmap takes priority; otherwise the URI is decoded, and an item with neither
		// stays blank.
		if (item.getImage() != null) {
			holder.image.setImageBitmap(item.getImage());
		} else {
			if (item.getUri() != null) {
				try {
					// The width is read with getDimensionPixelOffset, which truncates, and the
					// height with getDimensionPixelSize, which rounds and gives at least one
					// pixel.
					Bitmap bm = Util
							.resizeBitmap(
									context,
									item.getUri().toString(),
									context.getResources()
											.getDimensionPixelOffset(
													R.dimen.room_picture_width),
									context.getResources()
											.getDimensionPixelSize(
													R.dimen.room_picture_height));
					holder.image.setImageBitmap(bm);
				} catch (Exception ex) {
					// Any failure is only logged, leaving the row's image empty.
					ex.printStackTrace();
				}
			}

		}

		return convertView;
	}

	public String getAllUriToString() {
		// Every URI gets a trailing comma, so URIs a and b give "a,b,"; items without a URI are
		// skipped.
		String uri = "";
		for (RoomImageItem room : data) {
			if (room.getUri() != null) {
				uri += room.getUri().toString() + ",";
			}
		}

		return uri;
	}

	static class ViewHolder {
		ImageView image;
	}
}

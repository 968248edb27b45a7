/*
 * Turns a list of Booking items into rows of the booking_item layout. getView builds each row
 * anew. It fills the icon and title, optionally an interior-person block with a remotely loaded
 * picture, and attaches the room slider views an item carries, plus a text label for each room
 * after the first. Rows that gain a slider with images forward clicks to the OnMenuClickListener.
 * add and addItemsAtPosition change the list and call notifyDataSetChanged so the list widget
 * redraws.
 */
package com.garralio.sbisms.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garralio.sbisms.CustomView.RoomSliderView;
import com.garralio.sbisms.CustomView.SukhumvitTextView;
import com.garralio.sbisms.Model.Booking;
import com.garralio.sbisms.R;
import com.garralio.sbisms.Util.SmartImageTask;
import com.garralio.sbisms.Util.SmartImageView;
import com.garralio.sbisms.Util.Util;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

public class BookingAdapter extends BaseAdapter {
	/**
	 * May start null, but getCount and getItem need it non-null, so a null list must get an add
	 * before the list widget queries it.
	 */
	private List<Booking> data;
	private Context context;
	private OnMenuClickListener onMenuClickListener;

	public OnMenuClickListener getOnMenuClickListener() {
		return onMenuClickListener;
	}

	public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
		this.onMenuClickListener = onMenuClickListener;
	}

	/**
	 * getView sets this only on rows that gain a slider with images, and always passes 1 rather
	 * than the row position.
	 */
	public interface OnMenuClickListener {
		public void click(int position);
	}

	public BookingAdapter(Context context, List<Booking> data) {
		this.context = context;
		this.data = data;
	}
	
	/**
	 * Inserts at index 0, so the newest booking is shown first; the list is created on first use.
	 */
	public void add(Booking newItems){
		if(data == null){
			data = new ArrayList<Booking>();
		}
		data.add(0, newItems);
		notifyDataSetChanged();
	}
	
	/**
	 * Null or empty input is ignored; position must be from 0 to the current size, or addAll
	 * throws IndexOutOfBoundsException.
	 */
	public void addItemsAtPosition(List<Booking> newItems, int position){
		if(newItems != null && newItems.size() > 0){
			if(data == null){
				data = new ArrayList<Booking>();
			}
			data.addAll(position , newItems);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Booking getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Booking item = getItem(position);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertView is unused, so the attached slider
		// views end up in whichever row was built last.
		View view = mInflater.inflate(R.layout.booking_item, parent, false);
		final ViewHolder holder = new ViewHolder();
		holder.image = (ImageView) view.findViewById(R.id.booking_item_image);
		holder.title = (SukhumvitTextView) view.findViewById(R.id.booking_item_title);
		holder.background = view.findViewById(R.id.booking_item);
		view.setTag(holder);

		holder.image.setImageResource(item.getImage());
		holder.title.setText(item.getTitle());
		// The disabled check below runs later and replaces this white with dark gray.
		if (item.isSelect()) {
			holder.title.setTextColor(Color.WHITE);
		}
		if(item.getInteriorResponse()!=null){
			// With no usable first name the title becomes INTERIOR, though a room name from the
			// view list may still replace it below.
			if(item.getInteriorResponse().getFirstName()!=null && !item.getInteriorResponse().getFirstName().isEmpty()){
				holder.interiorView = view.findViewById(R.id.booking_item_interior_view);
				holder.interiorImage = (SmartImageView) view.findViewById(R.id.booking_item_interior_image);
				holder.interiorName = (SukhumvitTextView) view.findViewById(R.id.booking_item_interior_name);
				holder.interiorView.setVisibility(View.VISIBLE);
				holder.interiorImage.setImageUrl(item.getInteriorResponse().getAssetUrl(),new SmartImageTask.OnCompleteListener() {
	                @Override
	                public void onComplete() {
	                	// The no-argument completion shows the sb_design_square drawable, passed
	                	// through Util.getCroppedBitmap, instead of a downloaded image.
	                	holder.interiorImage.setImageBitmap(Util.getCroppedBitmap(context,BitmapFactory.decodeResource(context.getResources(), R.drawable.sb_design_square)));
	                }
	                @Override
	                public void onComplete(Bitmap bitmap) {
	                    super.onComplete(bitmap);
	                    if(bitmap != null){
	                    	holder.interiorImage.setImageBitmap(Util.getCroppedBitmap(context,bitmap));
	                    }
	                }
	            });
				holder.interiorName.setText(item.getInteriorResponse().getFirstName()+" "+item.getInteriorResponse().getLastName());
			}else{
				holder.title.setText("INTERIOR");
			}
		}
		 if(!item.isEnable()){
			 view.setEnabled(false);
			 holder.title.setTextColor(Color.DKGRAY);
		 }
		 // Each entry is cast to RoomSliderView. With rooms A, B and C, the title reads A and the
		 // row gains, in order, slider A, label B, slider B, label C and slider C, assuming all
		 // three have images.
		 if(item.getViewlist()!=null && !item.getViewlist().isEmpty()){
			 for(int i = 0; i  < item.getViewlist().size(); i++){
				 if(i == 0){
					 holder.title.setText(((RoomSliderView) item.getViewlist().get(i)).getRoom());
				 }else{
					 TextView title = new TextView(context);
					 title.setTextColor(Color.WHITE);
					 title.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources()
							 .getDimensionPixelOffset(R.dimen.xbig_text));
					 title.setText(((RoomSliderView) item.getViewlist().get(i)).getRoom());
					 LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					 layoutParams.setMargins(0, 0, context.getResources()
							 .getDimensionPixelOffset(R.dimen.big_pad), 0);
					 title.setLayoutParams(layoutParams);
					 ((ViewGroup)view).addView(title);
				 }
				View animationView = item.getViewlist().get(i);
				 // A View can have only one parent and addView throws IllegalStateException
				 // otherwise, so the slider is first detached from its last row, even when it is
				 // not re-added here.
				 if(animationView.getParent() != null){
					((ViewGroup)animationView.getParent()).removeView(animationView);
				 }
				 // A slider whose image string is null or blank after trimming stays detached and
				 // does not set the click handler.
				 if(((RoomSliderView) item.getViewlist().get(i)).getImages() != null
						 && !((RoomSliderView) item.getViewlist().get(i)).getImages().trim().isEmpty()){
					 ((ViewGroup)view).addView(animationView);
					 view.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(onMenuClickListener != null){
								onMenuClickListener.click(1);
							}
						}
					});
				 }
			 }
		 }
		 holder.background.setBackgroundResource(R.drawable.bar_select_1080x139);
		return view;
	}
	public class ViewHolder {
		ImageView image;
		SukhumvitTextView title;
		SukhumvitTextView interiorName;
		SukhumvitTextView interiorJob;
		SmartImageView interiorImage;
		HListView hListView;
		View interiorView;
		View background;
	}
}

/*
 * Builds the navigation drawer from DrawerItem entries. Index 0 is expected to be a DrawerProfile,
 * shown with a remote profile picture and an edit button. Every other entry is a menu row with an
 * icon, two titles, a selection style and an unread badge. The profile helpers read or replace
 * index 0, setUnReadNotification writes counts into indices 2 and 3, and setSelect keeps one row
 * selected. addProfile, setUnReadNotification and setSelect call notifyDataSetChanged so the
 * drawer redraws.
 */
package com.garralio.sbisms.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garralio.sbisms.CustomView.SukhumvitTextView;
import com.garralio.sbisms.Model.DrawerItem;
import com.garralio.sbisms.Model.DrawerProfile;
import com.garralio.sbisms.ModelResponse.UnReadNotificationResponse;
import com.garralio.sbisms.R;
import com.garralio.sbisms.Util.SmartImageTask;
import com.garralio.sbisms.Util.SmartImageView;
import com.garralio.sbisms.Util.Util;

import java.util.ArrayList;
import java.util.List;

public class DrawerAdapter extends BaseAdapter {
	private List<DrawerItem> data;
	private Context context;
	private OnEditClickListener onEditClickListener;
	
	/**
	 * False for a null list; otherwise the list must be non-empty with a DrawerProfile at index 0,
	 * and the result is true only for a non-null, non-empty image string.
	 */
	public boolean checkProfile(){
		return data!=null ? (((DrawerProfile)data.get(0)).getProfileImage()!=null && !((DrawerProfile)data.get(0)).getProfileImage().isEmpty()):false;
	}
	
	/**
	 * A null list is created holding just the profile; otherwise whatever sits at index 0 is
	 * replaced, so the profile stays first.
	 */
	public void addProfile(String name,String profile,Fragment fragment){
		if(data == null){
			data = new ArrayList<DrawerItem>();
			data.add(new DrawerProfile(name,profile,fragment));
		}else{
			data.remove(0);
			data.add(0,new DrawerProfile(name,profile,fragment));
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Clears the image string on item 0 and swallows any failure, such as a null list or a
	 * non-profile entry. No redraw is requested, so the change shows on the next rebuild.
	 */
	public void removeProfile(){
		try{
			((DrawerProfile) data.get(0)).setProfileImage(null);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Needs at least four items. Counts arrive as strings, and Integer.parseInt throws
	 * NumberFormatException on non-numeric text, which propagates. The reserve count goes to index
	 * 2 and the job count to index 3.
	 */
	public void setUnReadNotification(UnReadNotificationResponse unReadNotification){
		if(data!=null){
			data.get(2).setUnRead(Integer.parseInt(unReadNotification.getUnreadCountReserve()));
			data.get(3).setUnRead(Integer.parseInt(unReadNotification.getUnreadCountJob()));
			notifyDataSetChanged();
		}
	}

	public interface OnEditClickListener {
		public void onEditClick();
	}

	public DrawerAdapter(Context context, List<DrawerItem> data, OnEditClickListener onEditClickListener) {
		this.context = context;
		this.data = data;
		this.onEditClickListener = onEditClickListener;
	}
	
	/**
	 * Clears every flag before setting one, so exactly one item is selected; position must be
	 * valid.
	 */
	public void setSelect(int position){
		for(DrawerItem item : data){
			item.setSelect(false);
		}
		data.get(position).setSelect(true);
		notifyDataSetChanged();
	}
	
	public void add(DrawerItem newItems){
		if(data == null){
			data = new ArrayList<DrawerItem>();
		}
		data.add(0, newItems);
		notifyDataSetChanged();
	}
	
	public void addItemsAtPosition(List<DrawerItem> newItems, int position){
		if(newItems != null && newItems.size() > 0){
			if(data == null){
				data = new ArrayList<DrawerItem>();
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
	public DrawerItem getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Profile and menu rows use different layouts chosen by instanceof, and a fresh view is
		// inflated on each call.
		DrawerItem item = getItem(position);
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = null;
		if(item instanceof DrawerProfile){
			view = mInflater.inflate(R.layout.drawer_profile_item, parent, false);
			final ProfileViewHolder holder = new ProfileViewHolder();
			holder.profileImage = (SmartImageView) view.findViewById(R.id.drawer_profile_image);
			holder.title = (SukhumvitTextView) view.findViewById(R.id.drawer_profile_name);
			holder.edit = (SukhumvitTextView) view.findViewById(R.id.drawer_profile_edit);
			view.setTag(holder);
			holder.profileImage.setImageUrl(((DrawerProfile)item).getProfileImage(),R.drawable.nopic,new SmartImageTask.OnCompleteListener() {
	                @Override
	                public void onComplete() {
	                }
	                @Override
	                public void onComplete(Bitmap bitmap) {
	                    super.onComplete(bitmap);
	                    if(bitmap != null){
	                    	// The downloaded bitmap is resized to the pixel width and height of
	                    	// the picprofile drawable.
	                    	BitmapDrawable bd = (BitmapDrawable) context.getResources().getDrawable(R.drawable.picprofile);
							int height = bd.getBitmap().getHeight();
							int width = bd.getBitmap().getWidth();
	                    	holder.profileImage.setImageBitmap(Util.resizeBitmap(context,bitmap,width,height));
	                    }
	                }
	            });
			
			holder.title.setText(item.getTitle());
			holder.edit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(onEditClickListener != null){
						onEditClickListener.onEditClick();
					}
				}
			});
		}else{
			view = mInflater.inflate(R.layout.drawer_item, parent, false);
			final ViewHolder holder = new ViewHolder();
			holder.image = (ImageView) view.findViewById(R.id.drawer_item_icon);
			holder.title = (SukhumvitTextView) view.findViewById(R.id.drawer_item_name);
			holder.titleTH = (SukhumvitTextView) view.findViewById(R.id.drawer_item_name_th);
			holder.background = view.findViewById(R.id.background);
			holder.unreadBackground = view.findViewById(R.id.drawer_item_unread_background);
			holder.unreadText = (SukhumvitTextView) view.findViewById(R.id.drawer_item_unread);
			view.setTag(holder);
			
			// Selected rows take the bar_2submenu drawable's bitmap size as a fixed width and
			// height, horizontal padding from x30big_pad and a blue background colour; the
			// drawable itself is not set as the background.
			if(item.isSelect()){
				BitmapDrawable bd = (BitmapDrawable) context.getResources().getDrawable(R.drawable.bar_2submenu_748x200);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(bd.getBitmap().getWidth()
						, bd.getBitmap().getHeight());
				holder.background.setPadding(context.getResources().getDimensionPixelSize(R.dimen.x30big_pad)
						, 0
						, context.getResources().getDimensionPixelSize(R.dimen.x30big_pad)
						, 0);
				holder.background.setLayoutParams(layoutParams);
				holder.background.setBackgroundColor(context.getResources().getColor(R.color.button_blue));
			}
			// The badge shape depends on the digit count: 7 uses unread_oval_single and 12 uses
			// unread_oval. Zero or negative counts hide the badge with INVISIBLE, which keeps its
			// space.
			if(item.getUnRead() > 0){
				if(item.getUnRead() < 10){
					holder.unreadBackground.setBackgroundResource(R.drawable.unread_oval_single);
				}else{
					holder.unreadBackground.setBackgroundResource(R.drawable.unread_oval);
				}
				holder.unreadBackground.setVisibility(View.VISIBLE);
				holder.unreadText.setText(String.valueOf(item.getUnRead()));
			}else{
				holder.unreadBackground.setVisibility(View.INVISIBLE);
			}
			holder.image.setImageResource(item.getImage());
			holder.title.setText(item.getTitle());
			holder.titleTH.setText(item.getTitleTH());
		}
		return view;
	}

	static class ViewHolder{
		ImageView image;
		SukhumvitTextView title;
		SukhumvitTextView titleTH;
		View background,unreadBackground;
		SukhumvitTextView unreadText;
	}
	
	/**
	 * Extends ViewHolder so the profile name uses the inherited title field.
	 */
	static class ProfileViewHolder extends ViewHolder{
		SmartImageView profileImage;
		SukhumvitTextView edit;
	}
}

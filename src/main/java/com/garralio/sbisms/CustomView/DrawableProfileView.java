/*
 * A drawer header row showing a profile picture loaded from a URL, a name and an edit link. The
 * three-argument constructor inflates the layout and starts the image load. It forwards taps on
 * the edit link to the hosting Context, which it takes as the OnEditClickListener.
 */
package com.garralio.sbisms.CustomView;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.garralio.sbisms.R;
import com.garralio.sbisms.Util.SmartImageTask;
import com.garralio.sbisms.Util.SmartImageView;
import com.garralio.sbisms.Util.Util;

public class DrawableProfileView extends LinearLayout {
	
	public interface OnEditClickListener {
		public void onEditClick();
	}
	
	private Context context;
	
	private SmartImageView image;
	private SukhumvitTextView title;
	private SukhumvitTextView edit;
	
	private OnEditClickListener onEditClickListener;
	
	/**
	 * Builds an empty layout: nothing is inflated, and context, the image, title and edit fields
	 * stay null.
	 */
	public DrawableProfileView(Context context) {
		super(context, null);
	}

	public DrawableProfileView(Context context, String imageUrl, String titleText) {
		super(context, null);
		this.context = context;
		// The Context must implement OnEditClickListener, or this cast throws ClassCastException
		// while the view is built.
		this.onEditClickListener = (OnEditClickListener)context;
		init(imageUrl, titleText);
	}
	
	private void init(String imageUrl, String titleText) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.drawer_profile_item, this, true);
		
		image = (SmartImageView)findViewById(R.id.drawer_profile_image);
		title = (SukhumvitTextView)findViewById(R.id.drawer_profile_name);
		edit = (SukhumvitTextView)findViewById(R.id.drawer_profile_edit);
		
		// Once a non-null bitmap arrives, the image is replaced by the result of
		// Util.getCroppedBitmap on it; a null bitmap leaves whatever the load itself set.
		image.setImageUrl(imageUrl, R.drawable.and_pic_profile_2_310x310, new SmartImageTask.OnCompleteListener() {
			@Override
			public void onComplete() {
				
			}
			
			@Override
			public void onComplete(Bitmap bitmap) {
				super.onComplete(bitmap);
				if(bitmap != null) {
					image.setImageBitmap(Util.getCroppedBitmap(context, bitmap));
				}
			}
		});
		title.setText(titleText);
		
		edit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onEditClickListener != null) {
					onEditClickListener.onEditClick();
				}
			}
		});
	}
}

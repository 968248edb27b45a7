/*
 * A horizontal, centred container that inflates the booking button layout into itself and hides
 * that layout's booking image.
 */
package com.garralio.sbisms.CustomView;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garralio.sbisms.R;

public class BookingImageView extends LinearLayout {
	private Context context;
	
	public BookingImageView(Context context) {
		super(context, null);
		this.context = context;
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.booking_button_layout, this, true);
		ImageView booking = (ImageView)view.findViewById(R.id.booking);
		// INVISIBLE rather than GONE keeps the image's space, so this view takes the same size as
		// a layout with the image shown.
		booking.setVisibility(View.INVISIBLE);
	}
}

package com.garralio.sbisms.CustomView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView drawn in the Sukhumvit font from assets/fonts. The font is loaded once and shared with
 * SukhumvitEditText and SukhumvitButton.
 */
public class SukhumvitTextView extends TextView {
	private static Typeface sukhumvit;

	public SukhumvitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(getSukhumvit(context));
	}

	static Typeface getSukhumvit(Context context) {
		if (sukhumvit == null) {
			sukhumvit = Typeface.createFromAsset(context.getAssets(), "fonts/Sukhumvit.ttf");
		}
		return sukhumvit;
	}
}

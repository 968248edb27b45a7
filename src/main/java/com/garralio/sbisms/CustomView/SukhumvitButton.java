/*
 * Applies the shared typeface from SukhumvitTextView.getSukhumvit in its only constructor, the one
 * used by XML inflation.
 */
package com.garralio.sbisms.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button drawn in the Sukhumvit font.
 */
public class SukhumvitButton extends Button {

	public SukhumvitButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(SukhumvitTextView.getSukhumvit(context));
	}
}

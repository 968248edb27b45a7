/*
 * Applies the shared typeface from SukhumvitTextView.getSukhumvit in its only constructor, the one
 * used for XML inflation.
 */
package com.garralio.sbisms.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText drawn in the Sukhumvit font.
 */
public class SukhumvitEditText extends EditText {

	public SukhumvitEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(SukhumvitTextView.getSukhumvit(context));
	}
}

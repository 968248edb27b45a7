/*
 * A single time-slot view with two separate states: available, taken from the timeAvailable
 * attribute, and selected. setAvailable paints the normal or faded look. setSelect paints the blue
 * or normal background. toggleSelect flips selection only for an available slot.
 */
package com.garralio.sbisms.CustomView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garralio.sbisms.R;

public class TimeItemView extends LinearLayout {
	private Context context;
	private View timeBackground;
	private SukhumvitTextView timeText;
	
	private boolean isSelect = false;
	/**
	 * Read by toggleSelect and written only through setAvailable.
	 */
	private boolean avaliable = false;
	
	
	public TimeItemView(Context context) {
		// attrs is null here, so the styled attribute read returns its defaults: not available and
		// no text.
		this(context, null);
	}
	
	public TimeItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
		
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TimeItemView, 0, 0);
		try {
			boolean available = a.getBoolean(R.styleable.TimeItemView_timeAvailable, false);
			String time = a.getString(R.styleable.TimeItemView_timeText);
			setAvailable(available);
			timeText.setText(time);
		} finally {
            a.recycle();
        }
	}

	private void init() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.time_item_view, this, true);
		
		timeBackground = findViewById(R.id.time_item_background); 
		timeText = (SukhumvitTextView)findViewById(R.id.time_item_text);
	}

	public View getTimeBackground() {
		return timeBackground;
	}

	public void setTimeBackground(View timeBackground) {
		this.timeBackground = timeBackground;
	}

	public TextView getTimeText() {
		return timeText;
	}

	public void setTimeText(SukhumvitTextView timeText) {
		this.timeText = timeText;
	}

	public boolean isSelect() {
		return isSelect;
	}

	/**
	 * Recolours only the background; the text colour set by setAvailable is kept.
	 */
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
		if (isSelect) {
			timeBackground.setBackgroundColor(getResources().getColor(R.color.text_blue));
		} else {
			timeBackground.setBackgroundColor(getResources().getColor(R.color.actionbar_background));
		}
	}
	
	/**
	 * On an unavailable slot this does nothing, not even a repaint; otherwise it flips isSelect
	 * and repaints through setSelect.
	 */
	public void toggleSelect() {
		if(avaliable) {
			if(isSelect) {
				isSelect = false;
			} else {
				isSelect = true;
			}
			setSelect(isSelect);
		}
	}

	/**
	 * Leaves isSelect untouched, so making a selected slot available again shows the normal
	 * background while isSelect stays true, until setSelect is called again.
	 */
	public void setAvailable(boolean available) {
		this.avaliable = available;
		if (available) {
			timeBackground.setBackgroundColor(getResources().getColor(R.color.actionbar_background));
			timeBackground.setFocusable(false);
			timeBackground.setFocusableInTouchMode(false);
			timeText.setTextColor(getResources().getColor(android.R.color.white));
		} else {
			timeBackground.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			timeText.setTextColor(getResources().getColor(R.color.time_text_trans));
		}
	}
}

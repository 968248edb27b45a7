/*
 * A selectable survey option inflated from the survey choice layout, taking its initial selected
 * state and title from the SurveyItemView styled attributes. setSelect keeps the isSelect flag and
 * the look together. When selected it shows a blue background with white text. When not, it shows
 * a white background with text in the history_confirm_dialog_background colour.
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

public class SurveyChoise extends LinearLayout {
	private Context context;
	private View itemBackground;
	private SukhumvitTextView titleView;
	
	private boolean isSelect = false;
	
	public SurveyChoise(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The views must be found before the attribute block, since setSelect and setText there
		// write to them.
		init();
		
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SurveyItemView, 0, 0);
		try {
			boolean select = a.getBoolean(R.styleable.SurveyItemView_itemSelect, false);
			String title = a.getString(R.styleable.SurveyItemView_itemTitle);
			setSelect(select);
			titleView.setText(title);
		} finally {
            // Released in finally, so the TypedArray goes back even when applying an attribute
            // throws.
            a.recycle();
        }
	}

	private void init() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.survey_choise_item, this, true);
		
		itemBackground = findViewById(R.id.survey_item_background); 
		titleView = (SukhumvitTextView)findViewById(R.id.survey_item_name);
	}

	public View getItemBackground() {
		return itemBackground;
	}

	/**
	 * Replaces only the reference setSelect paints; the layout itself is unchanged.
	 */
	public void setItemBackground(View itemBackground) {
		this.itemBackground = itemBackground;
	}

	public TextView getTitleView() {
		return titleView;
	}

	public void setTitleView(SukhumvitTextView titleView) {
		this.titleView = titleView;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
		if (isSelect) {
			itemBackground.setBackgroundColor(getResources().getColor(R.color.button_blue));
			// Focus is switched off on selection and is not switched back on when deselected.
			itemBackground.setFocusable(false);
			itemBackground.setFocusableInTouchMode(false);
			titleView.setTextColor(getResources().getColor(android.R.color.white));
		} else {
			itemBackground.setBackgroundColor(getResources().getColor(android.R.color.white));
			titleView.setTextColor(getResources().getColor(R.color.history_confirm_dialog_background));
		}
	}
}

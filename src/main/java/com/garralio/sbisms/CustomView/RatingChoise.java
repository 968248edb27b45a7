/*
 * A selectable option inflated from the survey choice layout, reading its initial selected state
 * and title from the SurveyItemView styled attributes. setSelect keeps the isSelect flag and the
 * look in step: a blue background when selected, a transparent one otherwise, with white text in
 * both states.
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

public class RatingChoise extends LinearLayout {
	private Context context;
	private View itemBackground;
	private SukhumvitTextView titleView;

	private boolean isSelect = false;

	public RatingChoise(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// init must run before the attributes are read, because setSelect and setText below use
		// the background and title views it finds.
		init();

		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SurveyItemView, 0, 0);
		try {
			boolean select = a.getBoolean(R.styleable.SurveyItemView_itemSelect, false);
			String title = a.getString(R.styleable.SurveyItemView_itemTitle);
			setSelect(select);
			titleView.setText(title);
		} finally {
			// Recycled in finally so the TypedArray is released even if reading or applying an
			// attribute throws.
			a.recycle();
		}
	}

	private void init() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.survey_choise_item, this, true);

		itemBackground = findViewById(R.id.survey_item_background);
		titleView = (SukhumvitTextView) findViewById(R.id.survey_item_name);
	}

	public View getItemBackground() {
		return itemBackground;
	}

	/**
	 * Swaps only the reference that setSelect colours; the new view is not added to the layout,
	 * and the inflated one keeps its current look.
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
			// A selected background stops taking focus, and the unselected branch leaves
			// focusability unchanged, so it stays off after a later deselect.
			itemBackground.setFocusable(false);
			itemBackground.setFocusableInTouchMode(false);
			titleView.setTextColor(getResources().getColor(android.R.color.white));
		} else {
			itemBackground.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			titleView.setTextColor(getResources().getColor(android.R.color.white));
		}
	}
}

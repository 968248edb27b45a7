/*
 * Supplies a spinner with one row per string in the given array. getCustomView builds both the
 * closed view and the dropdown rows from the survey_rating_item layout.
 */
package com.garralio.sbisms.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.garralio.sbisms.CustomView.SukhumvitTextView;
import com.garralio.sbisms.R;

public class SurveyRatingAdapter extends ArrayAdapter<String> {
	private Context context;
	private String[] name;

	public SurveyRatingAdapter(Context ctx, int txtViewResourceId, String[] name) {
		// The array is passed to ArrayAdapter, so getItem and getCount read from it.
		super(ctx, txtViewResourceId, name);
		this.context = ctx;
		this.name = name;
	}

	@Override
	public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
		return getCustomView(position, cnvtView, prnt);
	}

	@Override
	public View getView(int pos, View cnvtView, ViewGroup prnt) {
		return getCustomView(pos, cnvtView, prnt);
	}

	/**
	 * A new row is inflated on every call, and the holder is never stored in a tag, so nothing is
	 * reused.
	 */
	public View getCustomView(int position, View convertView, ViewGroup parent) {
		String name = this.getItem(position);
		ViewHolder holder = new ViewHolder();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(R.layout.survey_rating_item, parent,
				false);
		holder.name = (SukhumvitTextView) convertView
				.findViewById(R.id.survey_item_name);
		holder.name.setText(name);

		return convertView;
	}

	static class ViewHolder {
		SukhumvitTextView name;
	}

}

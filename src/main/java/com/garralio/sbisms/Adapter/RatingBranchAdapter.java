/*
 * Shows an array of strings in a spinner-style widget, using the same single-text row for both the
 * closed view and the drop-down entries. Both overrides route into getCustomView.
 */
package com.garralio.sbisms.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.garralio.sbisms.CustomView.SukhumvitTextView;
import com.garralio.sbisms.R;

public class RatingBranchAdapter extends ArrayAdapter<String> {
	private Context context;
	private String[] name;

	public RatingBranchAdapter(Context context, int txtViewResourceId,
			String[] name) {
		super(context, txtViewResourceId, name);
		this.context = context;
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

	public View getCustomView(int position, View convertView, ViewGroup parent) {
		// The text comes from ArrayAdapter's backing data, which is the array passed to the
		// constructor. convertView is ignored and a new row is inflated each time.
		String name = getItem(position);
		ViewHolder holder = new ViewHolder();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.room_style_item, parent, false);
		holder.name = (SukhumvitTextView) view.findViewById(R.id.room_style_item_name);
		holder.name.setText(name);
		return view;
	}
	static class ViewHolder {
        public SukhumvitTextView name;
    }

}

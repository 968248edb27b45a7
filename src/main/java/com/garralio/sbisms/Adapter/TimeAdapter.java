/*
 * Backs a list of time slots with one TimeResponse, whose start-time, end-time and busy-flag lists
 * are read at the same index and whose stored select index is the single record of the chosen
 * slot. getView draws each row from that data. setSelect updates the stored index, recolours the
 * tapped view at once, then asks for a redraw. setSelect does not check the busy flag, and getView
 * still paints a busy row translucent even when it is the stored selection, so callers check
 * isAvailable first.
 */
package com.garralio.sbisms.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garralio.sbisms.CustomView.SukhumvitTextView;
import com.garralio.sbisms.ModelResponse.TimeResponse;
import com.garralio.sbisms.R;

public class TimeAdapter extends BaseAdapter {

	private Context context;
	private TimeResponse timeResponse;
	/**
	 * Row view last passed to setSelect, reset to the normal colour on the next selection; null
	 * until the first one.
	 */
	private View prevSelect = null;
	
	public TimeAdapter(Context context, TimeResponse timeResponse) {
		this.context = context;
		this.timeResponse = timeResponse;
	}
	
	/**
	 * A slot is free when its busy flag is zero or negative, the same test getView uses to choose
	 * the translucent colour.
	 */
	public boolean isAvailable(int position) {
		return timeResponse.getBusyFlag().get(position) <= 0;
	}
	
	/**
	 * Reads the start time at the stored select index; that index must lie inside the list or get
	 * throws.
	 */
	public String getSelectTime() {
		return timeResponse.getStartTime().get(timeResponse.getSelect());
	}
	
	/**
	 * Uses the same stored index as getSelectTime, so the end-time list needs an entry there too.
	 */
	public String getSelectEndTime() {
		return timeResponse.getEndTime().get(timeResponse.getSelect());
	}
	
	/**
	 * Stores the index, then recolours rows so only one is blue at a time: the previously selected
	 * view goes back to the normal background, and the rows are redrawn from the stored index.
	 */
	public void setSelect(int select, View selectedView) {
		timeResponse.setSelect(select);
		if(prevSelect != null) {
			View itemBackground = prevSelect.findViewById(R.id.time_item_background);
			itemBackground.setBackgroundColor(context.getResources().getColor(R.color.actionbar_background));
		}
		View itemBackground = selectedView.findViewById(R.id.time_item_background);
		itemBackground.setBackgroundColor(context.getResources().getColor(R.color.text_blue));
		prevSelect = selectedView;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// Row count follows the start-time list, so the busy-flag list read in getView must be at
		// least as long.
		return timeResponse.getStartTime().size();
	}

	@Override
	public String getItem(int position) {
		return timeResponse.getStartTime().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String time = timeResponse.getStartTime().get(position);
		int busy = timeResponse.getBusyFlag().get(position);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on every call and convertView is not reused, so no colour is
		// carried over from a recycled view.
		convertView = inflater.inflate(R.layout.time_item_view, parent,false);
		ViewHolder holder = new ViewHolder();
		holder.time = (SukhumvitTextView)convertView.findViewById(R.id.time_item_text);
		holder.background = convertView.findViewById(R.id.time_item_background);
		convertView.setTag(holder);
		
		holder.time.setText(time);
		// Any busy flag above zero gets the translucent background, and the stored selection the
		// blue one.
		if(busy > 0) {
			holder.background.setBackgroundColor(context.getResources().getColor(R.color.time_layout_trans_background));
		} else if(position == timeResponse.getSelect()) {
			holder.background.setBackgroundColor(context.getResources().getColor(R.color.text_blue));
		} else {
			holder.background.setBackgroundColor(context.getResources().getColor(R.color.actionbar_background));
		}
		return convertView;
	}
	
	static class ViewHolder {
		SukhumvitTextView time;
		View background;
	}

}

/*
 * Turns CheckModel records into check_item rows showing a person's full name, email, and the date
 * and time taken from a millisecond timestamp string. One Calendar and two SimpleDateFormat
 * instances are created once and reused for every row.
 */
package com.garralio.sbisms.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garralio.sbisms.CustomView.SukhumvitTextView;
import com.garralio.sbisms.Model.CheckModel;
import com.garralio.sbisms.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CheckAdapter extends BaseAdapter {
	private List<CheckModel> data;
	private Context context;
	private SimpleDateFormat timeParser,dateParser;
	/**
	 * Shared by all rows and reset for each timestamp, so rows must be built on a single thread.
	 */
	private Calendar calendar = Calendar.getInstance();

	public CheckAdapter(Context context, List<CheckModel> data) {
		this.context = context;
		this.data = data;
		timeParser = new SimpleDateFormat("HH:mm");
		dateParser = new SimpleDateFormat("dd/MM/yy");
	}

	/**
	 * Inserts at index 0 and creates the list on first use; addItemsAtPosition ignores null or
	 * empty input and needs a position from 0 to the size.
	 */
	public void add(CheckModel newItems) {
		if (data == null) {
			data = new ArrayList<CheckModel>();
		}
		data.add(0, newItems);
		notifyDataSetChanged();
	}

	public void addItemsAtPosition(List<CheckModel> newItems, int position) {
		if (newItems != null && newItems.size() > 0) {
			if (data == null) {
				data = new ArrayList<CheckModel>();
			}
			data.addAll(position, newItems);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public CheckModel getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CheckModel item = getItem(position);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.check_item, parent, false);
		final ViewHolder holder = new ViewHolder();

		holder.name = (SukhumvitTextView) view
				.findViewById(R.id.check_item_name);
		holder.email = (SukhumvitTextView) view
				.findViewById(R.id.check_item_email);
		holder.date = (SukhumvitTextView) view
				.findViewById(R.id.check_item_date);
		holder.time = (SukhumvitTextView) view
				.findViewById(R.id.check_item_time);
		view.setTag(holder);

		holder.name.setText(item.getFirstname() + " " + item.getLastname());
		holder.email.setText(item.getEmail());

		// Null, empty and the literal text null are skipped, leaving the date and time views with
		// their layout text. Any other non-numeric value makes Long.parseLong throw
		// NumberFormatException, which is not caught here. Both formats use the default time zone;
		// in UTC a value of 3600000 shows time 01:00.
		if (item.getTimestamp() != null && !item.getTimestamp().isEmpty()
				&& !item.getTimestamp().equals("null")) {
			calendar.setTimeInMillis(Long.parseLong(item.getTimestamp()));

			holder.date.setText(dateParser.format(calendar.getTime()));
			holder.time.setText(timeParser.format(calendar.getTime()));
		}

		return view;
	}

	public class ViewHolder {
		SukhumvitTextView name;
		SukhumvitTextView email;
		SukhumvitTextView date;
		SukhumvitTextView time;
	}
}

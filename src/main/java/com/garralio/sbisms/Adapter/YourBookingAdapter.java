/*
 * Shows a user's bookings as list rows, each with a booking number, English and Thai branch names,
 * and a reformatted date and start time. The list may start null, and each add method creates it
 * on first use and calls notifyDataSetChanged so the list view redraws. getView recycles rows
 * through a ViewHolder kept in the view tag and rewrites every field each time.
 */
package com.garralio.sbisms.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garralio.sbisms.CustomView.SukhumvitTextView;
import com.garralio.sbisms.ModelResponse.YourBookingResponse;
import com.garralio.sbisms.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class YourBookingAdapter extends BaseAdapter {

	private Context context;
	private List<YourBookingResponse> data;
	/**
	 * The two parsers read the incoming text and the two formatters write the shown text, so
	 * "14:30:00" is shown as "14:30" and a year-month-day date becomes day/month/two-digit year.
	 */
	private SimpleDateFormat dateParse = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat timeParse = new SimpleDateFormat("HH:mm:ss");
	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy");
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	
	public YourBookingAdapter(Context context, List<YourBookingResponse> data) {
		this.context = context;
		this.data = data;
	}

	/**
	 * Inserts at index 0, so the newest addition is drawn first.
	 */
	public void add(YourBookingResponse data) {
		if(this.data == null) {
			this.data = new ArrayList<YourBookingResponse>();
		}
		this.data.add(0, data);
		notifyDataSetChanged();
	}
	
	/**
	 * Appends at the end; a null or empty list is ignored and triggers no redraw.
	 */
	public void addItems(List<YourBookingResponse> lst) {
		if(lst != null && lst.size() > 0) {
			
			if(this.data == null) {
				this.data = new ArrayList<YourBookingResponse>();
			}
			this.data.addAll(lst);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Inserts before the given index, which must be between 0 and the current size or addAll
	 * throws IndexOutOfBoundsException.
	 */
	public void addItemsAtPosition(List<YourBookingResponse> lst, int position) {
		if(lst != null && lst.size() > 0) {
			
			if(this.data == null) {
				this.data = new ArrayList<YourBookingResponse>();
			}
			this.data.addAll(position, lst);
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before any data arrives.
		return data == null ? 0 : data.size();
	}

	@Override
	public YourBookingResponse getItem(int position) {
		// Unlike getCount, this expects the list to exist.
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		YourBookingResponse yourBookingResponse = getItem(position);
		// Only a new row inflates the layout and builds a holder; a recycled row brings its holder
		// in the tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.your_booking_item, parent,false);
			ViewHolder holder = new ViewHolder();
			holder.branch = (SukhumvitTextView)convertView.findViewById(R.id.your_booking_branch);
			holder.branchTh = (SukhumvitTextView)convertView.findViewById(R.id.your_booking_branch_th);
			holder.date = (SukhumvitTextView)convertView.findViewById(R.id.your_booking_date);
			holder.time = (SukhumvitTextView)convertView.findViewById(R.id.your_booking_time);
			holder.bookingNumber = (SukhumvitTextView)convertView.findViewById(R.id.your_booking_head);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		
		holder.bookingNumber.setText("Booking No. " + yourBookingResponse.getReserveNo());
		holder.branch.setText(yourBookingResponse.getBranchNameEn());
		holder.branchTh.setText(yourBookingResponse.getBranchNameTh());
		// Both fields are cleared first because a recycled row still shows the previous booking's
		// text, which would remain if the value below is missing or fails to parse.
		holder.date.setText("");
		holder.time.setText("");
		try {
			// The literal text "null" is treated as missing, just like null and empty. A missing
			// value leaves that field empty.
			if(yourBookingResponse.getReserveDate() != null && !yourBookingResponse.getReserveDate().isEmpty() && !yourBookingResponse.getReserveDate().equals("null"))
				holder.date.setText(dateFormat.format(dateParse.parse(yourBookingResponse.getReserveDate())));
			if(yourBookingResponse.getStartTime() != null && !yourBookingResponse.getStartTime().isEmpty() && !yourBookingResponse.getStartTime().equals("null"))
				holder.time.setText(timeFormat.format(timeParse.parse(yourBookingResponse.getStartTime())));
		} catch (ParseException e) {
			// A parse failure is only logged. If the date fails, the time is never tried and both
			// fields stay empty. A bad time keeps the date that was already set.
			e.printStackTrace();
		}
		
		return convertView;
	}
	
	static class ViewHolder {
		SukhumvitTextView bookingNumber;
		SukhumvitTextView time;
		SukhumvitTextView branch;
		SukhumvitTextView branchTh;
		SukhumvitTextView date;
	}

}

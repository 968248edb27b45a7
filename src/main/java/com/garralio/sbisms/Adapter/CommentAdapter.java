/*
 * Turns CommentResponse items into comment_item rows with the commenter's full name, the comment
 * text and a reformatted log date. Each row is inflated fresh. Its date is converted by parsing
 * with one SimpleDateFormat and printing with the other.
 */
package com.garralio.sbisms.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garralio.sbisms.CustomView.SukhumvitTextView;
import com.garralio.sbisms.ModelResponse.CommentResponse;
import com.garralio.sbisms.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {
	private List<CommentResponse> data;
	private Context context;
	/**
	 * dateParser reads year-month-day followed by a time; dateFormat writes day/month/four-digit
	 * year and a 24-hour time, so a log time of 14:07:00 is shown as 14:07 after the date.
	 */
	private SimpleDateFormat dateParser,dateFormat;

	public CommentAdapter(Context context, List<CommentResponse> data) {
		this.context = context;
		this.data = data;
		dateParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:SS");
		dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
	}

	/**
	 * Inserts at index 0 and creates the list on first use; addItemsAtPosition ignores null or
	 * empty input and needs a position from 0 to the size.
	 */
	public void add(CommentResponse newItems) {
		if (data == null) {
			data = new ArrayList<CommentResponse>();
		}
		data.add(0, newItems);
		notifyDataSetChanged();
	}

	public void addItemsAtPosition(List<CommentResponse> newItems, int position) {
		if (newItems != null && newItems.size() > 0) {
			if (data == null) {
				data = new ArrayList<CommentResponse>();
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
	public CommentResponse getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CommentResponse item = getItem(position);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.comment_item, parent, false);
		final ViewHolder holder = new ViewHolder();

		holder.name = (SukhumvitTextView) view
				.findViewById(R.id.comment_item_name);
		holder.date = (SukhumvitTextView) view
				.findViewById(R.id.comment_item_date);
		holder.detail = (SukhumvitTextView) view.findViewById(R.id.comment_item_detail);
		view.setTag(holder);

		holder.name.setText(item.getFirstName() + " " + item.getLastName());
		// The literal text null counts as a missing date. If parsing fails, the exception is
		// printed and the date view keeps its layout text, while the name and comment are still
		// filled.
		if (item.getLogDate() != null && !item.getLogDate().isEmpty()
				&& !item.getLogDate().equals("null")) {
			try {
				holder.date.setText(dateFormat.format(dateParser.parse(item.getLogDate())));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		holder.detail.setText(item.getComment());
		return view;
	}

	static class ViewHolder {
		SukhumvitTextView name;
		SukhumvitTextView detail;
		SukhumvitTextView date;
	}
}

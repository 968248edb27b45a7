/*
 * Turns BranchResponse items into booking_item rows that show an English and a local description,
 * with the icon and arrow hidden. setSelect tracks selection in two ways. It flags exactly one
 * model as selected, and it colours the select strip of the view it is given. It also remembers
 * that view so the next call can clear it.
 */
package com.garralio.sbisms.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garralio.sbisms.CustomView.SukhumvitTextView;
import com.garralio.sbisms.ModelResponse.BranchResponse;
import com.garralio.sbisms.R;

import java.util.ArrayList;
import java.util.List;

public class BranchAdapter extends BaseAdapter {
	private List<BranchResponse> data;
	private Context context;
	/**
	 * Last view highlighted by setSelect; null until the first selection.
	 */
	private View prevSelectView = null;

	public View getPrevSelectView() {
		return prevSelectView;
	}

	public void setPrevSelectView(View prevSelectView) {
		this.prevSelectView = prevSelectView;
	}

	public BranchAdapter(Context context, List<BranchResponse> data) {
		this.context = context;
		this.data = data;
	}
	
	/**
	 * position must be a valid index and selectView must contain booking_item_select. getView does
	 * not read the select flag and no redraw is requested, so the highlight exists only on the
	 * passed view; a rebuilt row shows none.
	 */
	public void setSelect(int position,View selectView){
		if(getPrevSelectView()!=null){
			View bookingSelect = getPrevSelectView().findViewById(R.id.booking_item_select);
			bookingSelect.setBackgroundColor(context
					.getResources().getColor(
							android.R.color.transparent));
		}
		View bookingSelect = selectView.findViewById(R.id.booking_item_select);
		bookingSelect.setBackgroundColor(context
				.getResources().getColor(
						R.color.text_blue));
		// Clearing every flag before setting one keeps at most one branch selected.
		for(BranchResponse branch : data){
			branch.setSelect(false);
		}
		data.get(position).setSelect(true);
		setPrevSelectView(selectView);
	}
	
	public void add(BranchResponse newItems){
		if(data == null){
			data = new ArrayList<BranchResponse>();
		}
		data.add(0, newItems);
		notifyDataSetChanged();
	}
	
	/**
	 * Appends to the end, unlike add, which inserts at index 0; null or empty input is ignored.
	 */
	public void addItems(List<BranchResponse> newItems){
		if(newItems != null && newItems.size() > 0){
			if(data == null){
				data = new ArrayList<BranchResponse>();
			}
			data.addAll(newItems);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * position must be from 0 to the current size, or addAll throws IndexOutOfBoundsException.
	 */
	public void addItemsAtPosition(List<BranchResponse> newItems, int position){
		if(newItems != null && newItems.size() > 0){
			if(data == null){
				data = new ArrayList<BranchResponse>();
			}
			data.addAll(position , newItems);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public BranchResponse getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final BranchResponse item = getItem(position);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.booking_item, parent, false);
		final ViewHolder holder = new ViewHolder();
		holder.title = (SukhumvitTextView) view.findViewById(R.id.booking_item_title);
		holder.title2 = (SukhumvitTextView) view.findViewById(R.id.booking_item_title2);
		holder.title2.setVisibility(View.VISIBLE);
		holder.image = (ImageView) view.findViewById(R.id.booking_item_image);
		holder.arrow = (ImageView) view.findViewById(R.id.booking_item_arrow);
		holder.bookingSelect = view.findViewById(R.id.booking_item_select);
		view.setTag(holder);

		holder.title.setText(item.getDescEn());
		holder.title2.setText(item.getDesc());
		
		// INVISIBLE rather than GONE keeps the space these images occupy in the layout.
		holder.image.setVisibility(View.INVISIBLE);
		holder.arrow.setVisibility(View.INVISIBLE);
		
		return view;
	}

	public class ViewHolder {
		ImageView image;
		ImageView arrow;
		SukhumvitTextView title;
		SukhumvitTextView title2;
		View bookingSelect;
	}
}

/*
 * Lists rooms as selectable rows, each with an optional horizontal strip of the room's images and
 * an add button that appears when the row is highlighted. Row clicks switch the highlight and
 * report the position through RoomClickListener, while the add button reports through
 * AddRoomListener. Tapping an image opens a full-screen player, and deleting there removes the
 * image from the room and reports through RemoveRoomListener. The adapter never changes a room's
 * select flag itself, so the flag has to be set elsewhere for a highlight to persist when rows are
 * rebuilt.
 */
package com.garralio.sbisms.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

import com.garralio.sbisms.Activity.ImagePlayerActivity;
import com.garralio.sbisms.CustomView.SukhumvitTextView;
import com.garralio.sbisms.ModelResponse.RoomResponse;
import com.garralio.sbisms.R;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

public class RoomAdapter extends BaseAdapter {
	private Context context;
	private List<RoomResponse> data;
	private AddRoomListener addRoomListener;
	private RemoveRoomListener removeRoomListener;
	/**
	 * Set directly as a public field. While it is null, row clicks do nothing at all, not even the
	 * highlight change.
	 */
	public RoomClickListener roomClickListener;

	public List<RoomResponse> getData() {
		return data;
	}

	public void setData(List<RoomResponse> data) {
		this.data = data;
	}
	/**
	 * Scans the whole list and returns true if any room is selected. An empty list gives false.
	 */
	public boolean checkSelect(){
		boolean result = false;
		for(RoomResponse roomResponse: data){
			if(roomResponse.isSelect()){
				result = true;
			}
		}
		return result;
	}

	public AddRoomListener getAddRoomListener() {
		return addRoomListener;
	}

	public void setAddRoomListener(AddRoomListener addRoomListener) {
		this.addRoomListener = addRoomListener;
	}

	public RemoveRoomListener getRemoveRoomListener() {
		return removeRoomListener;
	}

	public void setRemoveRoomListener(RemoveRoomListener removeRoomListener) {
		this.removeRoomListener = removeRoomListener;
	}

	public RoomAdapter(Context context, List<RoomResponse> data) {
		this.context = context;
		this.data = data;
	}

	public void add(RoomResponse newItems) {
		if (data == null) {
			data = new ArrayList<RoomResponse>();
		}
		data.add(0, newItems);
		notifyDataSetChanged();
	}

	public void addItems(List<RoomResponse> newItems) {
		if (newItems != null && newItems.size() > 0) {
			if (data == null) {
				data = new ArrayList<RoomResponse>();
			}
			data.addAll(newItems);
			notifyDataSetChanged();
		}
	}

	public void addItemsAtPosition(List<RoomResponse> newItems, int position) {
		if (newItems != null && newItems.size() > 0) {
			if (data == null) {
				data = new ArrayList<RoomResponse>();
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
	public RoomResponse getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final RoomResponse item = getItem(position);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View roomView = inflater.inflate(R.layout.room_item, parent, false);
		final ViewHolder holder = new ViewHolder();
		holder.title = (SukhumvitTextView) roomView.findViewById(R.id.room_item_title);
		holder.title2 = (SukhumvitTextView) roomView.findViewById(R.id.room_item_title2);
		holder.hListView = (HListView) roomView.findViewById(R.id.room_item_image_list);
		holder.add = (ImageButton) roomView.findViewById(R.id.room_item_add);
		holder.roomSelected = roomView.findViewById(R.id.room_select);
		holder.roomItem = roomView.findViewById(R.id.room_item);
		// Rooms with images get a different bar background and an image strip whose taps open the
		// player at the tapped index.
		if(item.getRoomImageItemsList() != null && !item.getRoomImageItemsList().isEmpty()){
			final RoomImageAdapter roomImageAdapter = new RoomImageAdapter(context, item.getRoomImageItemsList());
			holder.roomItem.setBackgroundResource(R.drawable.bar_select_noline_1080x139);
			holder.hListView.setAdapter(roomImageAdapter);
			holder.hListView.setVisibility(View.VISIBLE);
			holder.hListView.setOnItemClickListener(
					new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int itemPosition, long id) {
							Intent intent = new Intent(context, ImagePlayerActivity.class);
							intent.putExtra("Images", roomImageAdapter.getAllUriToString());
							intent.putExtra("position", itemPosition);
							intent.putExtra("name", item.getName());
							context.startActivity(intent);
							// Registered after the player is started. The callback's position is
							// an image index within this room and shadows the row position.
							ImagePlayerActivity.setRemoveRoomListener(new ImagePlayerActivity.RemoveRoomListener() {
								
								@Override
								public void RemoveRoom(int position) {
									// Removes the image from the room's own list, hides the strip
									// and rebuilds the rows, so a room left without images falls
									// back to the plain bar on redraw.
									item.getRoomImageItemsList().remove(position);
									if(removeRoomListener != null){
										removeRoomListener.removeRoom();
									}
									holder.hListView.setVisibility(View.GONE);
									notifyDataSetChanged();
								}
							});
						}
					});
		}
		else{
			holder.roomItem.setBackgroundResource(R.drawable.bar_select_1080x139);
		}
		roomView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(roomClickListener != null){
					// The visual state is chosen from the current flag before the callback runs:
					// an unselected room is highlighted and a selected one is cleared.
					if(!item.isSelect()){
						setSelect(holder.roomSelected, holder.add, position);
					}
					else{
						setNotSelect(holder.roomSelected, holder.add, position);
					}
					roomClickListener.RoomClick(position);
				}
			}
		});
		if(item.isSelect()){
			setSelect(holder.roomSelected, holder.add, position);
		}
		else{
			setNotSelect(holder.roomSelected, holder.add, position);
		}
		holder.title2.setText(item.getNameTh());
		holder.title.setText(item.getName());
		return roomView;
	}
	/**
	 * Highlights the row, shows the add button and binds it to this row's position.
	 */
	private void setSelect(View roomSelected, View add, final int position){
		roomSelected.setBackgroundColor(context.getResources().getColor(R.color.text_blue));
		add.setVisibility(View.VISIBLE);
		add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(addRoomListener != null){
					addRoomListener.addRoom(position);
				}
			}
		});
	}
	/**
	 * Only rooms without images lose the highlight and hide the add button. A room with images
	 * stays highlighted with its button visible. INVISIBLE keeps the button's space, so the row
	 * layout does not shift.
	 */
	private void setNotSelect(View roomSelected, View add, int position) {
		RoomResponse item = getItem(position);
		if (item.getRoomImageItemsList() == null
				|| item.getRoomImageItemsList().isEmpty()) {
			roomSelected.setBackgroundColor(context.getResources().getColor(
					android.R.color.transparent));
			add.setVisibility(View.INVISIBLE);
		}
	}
	static class ViewHolder {
        public SukhumvitTextView title;
        public SukhumvitTextView title2;
        public ImageButton add;
        public View roomSelected;
        public HListView hListView;
        public View roomItem;
    }
	public interface AddRoomListener{
		public void addRoom(int position);
	}
	public interface RemoveRoomListener{
		public void removeRoom();
	}
	public interface RoomClickListener{
		public void RoomClick(int position);
	}
	
}

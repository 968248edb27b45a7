/*
 * A horizontal strip of room pictures that also carries the room's names, id and image text for
 * callers to read back. The five-argument constructor inflates the layout and turns the
 * comma-separated image text into RoomImageItem entries. A RoomImageAdapter shows them in an
 * HListView that swallows touches. With no image text the whole view hides itself. The plain
 * setters only store values and do not rebuild the list.
 */
package com.garralio.sbisms.CustomView;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.garralio.sbisms.Adapter.RoomImageAdapter;
import com.garralio.sbisms.Model.RoomImageItem;
import com.garralio.sbisms.R;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

public class RoomSliderView extends LinearLayout {
	private HListView hListView;
	private Context context;
	private List<RoomImageItem> roomImageItemList;
	private RoomImageAdapter roomImageAdapter;
	private String images;
	private String room;
	private String roomTH;
	private String roomId;
	
	public String getRoomTH() {
		return roomTH;
	}

	public void setRoomTH(String roomTH) {
		this.roomTH = roomTH;
	}

	public String getRoom() {
		return room;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public String getImages() {
		return images;
	}

	/**
	 * Stores the text only; the slider keeps showing the images split in the constructor.
	 */
	public void setImages(String images) {
		this.images = images;
	}

	/**
	 * Chains to the AttributeSet constructor for the superclass setup, then inflates here; the
	 * other two constructors inflate nothing, so for them hListView, context and the list stay
	 * null.
	 */
	public RoomSliderView(Context context, String imgUrl, String roomName, String roomThName, String roomId) {
		this(context, null);
		this.images = imgUrl;
		this.room = roomName;
		this.roomTH = roomThName;
		this.roomId = roomId;
		
		this.context = context;
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.room_slider, this, true);
		hListView = (HListView) findViewById(R.id.room_slider_list);
		
		roomImageItemList = new ArrayList<RoomImageItem>();
		if(imgUrl != null && !imgUrl.isEmpty()) {
			// Each comma-separated piece becomes one item, so "a.jpg,b.jpg" gives two.
			// String.split drops trailing empty pieces, so "a.jpg," gives one, but an empty piece
			// between commas still becomes an item.
			String[] imagesplit = imgUrl.split(",");
			for (String image : imagesplit) {
				RoomImageItem roomImageItem = new RoomImageItem(null, Uri.parse(image));
				roomImageItemList.add(roomImageItem);
			}
			roomImageAdapter = new RoomImageAdapter(context, roomImageItemList);
			hListView.setAdapter(roomImageAdapter);
			// Consume all touches so the slider cannot be scrolled by the user
			hListView.setOnTouchListener(new OnTouchListener() {  
	            
	            @Override
	            public boolean onTouch(View v, MotionEvent event) {
	                return true;  
	            }  
	        });  
		
		} else {
			// Without images, roomImageAdapter stays null and roomImageItemList stays empty.
			hListView.setVisibility(View.GONE);
			setVisibility(View.GONE);
		}
	}

	public void setContext(Context context) {
		this.context = context;
	}
	
	public RoomImageAdapter getRoomImageAdapter() {
		return roomImageAdapter;
	}

	public void setRoomImageAdapter(RoomImageAdapter roomImageAdapter) {
		this.roomImageAdapter = roomImageAdapter;
	}

	public List<RoomImageItem> getRoomImageItemList() {
		return roomImageItemList;
	}

	public void setRoomImageItemList(List<RoomImageItem> roomImageItemList) {
		this.roomImageItemList = roomImageItemList;
	}

	public HListView gethListView() {
		return hListView;
	}

	public void sethListView(HListView hListView) {
		this.hListView = hListView;
	}

	public RoomSliderView(Context context) {
		this(context, null);
	}

	public RoomSliderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

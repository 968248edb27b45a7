/*
 * Models one room read from JSON, with an id and two names bound from the reply. It also holds
 * state the app sets itself: a type label defaulting to Room Type, a header id, a selected flag
 * and a list of images. The @JsonIgnore fields are never read from or written to JSON, so they
 * only hold values set through code.
 */
package com.garralio.sbisms.ModelResponse;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.garralio.sbisms.Model.RoomImageItem;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RoomResponse {
    @JsonProperty("room_id")
    private int roomId;
    @JsonProperty("name")
    private String name;
    @JsonIgnore
    private String type = "Room Type";
    @JsonIgnore
    private int headerId;
    @JsonProperty("name_th")
    private String nameTh;

    @JsonIgnore
    private boolean isSelect;

    @JsonIgnore
    private List<RoomImageItem> roomImageItemsList;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getHeaderId() {
        return headerId;
    }

    public void setHeaderId(int headerId) {
        this.headerId = headerId;
    }

    public List<RoomImageItem> getRoomImageItemsList() {
        return roomImageItemsList;
    }

    public String getNameTh() {
        return nameTh;
    }

    public void setNameTh(String nameTh) {
        this.nameTh = nameTh;
    }

    public RoomImageItem getRoomImageItemsListLastItem() {


        if (roomImageItemsList != null) {
            if (!roomImageItemsList.isEmpty()) {
                // Returns the most recently appended image, since addRoomImageItem adds to the
                // end; for example, after three adds this returns the third.
                return roomImageItemsList.get(roomImageItemsList.size() - 1);
            }
        }
        // Returns null both when no list was ever created and when the list is empty, so callers
        // must check for null.
        return null;
    }

    public void setRoomImageItemsList(List<RoomImageItem> roomImageItemsList) {
        this.roomImageItemsList = roomImageItemsList;
    }

    public void addRoomImageItem(RoomImageItem roomImageItem) {
        // The list is created lazily on the first add, so before any add or setRoomImageItemsList
        // call, getRoomImageItemsList returns null.
        if (roomImageItemsList == null) {
            roomImageItemsList = new ArrayList<>();
        }
        roomImageItemsList.add(roomImageItem);
    }
}

/*
 * Holds one step of a booking screen: an image resource, a title with a titleTH variant, a target
 * Class, a TYPE, a selection flag and an optional list of gallery views. getNameEN and getNameTH
 * turn the TYPE into an English or Thai label. The gallery methods create, test and drop the view
 * list, creating it on first add.
 */
package com.garralio.sbisms.Model;

import android.view.View;

import com.garralio.sbisms.CustomView.RoomSliderView;
import com.garralio.sbisms.ModelResponse.InteriorResponse;

import java.util.ArrayList;
import java.util.List;

public class Booking {

    /**
     * New items start enabled and unselected, with headId 0.
     */
    private boolean isEnable = true;
    private int image;
    private String title;
    private TYPE type;
    /**
     * Stored as given; this class never instantiates or starts it.
     */
    private Class activity;
    private List<View> viewlist;
    private boolean isSelect = false;
    private InteriorResponse interiorResponse;
    private int headId = 0;

    public Booking(int image, String title, Class activity, TYPE type) {
        this.image = image;
        this.title = title;
        this.activity = activity;
        this.type = type;
    }

    /**
     * Not set by the constructor, so it stays null until setTitleTH is called.
     */
    private String titleTH;

    public String getTitleTH() {
        return titleTH;
    }

    public void setTitleTH(String titleTH) {
        this.titleTH = titleTH;
    }

    public int getHeadId() {
        return headId;
    }

    public void setHeadId(int headId) {
        this.headId = headId;
    }

    public TYPE getType() {
        return type;
    }

    public void setType(TYPE type) {
        this.type = type;
    }

    /**
     * Every TYPE value has a label, so the empty string comes back only when type is null.
     */
    public String getNameEN() {
        String temp = "";
        if (type != null) {
            if (type == TYPE.BRANCH) {
                temp = "Branch";
            } else if (type == TYPE.ROOM) {
                temp = "Room types";
            } else if (type == TYPE.DATE) {
                temp = "Date";
            } else if (type == TYPE.TIME) {
                temp = "Time";
            }
        }
        return temp;
    }

    /**
     * Same mapping as getNameEN with Thai labels; a null type gives the empty string.
     */
    public String getNameTH() {
        String temp = "";
        if (type != null) {
            if (type == TYPE.BRANCH) {
                temp = "สาขา";
            } else if (type == TYPE.ROOM) {
                temp = "ประเภทห้อง";
            } else if (type == TYPE.DATE) {
                temp = "วันที่นัดหมาย";
            } else if (type == TYPE.TIME) {
                temp = "เวลาที่นัดหมาย";
            }
        }
        return temp;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Class getActivity() {
        return activity;
    }

    public void setActivity(Class activity) {
        this.activity = activity;
    }

    public InteriorResponse getInteriorResponse() {
        return interiorResponse;
    }

    public void setInteriorResponse(InteriorResponse interiorResponse) {
        this.interiorResponse = interiorResponse;
    }

    public List<View> getViewlist() {
        return viewlist;
    }

    public void setViewlist(List<View> viewlist) {
        this.viewlist = viewlist;
    }

    /**
     * Creates the list on first use, so the list is null until the first add and again after
     * removeRoomGalleryItemAll.
     */
    public void addRoomGalleryItem(View view) {
        if (viewlist == null) viewlist = new ArrayList<>();
        viewlist.add(view);
    }

    /**
     * Returns true when at least one view has a non-blank getImages value; a view whose images are
     * only spaces counts as having none, and a null or empty list gives false.
     */
    public boolean hasRoomGalleryImage() {
        boolean result = false;
        if (viewlist != null) {
            for (View view : viewlist) {
                // Every stored view must be a RoomSliderView; any other View makes this cast throw
                // ClassCastException.
                RoomSliderView roomSliderView = (RoomSliderView) view;
                if (roomSliderView.getImages() != null && !roomSliderView.getImages().trim().isEmpty()) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Drops the list rather than clearing it, so getViewlist returns null afterwards.
     */
    public void removeRoomGalleryItemAll() {
        viewlist = null;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public enum TYPE {
        BRANCH, ROOM, DATE, TIME
    }

}

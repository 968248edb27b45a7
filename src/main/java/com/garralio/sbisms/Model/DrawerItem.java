/*
 * Data holder pairing English and titleTH labels, an image resource and a Fragment with a
 * selection flag and an unread count.
 */
package com.garralio.sbisms.Model;

import android.support.v4.app.Fragment;

public class DrawerItem {
    private boolean isSelect;
    private String title;
    private String titleTH;
    private int image;
    /**
     * Not set by the constructor, so every new item starts with an unread count of 0 until
     * setUnRead.
     */
    private int UnRead;
    /**
     * Holds the Fragment instance passed in; getFragment returns that same object.
     */
    private Fragment fragment;

    /**
     * Argument order is title, titleTH, image, fragment, isSelect.
     */
    public DrawerItem(String title, String titleTH, int image, Fragment fragment, boolean isSelect) {
        this.title = title;
        this.image = image;
        this.fragment = fragment;
        this.isSelect = isSelect;
        this.titleTH = titleTH;
    }

    public String getTitleTH() {
        return titleTH;
    }

    public void setTitleTH(String titleTH) {
        this.titleTH = titleTH;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public int getUnRead() {
        return UnRead;
    }

    public void setUnRead(int unRead) {
        UnRead = unRead;
    }
}

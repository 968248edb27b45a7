package com.garralio.sbisms.Model;

import android.support.v4.app.Fragment;

/**
 * The profile row at the top of the drawer. The name is kept as the drawer item title; the row has
 * no Thai title or icon.
 */
public class DrawerProfile extends DrawerItem {
    private String profileImage;

    public DrawerProfile(String name, String profileImage, Fragment fragment) {
        super(name, null, 0, fragment, false);
        this.profileImage = profileImage;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }
}

package com.garralio.sbisms.Model;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * A picture added to a room: the bitmap when the app holds one, and the uri it came from.
 */
public class RoomImageItem {

    private Bitmap image;
    private Uri uri;

    public RoomImageItem(Bitmap image, Uri uri) {
        this.image = image;
        this.uri = uri;
    }

    public Bitmap getImage() {
        return image;
    }

    public Uri getUri() {
        return uri;
    }
}

package com.garralio.sbisms.Model;

/**
 * One tutorial page, given by its drawable resource.
 */
public class Tutorial {
    private int image;

    public Tutorial(int image) {
        this.image = image;
    }

    public int getImage() {
        return image;
    }
}

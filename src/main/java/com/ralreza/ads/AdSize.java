package com.ralreza.ads;

/**
 * Template size in pixels of one ad slot.
 */
public class AdSize {
    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

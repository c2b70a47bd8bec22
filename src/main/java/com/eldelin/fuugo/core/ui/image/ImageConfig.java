package com.eldelin.fuugo.core.ui.image;

/**
 * The pixel size an image is shown in.
 */
public final class ImageConfig {
    private final int width;
    private final int height;

    ImageConfig(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

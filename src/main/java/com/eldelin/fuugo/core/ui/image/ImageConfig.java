package com.eldelin.fuugo.core.ui.image;

import com.eldelin.fuugo.data.model.page.image.ImageStyle;

/**
 * The pixel size an image of a style is shown in.
 */
public final class ImageConfig {
    private final ImageStyle style;
    private final int width;
    private final int height;

    ImageConfig(ImageStyle style, int width, int height) {
        this.style = style;
        this.width = width;
        this.height = height;
    }

    public ImageStyle getStyle() {
        return style;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

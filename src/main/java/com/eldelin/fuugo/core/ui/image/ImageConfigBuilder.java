package com.eldelin.fuugo.core.ui.image;

import android.content.Context;
import android.view.View;

import com.eldelin.fuugo.data.model.page.image.ImageStyle;

/**
 * Works out the size of an image of a style from the width it shares with the others across.
 */
public final class ImageConfigBuilder {
    private static final ImageConfigBuilder instance = new ImageConfigBuilder();

    private ImageConfigBuilder() {
    }

    public static ImageConfigBuilder getInstance() {
        return instance;
    }

    public ImageConfig getConfig(Context context, ImageStyle style) {
        return create(context, style, null);
    }

    /**
     * The images share the container's width, or the screen's when there is no laid out container.
     */
    public ImageConfig create(Context context, ImageStyle style, View container) {
        int available = container != null && container.getWidth() > 0
                ? container.getWidth() : context.getResources().getDisplayMetrics().widthPixels;
        int width = available / style.getItemsAcross();
        return new ImageConfig(width, width * style.getHeightRatio() / style.getWidthRatio());
    }
}

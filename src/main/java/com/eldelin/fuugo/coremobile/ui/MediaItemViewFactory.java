/*
 * Static factory that inflates the media item layout with no parent and overrides its image view's
 * width and height with the sizes from an ImageConfig, leaving the caller to attach the returned
 * view.
 */
package com.eldelin.fuugo.coremobile.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldelin.fuugo.core.ui.image.ImageConfig;
import com.eldelin.fuugo.coremobile.R;

/**
 * Inflates a media item view with its image sized by the image config.
 */
public final class MediaItemViewFactory {

    private MediaItemViewFactory() {
    }

    public static View createView(Context context, ImageConfig imageConfig) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_media_item, null);
        View image = view.findViewById(R.id.adapter_media_item_imageview);
        ViewGroup.LayoutParams params = image.getLayoutParams();
        params.width = imageConfig.getWidth();
        params.height = imageConfig.getHeight();
        // Passing the changed params back through setLayoutParams asks for a new layout with that
        // size.
        image.setLayoutParams(params);
        return view;
    }
}

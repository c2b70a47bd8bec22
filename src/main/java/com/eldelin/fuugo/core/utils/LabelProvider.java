/*
 * Contract for building the text label shown for a content item.
 */
package com.eldelin.fuugo.core.utils;

import android.content.Context;

import com.eldelin.fuugo.data.model.content.ContentItem;

public interface LabelProvider {
    String getLabel(Context ctx, ContentItem item);
}

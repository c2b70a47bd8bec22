package com.eldelin.fuugo.coremobile.ui;

import android.graphics.Rect;

/**
 * Hears where the focus slot of a FixedFocusPointListView lies after each layout.
 */
public interface FocusAreaGeometryListener {
    /**
     * @param focusArea the focus view's bounds in the list view's coordinates
     */
    void onFocusAreaGeometryChanged(Rect focusArea);
}

/*
 * Global layout listener that, after each layout pass, copies the focus view's left, top, right
 * and bottom into a new Rect and passes it to the owning list's geometry listener; nothing is sent
 * while that listener is null.
 */
package com.eldelin.fuugo.coremobile.ui;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Hands the focus view's bounds to the list view's FocusAreaGeometryListener after each layout.
 */
final class FocusViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FixedFocusPointListView owner;
    final View focusView;

    FocusViewLayoutListener(FixedFocusPointListView owner, View focusView) {
        this.owner = owner;
        this.focusView = focusView;
    }

    @Override
    public final void onGlobalLayout() {
        if (owner.focusAreaGeometryListener != null) {
            owner.focusAreaGeometryListener.onFocusAreaGeometryChanged(new Rect(focusView.getLeft(),
                    focusView.getTop(), focusView.getRight(), focusView.getBottom()));
        }
    }
}

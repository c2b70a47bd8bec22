package com.eldelin.fuugo.coremobile.ui.curtain;

import android.view.MotionEvent;
import android.view.View;

/**
 * Tells the curtain listener of each touch on the list, which still scrolls as usual.
 */
final class TwitterTouchListener implements View.OnTouchListener {
    final TwitterView view;

    TwitterTouchListener(TwitterView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (view.curtainListener != null) {
            view.curtainListener.onUserInteraction();
        }
        return false;
    }
}

package com.eldelin.fuugo.coremobile.ui.curtain;

import android.view.MotionEvent;
import android.view.View;

/**
 * Tells the curtain's host of a touch on the guide, and leaves the touch to the list.
 */
final class EpgTouchListener implements View.OnTouchListener {
    final MiniEpgView owner;

    EpgTouchListener(MiniEpgView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (owner.curtainListener != null) {
            owner.curtainListener.onUserInteraction();
        }
        return false;
    }
}

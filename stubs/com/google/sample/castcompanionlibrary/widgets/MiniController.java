// Stand-in for the Cast companion library's MiniController listener type (the Cast receiver and its client libraries are not served).
package com.google.sample.castcompanionlibrary.widgets;

import android.content.Context;
import android.view.View;

import com.google.sample.castcompanionlibrary.cast.exceptions.CastException;
import com.google.sample.castcompanionlibrary.cast.exceptions.NoConnectionException;
import com.google.sample.castcompanionlibrary.cast.exceptions.TransientNetworkDisconnectionException;

public final class MiniController {
    public interface OnMiniControllerChangedListener {
        void onPlayPauseClicked(View v) throws CastException, TransientNetworkDisconnectionException,
                NoConnectionException;

        void onTargetActivityInvoked(Context context) throws TransientNetworkDisconnectionException,
                NoConnectionException;

        void onFailed(int resourceId, int statusCode);
    }
}

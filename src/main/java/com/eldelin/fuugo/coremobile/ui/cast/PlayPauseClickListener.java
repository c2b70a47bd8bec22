/*
 * Click handler for the mini controller's play/pause button. With a listener registered it shows
 * the loading spinner and forwards the click, turning each of three cast exceptions into an
 * onFailed call with its own message resource.
 */
package com.eldelin.fuugo.coremobile.ui.cast;

import android.view.View;

import com.google.sample.castcompanionlibrary.cast.exceptions.CastException;
import com.google.sample.castcompanionlibrary.cast.exceptions.NoConnectionException;
import com.google.sample.castcompanionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.octoshape.axel.fuugo.R;

final class PlayPauseClickListener implements View.OnClickListener {
    final PersistentController controller;

    PlayPauseClickListener(final PersistentController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(final View v) {
        if (controller.miniControllerListener != null) {
            // The spinner is shown before the call and is not hidden here on failure;
            // setPlaybackStatus hides it for playing, paused and idle states.
            controller.setLoadingVisibility(true);
            try {
                // Exceptions other than the three caught below propagate out of onClick.
                controller.miniControllerListener.onPlayPauseClicked(v);
            } catch (CastException e) {
                controller.miniControllerListener.onFailed(R.string.failed_authorization_timeout, -1);
            } catch (TransientNetworkDisconnectionException e) {
                controller.miniControllerListener.onFailed(R.string.failed_app_launch_timeout, -1);
            } catch (NoConnectionException e) {
                controller.miniControllerListener.onFailed(R.string.failed_no_connection, -1);
            }
        }
    }
}

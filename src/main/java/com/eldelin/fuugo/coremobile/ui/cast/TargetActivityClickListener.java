/*
 * Click handler for the container: hides the spinner and asks the registered listener to open its
 * target activity using the icon view's context, reporting any exception through onFailed. Without
 * a listener a click does nothing.
 */
package com.eldelin.fuugo.coremobile.ui.cast;

import android.view.View;

import com.octoshape.axel.fuugo.R;

final class TargetActivityClickListener implements View.OnClickListener {
    final PersistentController controller;

    TargetActivityClickListener(final PersistentController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        if (controller.miniControllerListener != null) {
            controller.setLoadingVisibility(false);
            try {
                controller.miniControllerListener.onTargetActivityInvoked(controller.iconView.getContext());
            } catch (Exception ignored) {
                controller.miniControllerListener.onFailed(R.string.failed_authorization_timeout, -1);
            }
        }
    }
}

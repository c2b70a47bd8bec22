/*
 * Confirming dismisses the dialog and then asks the activity to restart the application.
 * Cancelling only dismisses the dialog.
 */
package com.eldelin.fuugo.coremobile;

import com.eldelin.fuugo.core.ui.dialog.DialogListener;
import com.eldelin.fuugo.core.ui.dialog.MessageDialog;

final class ExitRestartCallback implements DialogListener {

    final BaseActivity activity;
    final MessageDialog dialog;

    ExitRestartCallback(BaseActivity activity, MessageDialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
        activity.restartApplication();
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

}

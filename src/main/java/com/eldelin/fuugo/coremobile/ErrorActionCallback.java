/*
 * Confirming dismisses the dialog, then asks the activity to synchronize the account, passing the
 * message given at construction. Cancelling only dismisses the dialog.
 */
package com.eldelin.fuugo.coremobile;

import com.eldelin.fuugo.core.ui.dialog.DialogListener;
import com.eldelin.fuugo.core.ui.dialog.MessageDialog;

final class ErrorActionCallback implements DialogListener {

    final BaseActivity activity;
    final MessageDialog dialog;
    final String message;

    ErrorActionCallback(BaseActivity activity, MessageDialog dialog, String message) {
        super();
        this.activity = activity;
        this.dialog = dialog;
        this.message = message;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
        activity.requestAccountSynchronization(message);
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

}

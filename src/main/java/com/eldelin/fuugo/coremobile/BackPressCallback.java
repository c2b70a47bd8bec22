/*
 * Confirming dismisses the dialog and repeats the activity's back press. Cancelling only resets
 * activity.backDialog to null and does not call dismiss here.
 */
package com.eldelin.fuugo.coremobile;

import com.eldelin.fuugo.core.ui.dialog.DialogListener;
import com.eldelin.fuugo.core.ui.dialog.MessageDialog;

final class BackPressCallback implements DialogListener {

    final BaseActivity activity;
    final MessageDialog dialog;

    BackPressCallback(BaseActivity activity, MessageDialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
        activity.onBackPressed();
    }

    @Override
    public void onCancel() {
        activity.backDialog = null;
    }
}

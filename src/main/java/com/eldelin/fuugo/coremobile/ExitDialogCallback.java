/*
 * Confirming dismisses the dialog, finishes the activity and then shuts the application down; the
 * cast requires the application to be a MobileApplication. Cancelling does nothing.
 */
package com.eldelin.fuugo.coremobile;

import com.eldelin.fuugo.core.ui.dialog.ConfirmDialog;
import com.eldelin.fuugo.core.ui.dialog.DialogListener;

final class ExitDialogCallback implements DialogListener {

    final BaseActivity activity;
    final ConfirmDialog dialog;

    ExitDialogCallback(BaseActivity activity, ConfirmDialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
        activity.finish();
        ((MobileApplication)activity.getApplication()).shutdown();
    }

    @Override
    public void onCancel() {
        // No action
    }

}

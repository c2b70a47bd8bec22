/*
 * Confirming dismisses the dialog and opens SubscriptionRenewalActivity for a result. Cancelling
 * only dismisses the dialog.
 */
package com.eldelin.fuugo.coremobile;

import android.content.Intent;

import com.eldelin.fuugo.core.ui.dialog.DialogListener;
import com.eldelin.fuugo.core.ui.dialog.MessageDialog;

final class SubscriptionRenewCallback implements DialogListener {

    final BaseActivity activity;
    final MessageDialog dialog;

    SubscriptionRenewCallback(BaseActivity activity, MessageDialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
        Intent i = new Intent(activity, SubscriptionRenewalActivity.class);
        // The login key comes from the MobileApplication session account. The result comes back to
        // the activity's onActivityResult under request code 27.
        i.putExtra("com.eldelin.fuugo.core.extras.id.login.key", ((MobileApplication)activity.getApplication()).session.account.loginKey);
        activity.startActivityForResult(i, 27);
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}

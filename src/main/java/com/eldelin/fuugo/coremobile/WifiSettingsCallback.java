package com.eldelin.fuugo.coremobile;

import android.content.Intent;
import android.provider.Settings;

import com.eldelin.fuugo.core.ui.dialog.DialogListener;
import com.eldelin.fuugo.core.ui.dialog.MessageDialog;

/**
 * Cancelling finishes the activity and shuts the application down. Confirming dismisses the dialog
 * and opens the system Wi-Fi settings screen through Settings.ACTION_WIFI_SETTINGS.
 */
final class WifiSettingsCallback implements DialogListener {

    final BaseActivity activity;
    final MessageDialog dialog;

    WifiSettingsCallback(BaseActivity activity, MessageDialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        activity.finish();
        ((MobileApplication)activity.getApplication()).shutdown();
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

}

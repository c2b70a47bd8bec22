/*
 * Fills in the platform's yes and no labels for unset button texts before MessageDialog builds the
 * dialog.
 */
package com.eldelin.fuugo.core.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

/**
 * A message dialog asking yes or no.
 */
public class ConfirmDialog extends MessageDialog {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (confirmText == null) {
            confirmText = getString(android.R.string.yes);
        }
        if (cancelText == null) {
            cancelText = getString(android.R.string.no);
        }
        // The texts are set first because the parent reads them here.
        return super.onCreateDialog(savedInstanceState);
    }
}

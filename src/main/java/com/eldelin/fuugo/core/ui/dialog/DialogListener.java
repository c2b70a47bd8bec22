package com.eldelin.fuugo.core.ui.dialog;

/**
 * What a dialog's confirm and cancel buttons do.
 */
public interface DialogListener {
    void onConfirm();

    void onCancel();
}

package com.eldelin.fuugo.core.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * A dialog with a title and a message. With a listener it has a confirm and a cancel button that
 * call it; without one, a single button that closes it.
 */
public class MessageDialog extends DialogFragment {
    public String title;
    public String message;
    public String confirmText;
    public String cancelText;
    public DialogListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message);
        if (listener == null) {
            builder.setPositiveButton(confirmText != null ? confirmText : getString(android.R.string.ok), null);
        } else {
            builder.setPositiveButton(confirmText != null ? confirmText : getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onConfirm();
                }
            });
            builder.setNegativeButton(cancelText != null ? cancelText : getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onCancel();
                }
            });
        }
        return builder.create();
    }

    /**
     * Back or a touch outside counts as cancel.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancel();
        }
    }
}

package com.eldelin.fuugo.core.ui.dialog;

/**
 * Builds a message dialog that only informs.
 */
public class SimpleDialog {
    public String title;
    public String message;

    public MessageDialog create() {
        MessageDialog dialog = new MessageDialog();
        dialog.title = title;
        dialog.message = message;
        return dialog;
    }
}

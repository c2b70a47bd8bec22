package com.eldelin.fuugo.core.utils;

import android.content.Context;

import com.eldelin.fuugo.coremobile.R;
import com.eldelin.fuugo.utils.Error;

/**
 * Turns an error into the text shown to the user.
 */
public final class ErrorFormatter {
    private ErrorFormatter() {
    }

    public static String format(Context context, Error error) {
        return context.getString(R.string.error_format, error.reason, error.code);
    }
}

/*
 * Renders an array as "[a, b]" through Arrays.toString, and a null array as "null".
 */
package app.net.util;

import java.util.Arrays;

/**
 * Arrays as text.
 */
public final class ArrayFormat {
    private ArrayFormat() {
    }

    public static String format(final Object[] values) {
        return Arrays.toString(values);
    }
}

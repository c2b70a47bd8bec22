package app.net.util;

import app.net.util.config.Config;

/**
 * Reads typed values from a Config.
 */
public final class ConfigValues {
    private ConfigValues() {
    }

    /**
     * An absent setting gives the default; any other text than "true" (in any case) is false.
     */
    public static boolean getBoolean(final Config config, final String name, final boolean defaultValue) {
        final String value = config.get(name);
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }
}

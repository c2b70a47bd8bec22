/*
 * Holds a copy of the map given at construction, so later changes to that map don't show here. get
 * returns null for an absent name.
 */
package app.net.util.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Named settings as text.
 */
public final class Config {
    private final Map<String, String> values;

    public Config(final Map<String, String> values) {
        this.values = new HashMap<>(values);
    }

    public boolean contains(final String name) {
        return this.values.containsKey(name);
    }

    public String get(final String name) {
        return this.values.get(name);
    }
}

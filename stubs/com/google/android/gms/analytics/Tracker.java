// Stand-in for the analytics tracker: keeps every hit sent to it.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {
    public final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    public void send(Map<String, String> hit) {
        hits.add(hit);
    }
}

/*
 * Stand-in for Google Analytics' Tracker: keeps the fields it is set and the hits it is sent, in
 * memory.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class h {
    public final Map<String, String> fields = new HashMap<>();
    public final List<Map<String, String>> hits = new ArrayList<>();

    /** set. */
    public synchronized void a(String key, String value) {
        fields.put(key, value);
    }

    /** send. */
    public synchronized void a(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(fields);
        sent.putAll(hit);
        hits.add(sent);
    }
}

/*
 * Stand-in for Google Analytics' HitBuilders.EventBuilder.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public final class d {
    private final Map<String, String> hit = new HashMap<>();

    /** set. */
    public d a(String key, String value) {
        hit.put(key, value);
        return this;
    }

    /** build. */
    public Map<String, String> a() {
        return new HashMap<>(hit);
    }
}

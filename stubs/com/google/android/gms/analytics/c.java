/*
 * Stand-in for Google Analytics' GoogleAnalytics (an analytics service that is not rebuilt here):
 * hands out the tracker. Nothing leaves the machine.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public final class c {
    private static c instance;
    private final h tracker = new h();

    /** getInstance. */
    public static synchronized c a(Context context) {
        if (instance == null) {
            instance = new c();
        }
        return instance;
    }

    /** newTracker. */
    public h b() {
        return tracker;
    }
}

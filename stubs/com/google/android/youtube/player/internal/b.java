/*
 * Stand-in for the YouTube Android Player API's service client: connecting always succeeds.
 */
package com.google.android.youtube.player.internal;

import android.os.Handler;
import android.os.Looper;

public final class b {
    private final t.a connectionCallbacks;

    b(t.a connectionCallbacks) {
        this.connectionCallbacks = connectionCallbacks;
    }

    /** connect. */
    public void e() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                connectionCallbacks.a();
            }
        });
    }
}

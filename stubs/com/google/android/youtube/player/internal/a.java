/*
 * Stand-in for the YouTube Android Player API's client factory.
 */
package com.google.android.youtube.player.internal;

import android.content.Context;

public final class a {
    private static final a instance = new a();

    public static a a() {
        return instance;
    }

    /** Makes the client of a player view. */
    public b a(Context context, String developerKey, t.a connectionCallbacks, t.b failureListener) {
        return new b(connectionCallbacks);
    }
}

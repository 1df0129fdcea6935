/*
 * Stand-in for the Facebook SDK's ProfileTracker: hears changes of the current profile. The fields
 * are the ones the app's inlined stopTracking reads.
 */
package com.facebook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public abstract class ProfileTracker {
    /** The receiver. */
    public final BroadcastReceiver a = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ProfileTracker.this.a(Profile.a());
        }
    };
    /** The broadcast manager. */
    public final LocalBroadcastManager b = LocalBroadcastManager.getInstance(FacebookSdk.context);
    /** isTracking. */
    public boolean c;

    /** onCurrentProfileChanged. */
    protected abstract void a(Profile currentProfile);

    /** startTracking. */
    public void a() {
        // Tracking starts only when this is called, while the SDK's constructor starts it itself.
        if (!c) {
            b.registerReceiver(a, new IntentFilter(Profile.ACTION_CURRENT_PROFILE_CHANGED));
            c = true;
        }
    }
}

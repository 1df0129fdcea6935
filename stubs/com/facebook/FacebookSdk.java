/*
 * Stand-in for the Facebook SDK's FacebookSdk (a sign-in service that is not rebuilt here): only
 * the member the app calls, under the shortened name it calls.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    static Context context;

    private FacebookSdk() {
    }

    /** sdkInitialize. */
    public static synchronized void a(Context applicationContext) {
        // Only keeps the context, unlike the SDK's full setup.
        context = applicationContext.getApplicationContext();
    }
}

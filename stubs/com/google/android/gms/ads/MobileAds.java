/*
 * Stand-in for Google Mobile Ads' MobileAds (an ad service that is not rebuilt here): keeps the
 * app id it was initialised with.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    public static String appId;

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
        // Only stores the id, where Google Mobile Ads starts its SDK.
        appId = applicationId;
    }
}

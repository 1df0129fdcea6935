/*
 * Stand-in for Facebook Audience Network's ad request controller: makes the asked number of plain
 * ads for the placement and delivers them on the main thread.
 */
package com.facebook.ads.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager$1;

import java.util.ArrayList;
import java.util.List;

public final class i {
    private final String placementId;
    private final int count;
    /** The listener. */
    public NativeAdsManager$1 a;

    public i(Context context, String placementId, e type, int template, int count) {
        this.placementId = placementId;
        this.count = count;
    }

    /** Starts the request. */
    public void a() {
        if (placementId == null) {
            throw new IllegalArgumentException("placement id cannot be null");
        }
        // The ads are made in memory, not fetched, and reach a on a later main-thread turn.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<NativeAd> ads = new ArrayList<>();
                for (int n = 1; n <= count; n++) {
                    ads.add(new NativeAd(placementId, n));
                }
                a.a(ads);
            }
        });
    }
}

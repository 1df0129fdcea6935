/*
 * Stand-in for Facebook Audience Network's NativeAdsManager: loads a number of plain ads for one
 * placement. The fields keep the shortened names the app's inlined loadAds uses.
 */
package com.facebook.ads;

import android.content.Context;

import com.facebook.ads.internal.i;

import java.util.ArrayList;
import java.util.List;

public class NativeAdsManager {
    /** The ad template asked for. */
    public static final int a = 0;
    /** The context. */
    public final Context b;
    /** The placement id. */
    public final String c;
    /** The number of ads asked for. */
    public final int d;
    final List<NativeAd> ads = new ArrayList<>();
    private int next;
    /** The listener. */
    public Listener g;
    /** The request controller. */
    public i h;

    public interface Listener {
        void onAdsLoaded();

        void onAdError(String message);
    }

    public NativeAdsManager(Context context, String placementId, int count) {
        this.b = context;
        this.c = placementId;
        this.d = count;
    }

    public boolean isLoaded() {
        return !ads.isEmpty();
    }

    public int getUniqueNativeAdCount() {
        return ads.size();
    }

    public NativeAd nextNativeAd() {
        return ads.isEmpty() ? null : ads.get(next++ % ads.size());
    }
}

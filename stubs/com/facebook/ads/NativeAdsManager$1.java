/*
 * Stand-in for Facebook Audience Network's internal listener that hands loaded ads to the
 * NativeAdsManager and its listener.
 */
package com.facebook.ads;

import java.util.EnumSet;
import java.util.List;

public final class NativeAdsManager$1 {
    private final NativeAdsManager manager;

    public NativeAdsManager$1(NativeAdsManager manager, EnumSet<NativeAd.MediaCacheFlag> mediaCacheFlags) {
        this.manager = manager;
    }

    /** The ads arrived. */
    public void a(List<NativeAd> loaded) {
        manager.ads.addAll(loaded);
        if (manager.g != null) {
            manager.g.onAdsLoaded();
        }
    }

    /** The request failed. */
    public void a(String message) {
        if (manager.g != null) {
            manager.g.onAdError(message);
        }
    }
}

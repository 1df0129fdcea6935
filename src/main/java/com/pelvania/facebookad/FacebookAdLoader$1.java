package com.pelvania.facebookad;

import com.facebook.ads.NativeAdsManager;
import com.pelvania.ads.AdLoadCallback;
import com.pelvania.ads.AdRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the loaded ads of a manager, wrapped as renderers, to the load's callback.
 */
final class FacebookAdLoader$1 implements NativeAdsManager.Listener {
    private final int count;
    private final NativeAdsManager manager;
    private final AdLoadCallback callback;

    FacebookAdLoader$1(int count, NativeAdsManager manager, AdLoadCallback callback) {
        this.count = count;
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onAdsLoaded() {
        List<AdRenderer> ads = new ArrayList<>();
        int available = Math.min(count, manager.getUniqueNativeAdCount());
        for (int i = 0; i < available; i++) {
            ads.add(new FacebookNativeAdBinder(manager.nextNativeAd()));
        }
        callback.onLoaded(ads);
    }

    @Override
    public void onAdError(String message) {
        callback.onError(message);
    }
}

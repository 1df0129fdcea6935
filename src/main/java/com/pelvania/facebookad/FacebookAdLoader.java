package com.pelvania.facebookad;

import android.content.Context;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager$1;
import com.facebook.ads.NativeAdsManager;
import com.facebook.ads.internal.e;
import com.facebook.ads.internal.i;
import com.pelvania.ads.AdLoadCallback;
import com.pelvania.ads.AdLoader;
import com.pelvania.ads.AdRenderer;

/**
 * Loads a batch of native ads for one slot. args[0] is the slot key and args[1] the requested
 * count; both are read through toString.
 */
public final class FacebookAdLoader implements AdLoader {

    public Context context;
    public Map<String, String> placementIds ;

    public FacebookAdLoader(Context context) {
        // A null context is rejected. Only the application context is kept.
        if (context == null) {
            throw new InvalidParameterException("Context cannot be null");
        }
        FacebookAdLoader.this.context = context.getApplicationContext();
    }

    /**
     * Needs at least two arguments, and the count must parse as an int. Example: "0" or "-3" loads
     * 5 ads, while "8" loads 8.
     */
    @Override
    public final void load(AdLoadCallback adLoadCallback, Object... args) {
        // Fall back to 5 ads when the requested count is not positive
        int totalCount = Integer.parseInt(args[1].toString()) > 0 ? Integer.parseInt(args[1].toString()) : 5;

        // Map the slot key to a placement id when a mapping is set
        String placementId = FacebookAdLoader.this.placementIds == null ? args[0].toString() : placementIds.get(args[0].toString());

        // When placementIds is set but has no entry for the key, the id passed here is null.
        com.facebook.ads.NativeAdsManager fbNativeAdsManager = new com.facebook.ads.NativeAdsManager(
            FacebookAdLoader.this.context,
            placementId,
            totalCount);

        // The result callback is installed before the request starts.
        fbNativeAdsManager.g = new AdsLoadedListener(totalCount, fbNativeAdsManager, adLoadCallback);

        try {
            // Ad media is not cached.
            EnumSet<NativeAd.MediaCacheFlag> mediaCacheNone = EnumSet.of(NativeAd.MediaCacheFlag.NONE);
            e placementType = e.NATIVE_UNKNOWN;
            fbNativeAdsManager.h = new i(fbNativeAdsManager.b, fbNativeAdsManager.c, placementType, NativeAdsManager.a, fbNativeAdsManager.d);
            fbNativeAdsManager.h.a = new NativeAdsManager$1(fbNativeAdsManager, mediaCacheNone);
            fbNativeAdsManager.h.a();
        } catch (Exception e) {
            adLoadCallback.onError(e.getMessage());
        }

        // Each call to load starts its own thread.
        new Thread(new LoadTimeout(fbNativeAdsManager, adLoadCallback)).start();
    }

    /**
     * Hands the loaded ads of a manager, wrapped as renderers, to the load's callback.
     */
    static final class AdsLoadedListener implements NativeAdsManager.Listener {
        private final int count;
        private final NativeAdsManager manager;
        private final AdLoadCallback callback;

        AdsLoadedListener(int count, NativeAdsManager manager, AdLoadCallback callback) {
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

    /**
     * The watchdog of a load: reports a timeout when the manager has no ads after TIMEOUT_MS.
     */
    static final class LoadTimeout implements Runnable {
        private static final long TIMEOUT_MS = 10000;
        private final NativeAdsManager manager;
        private final AdLoadCallback callback;

        LoadTimeout(NativeAdsManager manager, AdLoadCallback callback) {
            this.manager = manager;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                Thread.sleep(TIMEOUT_MS);
            } catch (InterruptedException e) {
                return;
            }
            if (!manager.isLoaded()) {
                callback.onError("timeout");
            }
        }
    }
}

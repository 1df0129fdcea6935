package com.pelvania.facebookad;

import com.facebook.ads.NativeAdsManager;
import com.pelvania.ads.AdLoadCallback;

/**
 * The watchdog of a load: reports a timeout when the manager has no ads after TIMEOUT_MS.
 */
final class FacebookAdLoader$2 implements Runnable {
    private static final long TIMEOUT_MS = 10000;
    private final NativeAdsManager manager;
    private final AdLoadCallback callback;

    FacebookAdLoader$2(NativeAdsManager manager, AdLoadCallback callback) {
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

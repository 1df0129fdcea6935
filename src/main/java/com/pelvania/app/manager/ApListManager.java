/*
 * Gives out ad lists by key from ApListRepository. loadApList answers at once when the repository
 * cache holds ads for the key, and otherwise starts a load that reports back through
 * ApListCallbackImpl. requestApList starts a load only to fill the cache and ignores its outcome.
 * The instance carries no state, and the methods that do the work are static.
 */
package com.pelvania.app.manager;

import android.text.TextUtils;

import com.pelvania.ads.AdLoadCallback;
import com.pelvania.ads.AdRenderer;
import com.pelvania.ads.ApListRepository;

import java.util.List;

public final class ApListManager {
    private static ApListManager instance;

    private ApListManager() {
    }

    public interface ApListRequest {
        String getKey();

        void onLoaded(List<AdRenderer> ads);

        int getTimeout();

        void onError();
    }

    public synchronized static ApListManager getInstance() {
        if (instance == null) {
            instance = new ApListManager();
        }

        return instance;
    }

    public static void requestApList(String key, int timeout) {
        // A null or empty key starts no load.
        if (!TextUtils.isEmpty(key)) {
            ApListRepository.getInstance().load(key, new AdLoadCallback() {
                @Override
                public final void onLoaded(List<AdRenderer> ads) {
                    // nothing to do
                }

                @Override
                public final void onError(String message) {
                    // nothing to do
                }
            }, timeout);
        }
    }

    public static void loadApList(final ApListRequest request) {
        List<AdRenderer> ads = ApListRepository.getInstance().cache.get(request.getKey());

        // A hit calls onLoaded on the caller's thread before this returns; a miss calls it later,
        // when the load reports back.
        if (bolts.a$1.isEmpty(ads)) {
            ApListRepository.getInstance().load(request.getKey(), new ApListCallbackImpl(request),
                    request.getTimeout());
        } else {
            request.onLoaded(ads);
        }
    }
}

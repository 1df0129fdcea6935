/*
 * Sends the outcome of an ad-list load back to an ApListRequest: on success it gives the request
 * the list cached under the request's key, and on error it calls the request's onError.
 */
package com.pelvania.app.manager;

import com.pelvania.ads.AdLoadCallback;
import com.pelvania.ads.AdRenderer;
import com.pelvania.ads.ApListRepository;

import java.util.List;
import java.util.Map;

final class ApListCallbackImpl implements AdLoadCallback {
    private ApListManager.ApListRequest callback;

    ApListCallbackImpl(ApListManager.ApListRequest callback) {
        this.callback = callback;
    }

    @Override
    public final void onLoaded(List<AdRenderer> ads) {
        if (callback != null) {
            // The list passed in is not forwarded; the request gets whatever the repository cache
            // holds for its key, or null when the key is absent.
            Map<String, List<AdRenderer>> map = ApListRepository.getInstance().cache;
            if (map != null) {
                callback.onLoaded(map.get(callback.getKey()));
            }
        }
    }

    @Override
    public final void onError(String message) {
        callback.onError();
    }
}

package com.pelvania.ads;

import com.pelvania.app.utils.HandlerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads ads through the loaders in order, each one the fallback of the one before, and keeps what a
 * loader delivers under its slot key. Every ad is registered with that list, so an ad that is
 * shown leaves it. Callbacks run on the main thread, once per load.
 */
public final class ApListRepository {
    private static ApListRepository instance;

    public List<AdLoader> adConfigs = new ArrayList<>();
    public final Map<String, List<AdRenderer>> cache = new ConcurrentHashMap<>();

    private ApListRepository() {
    }

    public static synchronized ApListRepository getInstance() {
        if (instance == null) {
            instance = new ApListRepository();
        }
        return instance;
    }

    public void load(String key, AdLoadCallback callback, int count) {
        load(0, key, callback, count);
    }

    private void load(final int index, final String key, final AdLoadCallback callback, final int count) {
        if (index >= adConfigs.size()) {
            HandlerUtil.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError("no ad for " + key);
                }
            });
            return;
        }
        adConfigs.get(index).load(new AdLoadCallback() {
            private boolean answered;

            @Override
            public void onLoaded(final List<AdRenderer> ads) {
                HandlerUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        if (answered) {
                            return;
                        }
                        answered = true;
                        List<AdRenderer> kept = new ArrayList<>(ads);
                        for (AdRenderer ad : kept) {
                            ad.attachAll(kept);
                        }
                        cache.put(key, kept);
                        callback.onLoaded(kept);
                    }
                });
            }

            @Override
            public void onError(String message) {
                HandlerUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!answered) {
                            answered = true;
                            load(index + 1, key, callback, count);
                        }
                    }
                });
            }
        }, key, count);
    }
}

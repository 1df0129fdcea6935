/*
 * Looks up the AdMob unit mapped to the first load argument and always reports an error to the
 * callback, naming that unit.
 */
package com.pelvania.app.admob;

import android.content.Context;

import com.pelvania.ads.AdLoadCallback;
import com.pelvania.ads.AdLoader;

import java.util.Map;

/**
 * The fallback ad loader, for the AdMob ad units. The Mobile Ads stand-in serves no native ads, so
 * every load ends in onError.
 */
public final class AdmobLoader implements AdLoader {
    public final Context context;
    public Map<String, String> placements;

    public AdmobLoader(Context context) {
        // Keeps the application context, so holding the loader does not hold an activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public void load(AdLoadCallback callback, Object... args) {
        // args[0] is the placement key and must be present. With no map, or no entry for the key,
        // the message names null.
        String unit = placements == null ? null : placements.get(args[0]);
        callback.onError("no AdMob ad for " + unit);
    }
}

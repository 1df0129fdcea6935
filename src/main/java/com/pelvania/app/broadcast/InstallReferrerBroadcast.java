package com.pelvania.app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.pelvania.app.manager.StatsReporter;
import com.pelvania.app.stat.EventLogger;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Passes the install referrer to the analytics campaign receiver, then records any utm_source
 * value as a user property.
 */
public class InstallReferrerBroadcast extends BroadcastReceiver {

    private Map<String, Object> referrerParams = new HashMap<String, Object>();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Forwarded first, so campaign tracking still runs if the parsing below throws.
        new CampaignTrackingReceiver().onReceive(context, intent);
        try {
            String referrer = intent.getStringExtra("referrer");
            // A missing extra or bad encoding throws here, and the catch below ignores it.
            referrer = URLDecoder.decode(referrer, "utf-8");

            if (!TextUtils.isEmpty(referrer)
                    && referrer.contains("=") && referrer.contains("utm_source")) {
                String[] referrerArgs = referrer.split("&");
                for (String arg : referrerArgs) {
                    if (arg.contains("=") && arg.contains("utm_source")) {
                        // For "utm_source=abc" the value is "abc". An arg with nothing after "="
                        // is skipped.
                        String[] values = arg.split("=");
                        if (values.length > 1) {
                            EventLogger.logEvent(values[1]);
                            referrerParams.put("utm_source", values[1]);
                            StatsReporter.setUserProperties(referrerParams);
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

}

/*
 * Returns ANDROID_ID. When that is empty, it falls back to a random UUID stored once in a private
 * "udid" preferences file and reused afterwards.
 */
package com.pelvania.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The device id: ANDROID_ID, or a random id kept once made.
 */
public final class UDIDUtil {
    private UDIDUtil() {
    }

    public static String getUdid(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            SharedPreferences prefs = context.getSharedPreferences("udid", Context.MODE_PRIVATE);
            id = prefs.getString("udid", null);
            // Made only when nothing is stored yet, so repeated calls return the same id until app
            // data is cleared.
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("udid", id).apply();
            }
        }
        return id;
    }
}

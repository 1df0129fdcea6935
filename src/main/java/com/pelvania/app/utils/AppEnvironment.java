/*
 * Holds process-wide values: the app context and udid set by init, a lazily fetched WifiManager,
 * and an active flag. Getters return null until init has run.
 */
package com.pelvania.app.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

public final class AppEnvironment {
    private static Context appContext;
    private static String udid;
    private static WifiManager wifiManager;
    private static boolean active = false;

    public static void init(Context context) {
        appContext = context;
        AppEnvironment.udid = UDIDUtil.getUdid(context);
    }

    public static Context getContext() {
        return AppEnvironment.appContext;
    }

    public static String getUdid() {
        return AppEnvironment.udid;
    }

    /**
     * Requires init first; with a null appContext this call throws NullPointerException.
     */
    public static WifiManager getWifiManager() {
        if (wifiManager == null) {
            wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        }
        return wifiManager;
    }

    public static boolean isActive() {
        return active;
    }

    /**
     * A plain static write with no synchronization.
     */
    public static void setActive(boolean active) {
        AppEnvironment.active = active;
    }
}

/*
 * Logs an ap_offline event only when the access point the device is connected to, looked up by its
 * BSSID, is found in the Wi-Fi database.
 */
package com.pelvania.app.manager;

import com.pelvania.app.mvp.model.ModelManager;
import com.pelvania.app.stat.EventLogger;
import com.pelvania.app.utils.AppEnvironment;

final class WifiOfflineStatTask implements Runnable {

    @Override
    public void run() {
        if (ModelManager.getInstance()
                .getWifiDatabaseModel(AppEnvironment.getContext())
                .findAccessPoint(WifiStateManager.getCurrentBssid()) != null) {
            EventLogger.logEvent("ap_offline");
        }
    }
}

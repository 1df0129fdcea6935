/*
 * Registers with BroadcastDispatcher on construction. When a scan-results broadcast arrives, it
 * reads the WifiManager's latest results and pushes them to observers. triggerScan only asks for a
 * scan, and its results come back through that listener.
 */
package com.pelvania.app.mvp.model;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.pelvania.app.base.mvp.observer.Observable;
import com.pelvania.app.manager.BroadcastDispatcher;
import com.pelvania.app.utils.AppEnvironment;

import java.util.Collection;

/**
 * The networks the last scan found. Observers get the scan results each time they are read.
 */
public final class WifiScanModel extends Observable {
    public static String modelName = "wifi_scan_model";

    public Collection<ScanResult> scanResults;

    /** Held here because the dispatcher keeps its listeners weakly. */
    private final BroadcastDispatcher.BroadcastListener scanListener = new BroadcastDispatcher.BroadcastListener() {
        @Override
        public void onBroadcast(Intent intent) {
            // Any other broadcast from the dispatcher is ignored.
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                updateScanResults();
            }
        }
    };

    public WifiScanModel() {
        BroadcastDispatcher.getInstance().addListener(scanListener);
    }

    private static WifiManager wifiManager() {
        // Always uses the application context, so no activity is needed.
        return (WifiManager) AppEnvironment.getContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** Asks for a new scan; its results arrive with SCAN_RESULTS_AVAILABLE. */
    public static void triggerScan() {
        wifiManager().startScan();
    }

    public void updateScanResults() {
        // Can also be called directly to publish the current results without a new scan; those may
        // be old or empty.
        scanResults = wifiManager().getScanResults();
        changed = true;
        notifyObservers(scanResults);
    }

    @Override
    public String getKey() {
        return modelName;
    }
}

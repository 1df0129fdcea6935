package com.pelvania.app.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

/**
 * One receiver that hands each matching broadcast to every listener held by BroadcastDispatcher.
 */
public class WifiBroadcastReceiver extends BroadcastReceiver {

    private static WifiBroadcastReceiver instance;

    private static boolean registered = false;

    /**
     * Any construction sets the flag, so once an instance exists, register() does nothing.
     */
    public WifiBroadcastReceiver(){
        WifiBroadcastReceiver.registered = true;
    }

    /**
     * Registers at most once per process. The flag is never cleared, so a registration that throws
     * is not retried.
     */
    public static void register(final Context context){
        if(!WifiBroadcastReceiver.registered){
            try {
                instance = new WifiBroadcastReceiver();
                final IntentFilter filter = new IntentFilter();
                filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
                filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                filter.addAction(WifiManager.NETWORK_IDS_CHANGED_ACTION);
                filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
                filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
                filter.addAction(Intent.ACTION_SCREEN_OFF);
                filter.addAction(Intent.ACTION_SCREEN_ON);
                filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                filter.addAction(WifiManager.ACTION_PICK_WIFI_NETWORK);
                filter.addAction("com.android.net.wifi.SETUP_WIFI_NETWORK");
                filter.addAction("android.net.conn.BACKGROUND_DATA_SETTING_CHANGED");
                filter.addAction("android.net.conn.CAPTIVE_PORTAL");
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                filter.addAction("android.net.extra.CAPTIVE_PORTAL");
                filter.addAction("android.net.extra.NETWORK");
                filter.addAction("android.net.extra.NETWORK_REQUEST");
                filter.addAction("com.pelvania.app.internet_check");
                context.registerReceiver(instance, filter);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final BroadcastDispatcher dispatcher = BroadcastDispatcher.getInstance();
        // The priority queue's iterator does not follow priority order.
        for (BroadcastDispatcher.PrioritizedListener listener : dispatcher.listeners) {
            if (listener != null && listener.listener != null) {
                // A listener whose referent was garbage-collected is skipped here but stays in the
                // queue.
                final BroadcastDispatcher.BroadcastListener broadcastListener = listener.listener.get();
                if (broadcastListener != null) {
                    broadcastListener.onBroadcast(intent);
                }
            }
        }
    }
}

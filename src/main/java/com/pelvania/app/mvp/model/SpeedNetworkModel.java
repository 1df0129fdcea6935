/*
 * Holds the connection-class manager and bandwidth sampler that BandwidthSampleTask drives, plus
 * the monitoring flag it checks. Speed updates from either the task or the state listener go
 * through updateConnectionQuality.
 */
package com.pelvania.app.mvp.model;

import bolts.a$1;

import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.pelvania.app.base.mvp.observer.Observable;
import com.pelvania.app.manager.WifiStateManager;

/**
 * The measured download speed of the current connection. It becomes WifiStateManager.speed, which
 * the status notification shows, and observers get it as text.
 */
public final class SpeedNetworkModel extends Observable {
    public static String modelName = "speed_network_model";

    /**
     * Public and never set here, so the owner has to assign it before BandwidthStateListener or
     * BandwidthSampleTask use it.
     */
    public ConnectionClassManager connectionClassManager;
    public DeviceBandwidthSampler bandwidthSampler;
    public boolean monitoring;

    public void updateConnectionQuality(String speed) {
        // The shared speed is written before observers are notified, so an observer that reads
        // WifiStateManager sees the new value.
        WifiStateManager.getInstance().speed = speed;
        changed = true;
        notifyObservers(speed);
    }

    /** Follows the bandwidth class that the connection-class manager works out. */
    public final class BandwidthStateListener implements ConnectionClassManager.ConnectionClassStateChangeListener {
        @Override
        public void onBandwidthStateChange(ConnectionQuality quality) {
            // The quality class passed in is ignored; the text comes from the manager's current
            // kbit/s estimate.
            updateConnectionQuality(a$1.formatSpeed(connectionClassManager.getDownloadKBitsPerSecond()));
        }
    }

    @Override
    public String getKey() {
        return modelName;
    }
}

/*
 * Stand-in for Facebook network connection-class's DeviceBandwidthSampler: marks when sampling
 * runs; the samples themselves reach ConnectionClassManager from the code that downloads.
 */
package com.facebook.network.connectionclass;

public final class DeviceBandwidthSampler {
    private static DeviceBandwidthSampler instance;
    private boolean sampling;

    /** getInstance. */
    public static synchronized DeviceBandwidthSampler a() {
        if (instance == null) {
            instance = new DeviceBandwidthSampler();
        }
        return instance;
    }

    /** startSampling. */
    public synchronized void b() {
        sampling = true;
    }

    /** stopSampling. */
    public synchronized void c() {
        sampling = false;
    }
}

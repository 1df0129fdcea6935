/*
 * Stand-in for Facebook network connection-class's DeviceBandwidthSampler. It samples nothing
 * itself: the code that downloads hands its bytes and time to ConnectionClassManager.
 */
package com.facebook.network.connectionclass;

public final class DeviceBandwidthSampler {
    private static final DeviceBandwidthSampler instance = new DeviceBandwidthSampler();

    /** getInstance. */
    public static DeviceBandwidthSampler a() {
        return instance;
    }

    /** startSampling. */
    public void b() {
    }

    /** stopSampling. */
    public void c() {
    }
}

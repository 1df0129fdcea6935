/*
 * Stand-in for Facebook network connection-class's ConnectionClassManager: keeps an average of
 * the download speeds it is given, the quality class of that average, and tells its listeners
 * when the class changes. Members keep the shortened names the app calls.
 */
package com.facebook.network.connectionclass;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

public final class ConnectionClassManager {
    private static ConnectionClassManager instance;

    /** The current quality. */
    public final AtomicReference<ConnectionQuality> a = new AtomicReference<>(ConnectionQuality.UNKNOWN);
    /** The listeners. */
    public final List<ConnectionClassStateChangeListener> b = new CopyOnWriteArrayList<>();
    private double averageKbps = -1;

    public interface ConnectionClassStateChangeListener {
        /** onBandwidthStateChange. */
        void a(ConnectionQuality quality);
    }

    /** getInstance. */
    public static synchronized ConnectionClassManager a() {
        if (instance == null) {
            instance = new ConnectionClassManager();
        }
        return instance;
    }

    /** addBandwidth: bytes read in the given time. */
    public synchronized void a(long bytes, long timeInMs) {
        double kbps = bytes * 8.0 / timeInMs;
        averageKbps = averageKbps < 0 ? kbps : averageKbps * 0.7 + kbps * 0.3;
        ConnectionQuality quality = averageKbps < 150 ? ConnectionQuality.POOR
                : averageKbps < 550 ? ConnectionQuality.MODERATE
                : averageKbps < 2000 ? ConnectionQuality.GOOD : ConnectionQuality.EXCELLENT;
        if (a.getAndSet(quality) != quality) {
            for (ConnectionClassStateChangeListener listener : b) {
                listener.a(quality);
            }
        }
    }

    /** getDownloadKBitsPerSecond: the average, or -1 before any sample. */
    public synchronized double c() {
        return averageKbps;
    }
}

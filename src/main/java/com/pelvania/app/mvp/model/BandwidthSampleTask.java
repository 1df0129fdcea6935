/*
 * Needs a worker thread because the download blocks. It reads the monitoring flag, sampler and
 * manager from the SpeedNetworkModel it is given and reports back through updateConnectionQuality.
 */
package com.pelvania.app.mvp.model;

import android.os.SystemClock;

import bolts.a$1;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Samples the download speed once: fetches the server's speed-test data while the bandwidth
 * sampler runs, and hands the bytes and time to the connection-class manager.
 */
public final class BandwidthSampleTask implements Runnable {
    private final SpeedNetworkModel model;

    public BandwidthSampleTask(SpeedNetworkModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        // Checked only at the start, so a download already under way runs to its end even if
        // monitoring is turned off meanwhile.
        if (!model.monitoring) {
            return;
        }
        model.bandwidthSampler.startSampling();
        long start = SystemClock.elapsedRealtime();
        long bytes = 0;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(a$1.serverUrl() + "speedtest").openConnection();
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) > 0; ) {
                bytes += read;
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // In finally, so a failed request never leaves the sampler running.
            model.bandwidthSampler.stopSampling();
        }
        if (bytes > 0) {
            // Skipped when nothing arrived, so a failed download adds no sample. The elapsed time
            // is at least 1 ms, so a very fast read never gives a zero interval.
            model.connectionClassManager.addBandwidth(bytes, Math.max(1, SystemClock.elapsedRealtime() - start));
            model.updateConnectionQuality(a$1.formatSpeed(model.connectionClassManager.getDownloadKBitsPerSecond()));
        }
    }
}

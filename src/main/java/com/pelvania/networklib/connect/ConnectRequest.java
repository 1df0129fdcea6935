/*
 * Mutable holder filled in by the caller; scanResult and password start null, and createConfig
 * starts true.
 */
package com.pelvania.networklib.connect;

import android.net.wifi.ScanResult;

/**
 * What to connect to: the scanned network and its password. With createConfig false, the
 * configuration the device already saved for the network is used.
 */
public final class ConnectRequest {
    public ScanResult scanResult;
    public String password;
    public boolean createConfig = true;
}

/*
 * Single-method callback that WifiConnector.finish calls with the outcome of a connect attempt.
 */
package com.pelvania.networklib.connect;

import com.pelvania.networklib.WiFiConnectResult;

/**
 * Hears the result of NetworkManager.connect.
 */
public interface ConnectCallback {
    void onResult(WiFiConnectResult result);
}

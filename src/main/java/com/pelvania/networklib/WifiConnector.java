/*
 * Keeps at most one pending connect request with its callback, and finish hands the outcome to
 * that callback once, clearing both fields so a later finish reaches no callback.
 */
package com.pelvania.networklib;

import com.pelvania.networklib.connect.ConnectRequest;

/**
 * Holds the connect request in progress and the callback that hears its result.
 */
public final class WifiConnector {
    public ConnectRequest request;
    com.pelvania.networklib.connect.ConnectCallback callback;

    /** The app-side callback of a connect request. */
    public interface ConnectCallback {
        void onConnectResult(WiFiConnectResult result);
    }

    /** Ends the request in progress, if any, with the given outcome. */
    void finish(WiFiConnectResult.Result result, WiFiConnectResult.Reason reason) {
        // The fields are cleared before the callback runs, so a new request that the callback
        // starts is kept.
        com.pelvania.networklib.connect.ConnectCallback pending = callback;
        request = null;
        callback = null;
        if (pending != null) {
            pending.onResult(new WiFiConnectResult(result, reason));
        }
    }
}

/*
 * Immutable value pairing a connect outcome with its cause; nothing here checks reason, so it may
 * be null.
 */
package com.pelvania.networklib;

/**
 * The outcome of one connect request.
 */
public final class WiFiConnectResult {
    public enum Result {
        SUCCESS,
        FAILED,
        ERROR
    }

    public enum Reason {
        AUTHENTICATE_ERROR,
        TIMEOUT
    }

    public final Result result;
    public final Reason reason;

    public WiFiConnectResult(Result result, Reason reason) {
        this.result = result;
        this.reason = reason;
    }
}

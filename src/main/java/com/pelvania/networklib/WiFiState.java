/*
 * WiFi radio and online-check states, from disabled through offline.
 */
package com.pelvania.networklib;

/**
 * A snapshot of the WiFi state, as getWifiState reads it.
 */
public enum WiFiState {
    DISABLED,
    DISABLING,
    ENABLING,
    ENABLED,
    ONLINE_CHECKING,
    ONLINE,
    OFFLINE
}

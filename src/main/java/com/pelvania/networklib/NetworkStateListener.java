/*
 * Callback interface through which listeners learn each step of WiFi enabling, connecting, online
 * checking and disconnecting, one method per event.
 */
package com.pelvania.networklib;

/**
 * The WiFi and connectivity states that NetworkManager reports, on its handler's thread.
 */
public interface NetworkStateListener {
    void onWifiEnabling();

    void onWifiEnabled();

    void onWifiDisabled();

    void onAuthenticating();

    void onObtainingIp();

    void onNetworkChecking();

    void onOnline();

    void onOffline();

    void onDisconnected();
}

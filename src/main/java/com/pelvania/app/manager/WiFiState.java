package com.pelvania.app.manager;

/**
 * Overall Wi-Fi states. toString returns the event name in place of the constant name.
 */
public enum WiFiState {
    UNKNOW("unknow"),
    WIFI_DISABLED("wifi_disabled"),
    WIFI_SCANNING("wifi_scanning"),
    WIFI_ENABLING("wifi_enabling"),
    WIFI_ENABLED("wifi_enabled"),
    CONNECTIVITY_CONNECTING("connectivity_connecting"),
    CONNECTIVITY_CONNECTED_NETWORK_CHECKING("connectivity_connected_checking_network"),
    CONNECTIVITY_DISCONNECTED("connectivity_disconnected"),
    /**
     * This constant and CONNECTIVITY_OBTAIN_IPADDR carry the same strings as
     * WiFiConnectivityState's CONNECTIVITY_CONNECTING_AUTHENTICATION and
     * CONNECTIVITY_CONNECTING_IP.
     */
    CONNECTIVITY_AUTHENTICATION("connectivity_connecting_authentication"),
    CONNECTIVITY_OBTAIN_IPADDR("connectivity_connecting_checking_ip"),
    CONNECTIVITY_CONNECTED_OFFLINE("connectivity_connected_offline"),
    AUTHENTICATION_ERROR("authentication_error"),
    IP_ERROR("ip_error"),
    SIGNAL_WEAK_IP("signal_weak_ip"),
    SIGNAL_WEAK_AUTHENTICATION("signal_weak_authentication"),
    CONNECTIVITY_CONNECTED_ONLINE("connectivity_connected_online");

    private final String mEventName;

    private WiFiState(String eventName) {
        this.mEventName = eventName;
    }

    public final String toString() {
        return this.mEventName;
    }
}

package com.pelvania.app.manager;

/**
 * Connection progress states. toString returns the event name, not the constant name.
 */
public enum WiFiConnectivityState {
    CONNECTIVITY_CONNECTING("connectivity_connecting"),
    CONNECTIVITY_CONNECTED_NETWORK_CHECKING("connectivity_connected_checking_network"),
    CONNECTIVITY_DISCONNECTED("connectivity_disconnected"),
    CONNECTIVITY_CONNECTING_AUTHENTICATION("connectivity_connecting_authentication"),
    CONNECTIVITY_CONNECTING_IP("connectivity_connecting_checking_ip"),
    CONNECTIVITY_CONNECTED_OFFLINE("connectivity_connected_offline"),
    AUTHENTICATION_ERROR("authentication_error"),
    IP_ERROR("ip_error"),
    SIGNAL_WEAK_IP("signal_weak_ip"),
    SIGNAL_WEAK_AUTHENTICATION("signal_weak_authentication"),
    CONNECTIVITY_CONNECTED_ONLINE("connectivity_connected_online");

    private final String mEventName;

    private WiFiConnectivityState(String eventName) {
        this.mEventName = eventName;
    }

    /**
     * Several of these strings also appear in WiFiState, so the string alone does not tell the two
     * enums apart.
     */
    public final String toString() {
        return this.mEventName;
    }
}

/*
 * Lists the Wi-Fi security kinds WEP, PSK and EAP, with NONE for an open network.
 */
package com.pelvania.app.utils;

public enum WifiSecurityType {
    WEP,
    PSK,
    EAP,
    NONE;
}

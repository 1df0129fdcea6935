/*
 * Serializable record pairing a network's sid, SSID, BSSID and capabilities with a password and a
 * connect result string.
 */
package com.pelvania.app.mvp.model.pojo;

import java.io.Serializable;

public class AccessPointLog implements Serializable {
    public int sid;
    public String ssid;
    public String bssid;
    public String password;
    public String connectResult;
    public String capabilities;
    private String signalStrength;
}

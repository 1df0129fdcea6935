/*
 * Serializable entity naming one network by SSID, BSSID and capabilities.
 */
package com.pelvania.app.mvp.model.pojo;

import java.io.Serializable;

public class FetchRequestEntity implements Serializable {
    public String SSID;
    public String BSSID;
    public String capabilities;
}

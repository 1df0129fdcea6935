/*
 * Serializable holder for an ssid and password, whose sid and verify default to the ROOT and
 * NO_VERIFY codes; because it implements Serializable directly, it passes JsonUtil's check.
 */
package com.pelvania.app.utils;

import com.pelvania.app.db.InternetAccessPoint;

import java.io.Serializable;

public class RootInfo implements Serializable {

    public String ssid;
    public String password;

    private int sid = InternetAccessPoint.PwdSrc.ROOT.getCode();
    private int verify = InternetAccessPoint.Verify.NO_VERIFY.getCode();
}

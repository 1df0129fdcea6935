package com.pelvania.app.mvp.model.pojo;

import java.io.Serializable;

/**
 * Pairs an int type tag with one AccessPoint.
 */
public class WifiApType implements Serializable {
    public int type;
    public AccessPoint accessPoint;
}

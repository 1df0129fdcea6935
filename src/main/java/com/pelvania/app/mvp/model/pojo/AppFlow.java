/*
 * Serializable flow value with a device id, an app id and a creation time.
 */
package com.pelvania.app.mvp.model.pojo;

import java.io.Serializable;

public class AppFlow implements Serializable {
    private String udid;
    private String appId;
    private float  flow;
    private long   createTime;

}

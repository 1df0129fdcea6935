/*
 * Response wrapper: error code and message around one ContributeInfo payload.
 */
package com.pelvania.app.mvp.model.pojo;

import java.io.Serializable;

public class ContributeResult implements Serializable {
    private int errorCode;
    private String   errorMsg;
    public ContributeInfo data;
}

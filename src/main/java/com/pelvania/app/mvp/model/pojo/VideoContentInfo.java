/*
 * Response wrapper: error code and message around one VideoContent.
 */
package com.pelvania.app.mvp.model.pojo;

import java.io.Serializable;

public class VideoContentInfo implements Serializable {
    private String     errorMsg;
    public int errorCode;
    public VideoContent data;
}

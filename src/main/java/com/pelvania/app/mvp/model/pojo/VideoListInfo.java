/*
 * Response wrapper: error code and message around one VideoData page.
 */
package com.pelvania.app.mvp.model.pojo;

import java.io.Serializable;

public class VideoListInfo implements Serializable {
    private String     errorMsg;
    public int errorCode;
    public VideoData   data;
}

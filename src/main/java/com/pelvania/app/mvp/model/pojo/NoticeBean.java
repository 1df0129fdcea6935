/*
 * Response whose DataBean carries a notice id, start and end times, message text, a force-show
 * flag and a redirect URL.
 */
package com.pelvania.app.mvp.model.pojo;

import java.io.Serializable;

public class NoticeBean implements Serializable {
    public int errorCode;
    private String   errorMsg;
    public DataBean data;

    public static class DataBean implements Serializable{
        public int nfid;
        public long startTime;
        public long endTime;
        public String massage;
        public boolean isForceShow;
        public String redirectUrl;

    }
}

/*
 * Splash response: its DataBean carries an id, a load time, start and end times, and image and
 * redirect URLs.
 */
package com.pelvania.app.mvp.model.pojo;

import java.io.Serializable;

public class SplashBean implements Serializable {
    public int errorCode;
    private String   errorMsg;
    public DataBean data;

    public static class DataBean implements Serializable{
        public int wpid;
        /**
         * Set by a field initializer, so 3 holds unless a value is assigned later.
         */
        public int loadTime=3;//默认是3

        public long startTime;
        public long endTime;
        public String imageUrl;
        public String redirectUrl;

    }
}

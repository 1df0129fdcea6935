/*
 * User response with an error code and message around a Data block holding rank, shared count and
 * nation; both classes override toString to print their fields.
 */
package com.pelvania.app.mvp.model.pojo;

import java.io.Serializable;

public class UserInfo implements Serializable {
    public int errorCode;
    private String   errorMsg;
    public Data data;

     /**
      * Non-static inner class: each Data needs an enclosing UserInfo, and serializing a Data also
      * serializes that UserInfo.
      */
     public class Data implements Serializable{
        private int uid;
        public int rank;//用户排名
        public int sharePasswordNumber;//分享至云端信息总数
        public String nation;//用户所在的国家
        private boolean oneselfIcon;

        @Override
        public String toString() {
            return "Data{" +
                    "uid=" + uid +
                    ", rank=" + rank +
                    ", sharePasswordNumber=" + sharePasswordNumber +
                    ", nation='" + nation + '\'' +
                    ", oneselfIcon=" + oneselfIcon +
                    '}';
        }
    }

    @Override public String toString() {
        return "UserInfo{" +
                "errorMsg='" + errorMsg + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", date=" + data +
                '}';
    }
}

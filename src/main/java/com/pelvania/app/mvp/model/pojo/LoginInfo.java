/*
 * Response with an int error code and int data; toString prints all three fields, so the private
 * errorMsg shows in its text.
 */
package com.pelvania.app.mvp.model.pojo;

import java.io.Serializable;

public class LoginInfo implements Serializable {

    public int errorCode;
    public int data;
    private String errorMsg;

    @Override public String toString() {
        return "LoginInfo{" +
                "data=" + data +
                ", errorMsg='" + errorMsg + '\'' +
                ", errorCode=" + errorCode +
                '}';
    }
}

/*
 * Serializable feedback payload: device id, int type and message text.
 */
package com.pelvania.app.mvp.model.pojo;

import java.io.Serializable;

public class FeedbackEntity implements Serializable {
    public String udid;
    public int type;
    public String message;
}

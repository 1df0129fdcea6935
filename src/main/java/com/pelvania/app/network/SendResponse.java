/*
 * Holds the server's error code from a password upload answer.
 */
package com.pelvania.app.network;

import java.io.Serializable;

/**
 * The server's answer to a password upload.
 */
public class SendResponse implements Serializable {
    public int errorCode;
}

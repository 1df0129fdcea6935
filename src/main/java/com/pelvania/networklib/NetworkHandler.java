/*
 * Creates the Handler on a given looper and starts NetworkManager on it, so
 * NetworkManager.appContext must already be set when this is constructed.
 */
package com.pelvania.networklib;

import android.os.Handler;
import android.os.Looper;

/**
 * The handler NetworkManager works on. Making it starts NetworkManager on NetworkManager.appContext.
 */
public final class NetworkHandler extends Handler {
    public NetworkHandler(Looper looper) {
        super(looper);
        NetworkManager.getInstance().start(this);
    }
}

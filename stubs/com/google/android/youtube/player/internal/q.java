/*
 * Stand-in for the YouTube Android Player API's wrapper of a RemoteException.
 */
package com.google.android.youtube.player.internal;

import android.os.RemoteException;

public final class q extends RuntimeException {
    public q(RemoteException cause) {
        super(cause);
    }
}

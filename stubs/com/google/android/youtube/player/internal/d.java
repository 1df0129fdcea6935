/*
 * Stand-in for the YouTube Android Player API's player service: keeps the fullscreen listener.
 */
package com.google.android.youtube.player.internal;

import android.os.RemoteException;

public final class d {
    public s listener;

    /** setOnFullscreenListener. */
    public void a(s listener) throws RemoteException {
        this.listener = listener;
    }
}

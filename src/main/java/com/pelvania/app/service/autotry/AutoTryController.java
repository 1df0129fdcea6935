/*
 * Declares the background auto-try lifecycle: setContext must come first, start and stop follow
 * WiFi broadcasts, and destroy ends the cycle.
 */
package com.pelvania.app.service.autotry;

import android.content.Context;

/**
 * Tries the passwords the app knows for networks in range, in the background.
 */
public interface AutoTryController {
    void setContext(Context context);

    /** True while WiFi is on, the device is not connected, and no connection is being made. */
    boolean isAutoTryAllowed();

    /** Starts the next try unless one is running; safe to call on every broadcast. */
    void start();

    /**
     * Stops new tries from being chosen; the interface leaves what happens to a try already
     * running to the implementation.
     */
    void stop();

    void destroy();
}

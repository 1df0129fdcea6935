/*
 * Sends work to the main thread through one Handler created lazily on the main looper. Every entry
 * point creates that handler first, so any of them may be called from any thread before the
 * others.
 */
package com.pelvania.app.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Posts work to the main thread. The no-argument checks that callers run before preference or
 * database work only make sure the main-thread handler exists.
 */
public final class HandlerUtil {
    private static Handler handler;

    private HandlerUtil() {
    }

    /**
     * Synchronized so that two threads calling it at once still create only one handler. Later
     * calls do nothing.
     */
    public static synchronized void prepare() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    public static void post(Runnable runnable) {
        prepare();
        handler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        prepare();
        handler.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        prepare();
        handler.removeCallbacks(runnable);
    }

    /**
     * Posted rather than shown directly, so a background thread may call it; the toast uses the
     * application context.
     */
    public static void showToast(final int resId) {
        post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppEnvironment.getContext(), resId, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

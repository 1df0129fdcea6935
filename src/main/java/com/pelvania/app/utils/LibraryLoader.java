/*
 * Calls System.loadLibrary and turns an UnsatisfiedLinkError into a false return, so a missing
 * library does not crash the caller. The context argument is not used.
 */
package com.pelvania.app.utils;

import android.content.Context;

/**
 * Loads a native library where one is present.
 */
public final class LibraryLoader {
    private LibraryLoader() {
    }

    public static boolean load(Context context, String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (UnsatisfiedLinkError e) {
            return false;
        }
    }
}

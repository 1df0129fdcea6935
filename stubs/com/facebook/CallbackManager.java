/*
 * Stand-in for the Facebook SDK's CallbackManager: hands activity results to the registered
 * login callback. Both factory names the app uses are here.
 */
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {
    /** onActivityResult. */
    boolean a(int requestCode, int resultCode, Intent data);

    final class Factory {
        private Factory() {
        }

        public static CallbackManager a() {
            return new CallbackManagerImpl();
        }

        public static CallbackManager create() {
            return a();
        }
    }
}

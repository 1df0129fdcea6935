/*
 * Stand-in for the Facebook SDK's CallbackManagerImpl: a table of callbacks by request code.
 */
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

public final class CallbackManagerImpl implements CallbackManager {
    /** The callbacks by request code. */
    public final Map<Integer, Callback> a = new HashMap<>();

    public interface Callback {
        boolean a(int resultCode, Intent data);
    }

    public enum RequestCodeOffset {
        Login(0);

        private final int offset;

        RequestCodeOffset(int offset) {
            this.offset = offset;
        }

        /** toRequestCode. */
        public int a() {
            // The base is fixed here, where the Facebook SDK uses a configurable base that is
            // 0xface by default.
            return 0xface + offset;
        }
    }

    @Override
    public boolean a(int requestCode, int resultCode, Intent data) {
        Callback callback = a.get(requestCode);
        return callback != null && callback.a(resultCode, data);
    }
}

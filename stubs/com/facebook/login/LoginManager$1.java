/*
 * Stand-in for the Facebook SDK's login result adapter: turns the login screen's activity result
 * into the app's FacebookCallback.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

public final class LoginManager$1 implements CallbackManagerImpl.Callback {
    private final FacebookCallback<LoginResult> callback;

    public LoginManager$1(FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    @Override
    public boolean a(int resultCode, Intent data) {
        // Only the result code decides here, where the Facebook SDK reads the outcome from data.
        if (resultCode == Activity.RESULT_OK) {
            callback.a();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callback.b();
        } else {
            callback.c();
        }
        return true;
    }
}

/*
 * Stand-in for the Facebook SDK's LoginManager, a sign-in service that is not rebuilt here:
 * logging in opens the stand-in login screen for a result, and logging out clears the profile.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.FacebookActivity;
import com.facebook.Profile;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;

public final class LoginManager {
    private static LoginManager instance;

    private LoginManager() {
    }

    /** getInstance. */
    public static synchronized LoginManager b() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** logInWithReadPermissions. */
    public void a(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(activity, FacebookActivity.class),
                CallbackManagerImpl.RequestCodeOffset.Login.a());
    }

    /** logInWithPublishPermissions: publishing is not asked for here. */
    public void b(Activity activity, Collection<String> permissions) {
    }

    /** logOut. */
    public void c() {
        // Only the profile is cleared, where the Facebook SDK's logOut also clears the current
        // access token.
        Profile.setCurrentProfile(null);
    }
}

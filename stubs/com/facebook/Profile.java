/*
 * Stand-in for the Facebook SDK's Profile: the signed-in user, kept in the app's preferences like
 * the SDK's own profile cache. Both the shortened and the public names the app calls are here.
 */
package com.facebook;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

public final class Profile {
    static final String ACTION_CURRENT_PROFILE_CHANGED = "com.facebook.sdk.ACTION_CURRENT_PROFILE_CHANGED";
    private static final String STORE = "com.facebook.ProfileManager.SharedPreferences";

    /** The user id. */
    public final String a;
    /** The user name. */
    public final String b;

    public Profile(String id, String name) {
        this.a = id;
        this.b = name;
    }

    private static SharedPreferences store() {
        return FacebookSdk.context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    /** getCurrentProfile. */
    public static Profile a() {
        // Gives null before FacebookSdk.a has run, where the SDK throws because it is not
        // initialised.
        if (FacebookSdk.context == null) {
            return null;
        }
        String id = store().getString("id", null);
        return id == null ? null : new Profile(id, store().getString("name", null));
    }

    public static Profile getCurrentProfile() {
        return a();
    }

    public static void setCurrentProfile(Profile profile) {
        if (profile == null) {
            store().edit().clear().apply();
        } else {
            store().edit().putString("id", profile.a).putString("name", profile.b).apply();
        }
        // Broadcasts on every call with no old or new profile extras; the SDK broadcasts only on a
        // change.
        LocalBroadcastManager.getInstance(FacebookSdk.context).sendBroadcast(new Intent(ACTION_CURRENT_PROFILE_CHANGED));
    }

    /** getProfilePictureUri. */
    public Uri a(int width, int height) {
        return Uri.parse("https://graph.facebook.com/" + a + "/picture?width=" + width + "&height=" + height);
    }

    public Uri getProfilePictureUri(int width, int height) {
        return a(width, height);
    }
}

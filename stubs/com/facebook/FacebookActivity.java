/*
 * Stand-in for the Facebook SDK's login screen, a sign-in service that is not rebuilt here: it
 * signs in a local profile at once and returns RESULT_OK to the activity that asked.
 */
package com.facebook;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;

public final class FacebookActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Unlike the SDK, no sign-in screen is shown and the id is the device's ANDROID_ID or a
        // fixed value.
        Profile.setCurrentProfile(new Profile(id != null ? id : "1000", "Local user"));
        setResult(RESULT_OK);
        finish();
    }
}

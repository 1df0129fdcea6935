/*
 * Stand-in for the YouTube Android Player API's YouTubeBaseActivity (a renderer that is not
 * rebuilt here): the activity that hosts player views and keeps their saved state.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.os.Bundle;

public class YouTubeBaseActivity extends Activity {
    private static final String KEY_PLAYER_STATE = "YouTubeBaseActivity.KEY_PLAYER_VIEW_STATE";
    private Bundle playerState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playerState = savedInstanceState == null ? null : savedInstanceState.getBundle(KEY_PLAYER_STATE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(KEY_PLAYER_STATE, new Bundle());
    }

    /** The saved player state. */
    public static Bundle a(YouTubeBaseActivity activity) {
        return activity.playerState;
    }

    /** Clears the saved player state once a view has taken it. */
    public static void b(YouTubeBaseActivity activity) {
        activity.playerState = null;
    }
}

/*
 * Stand-in for the YouTube Android Player API's YouTubeBaseActivity (a renderer that is not
 * rebuilt here): the activity that hosts player views and hands them its saved state.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.os.Bundle;

public class YouTubeBaseActivity extends Activity {
    private Bundle playerState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the whole bundle, where the YouTube activity keeps only its player-view entry.
        playerState = savedInstanceState;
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

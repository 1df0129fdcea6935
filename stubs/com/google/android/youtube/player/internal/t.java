/*
 * Stand-in for the YouTube Android Player API's connection callbacks of a player view.
 */
package com.google.android.youtube.player.internal;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayerView;

public final class t {
    private t() {
    }

    /** Connected: the view gets its player. */
    public static final class a {
        private final YouTubePlayerView view;

        public a(YouTubePlayerView view, YouTubeBaseActivity activity) {
            this.view = view;
        }

        void a() {
            view.onConnected();
        }
    }

    /** The connection failed: the view shows its error. */
    public static final class b {
        public b(YouTubePlayerView view) {
        }
    }
}

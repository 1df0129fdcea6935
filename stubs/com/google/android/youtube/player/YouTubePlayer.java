/*
 * Stand-in for the YouTube Android Player API's player: loading a video shows its id on the
 * player view, and fullscreen changes reach the registered listener.
 */
package com.google.android.youtube.player;

import com.google.android.youtube.player.internal.d;

public final class YouTubePlayer {
    /** The player service. */
    public final d b = new d();
    private final YouTubePlayerView view;

    /** OnInitializedListener. */
    public interface a {
        void a(YouTubePlayer player, boolean wasRestored);
    }

    /** OnFullscreenListener. */
    public interface b {
        void a(boolean fullscreen);
    }

    YouTubePlayer(YouTubePlayerView view) {
        this.view = view;
    }

    /** loadVideo. */
    public void a(String videoId) {
        // Only shows the id, where the YouTube player loads the video.
        view.videoText.setText(videoId);
    }

    /** setFullscreen. */
    public void a(boolean fullscreen) {
        if (b.listener != null) {
            b.listener.a(fullscreen);
        }
    }
}

/*
 * Stand-in for the YouTube Android Player API's fullscreen listener wrapper.
 */
package com.google.android.youtube.player.internal;

import com.google.android.youtube.player.YouTubePlayer;

public final class s {
    private final YouTubePlayer.b listener;

    public s(YouTubePlayer.b listener) {
        this.listener = listener;
    }

    public void a(boolean fullscreen) {
        listener.a(fullscreen);
    }
}

/*
 * Stand-in for the YouTube Android Player API's YouTubePlayerView: a panel showing the loaded
 * video id. The fields keep the shortened names the app's inlined initialize() uses.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.youtube.player.internal.o;

public class YouTubePlayerView extends FrameLayout {
    /** The host. */
    public final b a;
    /** The client. */
    public com.google.android.youtube.player.internal.b b;
    /** The player, once initialised. */
    public YouTubePlayer c;
    /** The progress and error overlay. */
    public final o d;
    /** The provider. */
    public YouTubePlayerView e;
    /** The saved player state. */
    public Bundle f;
    /** The initialisation listener. */
    public YouTubePlayer.a g;
    final TextView videoText;

    /** The host activity of a player view. */
    public static final class b {
        public final YouTubeBaseActivity a;

        b(YouTubeBaseActivity activity) {
            this.a = activity;
        }
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A context that is not a YouTubeBaseActivity throws ClassCastException here, where the
        // YouTube view throws IllegalStateException.
        a = new b((YouTubeBaseActivity) context);
        setBackgroundColor(Color.BLACK);
        videoText = new TextView(context);
        videoText.setTextColor(Color.WHITE);
        videoText.setGravity(Gravity.CENTER);
        addView(videoText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        d = new o(this);
    }

    /** Called by the client once connected: makes the player and hands it to the listener. */
    public void onConnected() {
        c = new YouTubePlayer(this);
        d.a.setVisibility(GONE);
        g.a(c, f != null);
    }
}

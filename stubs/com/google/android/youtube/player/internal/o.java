/*
 * Stand-in for the YouTube Android Player API's overlay: a progress view and an error view over
 * the player.
 */
package com.google.android.youtube.player.internal;

import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class o {
    /** The progress view. */
    public final ProgressBar a;
    /** The error view. */
    public final TextView b;

    public o(FrameLayout parent) {
        a = new ProgressBar(parent.getContext());
        b = new TextView(parent.getContext());
        b.setText("An error occurred while initializing the YouTube player.");
        b.setTextColor(Color.WHITE);
        b.setVisibility(FrameLayout.GONE);
        parent.addView(a, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        parent.addView(b);
    }
}

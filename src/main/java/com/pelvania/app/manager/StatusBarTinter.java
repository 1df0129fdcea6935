/*
 * Adds, once, a full-width view at the top of the activity's decor view, with the height that
 * a$1.getStatusBarHeight returns. Later calls recolour and show that same view, or hide it.
 */
package com.pelvania.app.manager;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import bolts.a$1;

/**
 * Colours the strip under the translucent status bar.
 */
public final class StatusBarTinter {
    private final Activity activity;
    private View tint;

    public StatusBarTinter(Activity activity) {
        this.activity = activity;
    }

    public void show(int colorRes) {
        // The view is made on the first show and reused afterwards, so repeated calls never stack
        // views; the height is read only that once.
        if (tint == null) {
            tint = new View(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, a$1.getStatusBarHeight(activity), Gravity.TOP);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(tint, params);
        }
        tint.setBackgroundColor(ContextCompat.getColor(activity, colorRes));
        tint.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // Before any show there is no view, and hide does nothing.
        if (tint != null) {
            tint.setVisibility(View.GONE);
        }
    }
}

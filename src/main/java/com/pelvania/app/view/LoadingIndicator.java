/*
 * Shows and hides a progress spinner by switching its visibility between VISIBLE and GONE, and
 * tints it from a colour resource.
 */
package com.pelvania.app.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinner shown over the tab frame while free WiFi is searched.
 */
public class LoadingIndicator extends ProgressBar {
    public LoadingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        setVisibility(VISIBLE);
    }

    public void stop() {
        setVisibility(GONE);
    }

    /** Takes a colour resource, as the rest of the tab frame does. */
    public void setColor(int colorRes) {
        // Resolves the resource to a colour and applies it as the tint of the indeterminate
        // drawable.
        setIndeterminateTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), colorRes)));
    }
}

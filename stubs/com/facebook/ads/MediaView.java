/*
 * Stand-in for Facebook Audience Network's MediaView: shows the bound ad's title in place of its
 * media.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class MediaView extends TextView {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setNativeAd(NativeAd ad) {
        setText(ad.d());
    }
}

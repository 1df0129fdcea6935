/*
 * An exit ad card that finds its action, title, subtitle, media view and placeholder image once
 * inflated, and exposes them through getters for the ad binder to fill. inflate passes
 * attachToRoot false, so the card comes back unattached and the caller must add it to its parent.
 */
package com.pelvania.facebookad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.MediaView;
import com.pelvania.app.R;

public class FacebookExitLinearLayout extends LinearLayout {
    private TextView action;
    private TextView title;
    private TextView subtitle;

    /**
     * Package-private so the binder in this package can toggle media and placeholder visibility
     * directly, since this card has no helper for it.
     */
    MediaView content;
    ImageView defaultContent;

    public FacebookExitLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static FacebookExitLinearLayout inflate(ViewGroup parent) {
        return (FacebookExitLinearLayout) LayoutInflater.from(parent.getContext())
            .inflate(R.layout.fb_exit_ad, parent, false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        action = (TextView) findViewById(R.id.fb_exit_action);
        title = (TextView) findViewById(R.id.fb_exit_title);
        subtitle = (TextView) findViewById(R.id.fb_exit_subtitle);

        content = (MediaView) findViewById(R.id.fb_exit_content_view);
        defaultContent = (ImageView) findViewById(R.id.fb_exit_content_default);
    }

    public TextView getAction() {
        return action;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getSubtitle() {
        return subtitle;
    }

    public MediaView getContent() {
        return content;
    }

    public ImageView getDefaultContent() {
        return defaultContent;
    }
}

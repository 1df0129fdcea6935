/*
 * A large ad card with an action, title, subtitle, icon, media view and placeholder image, looked
 * up once inflation finishes and handed to the ad binder through getters. inflate returns it
 * unattached, so the caller adds it to a parent.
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

public class FacebookLargeSizeAdLinearLayout extends LinearLayout {
    private TextView action;
    private TextView title;
    private TextView subtitle;
    private ImageView icon;
    private MediaView content;
    private ImageView defaultContent;

    public FacebookLargeSizeAdLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static FacebookLargeSizeAdLinearLayout inflate(ViewGroup parent) {
        return (FacebookLargeSizeAdLinearLayout) LayoutInflater.from(parent.getContext())
            .inflate(R.layout.fb_large_ad, parent, false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        action = (TextView) findViewById(R.id.fb_large_ad_action);
        title = (TextView) findViewById(R.id.fb_large_ad_title);
        subtitle = (TextView) findViewById(R.id.fb_large_ad_subtitle);
        icon = (ImageView) findViewById(R.id.fb_large_ad_icon);
        // The MediaView receives the native ad itself, while the icon gets its image through
        // bindImage.
        content = (MediaView) findViewById(R.id.fb_large_ad_mediaview);
        defaultContent = (ImageView) findViewById(R.id.fb_large_ad_default_content_icon);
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

    public ImageView getIcon() {
        return icon;
    }

    public MediaView getContent() {
        return content;
    }

    public ImageView getDefaultContent() {
        return defaultContent;
    }

    /**
     * Hides the placeholder and shows the media view. The binder calls this after binding, so the
     * ad media replaces the placeholder whatever the layout's starting visibility.
     */
    public final void showMediaView() {
        defaultContent.setVisibility(GONE);
        content.setVisibility(VISIBLE);
    }
}

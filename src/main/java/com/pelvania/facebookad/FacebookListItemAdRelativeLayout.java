/*
 * A compact list-row ad with an icon, action, title and subtitle but no media view, so the binder
 * fills only text and the icon image. Views are found in onFinishInflate, and inflate returns the
 * row unattached for the caller to add to its parent.
 */
package com.pelvania.facebookad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.app.R;

public class FacebookListItemAdRelativeLayout extends RelativeLayout {
    private ImageView icon;
    private TextView action;
    private TextView title;
    private TextView subtitle;

    public FacebookListItemAdRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static FacebookListItemAdRelativeLayout inflate(ViewGroup parent) {
        return (FacebookListItemAdRelativeLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.fb_item_ad, parent, false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        action = (TextView) findViewById(R.id.fb_item_ad_action);
        title = (TextView) findViewById(R.id.fb_item_ad_title);
        subtitle = (TextView) findViewById(R.id.fb_item_ad_subtitle);
        // The icon is the only image here. findViewById returns null if the layout lacks this id,
        // and the binder's null checks then skip it.
        icon = (ImageView) findViewById(R.id.fb_item_ad_icon);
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
}

/*
 * A shuffle-ad card. Its refresh icon asks the presenter for the next ad, and setBaseNativeAd
 * either places a rendered native ad in the container or, when given null, turns the action button
 * into a store link. Several child lookups in onFinishInflate discard their results, so only the
 * action button, refresh icon and ad container are kept.
 */
package com.pelvania.app.mvp.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelvania.ads.AdRenderer;
import com.pelvania.app.R;
import com.pelvania.app.activity.H5Activity;
import com.pelvania.app.base.mvp.presenter.BasePresenter;
import com.pelvania.app.base.mvp.view.MvpView;
import com.pelvania.app.mvp.presenter.ShuffleAdPresenter;

public class ShuffleAdLinearLayout extends LinearLayout implements MvpView {

    private ImageView refreshView;
    private LinearLayout adContainer;

    private ShuffleAdPresenter presenter;
    private Button actionButton;

    public ShuffleAdLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.shuffle_cover_view);
        findViewById(R.id.shuffle_media_view);
        findViewById(R.id.shuffle_name);
        findViewById(R.id.shuffle_subtitle);
        actionButton = (Button) findViewById(R.id.shuffle_action);
        refreshView = (ImageView) findViewById(R.id.shuffle_refresh);
        adContainer = (LinearLayout) findViewById(R.id.ad_shuffle_ad_container);


        refreshView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before setPresenter has run does nothing.
                if (presenter != null) {
                    presenter.showNextAd();
                }
            }
        });
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        this.presenter = (ShuffleAdPresenter) presenter;
    }

    public View getView() {
        return this;
    }

    public ImageView getRefreshView() {
        return refreshView;
    }

    public void setBaseNativeAd(AdRenderer baseNativeAd) {
        if (baseNativeAd != null) {
            // Clearing first keeps at most one ad in the container; each non-null ad replaces the
            // previous one rather than stacking.
            adContainer.removeAllViews();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            // The renderer builds its view with the container as parent. The returned view is
            // added filling the container and centered.
            adContainer.addView(baseNativeAd.createViewWithLayout(adContainer, 1008), layoutParams);
        } else {
            // Without an ad the action button opens the app page in Google Play, or the web page as fallback
            actionButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (presenter != null) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setPackage("com.android.vending");
                        intent.setData(Uri.parse(presenter.activity.getString(R.string.google_play_market_uri)));
                        // resolveActivity returns null when no Play Store app can handle the
                        // intent, which selects the in-app web page instead of startActivity.
                        if (intent.resolveActivity(presenter.activity.getPackageManager()) != null) {
                            presenter.activity.startActivity(intent);
                        } else {
                            H5Activity.open(presenter.activity,
                                    "https://play.google.com/store/apps/details?id=com.pelvania.app&referrer=utm_source%3Dkeeper%26utm_medium%3Dapp");
                        }
                    }
                }
            });
        }
    }
}

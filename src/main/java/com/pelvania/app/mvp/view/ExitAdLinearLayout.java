/*
 * Shows the exit-screen ad area. If an AdRenderer is supplied, its view fills a centered frame;
 * otherwise a built-in promo card appears, and its learn button opens a store listing. Every view
 * field is bound in onFinishInflate, so setBaseNativeAd must only run after inflation. Both click
 * handlers act only while a presenter is set and its viewRef still returns a view, and they take
 * the hosting activity from that view. The exit button closes that activity with RESULT_OK.
 */
package com.pelvania.app.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bolts.a$1;
import bolts.b;

import com.pelvania.ads.AdRenderer;
import com.pelvania.app.R;
import com.pelvania.app.activity.H5Activity;
import com.pelvania.app.base.mvp.presenter.BasePresenter;
import com.pelvania.app.base.mvp.view.MvpView;
import com.pelvania.app.mvp.presenter.ExitAdPresenter;
import com.pelvania.app.utils.AppEnvironment;

public class ExitAdLinearLayout extends LinearLayout implements MvpView {

    private ImageView coverImage;
    private TextView titleText;
    private TextView contentText;
    private Button learnButton;
    private Button exitButton;
    /**
     * Set through setPresenter and read only when a click happens, so any click that comes before
     * setPresenter does nothing.
     */
    private ExitAdPresenter presenter;
    private FrameLayout actionLayout;
    private LinearLayout defaultAdLayout;

    public ExitAdLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        // Any presenter that is not an ExitAdPresenter makes this cast throw ClassCastException.
        this.presenter = (ExitAdPresenter) presenter;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        coverImage = (ImageView) findViewById(R.id.iv_native_coverImage);
        titleText = (TextView) findViewById(R.id.tv_ad_title);
        contentText = (TextView) findViewById(R.id.tv_ad_content);

        actionLayout = (FrameLayout) findViewById(R.id.exit_ad_layout_action);
        defaultAdLayout = (LinearLayout) findViewById(R.id.exit_default_ad_layout);
        learnButton = (Button) findViewById(R.id.btn_learn);
        exitButton = (Button) findViewById(R.id.btn_exit);
        // The activity is looked up from the presenter's view reference, not from this layout, so
        // the button stops working once that reference is cleared.
        exitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    View view = presenter.viewRef.get();
                    if (view != null) {
                        // Any exception while getting or finishing the activity is printed and
                        // swallowed, so a failure leaves the screen open instead of crashing.
                        try {
                            // finish the hosting activity with RESULT_OK
                            Activity activity = a$1.getActivity(view);
                            // The activity's own launching intent is handed back as the result
                            // data, so the caller gets back the same extras it sent.
                            activity.setResult(Activity.RESULT_OK, activity.getIntent());
                            activity.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    public View getView() {
        return this;
    }

    /**
     * A non-null ad hides the default card and shows actionLayout holding the rendered ad. A null
     * ad shows the default promo card instead.
     */
    public void setBaseNativeAd(final AdRenderer ad) {
        if (ad != null) {
            defaultAdLayout.setVisibility(GONE);
            actionLayout.setVisibility(VISIBLE);
            // The ad frame is 380 by 300, each value passed through b.dpToPx with this view's
            // context. The gravity set below centers it inside actionLayout.
            FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(
                    (int) b.dpToPx(getContext(), 380.0f), (int) b.dpToPx(getContext(), 300.0f));
            adLayoutParams.gravity = Gravity.CENTER;
            // The ad builds its view with actionLayout as the parent and the constant 1006, and
            // the view is then added with the centered params.
            View adView = ad.createViewWithLayout(actionLayout, 1006);
            actionLayout.addView(adView, adLayoutParams);
        } else {
            // This branch makes only the default card visible; it leaves actionLayout's visibility
            // as it is.
            defaultAdLayout.setVisibility(VISIBLE);
            coverImage.setImageResource(R.drawable.keeper_banner);
            titleText.setText(AppEnvironment.getContext().getString(R.string.keeper));
            contentText.setText(AppEnvironment.getContext().getString(R.string.keeper_hint));
            learnButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (presenter != null) {
                        View view = presenter.viewRef.get();
                        if (view != null) {
                            Activity activity = a$1.getActivity(view);
                            boolean openSuccess = false;
                            // The intent is pinned to the store app's package and carries the
                            // keeper market URI from resources. resolveActivity checks that
                            // something can handle it before startActivity, which avoids
                            // ActivityNotFoundException.
                            Intent uriIntent = new Intent(Intent.ACTION_VIEW);
                            uriIntent.setPackage("com.android.vending");
                            uriIntent.setData(Uri.parse(activity.getString(R.string.google_play_keeper_market_uri)));
                            if (uriIntent.resolveActivity(activity.getPackageManager()) != null) {
                                activity.startActivity(uriIntent);
                                openSuccess = true;
                            }
                            // With no store app to take the intent, the listing opens in the
                            // in-app web activity at a fixed store web address instead.
                            if (!openSuccess) {
                                H5Activity.start(activity, "https://play.google.com/store/apps/details?id=com.pelvania.app&referrer=utm_source%3Dkeeper%26utm_medium%3Dapp");
                            }
                        }
                    }
                }
            });
        }
    }

}

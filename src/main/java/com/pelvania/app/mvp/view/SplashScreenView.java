/*
 * A splash screen with a background image, a skip label that also shows the countdown, a tip and a
 * details link. A click on either label first resets the presenter's countdown helper when one
 * exists, then leaves the splash. Skip starts BootstrapActivity; details opens the splash bean's
 * redirect URL in H5Activity. Each path finishes the activity, but a details click with no splash
 * bean loaded only resets the countdown and stays.
 */
package com.pelvania.app.mvp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvania.app.R;
import com.pelvania.app.activity.BootstrapActivity;
import com.pelvania.app.activity.H5Activity;
import com.pelvania.app.base.mvp.presenter.BasePresenter;
import com.pelvania.app.base.mvp.view.MvpView;
import com.pelvania.app.mvp.presenter.SplashPresenter;
import com.pelvania.app.stat.EventLogger;

public class SplashScreenView extends FrameLayout implements View.OnClickListener,MvpView {

    private ImageView backgroundView;
    private TextView startView;
    public TextView tipView;
    public TextView detailsView;

    private SplashPresenter presenter;

    public SplashScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        backgroundView = (ImageView) findViewById(R.id.splash_background);
        startView = (TextView) findViewById(R.id.splash_start);
        tipView = (TextView) findViewById(R.id.splash_tip);
        detailsView = (TextView) findViewById(R.id.splash_details);

        findViewById(R.id.fl_splash_screen);

        detailsView.setOnClickListener(this);
        startView.setOnClickListener(this);

    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        this.presenter = (SplashPresenter) presenter;

    }

    /**
     * The skip label doubles as the countdown display, so any countdown text is written into
     * startView.
     */
    public TextView getCountDown() {
        return startView;
    }

    /**
     * Only the two clickable labels are hidden; tipView and the background stay as they are.
     */
    public final void hideSplashViews() {
        startView.setVisibility(View.GONE);
        detailsView.setVisibility(View.GONE);
    }

    public void setSplashImage(Bitmap splashBitmap) {
        backgroundView.setImageBitmap(splashBitmap);
    }

    public void setSplashImage(Drawable splashDrawable) {
        backgroundView.setImageDrawable(splashDrawable);
    }

    public View getView() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.splash_start:
                // Clicks before setPresenter has run are ignored.
                if (presenter != null) {
                    if (presenter.countDownHelper != null) {
                        presenter.countDownHelper.reset();
                    }
                    EventLogger.logEvent("skip_splash_detail");
                    // BootstrapActivity is started before the splash activity is finished.
                    BootstrapActivity.start(presenter.activity);
                    presenter.activity.finish();
                }

                break;

            case R.id.splash_details:
                if (presenter != null) {
                    if (presenter.countDownHelper != null) {
                        presenter.countDownHelper.reset();
                    }
                    // Without a splash bean there is no URL to open, so the view stays on the
                    // splash after the reset above.
                    if (presenter.splashBean != null) {
                        EventLogger.logEvent("open_splash_detail");
                        H5Activity.openWithFlag(presenter.activity, presenter.splashBean.data.redirectUrl, true);
                        presenter.activity.finish();
                    }
                }

                break;
            default:
                break;
        }
    }
}

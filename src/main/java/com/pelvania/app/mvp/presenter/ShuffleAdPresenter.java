/*
 * Shows one ad at a time in an overlay on the activity, with a loading balloon while ads are
 * fetched. loadAd restarts the balloon, hides the ad layout and requests ads under the "shuffle"
 * key; AdListener caches the returned list and, while the loading controller is still showing,
 * shows the first ad. showAd dismisses the loading state, inflates the ad layout into the decor
 * view on first use, binds the ad and plays a color reveal animation. showNextAd takes cached ads
 * one at a time and calls loadAd once the cache is empty.
 */
package com.pelvania.app.mvp.presenter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import bolts.a$1;

import com.pelvania.ads.AdRenderer;
import com.pelvania.adshuffle.loading.LoadingController;
import com.pelvania.adshuffle.loading.LoadingOverlay;
import com.pelvania.adshuffle.loading.NoOpClickListener;
import com.pelvania.adshuffle.waterballoon.RenderThread;
import com.pelvania.adshuffle.waterballoon.WaterBalloonSurfaceView;
import com.pelvania.app.R;
import com.pelvania.app.base.mvp.presenter.BasePresenter;
import com.pelvania.app.manager.ApListManager;
import com.pelvania.app.mvp.view.ShuffleAdLinearLayout;

import java.util.List;

public final class ShuffleAdPresenter extends BasePresenter<ShuffleAdLinearLayout> {

    /**
     * Inflated lazily by showAd into the activity's decor view and reused afterwards.
     */
    public ShuffleAdLinearLayout adLayout;
    /**
     * Assigned from outside; it must be set before showAd or AdListener runs, since both use it
     * without a null check.
     */
    public LoadingController shuffleController;
    public Activity activity;

    /**
     * Ads not yet shown; showNextAd removes each one as it is displayed, and AdListener replaces
     * the list on a non-empty load.
     */
    List<AdRenderer> ads;

    @Override
    public final void attachView(ShuffleAdLinearLayout mvpView) {
        super.attachView(mvpView);
        if (mvpView != null)
            activity = (Activity) mvpView.getContext();
    }

    /**
     * Receives the ad request result for the presenter; results that arrive after the loading
     * controller stops showing are only cached, not displayed.
     */
    private static final class AdListener implements ApListManager.ApListRequest {

        public AdListener(ShuffleAdPresenter shuffleAdPresenter) {
            this.presenter = shuffleAdPresenter;
        }

        private ShuffleAdPresenter presenter;

        @Override
        public final int getTimeout() {
            return 3;
        }

        @Override
        public final void onLoaded(List<AdRenderer> list) {
            // When a$1.isEmpty(list) is false, the list replaces the cached ads. The first ad is shown
            // only while the loading controller is still showing.
            if (!a$1.isEmpty(list)) {
                presenter.ads = list;
                if (presenter.shuffleController.isShowing()) {
                    presenter.showAd(list.get(0));
                }
            } else if (presenter.shuffleController.isShowing()) {
                // An empty result still ends loading, with showAd given null.
                presenter.showAd((AdRenderer) null);
            }
        }

        @Override
        public final String getKey() {
            return "shuffle";
        }


        @Override
        public final void onError() {
            // Errors end loading the same way, showing the layout with no ad.
            presenter.showAd((AdRenderer) null);
        }
    }

    public final void loadAd() {
        if (shuffleController != null) {
            LoadingController controller = shuffleController;
            // With an overlay, the old balloon is removed and a fresh one is inflated into the
            // decor view; a render thread still alive on it is told to stop before a new one
            // starts.
            if (controller.overlay != null) {
                LoadingOverlay overlay = controller.overlay;
                View decor = overlay.activity.getWindow().getDecorView();
                overlay.removeOverlay();
                LayoutInflater inflater = overlay.activity.getLayoutInflater();
                int layoutRes = R.layout.waterballoon;
                overlay.balloon = (WaterBalloonSurfaceView) inflater.inflate(layoutRes, (ViewGroup) decor).findViewById(R.id.water_loading);
                // Setting a click listener makes the balloon clickable, so it takes taps while
                // shown.
                overlay.balloon.setOnClickListener(new NoOpClickListener());
                WaterBalloonSurfaceView balloonView = overlay.balloon;
                if (balloonView.renderThread != null && balloonView.renderThread.isAlive()) {
                    balloonView.renderThread.running = false;
                }
                balloonView.renderThread = new RenderThread(balloonView, balloonView.holder);
                balloonView.renderThread.start();
            }
            if (adLayout != null) {
                // Hidden while loading; showAd makes it visible again.
                adLayout.setVisibility(View.INVISIBLE);
            }
        }
        ApListManager.ApListRequest adListener = new AdListener(this);
        ApListManager.loadApList(adListener);
    }

    /**
     * Needs shuffleController and activity to be set; a null ad is passed to setBaseNativeAd as it
     * is.
     */
    private void showAd(AdRenderer ad) {
        shuffleController.dismiss();
        View decorView = activity.getWindow().getDecorView();

        // Gray is used when there is no balloon to supply the next color.
        int color = Color.GRAY;
        if (adLayout == null) {
            int layoutRes = R.layout.ad_shuffle_layout;
            adLayout = (ShuffleAdLinearLayout) activity.getLayoutInflater().inflate(layoutRes, (ViewGroup) decorView).findViewById(R.id.ad_shuffle_container);
            // Attaching the inflated layout makes it the presenter's view and sets activity from
            // its context again.
            attachView(adLayout);
            // Setting a click listener makes the layout clickable, so taps on the ad overlay stop
            // there.
            adLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // 没有点击
                }
            });
        }
        adLayout.setVisibility(View.VISIBLE);
        RelativeLayout animLayout = (RelativeLayout) adLayout.findViewById(R.id.ad_shuffle_anim_container);
        LoadingController controller = shuffleController;
        if (controller.overlay != null) {
            LoadingOverlay overlay = controller.overlay;
            if (overlay.balloon != null) {
                color = overlay.balloon.nextColor();
            }
        }
        adLayout.setBaseNativeAd(ad);

        if (ad != null) {
            ad.destroy();
        }
        adLayout.getRefreshView().clearAnimation();
        animLayout.setBackgroundColor(color);

        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.scale_out);
        // Copied to a final local for the listener, which paints the whole layout with this color
        // when the scale animation ends.
        final int backgroundColor = color;
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                adLayout.setBackgroundColor(backgroundColor);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        animLayout.startAnimation(animation);

    }


    public final void showNextAd() {
        if (adLayout != null) {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.rotate);
            View refresh = adLayout.getRefreshView();
            refresh.startAnimation(animation);
        }
        // The first cached ad is shown and then removed: with ads [A, B] this shows A and leaves
        // [B].
        if (ads != null && ads.size() > 0) {
            AdRenderer renderer = ads.get(0);
            showAd(renderer);
            if (ads != null && ads.size() > 0) {
                ads.remove(renderer);
            }
        } else {
            // An empty or null cache starts a new load instead.
            loadAd();
        }
    }
}

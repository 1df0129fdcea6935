/*
 * Builds the animated gift button that HomePagePresenter.attachView posts to run after a delay,
 * and places it over the activity's decor view. The button sits against the screen's right edge,
 * less the tab frame's status width, and is centered in the toolbar. A tap goes through
 * GiftClickListener to the home page's ShuffleAdPresenter. Nothing happens unless the presenter's
 * LoadingController has an overlay with an activity. The sizes come from this.activity, but the
 * inflating is done with the overlay's activity.
 */
package com.pelvania.app.mvp.presenter;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;

import bolts.a$1;

import com.pelvania.adshuffle.loading.WobbleInterpolator;
import com.pelvania.adshuffle.loading.LoadingController;
import com.pelvania.adshuffle.loading.LoadingOverlay;
import com.pelvania.adshuffle.loading.RestartAnimationListener;
import com.pelvania.app.R;
import com.pelvania.app.base.activity.BaseTabActivity;
import com.pelvania.app.base.mvp.view.BaseTabFrameLayout;

final class GiftAnimationTask implements Runnable {
    private BaseTabActivity activity;
    final HomePagePresenter presenter;

    GiftAnimationTask(HomePagePresenter presenter, BaseTabActivity mainActivity) {
        this.presenter = presenter;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        LoadingController loadingController = presenter.adShuffler;
        GiftClickListener giftClickListener = new GiftClickListener(this);
        // Example: if a$1.getScreenWidth gives 1080 and getStatusWidth() gives 120, rightEdge is
        // 960; without a tab layout it stays 1080.
        int screenWidth = a$1.getScreenWidth(this.activity.getWindowManager());
        BaseTabFrameLayout tabLayout = this.activity.presenter.viewRef.get();
        int rightEdge = screenWidth - (tabLayout != null ? tabLayout.getStatusWidth() : 0);
        int statusHeight = a$1.getStatusBarHeight(this.activity);
        int toolbarHeight = this.activity.toolbar.getHeight();
        if (loadingController.overlay != null) {
            LoadingOverlay overlay = loadingController.overlay;
            if (overlay.activity != null) {
                View decorView = overlay.activity.getWindow().getDecorView();
                // remove a gift left over from an earlier run
                if (overlay.activity != null) {
                    View currentDecorView = overlay.activity.getWindow().getDecorView();
                    View oldGiftFrame = currentDecorView.findViewById(R.id.gift_frame);
                    if (oldGiftFrame != null) {
                        ((ViewGroup) currentDecorView).removeView(oldGiftFrame);
                    }
                }
                // With a root given, inflate attaches the layout to the decor view and returns
                // that root, so the lookups below search the whole decor view. Removing the old
                // frame first keeps a single gift_frame, so findViewById finds the new one.
                View giftRoot = overlay.activity.getLayoutInflater().inflate(R.layout.gift, (ViewGroup) decorView);
                View gift = giftRoot.findViewById(R.id.gift);
                View giftFrame = giftRoot.findViewById(R.id.gift_frame);
                // If measuring or setting margins throws, for example because the layout params
                // are not MarginLayoutParams, the frame keeps its inflated position and the
                // animation still starts.
                try {
                    // Mode 0 is MeasureSpec.UNSPECIFIED, so the frame takes its own size. The
                    // measured sizes are needed before layout to work out its margins.
                    giftFrame.measure(View.MeasureSpec.makeMeasureSpec(decorView.getMeasuredWidth(), 0),
                            View.MeasureSpec.makeMeasureSpec(decorView.getHeight(), 0));
                    // Example: with rightEdge 960 and a frame 200 wide, left is 760. With a
                    // toolbar 168 high, a frame 100 high and statusHeight 72, top is (168 - 100) /
                    // 2 + 72 = 106. A frame 200 high would not fit, so top would be 72.
                    int left = rightEdge - giftFrame.getMeasuredWidth();
                    // center the gift vertically inside the toolbar
                    int top = toolbarHeight > giftFrame.getMeasuredHeight()
                            ? (toolbarHeight - giftFrame.getMeasuredHeight()) / 2 + statusHeight
                            : statusHeight;
                    ((ViewGroup.MarginLayoutParams) giftFrame.getLayoutParams()).setMargins(left, top, 0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Animation giftAnimation = AnimationUtils.loadAnimation(overlay.activity, R.anim.gift_anim);
                View sunshine = giftRoot.findViewById(R.id.sunshine);
                // 4 is INVISIBLE, so the sunshine keeps its space but stays hidden until
                // RestartAnimationListener runs it with the rotation.
                sunshine.setVisibility(View.INVISIBLE);
                // Mode 1 is Animation.RELATIVE_TO_SELF, so the view turns about its own center, 0
                // to 120 degrees over 2000 ms.
                RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 120.0F, 1, 0.5F, 1, 0.5F);
                rotateAnimation.setDuration(2000L);
                rotateAnimation.setInterpolator(new WobbleInterpolator());
                giftAnimation.setAnimationListener(new RestartAnimationListener(sunshine, rotateAnimation));
                gift.startAnimation(giftAnimation);
                gift.setOnClickListener(giftClickListener);
            }
        }
    }
}

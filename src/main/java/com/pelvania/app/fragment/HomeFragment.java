/*
 * Hosts the home page: onViewCreated reports "tab_home_show" and attaches a HomePagePresenter to
 * the HomePageLinearLayout. As a ViewPager page-change listener, it turns the presenter's scanning
 * on while position is 0, also showing the tab activity's title shadow, and turns it off for any
 * other position.
 */
package com.pelvania.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelvania.app.R;
import com.pelvania.app.base.activity.BaseTabActivity;
import com.pelvania.app.base.mvp.view.BaseTabFrameLayout;
import com.pelvania.app.manager.StatsReporter;
import com.pelvania.app.mvp.presenter.HomePagePresenter;
import com.pelvania.app.mvp.view.HomePageLinearLayout;

public class HomeFragment extends BaseLayoutFragment implements ViewPager.OnPageChangeListener {


    public HomePagePresenter presenter;
    /**
     * Reported once per view creation, not each time the tab becomes visible.
     */
    private String tabTag = "tab_" + "home" + "_" + "show";

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public final int getLayoutId() {
        return R.layout.home_page_linearlayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatsReporter.trackEvent(tabTag);
        HomePageLinearLayout homePageLinearLayout = (HomePageLinearLayout) view.findViewById(R.id.home_page_linear_layout);
        this.presenter = new HomePagePresenter();
        this.presenter.attachView(homePageLinearLayout);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Null until onViewCreated, so scroll events before that are ignored.
        if (presenter != null) {
            // position is the leftmost page on screen, so while dragging from page 0 to page 1 it
            // stays 0 and scanning stays on until page 1 fills the screen.
            if (position == 0) {
                BaseTabActivity activity = (BaseTabActivity) getActivity();
                if (activity != null) {
                    // Both the activity and the referenced layout may be null, and each is checked
                    // before the shadow is shown.
                    BaseTabFrameLayout baseTabFrameLayout = activity.presenter.viewRef.get();
                    if (baseTabFrameLayout != null) {
                        baseTabFrameLayout.titleShadowView.setVisibility(View.VISIBLE);
                    }
                }
                presenter.setScanning(true);
            } else {
                presenter.setScanning(false);
            }
        }

    }


    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

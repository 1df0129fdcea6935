/*
 * Shows the entertainment video category: the layout root goes to a VideoCategoryPresenter, which
 * is resumed each time the page becomes visible.
 */
package com.pelvania.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.pelvania.app.R;
import com.pelvania.app.mvp.presenter.VideoCategory;
import com.pelvania.app.mvp.presenter.VideoCategoryPresenter;
import com.pelvania.app.mvp.view.VideoCategoryLinearLayout;

public class EntertainmentFragment extends BaseLayoutFragment {
    private VideoCategoryPresenter presenter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.presenter = new VideoCategoryPresenter(VideoCategory.getEntertainment());
        // The root of video_category_layout must be a VideoCategoryLinearLayout, or this cast
        // throws.
        this.presenter.attachView((VideoCategoryLinearLayout) view);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.video_category_layout;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // presenter is null when the hint comes before onViewCreated, so that call is skipped.
        if (isVisibleToUser && this.presenter != null) {
            this.presenter.onResume();
        }
    }
}

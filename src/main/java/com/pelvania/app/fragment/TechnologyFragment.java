/*
 * Shows the video category returned by VideoCategory.getHot(): the layout root is attached to a
 * VideoCategoryPresenter, which resumes on each visible hint.
 */
package com.pelvania.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.pelvania.app.R;
import com.pelvania.app.mvp.presenter.VideoCategory;
import com.pelvania.app.mvp.presenter.VideoCategoryPresenter;
import com.pelvania.app.mvp.view.VideoCategoryLinearLayout;

public class TechnologyFragment extends BaseLayoutFragment {
    private VideoCategoryPresenter presenter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.presenter = new VideoCategoryPresenter(VideoCategory.getHot());
        // The cast requires video_category_layout's root to be a VideoCategoryLinearLayout.
        this.presenter.attachView((VideoCategoryLinearLayout) view);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.video_category_layout;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint before onViewCreated finds presenter null and is ignored.
        if (isVisibleToUser && this.presenter != null) {
            this.presenter.onResume();
        }
    }
}

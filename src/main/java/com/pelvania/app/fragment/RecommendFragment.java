/*
 * Recommend page: attaches a RecommendPresenter to recommend_view and, when the page becomes
 * visible, either loads data or, without network, shows a disconnected toast.
 */
package com.pelvania.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import bolts.a$1;

import com.pelvania.app.R;
import com.pelvania.app.manager.ToastManager;
import com.pelvania.app.mvp.presenter.RecommendPresenter;
import com.pelvania.app.mvp.view.RecommendLinearLayout;

public class RecommendFragment extends BaseLayoutFragment {
    private RecommendLinearLayout recommendView;
    private RecommendPresenter presenter;

    @Override
    public final int getLayoutId() {
        return R.layout.recommend_fragment_layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.recommendView = (RecommendLinearLayout) view.findViewById(R.id.recommend_view);
        this.presenter = new RecommendPresenter();
        this.presenter.attachView(this.recommendView);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // presenter is null before onViewCreated, so an early hint does nothing.
        if (isVisibleToUser && this.presenter != null) {
            if (a$1.isNetworkAvailable()) {
                // Loading is skipped while presenter.loaded is true, so revisiting the page does
                // not reload.
                if (!presenter.loaded) {
                    presenter.loadData();
                }
            } else {
                // show the disconnected hint only once
                if (!presenter.disconnectHintShown) {
                    ToastManager.getInstance().show(
                            presenter.context.getResources().getString(R.string.network_disconnet_hint),
                            presenter.context);
                }
                // The flag is stored on the presenter made in onViewCreated, so the once-only rule
                // applies per presenter instance.
                presenter.disconnectHintShown = true;
            }
        }
    }
}

/*
 * Account tab: attaches a MinePresenter to the MineLinearLayout, forwards activity results to it,
 * and on every resume refreshes either the logged-in user's info or the logged-out state. Each
 * time the tab becomes visible it reports "tab_mine_show".
 */
package com.pelvania.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.pelvania.app.R;
import com.pelvania.app.manager.StatsReporter;
import com.pelvania.app.mvp.model.ModelManager;
import com.pelvania.app.mvp.presenter.MinePresenter;
import com.pelvania.app.mvp.view.MineLinearLayout;
import com.pelvania.app.utils.HandlerUtil;
import com.pelvania.app.utils.ThreadPool;

public class MineFragment extends BaseLayoutFragment {
    private MinePresenter presenter;
    private MineLinearLayout mineLayout;
    private String tabTag = "tab_" + "mine" + "_" + "show";

    @Override
    public final int getLayoutId() {
        return R.layout.mine_layout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Null if a result arrives before onViewCreated; the presenter sees the result before the
        // base class does.
        if (this.presenter != null) {
            this.presenter.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mineLayout = (MineLinearLayout) view.findViewById(R.id.mine_fragment);
        this.presenter = new MinePresenter();
        this.presenter.attachView(this.mineLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume follows onViewCreated in the fragment lifecycle, so presenter is set here. When
        // logged in, refreshUserInfo runs on this thread and UserInfoLoader runs on ThreadPool;
        // when logged out, LoggedOutUpdater is posted through HandlerUtil.
        if (ModelManager.getInstance().getLoginModel().isLoggedIn()) {
            this.presenter.refreshUserInfo();
            ThreadPool.execute(new MinePresenter.UserInfoLoader(this.presenter));
        } else {
            HandlerUtil.post(new MinePresenter.LoggedOutUpdater(this.presenter));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            StatsReporter.trackEvent(tabTag);
        }
    }

}

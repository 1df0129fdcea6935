package com.pelvania.app.mvp.view;

import android.view.View;

import com.pelvania.app.mvp.model.ModelManager;
import com.pelvania.app.mvp.presenter.MinePresenter;

/**
 * Starts login through the login model.
 */
final class MineLinearLayout$1 implements View.OnClickListener {
    private MineLinearLayout layout;

    MineLinearLayout$1(MineLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        // Needs both the activity and the callback manager from the presenter, so the presenter
        // must already be set.
        MinePresenter presenter = this.layout.presenter;
        ModelManager.getInstance().getLoginModel().loginWithFacebook(
                presenter.activity, presenter.callbackManager);
    }
}

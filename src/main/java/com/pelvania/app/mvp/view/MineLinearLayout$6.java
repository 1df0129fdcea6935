package com.pelvania.app.mvp.view;

import android.view.View;

import com.pelvania.app.activity.AboutActivity;

/**
 * Opens the about page using the presenter's activity.
 */
final class MineLinearLayout$6 implements View.OnClickListener {
    private MineLinearLayout layout;

    MineLinearLayout$6(MineLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        AboutActivity.start(this.layout.presenter.activity);
    }
}

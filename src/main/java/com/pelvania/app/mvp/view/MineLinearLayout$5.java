package com.pelvania.app.mvp.view;

import android.view.View;

import com.pelvania.app.activity.CommonProblemActivity;

/**
 * Opens the common problems page using the presenter's activity.
 */
final class MineLinearLayout$5 implements View.OnClickListener {
    private MineLinearLayout layout;

    MineLinearLayout$5(MineLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        CommonProblemActivity.start(this.layout.presenter.activity);
    }
}

package com.pelvania.app.mvp.view;

import android.view.View;

import com.pelvania.app.activity.FeedbackActivity;

/**
 * Opens the feedback page using the presenter's activity.
 */
final class MineLinearLayout$3 implements View.OnClickListener {
    private MineLinearLayout layout;

    MineLinearLayout$3(MineLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        FeedbackActivity.start(this.layout.presenter.activity);
    }
}

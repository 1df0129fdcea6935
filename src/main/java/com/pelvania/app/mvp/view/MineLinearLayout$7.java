package com.pelvania.app.mvp.view;

import android.view.View;

import com.pelvania.app.activity.DetailsActivity;

/**
 * Opens the details page using the presenter's activity.
 */
final class MineLinearLayout$7 implements View.OnClickListener {
    private MineLinearLayout layout;

    MineLinearLayout$7(MineLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        DetailsActivity.start(this.layout.presenter.activity);
    }
}

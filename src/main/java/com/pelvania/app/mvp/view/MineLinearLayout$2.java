package com.pelvania.app.mvp.view;

import android.view.View;

import com.pelvania.app.activity.SettingActivity;

/**
 * Opens settings using the presenter's activity.
 */
final class MineLinearLayout$2 implements View.OnClickListener {
    private MineLinearLayout layout;

    MineLinearLayout$2(MineLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        SettingActivity.start(this.layout.presenter.activity);
    }
}

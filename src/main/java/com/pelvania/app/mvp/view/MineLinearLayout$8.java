package com.pelvania.app.mvp.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pelvania.app.R;
import com.pelvania.app.mvp.presenter.MinePresenter;
import com.pelvania.app.stat.EventLogger;
import com.pelvania.app.utils.HandlerUtil;

/**
 * Sends the user to the keeper listing in the store app.
 */
final class MineLinearLayout$8 implements View.OnClickListener {
    private MineLinearLayout layout;

    MineLinearLayout$8(MineLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        MinePresenter presenter = this.layout.presenter;
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setPackage("com.android.vending");
        intent.setData(Uri.parse(presenter.activity
                .getString(R.string.google_play_keeper_market_uri)));
        // Without the store app, only a toast is shown. This differs from the exit screen, which
        // falls back to a web page.
        if (intent.resolveActivity(presenter.activity.getPackageManager()) != null) {
            presenter.activity.startActivity(intent);
            EventLogger.logEvent("rate_us");
        } else {
            HandlerUtil.showToast(R.string.google_play_not_found);
        }
    }
}

package com.pelvania.app.mvp.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pelvania.app.R;
import com.pelvania.app.dialog.ConfirmDialog;
import com.pelvania.app.mvp.presenter.MinePresenter;
import com.pelvania.app.stat.EventLogger;
import com.pelvania.app.utils.HandlerUtil;

/**
 * Sends the user to the store page of this app.
 */
final class MineLinearLayout$4 implements View.OnClickListener {
    private MineLinearLayout layout;

    MineLinearLayout$4(MineLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        MinePresenter presenter = this.layout.presenter;
        new ConfirmDialog.Placeholder();
        presenter.activity.getString(R.string.google_rate);
        presenter.activity.getString(R.string.google_rate_no);
        presenter.activity.getString(R.string.google_rate_yes);

        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setPackage("com.android.vending");
        intent.setData(Uri.parse(presenter.activity
                .getString(R.string.google_play_market_uri)));
        // The event is logged only when the store app actually resolves and is launched. Otherwise
        // a toast is shown and there is no web fallback.
        if (intent.resolveActivity(presenter.activity.getPackageManager()) != null) {
            presenter.activity.startActivity(intent);
            EventLogger.logEvent("rate_us");
        } else {
            // 没有Google Market
            HandlerUtil.showToast(R.string.google_play_not_found);
        }
    }
}

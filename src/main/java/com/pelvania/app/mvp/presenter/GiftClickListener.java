/*
 * Handles a tap on the gift by asking the home page's ShuffleAdPresenter to load an ad, and does
 * nothing while that presenter is unset.
 */
package com.pelvania.app.mvp.presenter;

import android.view.View;

final class GiftClickListener implements View.OnClickListener {
    private GiftAnimationTask task;

    GiftClickListener(GiftAnimationTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(View v) {
        if (this.task.presenter.shuffleAdPresenter != null) {
            this.task.presenter.shuffleAdPresenter.loadAd();
        }
    }
}

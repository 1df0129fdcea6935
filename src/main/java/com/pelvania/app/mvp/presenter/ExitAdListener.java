/*
 * Hands the result of the exit-view ad request to that view: the first loaded ad, or null when
 * a$1.isEmpty(adList) is true or the request fails. The view is read through the presenter's
 * viewRef only when the callback runs, so a view that is gone by then is skipped.
 */
package com.pelvania.app.mvp.presenter;

import bolts.a$1;

import com.pelvania.ads.AdRenderer;
import com.pelvania.app.manager.ApListManager;
import com.pelvania.app.mvp.view.ExitAdLinearLayout;

import java.util.List;

final class ExitAdListener implements ApListManager.ApListRequest {
    private ExitAdPresenter presenter;

    ExitAdListener(ExitAdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final String getKey() {
        return "exit_id";
    }

    @Override
    public final int getTimeout() {
        return 2;
    }

    @Override
    public final void onLoaded(List<AdRenderer> adList) {
        ExitAdLinearLayout view = presenter.viewRef.get();
        if (view != null) {
            if (!a$1.isEmpty(adList)) {
                view.setBaseNativeAd(adList.get(0));
            } else {
                view.setBaseNativeAd(null);
            }
        }
    }

    @Override
    public final void onError() {
        ExitAdLinearLayout view = presenter.viewRef.get();
        if (view != null) {
            view.setBaseNativeAd(null);
        }
    }
}

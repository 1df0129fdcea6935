/*
 * Starts one exit ad request each time a non-null view is attached, and ExitAdListener then fills
 * or clears that view when the request ends.
 */
package com.pelvania.app.mvp.presenter;

import com.pelvania.app.base.mvp.presenter.BasePresenter;
import com.pelvania.app.manager.ApListManager;
import com.pelvania.app.mvp.view.ExitAdLinearLayout;

public final class ExitAdPresenter extends BasePresenter<ExitAdLinearLayout> {
    @Override
    public final void attachView(ExitAdLinearLayout view) {
        super.attachView(view);
        if (view != null) {
            ApListManager.getInstance().loadApList(new ExitAdListener(this));
        }
    }
}

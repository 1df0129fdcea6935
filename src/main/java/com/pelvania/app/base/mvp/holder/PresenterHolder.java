/*
 * Wraps one ApListPresenter reference in an object that can be stored or passed around.
 */
package com.pelvania.app.base.mvp.holder;

import com.pelvania.app.mvp.presenter.ApListPresenter;

public final class PresenterHolder {
    public ApListPresenter presenter;

    public PresenterHolder(ApListPresenter presenter) {
        this.presenter = presenter;
    }
}

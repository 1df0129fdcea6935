package com.pelvania.app.base.mvp.view;

import com.pelvania.app.base.mvp.presenter.BasePresenter;

/**
 * Every view implements this interface so it is guaranteed that every view has a
 * setPresenter method.
 */
public interface MvpView {
    /**
     * Implementations may narrow the presenter type by casting it here.
     */
    void setPresenter(BasePresenter presenter);
}

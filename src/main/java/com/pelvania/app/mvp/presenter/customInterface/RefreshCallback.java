package com.pelvania.app.mvp.presenter.customInterface;

/**
 * 刷新回调
 */
public interface RefreshCallback {
    /**
     * 刷新
     */
    void refresh();

}

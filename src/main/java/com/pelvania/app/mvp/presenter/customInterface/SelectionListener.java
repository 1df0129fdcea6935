package com.pelvania.app.mvp.presenter.customInterface;

/**
 * 选择监听器
 */
public interface SelectionListener {
    /**
     * 选中
     */
    void onSelected(int position);
}

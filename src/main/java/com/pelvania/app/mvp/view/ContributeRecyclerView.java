/*
 * A RecyclerView for the contributor list that takes part in the view contract only by returning
 * itself from getView; a presenter passed to setPresenter is discarded and no reference to it is
 * kept.
 */
package com.pelvania.app.mvp.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.pelvania.app.base.mvp.presenter.BasePresenter;
import com.pelvania.app.base.mvp.view.MvpView;

/**
 * 贡献者列表View
 */
public class ContributeRecyclerView extends RecyclerView implements MvpView{


    public ContributeRecyclerView(Context context) {
        super(context);
    }

    public ContributeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public View getView() {
        return this;
    }

    @Override
    public void setPresenter(BasePresenter presenter) {

    }


}

/*
 * A RecyclerView for the access point list that can only be created with XML attributes; it
 * returns itself from getView and ignores any presenter it is given.
 */
package com.pelvania.app.mvp.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.pelvania.app.base.mvp.presenter.BasePresenter;
import com.pelvania.app.base.mvp.view.MvpView;

public class ApListRecyclerView extends RecyclerView implements MvpView{


	public ApListRecyclerView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);

	}

	public View getView() {
		return this;
	}


	@Override
	public void setPresenter(BasePresenter presenter) {

	}
}

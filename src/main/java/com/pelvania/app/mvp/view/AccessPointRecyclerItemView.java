/*
 * A row view for one access point, built from the access_point_recyclerview_item layout; it
 * returns itself from getView and ignores any presenter passed to setPresenter.
 */
package com.pelvania.app.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import bolts.a$1;

import com.pelvania.app.R;
import com.pelvania.app.base.mvp.presenter.BasePresenter;
import com.pelvania.app.base.mvp.view.MvpView;

/**
 * 热点列表每一项对应的View
 */
public class AccessPointRecyclerItemView extends RelativeLayout implements MvpView{

	public AccessPointRecyclerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public AccessPointRecyclerItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AccessPointRecyclerItemView(Context context) {
		super(context);
	}

	/**
	 * The result of a$1.inflate is cast to this class, so the root of
	 * access_point_recyclerview_item must be this view or the cast throws ClassCastException.
	 */
	public static AccessPointRecyclerItemView inflate(ViewGroup group){
		return (AccessPointRecyclerItemView)a$1.inflate(group, R.layout.access_point_recyclerview_item);
	}

	public View getView() {
		return this;
	}

	@Override
	public void setPresenter(BasePresenter presenter) {

	}
}

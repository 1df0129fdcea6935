/*
 * An ad row for the access point list, built from the aplist_ad_item layout either under a parent
 * group or from a context alone. Once inflation finishes it keeps a reference to the container
 * that ad content is placed in, and it ignores presenters.
 */
package com.pelvania.app.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import bolts.a$1;

import com.pelvania.app.R;
import com.pelvania.app.base.mvp.presenter.BasePresenter;
import com.pelvania.app.base.mvp.view.MvpView;

//热点列表广告的一项
public class ApListAdItemView extends FrameLayout implements MvpView{

    public ApListAdItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ApListAdItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ApListAdItemView(Context context) {
        super(context);
    }

    public static ApListAdItemView inflate(ViewGroup group){
        return (ApListAdItemView)a$1.inflate(group, R.layout.aplist_ad_item);
    }

    public static ApListAdItemView inflate(Context context){
        return (ApListAdItemView)a$1.inflate(context, R.layout.aplist_ad_item);
    }

    public View getView() {
        return this;
    }

    /**
     * Null until onFinishInflate runs, so a row made with a constructor and never inflated keeps
     * it null.
     */
    public FrameLayout adContainer;

    @Override
    public void setPresenter(BasePresenter presenter) {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The layout must hold aplist_ad_item_container as a FrameLayout, or the cast fails.
        adContainer = (FrameLayout) findViewById(R.id.aplist_ad_item_container);

    }
}

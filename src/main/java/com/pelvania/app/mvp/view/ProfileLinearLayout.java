/*
 * A profile view that shows a curve and two text values, all supplied from outside through
 * setters. The child views are looked up in onFinishInflate, so the setters must only be called
 * after inflation, while the fields are still null before it. setPresenter keeps nothing, so this
 * view never calls back into a presenter.
 */
package com.pelvania.app.mvp.view;

import android.content.Context;
import android.support.v4.util.Pair;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bolts.a$1;

import com.pelvania.app.R;
import com.pelvania.app.base.mvp.presenter.BasePresenter;
import com.pelvania.app.base.mvp.view.MvpView;
import com.pelvania.app.view.CurveView;

import java.util.List;

public class ProfileLinearLayout extends LinearLayout implements MvpView {

    private CurveView curveView;

    private TextView aheadSizeView;
    private TextView flowSizeView;

    public ProfileLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        //Empty
    }

    public View getView() {
        return this;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        aheadSizeView = (TextView) findViewById(R.id.ahead_size);
        flowSizeView = (TextView) findViewById(R.id.flow_size);
        curveView = (CurveView) findViewById(R.id.curve);
    }

    /**
     * The curve is updated only when the a$1.isEmpty check on the list fails. Otherwise the curve keeps
     * its previous data.
     */
    public void setCurveData(List<Pair<String, Float>> data) {
        if (!a$1.isEmpty(data)) {
            curveView.setData(data);
        }
    }

    /**
     * The size text is shown exactly as given; this view does no formatting or empty check, unlike
     * setCurveData.
     */
    public void setTotalFlowSize(String size) {
        flowSizeView.setText(size);
    }

    public void setAhead(String size) {
        aheadSizeView.setText(size);
    }
}

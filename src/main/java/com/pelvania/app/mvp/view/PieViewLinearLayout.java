/*
 * A LinearLayout that, once its XML children are inflated, keeps a details list and a pie chart so
 * a presenter can reach them through the two getters. It keeps no presenter and returns itself as
 * its view.
 */
package com.pelvania.app.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.pelvania.app.R;
import com.pelvania.app.base.mvp.presenter.BasePresenter;
import com.pelvania.app.base.mvp.view.MvpView;
import com.pelvania.app.view.IncludeListView;
import com.pelvania.app.view.PieView;

public class PieViewLinearLayout extends LinearLayout implements MvpView {

    private IncludeListView listView;
    private PieView pieChart;

    public PieViewLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        //do-nothing
    }
    
    public View getView() {
        return this;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The lookups happen here because child views exist only after inflation; before this the
        // getters return null.
        listView = (IncludeListView) findViewById(R.id.details_lv);
        pieChart = (PieView) findViewById(R.id.pie_chart);
    }

	public IncludeListView getmListView() {
		return listView;
	}

	public PieView getmPieChart() {
		return pieChart;
	}
    
}

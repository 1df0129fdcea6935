/*
 * A recommendation panel holding a RecyclerView and a clickable keeper container that links to a
 * store page. setPresenter casts its argument to RecommendPresenter, so only that type may be
 * passed. It must run before the first click on the container, because the click handler reads
 * presenter.activity for the string, package manager and activity launch.
 */
package com.pelvania.app.mvp.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelvania.app.R;
import com.pelvania.app.base.mvp.presenter.BasePresenter;
import com.pelvania.app.base.mvp.view.MvpView;
import com.pelvania.app.mvp.presenter.RecommendPresenter;
import com.pelvania.app.stat.EventLogger;
import com.pelvania.app.utils.HandlerUtil;

public class RecommendLinearLayout extends LinearLayout implements MvpView {

    public RelativeLayout keeperContainer;
    public RecyclerView recyclerView;

    private RecommendPresenter presenter;

    public RecommendLinearLayout(Context context) {
        super(context);
    }

    public RecommendLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        this.presenter = (RecommendPresenter) presenter;

    }

    public View getView() {
        return this;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        recyclerView = (RecyclerView) findViewById(R.id.recommend_view_editor);
        keeperContainer = (RelativeLayout) findViewById(R.id.keeper_recommend_container);
        // Opens the keeper app page in Google Play, or shows a hint when Play is missing
        keeperContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the package limits the VIEW intent to the Play Store app.
                // resolveActivity then returns null when that app is absent, which picks the toast
                // branch instead of calling startActivity with an intent nothing can handle.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setPackage("com.android.vending");
                intent.setData(Uri.parse(presenter.activity.getString(R.string.google_play_keeper_market_uri)));
                if (intent.resolveActivity(presenter.activity.getPackageManager()) != null) {
                    presenter.activity.startActivity(intent);
                    // The rate_us event is logged only after a launch was attempted, never in the
                    // toast branch.
                    EventLogger.logEvent("rate_us");
                } else {
                    HandlerUtil.showToast(R.string.google_play_not_found);
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

}

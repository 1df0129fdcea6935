/*
 * attachView sets a linear layout on the view's list and, when the network is up, calls loadData.
 * loadData asks ApListManager for the "recommend" ads with a timeout of 5 and fills the list from
 * the reply. loaded becomes true only after ads were shown, so a caller can check it and call
 * loadData again later.
 */
package com.pelvania.app.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

import bolts.a$1;

import com.pelvania.ads.AdRenderer;
import com.pelvania.app.base.mvp.presenter.BasePresenter;
import com.pelvania.app.manager.ApListManager;
import com.pelvania.app.mvp.presenter.adapter.RecommendAdapter;
import com.pelvania.app.mvp.view.RecommendLinearLayout;

import java.util.List;

/**
 * The Recommend tab: a list of the "recommend" ads, loaded when the view attaches if the network is
 * up, or on a later visit.
 */
public final class RecommendPresenter extends BasePresenter<RecommendLinearLayout> {
    public boolean loaded;
    public boolean disconnectHintShown;
    public Context context;
    public Activity activity;

    @Override
    public void attachView(RecommendLinearLayout view) {
        super.attachView(view);
        // The view's context must be an Activity, or this cast throws.
        activity = (Activity) view.getContext();
        context = activity;
        view.getRecyclerView().setLayoutManager(new LinearLayoutManager(context));
        if (a$1.isNetworkAvailable()) {
            loadData();
        }
    }

    public void loadData() {
        ApListManager.loadApList(new ApListManager.ApListRequest() {
            @Override
            public String getKey() {
                return "recommend";
            }

            @Override
            public int getTimeout() {
                return 5;
            }

            @Override
            public void onLoaded(List<AdRenderer> ads) {
                // viewRef may give null once the view is gone. The reply is then dropped and
                // loaded stays false, and the same happens for an empty ad list.
                RecommendLinearLayout view = viewRef.get();
                if (view != null && !a$1.isEmpty(ads)) {
                    view.getRecyclerView().setAdapter(new RecommendAdapter(ads));
                    loaded = true;
                }
            }

            @Override
            public void onError() {
            }
        });
    }
}

/*
 * Fills the pie chart and the app list of the traffic screen from the profile model. onDataChanged
 * reacts only to the profile model's refreshPieKey value, posts to the main thread, binds the
 * model's pie slices and app details when they are non-empty, and then calls the optional refresh
 * listener.
 */
package com.pelvania.app.mvp.presenter;

import android.app.Activity;
import android.view.View;

import com.pelvania.app.base.mvp.observer.Observable;
import com.pelvania.app.base.mvp.presenter.BasePresenter;
import com.pelvania.app.mvp.model.ModelManager;
import com.pelvania.app.mvp.model.ProfileModel;
import com.pelvania.app.mvp.model.pojo.AppDetails;
import com.pelvania.app.mvp.presenter.adapter.AppDetailsAdapter;
import com.pelvania.app.mvp.presenter.customInterface.RefreshCallback;
import com.pelvania.app.mvp.view.PieViewLinearLayout;
import com.pelvania.app.utils.HandlerUtil;
import com.pelvania.app.view.PieView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PieViewPresenter extends BasePresenter<PieViewLinearLayout> {

    public Activity activity;

    @Override
    protected final Map<String, Observable> createObservers() {
        Map<String, Observable> map = new HashMap<String, Observable>();
        map.put(ProfileModel.modelName, ModelManager.getInstance().getProfileModel());
        return map;
    }

    @Override
    public final void onDataChanged(Observable observable, Object value) {
        if (observable.getKey().equals(ProfileModel.modelName)) {
            if (value != null) {
                // The value is compared by its string form, so any object whose toString equals
                // refreshPieKey triggers a refresh.
                String key = value.toString();
                if (key.equals(ProfileModel.refreshPieKey)) {
                    HandlerUtil.post(new Runnable() {
                        @Override
                        public final void run() {
                            PieViewLinearLayout view = viewRef.get();
                            if (view == null) return;
                            List<PieView.PieSlice> pieSlices = ModelManager.getInstance().getProfileModel().pieSlices;// 应用流量绑定到PieView
                            // Null or empty data leaves the chart and list as they were; the
                            // container is made visible only when one of them has data.
                            if (pieSlices != null && pieSlices.size() > 0) {
                                view.setVisibility(View.VISIBLE);
                                view.getmPieChart().setVisibility(View.VISIBLE);
                                view.getmPieChart().setData(pieSlices);
                            }
                            ArrayList<AppDetails> appDetails = ModelManager.getInstance().getProfileModel().appDetails;
                            if (appDetails != null && appDetails.size() > 0) {// 应用详情绑定到Listview
                                view.getmListView().setVisibility(view.VISIBLE);
                                view.setVisibility(View.VISIBLE);
                                // Each refresh builds a new adapter over the model's current list.
                                AppDetailsAdapter appDetailsAdapter = new AppDetailsAdapter(appDetails);
                                view.getmListView().setAdapter(appDetailsAdapter);
                                appDetailsAdapter.notifyDataSetChanged();
                            }

                            // Called after binding, even when both lists were empty.
                            if (listener != null) {
                                listener.refresh();
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public final void attachView(PieViewLinearLayout mvpView) {
        super.attachView(mvpView);
        if (mvpView != null)
            activity = (Activity) mvpView.getContext();
    }

    /**
     * Optional; set from outside and notified after every pie refresh.
     */
    public RefreshCallback listener;
}

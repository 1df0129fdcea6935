/*
 * Binds the profile model's weekday traffic curve and total traffic to the profile view.
 * onDataChanged reacts to refreshProfileKey, reads the model on the main thread and, when curve
 * data exists, sets the curve, the total formatted by a$1.formatBytes and a rank string chosen
 * from fixed traffic thresholds.
 */
package com.pelvania.app.mvp.presenter;

import android.content.Context;
import android.support.v4.util.Pair;

import bolts.a$1;

import com.pelvania.app.base.mvp.observer.Observable;
import com.pelvania.app.base.mvp.presenter.BasePresenter;
import com.pelvania.app.mvp.model.ModelManager;
import com.pelvania.app.mvp.model.ProfileModel;
import com.pelvania.app.mvp.view.ProfileLinearLayout;
import com.pelvania.app.utils.HandlerUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * profile数据绑定到界面
 */
public final class ProfilePresenter extends BasePresenter<ProfileLinearLayout> {

    public Context context;
    /**
     * Holds the model's weekday totals from the latest refresh and is reassigned on each one.
     */
    List<Pair<String, Float>> curveData;

    @Override
    protected final Map<String, Observable> createObservers() {
        Map<String, Observable> map = new HashMap<String, Observable>();
        map.put(ProfileModel.modelName, ModelManager.getInstance().getProfileModel());
        return map;
    }

    @Override
    public final void onDataChanged(Observable observable, Object value) {
        if (observable.getKey() == ProfileModel.modelName) {
            if (value != null) {
                String key = value.toString();
                if (key.equals(ProfileModel.refreshProfileKey)) {
                    HandlerUtil.post(new Runnable() {
                        @Override
                        public final void run() {
                            ProfileLinearLayout view = viewRef.get();
                            curveData = ModelManager.getInstance().getProfileModel().weekdayTotals;
                            float totalTraffic = ModelManager.getInstance().getProfileModel().totalTraffic;
                            // With null curve data nothing is updated, including the total and the
                            // rank.
                            if (curveData != null) {
                                view.setCurveData(curveData);
                                String flow = a$1.formatBytes(totalTraffic);
                                view.setTotalFlowSize(flow);
                                // 按总流量分档显示领先比例
                                if (totalTraffic > 1.0737418E09F) {
                                    view.setAhead("99%");
                                } else if (totalTraffic > 5.368709E08F) {
                                    view.setAhead("60%");
                                } else if (totalTraffic > 2.1474837E08F) {
                                    view.setAhead("30%");
                                } else if (totalTraffic > 5.36870912E07) {
                                    view.setAhead("10%");
                                } else if (totalTraffic > 0.0F) {
                                    view.setAhead("5%");
                                } else {
                                    view.setAhead("0%");
                                }
                            }
                        }
                    });

                }
            }
        }
    }

    @Override
    public final void attachView(ProfileLinearLayout mvpView) {
        super.attachView(mvpView);
        if (mvpView != null)
            context = mvpView.getContext();
    }
}

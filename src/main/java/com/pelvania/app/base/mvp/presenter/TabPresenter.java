/*
 * Drives the tab screen's Wi-Fi and mobile data toggles and its loading overlay through the weakly
 * held BaseTabFrameLayout. Each switch change is passed to a$1, mirrored on the toggle, and
 * reported to StatsReporter with an action of on or off. That action is stored in one shared
 * params map.
 */
package com.pelvania.app.base.mvp.presenter;

import android.content.Context;
import android.view.View;

import bolts.a$1;

import com.pelvania.app.R;
import com.pelvania.app.base.mvp.view.BaseTabFrameLayout;
import com.pelvania.app.manager.StatsReporter;

import java.util.HashMap;
import java.util.Map;

public final class TabPresenter extends
        BasePresenter<BaseTabFrameLayout> {

    private String actionKey = "action";
    private String valueOn = "on";
    private String valueOff = "off";
    private String wifiClickEvent = "wifi_switch_click";
    private String dataClickEvent = "data_switch_click";
    /**
     * Shared by both events; each call overwrites the action entry rather than building a new map.
     */
    private Map<String, Object> params = new HashMap<>();

    @Override
    public void attachView(final BaseTabFrameLayout view) {
        super.attachView(view);
        // The Wi-Fi toggle starts from a$1.isWifiEnabled, checked on the view's activity, when the
        // view is attached.
        boolean connected = a$1.isWifiEnabled(a$1
                .getActivity(view));
        view.setWifiChecked(connected);
    }

    public void setMobileDataEnabled(boolean isActive) {
        BaseTabFrameLayout frameLayout = viewRef.get();
        if (isActive) {
            a$1.setMobileDataEnabled(true, frameLayout
                    .getContext());
            params.put(actionKey, valueOn);
        } else {
            a$1.setMobileDataEnabled(false,
                    frameLayout.getContext());
            params.put(actionKey, valueOff);
        }

        frameLayout.setDataChecked(isActive);
        StatsReporter.trackEventWithProperties(dataClickEvent, params);
    }

    public void showLoading() {
        // Hides the search entry and re-shows the helper tinted with the loading shadow color;
        // nothing happens if the view is gone.
        BaseTabFrameLayout frameLayout = viewRef.get();
        if (frameLayout != null) {
            frameLayout.startSearchLayout.setVisibility(View.GONE);
            frameLayout.helper.hide();
            frameLayout.helper.show(R.color.loading_shadow_color);
        }
    }

    /**
     * Ends the loading state of showLoading and of the free-WiFi search.
     */
    public void stopLoading() {
        BaseTabFrameLayout frameLayout = viewRef.get();
        if (frameLayout != null) {
            frameLayout.helper.hide();
            frameLayout.overlayView.setVisibility(View.GONE);
            frameLayout.indicator.stop();
        }
    }

    public void setWifiEnabled(boolean isActive) {
        BaseTabFrameLayout frameLayout = viewRef.get();
        if (frameLayout != null) {
            Context context = frameLayout.getContext();
            if (isActive) {
                // The radio is switched only if its state differs from the request; when it
                // already matches, params is untouched and the reported event reuses the action
                // from the previous call.
                if (!a$1.isWifiEnabled(context)) {
                    params.put(actionKey, valueOn);
                    a$1.enableWifi(context);
                }
            } else {
                if (a$1.isWifiEnabled(context)) {
                    a$1.disableWifi(context);
                    params.put(actionKey, valueOff);
                }
            }
            frameLayout.setWifiChecked(isActive);
            StatsReporter.trackEventWithProperties(wifiClickEvent, params);
        }
    }

}

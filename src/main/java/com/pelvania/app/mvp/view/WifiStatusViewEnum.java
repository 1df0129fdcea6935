/*
 * Maps each WiFi state to a factory for its header view: every constant overrides createView to
 * inflate its own layout as an MvpView, so each call yields a new view that the caller then keeps
 * or swaps in.
 */
package com.pelvania.app.mvp.view;

import android.content.Context;

import com.pelvania.app.base.mvp.view.MvpView;

/**
 * The header views that ApStatusFrameLayout swaps by WiFi state.
 */
public enum WifiStatusViewEnum {
    WIFI_DISABLED {
        @Override
        public MvpView createView(Context context) {
            return WifiDisabledView.inflate(context);
        }
    },
    OPENNING {
        @Override
        public MvpView createView(Context context) {
            return WifiOpenningView.inflate(context);
        }
    },
    ENABLED {
        @Override
        public MvpView createView(Context context) {
            return EnabledStatusRelativeLayout.inflate(context);
        }
    };

    public abstract MvpView createView(Context context);
}

package com.pelvania.app.base.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.pelvania.app.R;
import com.pelvania.app.base.mvp.presenter.BasePresenter;
import com.pelvania.app.base.mvp.presenter.TabPresenter;
import com.pelvania.app.manager.StatusBarTinter;
import com.pelvania.app.view.LoadingIndicator;

/**
 * A tab container view that wires the Wi-Fi and mobile-data toggles to its presenter once the
 * layout is inflated.
 */
public class BaseTabFrameLayout extends FrameLayout implements MvpView {

    public View titleShadowView;
    public RelativeLayout startSearchLayout;
    public ToggleButton dataFunctionToggle;
    public StatusBarTinter helper;
    public View overlayView;
    public LoadingIndicator indicator;
    private ToggleButton wifiToggle;
    private TabPresenter presenter;


    public BaseTabFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        // Only a TabPresenter is accepted; any other BasePresenter throws ClassCastException here.
        this.presenter = (TabPresenter) presenter;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.titleShadowView = findViewById(R.id.title_shadow);
        this.overlayView = findViewById(R.id.search_overlay);
        this.indicator = (LoadingIndicator) findViewById(R.id.search_indicator);
        this.startSearchLayout = (RelativeLayout) this.findViewById(R.id.rl_start_search);
        // The search bar starts hidden, with no click handler.
        this.startSearchLayout.setVisibility(GONE);
        this.startSearchLayout.setOnClickListener(null);
        this.wifiToggle = (ToggleButton) this.findViewById(R.id.base_tab_wifi_toggleButton);
        // Every check change, including one made through setWifiChecked, reaches the presenter, so
        // the presenter must be set before a toggle can change.
        this.wifiToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.setWifiEnabled(isChecked);
            }
        });
        this.dataFunctionToggle = (ToggleButton) this.findViewById(R.id.base_tab_wifi_data_function);
        this.dataFunctionToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.setMobileDataEnabled(isChecked);
            }
        });
        // The view must be inflated with an Activity context, or this cast fails.
        this.helper = new StatusBarTinter((Activity) this.getContext());
    }

    /**
     * Uses measured widths, so the result is 0 until the first measure pass.
     */
    public int getStatusWidth() {
        return this.wifiToggle.getMeasuredWidth()
                + this.dataFunctionToggle.getMeasuredWidth();
    }

    /**
     * Changes the toggle only when its state differs; a real change still goes to the presenter
     * through the listener.
     */
    public final void setWifiChecked(boolean isChecked) {
        if (isChecked && !this.wifiToggle.isChecked()) {
            this.wifiToggle.setChecked(true);
        }
        if (!isChecked && this.wifiToggle.isChecked()) {
            this.wifiToggle.setChecked(false);
        }
    }

    /**
     * Same rule as setWifiChecked, for the mobile-data toggle.
     */
    public final void setDataChecked(boolean isChecked) {
        if (isChecked && !this.dataFunctionToggle.isChecked()) {
            this.dataFunctionToggle.setChecked(true);
        }
        if (!isChecked && this.dataFunctionToggle.isChecked()) {
            this.dataFunctionToggle.setChecked(false);
        }
    }

    public View getView() {
        return this;
    }
}

/*
 * A Wi-Fi-off view created from R.layout.wifi_disabled_view through the static inflate factory,
 * with its turn-on button wired once the children are inflated. setPresenter casts to
 * ApStatusPresenter, so only that type may be passed. At tap time its viewRef must yield a view,
 * since its context is used.
 */
package com.pelvania.app.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.a$1;

import com.pelvania.app.R;
import com.pelvania.app.base.mvp.presenter.BasePresenter;
import com.pelvania.app.base.mvp.view.MvpView;
import com.pelvania.app.mvp.presenter.ApStatusPresenter;

/**
 * Shown when Wi-Fi is off. Its button passes the context of the presenter's view to a$1.enableWifi.
 */
public class WifiDisabledView extends RelativeLayout implements MvpView {

    private ApStatusPresenter presenter;
    private TextView turnOnButton;

    public WifiDisabledView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static WifiDisabledView inflate(Context context) {
        // The result of a$1.inflate is cast to this class, so the layout must produce a
        // WifiDisabledView, or the cast throws ClassCastException.
        return (WifiDisabledView) a$1.inflate(context, R.layout.wifi_disabled_view);
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        this.presenter = (ApStatusPresenter) presenter;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        turnOnButton = (TextView) findViewById(R.id.btn_turn_on_you);

        turnOnButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before setPresenter has run does nothing.
                if (presenter != null) {
                    a$1.enableWifi(
                            (presenter.viewRef.get()).getContext());
                }
            }
        });
    }

    public View getView() {
        return this;
    }
}

/*
 * A Wi-Fi-turning-on view created from R.layout.wifi_openning_view through the static inflate
 * factory. It keeps no presenter and only shows a hint line, which starts as turn_on_you_wifi_hint
 * and can be replaced through setHintText.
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

public class WifiOpenningView extends RelativeLayout implements MvpView {

    private TextView hintText;

    public WifiOpenningView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static WifiOpenningView inflate(Context context) {
        return (WifiOpenningView) a$1.inflate(context, R.layout.wifi_openning_view);
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hintText = (TextView) findViewById(R.id.tv_title_hint);
        hintText.setText(R.string.turn_on_you_wifi_hint);
    }

    /**
     * Takes a string resource id, not text, and must be called after inflation, since hintText is
     * only set in onFinishInflate.
     */
    public void setHintText(int resId) {
        hintText.setText(resId);
    }

    public View getView() {
        return this;
    }
}

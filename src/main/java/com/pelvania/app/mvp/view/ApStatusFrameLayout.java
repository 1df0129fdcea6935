/*
 * Shows the Wi-Fi connection status by hosting one child status view at a time, made on first use
 * for each WifiStatusViewEnum value and then cached. The show methods first call
 * showEnabledStatus, which swaps in the ENABLED view and hands it the presenter, and then set its
 * SSID line, description and left icon. The plain setters forward only while the current child is
 * an EnabledStatusRelativeLayout and do nothing otherwise, so the enabled view has to be shown
 * first.
 */
package com.pelvania.app.mvp.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.pelvania.app.R;
import com.pelvania.app.base.mvp.presenter.BasePresenter;
import com.pelvania.app.base.mvp.view.MvpView;
import com.pelvania.app.mvp.presenter.ApStatusPresenter;
import com.pelvania.app.utils.AppEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * 表示wifi连接状态(连接成功,失败..)的view
 */
public class ApStatusFrameLayout extends RelativeLayout implements MvpView{

	public MvpView statusView;
	public ApStatusPresenter presenter;

	/**
	 * Each view is made once per key and then reused whenever that status is shown again.
	 */
	private Map<WifiStatusViewEnum, MvpView> statusViews = new HashMap<>();

	public ApStatusFrameLayout(Context context) {
		super(context);
	}

	public ApStatusFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setPresenter(BasePresenter presenter) {
		this.presenter = (ApStatusPresenter) presenter;
	}

	public View getView() {
		return this;
	}

	public void setConnectedSSID(String ssid) {
		if( statusView != null && statusView instanceof  EnabledStatusRelativeLayout){
			((EnabledStatusRelativeLayout)statusView).setConnectedSSID(ssid);
		}
	}

	public void setDescription(String des) {
		if( statusView != null && statusView instanceof  EnabledStatusRelativeLayout){
			((EnabledStatusRelativeLayout)statusView).setDescription(des);
		}
	}

	public void setLeftStatusImage(int imageCode) {
		if( statusView != null && statusView instanceof  EnabledStatusRelativeLayout){
			((EnabledStatusRelativeLayout)statusView).setLeftStatusImage(imageCode);
		}
	}

	public void setTipText(String tipText) {
		showEnabledStatus();
		EnabledStatusRelativeLayout enabledView = (EnabledStatusRelativeLayout) statusView;
		enabledView.freeWifiHintView.setVisibility(View.VISIBLE);
		enabledView.connectedLayout.setVisibility(View.GONE);
		enabledView.freeWifiHintView.setText(tipText);
	}

	public final void addStatusView(MvpView view){

		try {
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Adds the view through the superclass with full width and wrapped height; exceptions
			// are printed and swallowed, so a failed add leaves the layout with no child after
			// removeAllViews.
			ApStatusFrameLayout.super.addView((View) view, layoutParams);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public final MvpView getStatusView(WifiStatusViewEnum viewCode){

		if( statusViews.get(viewCode) == null){
			statusViews.put(viewCode, viewCode.createView(getContext()));
		}

		return statusViews.get(viewCode);

	}

	public final void setStatus(int status, String info) {
		setLeftStatusImage(status);
		setDescription(info);
	}

	public final void showConnectFailed(String ssid, String cause) {
		showEnabledStatus();
		// The failure text is built before the empty check, so an empty ssid is passed on
		// unchanged and the child shows the free-Wi-Fi hint instead of the SSID row.
		String connectFailText = ssid + " " + AppEnvironment.getContext().getString(R.string.wifi_state_failed);
		if (TextUtils.isEmpty(ssid)) {
			setConnectedSSID(ssid);
		} else {
			setConnectedSSID(connectFailText);
		}
		setLeftStatusImage(4);
		// cause must not be null; only ipSignalWeakKey gives the ID error text, and any other
		// cause shows the authentication failure text.
		if(cause.equals(ApStatusPresenter.ipSignalWeakKey)) {
			setDescription(AppEnvironment.getContext().getString(R.string.id_error));
		} else {
			setDescription(AppEnvironment.getContext().getString(R.string.authentication_failed));
		}
	}

	public final void showConnecting(String ssid) {
		showEnabledStatus();
		setConnectedSSID(AppEnvironment.getContext().getString(R.string.connecting) + " " + ssid);
		setStatus(5, AppEnvironment.getContext().getString(R.string.authenticating));
	}


	public final void showEnabledStatus() {
		if(statusView == null || !(statusView instanceof EnabledStatusRelativeLayout)){
			this.removeAllViews();
			statusView = getStatusView( WifiStatusViewEnum.ENABLED );
			statusView.setPresenter(presenter);
			addStatusView(statusView);
		}
	}

}

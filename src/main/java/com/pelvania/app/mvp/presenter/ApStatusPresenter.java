/*
 * Presents Wi‑Fi status on an ApStatusFrameLayout: it observes the models listed in
 * createObservers, keeps the size of the latest scan in apCount, and on each Wi‑Fi state change
 * rebuilds or updates the status view, reports stats and may open an error dialog. Scan updates
 * and the WIFI_ENABLED state both reach updateTipText, which reads the externally assigned
 * apModel. attachView stores the context that FirstLaunchRunnable and the signage classes use, and
 * dialogShowing is shared with ClearDialogClickListener.
 */
package com.pelvania.app.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import bolts.a$1;

import com.pelvania.app.R;
import com.pelvania.app.base.mvp.observer.Observable;
import com.pelvania.app.base.mvp.presenter.BasePresenter;
import com.pelvania.app.dialog.OpenGprsDialog;
import com.pelvania.app.dialog.SharePasswordDialog;
import com.pelvania.app.manager.StatsReporter;
import com.pelvania.app.manager.WiFiState;
import com.pelvania.app.manager.WifiStateManager;
import com.pelvania.app.mvp.model.ModelManager;
import com.pelvania.app.mvp.model.WifiDatabaseModel;
import com.pelvania.app.mvp.model.WifiNetworkModel;
import com.pelvania.app.mvp.model.WifiScanModel;
import com.pelvania.app.mvp.model.pojo.AccessPoint;
import com.pelvania.app.mvp.view.ApStatusFrameLayout;
import com.pelvania.app.mvp.view.EnabledStatusRelativeLayout;
import com.pelvania.app.mvp.view.WifiOpenningView;
import com.pelvania.app.mvp.view.WifiStatusViewEnum;
import com.pelvania.app.utils.AppEnvironment;
import com.pelvania.app.utils.ThreadPool;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class ApStatusPresenter extends BasePresenter<ApStatusFrameLayout> {
	 private String turnOnWifiBtnShowKey = "tab_home_turn_on_wifi_btn_show";
	private String wifiConnectCountKey = "wifi_connect_count";
	/**
	 * Passed to showConnectFailed for SIGNAL_WEAK_IP; public and static, so it can be read without
	 * an instance.
	 */
	public static String ipSignalWeakKey = "ip_signal_weak";
	private static String authenticationSignalWeakKey = "authentication_signal_weak";
	/**
	 * Assigned from outside this class; updateTipText dereferences it with no null check, and
	 * DataRoamingDialogListener calls its reportScanResult.
	 */
	public HomePagePresenter apModel;
	/**
	 * Null until attachView receives a non-null view; FirstLaunchRunnable casts it to
	 * BootstrapActivity and SignageCoverRunnable passes it to a$1.dpToPx.
	 */
	Context context;
	/**
	 * Size of the last non-empty scan result, reset to 0 by an empty one; a null result or a
	 * missing view leaves it unchanged.
	 */
	private int apCount = 0;
	/**
	 * Set once an error dialog is shown and cleared only by ClearDialogClickListener.
	 */
	boolean dialogShowing = false;
	
	 /**
	  * Stores the view's context, then asks the scan model to update its scan results; that update
	  * is requested even when view is null.
	  */
	 @Override
	 public final void attachView(ApStatusFrameLayout view) {
		super.attachView(view);
		if (view != null) {
			context = view.getContext();
		}
		ModelManager.getInstance().getWifiScanModel().updateScanResults();
	 }

	/**
	 * Dispatches on the observable's key; updates from the database model match neither branch and
	 * are ignored here.
	 */
	@Override
	public final void onDataChanged(final Observable observable, final Object data) {
		if (observable.getKey().equals(WifiScanModel.modelName)) {
			ApStatusFrameLayout view = viewRef.get();
			if (view != null && data != null) {
				@SuppressWarnings("unchecked")
				Collection<AccessPoint> result = (Collection<AccessPoint>) data;
				// A non-empty result sets apCount, but the tip text is refreshed only while the
				// state is WIFI_ENABLED; otherwise the count waits for the WIFI_ENABLED branch of
				// onWifiStateChanged.
				if (!a$1.isEmpty(result)) {
					apCount = result.size();
					if (WiFiState.WIFI_ENABLED.equals(WifiStateManager.getInstance().getState())) {
						updateTipText(apCount);
					}
				} else {
					apCount = 0;
				}
			}
		} else if (observable.getKey().equals(WifiNetworkModel.modelName)) {
			// Null network data with no current SSID resets the tip; when apModel reports no
			// available APs this shows scan_result_hint with 0.
			if (data == null) {
				if (TextUtils.isEmpty(WifiStateManager.getInstance().getCurrentSsid())) {
					updateTipText(0);
				}
			}
		}
	}
	
	/**
	 * When apModel.countAvailableAps() is positive the argument is unused and the tip counts
	 * listed access points with DATABASE_PASSWORDAVALIABLE status, e.g. 5 listed with 2 such gives
	 * ap_result_number_title with 2; otherwise scan_result_hint gets the argument, e.g. 7. The
	 * parameter shadows the field.
	 */
	private void updateTipText(final int apCount) {
		ApStatusFrameLayout view = viewRef.get();
    	if (view != null) {
    		if (apModel.countAvailableAps() > 0) {
    			ApListPresenter apListPresenter = apModel.apListPresenter;
    			// count the access points whose password is known from the database
    			int withPassword = 0;
    			if (!a$1.isEmpty(apListPresenter.accessPoints)) {
    				for (AccessPoint point : apListPresenter.accessPoints) {
    					if (AccessPoint.AP_STATUS.DATABASE_PASSWORDAVALIABLE.equals(point.status)) {
    						withPassword++;
    					}
    				}
    			}
    			view.setTipText(a$1.getString(R.string.ap_result_number_title, new Object[]{withPassword}));
    		} else {
    			view.setTipText(a$1.getString(R.string.scan_result_hint, new Object[]{apCount}));
    		}
    	}
	}
	
	/**
	 * Schedules the first-launch check for any state but WIFI_DISABLED, even with no view; then,
	 * with a view, the first matching branch updates it, and states not named here leave it as it
	 * was.
	 */
	public final void onWifiStateChanged(final WiFiState wifiState) {
		ApStatusFrameLayout view = viewRef.get();
		if (!wifiState.equals(WiFiState.WIFI_DISABLED)) {
			// A new FirstLaunchRunnable is queued on every such call; it reads and clears the
			// first_launch preference itself.
			ThreadPool.execute(new FirstLaunchRunnable(this));
		}
		if (view != null) {
			String ssid = WifiStateManager.getInstance().getCurrentSsid();
			if (wifiState.equals(WiFiState.WIFI_DISABLED)) {
				StatsReporter.getInstance().trackEvent(turnOnWifiBtnShowKey);
				view.removeAllViews();
		        view.statusView = view.getStatusView(WifiStatusViewEnum.WIFI_DISABLED);
		        view.statusView.setPresenter(view.presenter);
		        view.addStatusView(view.statusView);
		    } else if (WiFiState.CONNECTIVITY_CONNECTED_ONLINE.equals(wifiState)) {
		    	StatsReporter.getInstance().trackEvent(wifiConnectCountKey);
		        StatsReporter.getInstance().reportWifiConnectResult(1, StatsReporter.VALUE_ONE, 1);
		        view.showEnabledStatus();
		        view.setLeftStatusImage(3);
		        view.setDescription("");
		        view.setConnectedSSID(AppEnvironment.getContext().getString(R.string.wifi_state_connected) + " " + ssid);
		        // hideShareIcon shows the share icon while online, when the current status view
		        // is an EnabledStatusRelativeLayout.
		        if (view.statusView != null) {
		        	if (view.statusView instanceof EnabledStatusRelativeLayout) {
			        	((EnabledStatusRelativeLayout) view.statusView).hideShareIcon();
			        }
		        }
		    } else if (WiFiState.WIFI_ENABLED.equals(wifiState)) {
		        view.showEnabledStatus();
		        // The SSID line is cleared only when a$1.isEmpty on the scan results returns false.
		        if (!a$1.isEmpty(ModelManager.getInstance().getWifiScanModel().scanResults)) {
		        	view.setConnectedSSID("");
		        }
		        if (apCount > 0) {
		        	updateTipText(apCount);
		        }
		    } else if (WiFiState.WIFI_SCANNING.equals(wifiState)) {
		    	// SCANNING and ENABLING both show the OPENNING view and differ only in hint
		    	// string; the cast relies on getStatusView returning a WifiOpenningView for
		    	// OPENNING.
		    	view.removeAllViews();
		        view.statusView = view.getStatusView(WifiStatusViewEnum.OPENNING);
		        ((WifiOpenningView) view.statusView).setHintText(R.string.scan_wifi_hint);
		        view.addStatusView(view.statusView);
		    } else if (WiFiState.WIFI_ENABLING.equals(wifiState)) {
		    	view.removeAllViews();
		        view.statusView = view.getStatusView(WifiStatusViewEnum.OPENNING);
		        ((WifiOpenningView) view.statusView).setHintText(R.string.turn_on_you_wifi_hint);
		        view.addStatusView(view.statusView);
		    } else if (wifiState.equals(WiFiState.CONNECTIVITY_CONNECTED_OFFLINE)) {
		    	StatsReporter.getInstance().reportWifiConnectResult(1, "", 0);
		    	view.showEnabledStatus();
                view.setConnectedSSID(ssid);
                view.setStatus(2, AppEnvironment.getContext().getString(R.string.internet_not_available));
                showErrorDialog(R.string.internet_not_available, R.string.network_unavailable_content);
		    } else if (wifiState.equals(WiFiState.IP_ERROR)) {
		    	// IP_ERROR and AUTHENTICATION_ERROR show the last failed SSID instead of the
		    	// current one; only the authentication case also opens a dialog.
		    	ssid = WifiStateManager.getInstance().getLastFailedSsid();
		    	view.showEnabledStatus();
		    	view.setConnectedSSID(ssid);
	            view.setStatus(4, AppEnvironment.getContext().getString(R.string.id_error));
		    } else if (wifiState.equals(WiFiState.SIGNAL_WEAK_IP)) {
		        // Both weak-signal states hand the current SSID and their own key to
		        // showConnectFailed and open a failure dialog with a reason string.
		        view.showConnectFailed(ssid, ipSignalWeakKey);
		        showErrorDialog(R.string.wifi_state_failed, R.string.failed_reason_ip);
		    } else if (wifiState.equals(WiFiState.SIGNAL_WEAK_AUTHENTICATION)) {
		        view.showConnectFailed(ssid, authenticationSignalWeakKey);
		        showErrorDialog(R.string.wifi_state_failed, R.string.failed_reason_signal_weak);
		    } else if (wifiState.equals(WiFiState.AUTHENTICATION_ERROR)) {
		    	ssid = WifiStateManager.getInstance().getLastFailedSsid();
		    	view.showEnabledStatus();
		    	view.setConnectedSSID(ssid);
	            view.setStatus(4, AppEnvironment.getContext().getString(R.string.authentication_failed));
	            showErrorDialog(R.string.wifi_state_failed, R.string.failed_reason_authentication);
		    } else if (wifiState.equals(WiFiState.CONNECTIVITY_CONNECTED_NETWORK_CHECKING)) {
		        view.showEnabledStatus();
		        view.setLeftStatusImage(5);
		        view.setDescription(AppEnvironment.getContext().getString(R.string.connected_checking_network));
		        view.setConnectedSSID(AppEnvironment.getContext().getString(R.string.connecting) + " " + ssid);
		    } else if (wifiState.equals(WiFiState.CONNECTIVITY_AUTHENTICATION)) {
		        view.showConnecting(WifiStateManager.getInstance().getConnectingSsid());
		    } else if (wifiState.equals(WiFiState.CONNECTIVITY_CONNECTING)) {
		    	view.showConnecting(WifiStateManager.getInstance().getConnectingSsid());
		    } else if (wifiState.equals(WiFiState.WIFI_ENABLED)) {
		    	if (apCount > 0) {
		    		updateTipText(apCount);
		    	}
		    } else if (wifiState.equals(WiFiState.CONNECTIVITY_OBTAIN_IPADDR)) {
		    	view.showEnabledStatus();
		    	view.setConnectedSSID(AppEnvironment.getContext().getString(R.string.connecting) + " " + ssid);
		    	view.setStatus(5, AppEnvironment.getContext().getString(R.string.check_id));
		    }
		}
	}
	
	/**
	 * Both strings are resolved before the guard, even when no dialog follows. The flag is set
	 * only after show(), so if the view is gone or canShowDialog refuses, a later error can try
	 * again.
	 */
	private void showErrorDialog(final int title, final int content) {
		final String titleString = AppEnvironment.getContext().getString(title);
		final String contentString = AppEnvironment.getContext().getString(content);
		if (!dialogShowing) {
			ApStatusFrameLayout view = viewRef.get();
	        // The dialog is built only when a$1.canShowDialog(a$1.getActivity(view)) is true.
	        if (view != null && a$1.canShowDialog(a$1.getActivity(view))) {
	        	OpenGprsDialog.Builder builder = new OpenGprsDialog.Builder(a$1.getActivity(view));
	        	builder.title = titleString;
				builder.message = contentString;
				builder.setButton(AppEnvironment.getContext().getString(R.string.btn_clear), new ClearDialogClickListener(this)).create().show();
				dialogShowing = true;
	        }
		}
	}
	
	/**
	 * Keys are the model names that onDataChanged compares with observable.getKey(), so each model
	 * must be registered under its own modelName.
	 */
	@Override
	protected final Map<String, Observable> createObservers() {
		Map<String, Observable> observers = new HashMap<String, Observable>();
		observers.put(WifiScanModel.modelName, ModelManager.getInstance().getWifiScanModel());
		observers.put(WifiNetworkModel.modelName, ModelManager.getInstance().getWifiNetworkModel());
		observers.put(WifiDatabaseModel.modelName, ModelManager.getInstance().getWifiDatabaseModel(AppEnvironment.getContext()));
		return observers;
	}

	/**
	 * Static and independent of any presenter instance; does nothing when WifiStateManager has no
	 * current access point.
	 */
	public static void showCurrentApDialog(Activity activity) {
		AccessPoint ap = WifiStateManager.getInstance().currentAp;
		if (ap != null) {
			SharePasswordDialog.create(activity, ap).show();
		}
	}
}

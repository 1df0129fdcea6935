/*
 * Builds a connect prompt for one AccessPoint: onCreate fills the SSID, maps the signal level to a
 * label and derives a security label from the scan capabilities. The OK handler passes an
 * AccessPointConnectHandler subclass to WifiStateManager. When the result arrives, that handler
 * fills an AccessPointLog with the network's identifiers, the CipherUtil-encrypted saved password
 * and a result word, and sends it off on a pool thread. The optional PresenterRef lets OK show the
 * list's loading view and refresh it, and ConnectRequest pairs an access point with such a
 * reference.
 */
package com.pelvania.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.pelvania.app.R;
import com.pelvania.app.manager.AccessPointConnectHandler;
import com.pelvania.app.manager.StatsReporter;
import com.pelvania.app.manager.WifiStateManager;
import com.pelvania.app.mvp.model.pojo.AccessPoint;
import com.pelvania.app.mvp.model.pojo.AccessPointLog;
import com.pelvania.app.mvp.presenter.ApListPresenter;
import com.pelvania.app.stat.EventLogger;
import com.pelvania.app.utils.AppEnvironment;
import com.pelvania.app.utils.CipherUtil;
import com.pelvania.app.utils.JsonUtil;
import com.pelvania.app.utils.ThreadPool;
import com.pelvania.networklib.WiFiConnectResult;

/**
 * Confirms a connection to a known access point. OK reports a stats event by status and starts the
 * connect. Forget passes the SSID to bolts.a$1.forgetNetwork. Cancel reports a dismiss event. Every button
 * closes the dialog.
 */
public final class FreeWifiConnectDialog extends Dialog {

  private TextView ssidView;
  private Button okButton;
  private Button cancelButton;
  private Button forgetButton;
  private TextView signalView;
  private TextView securityView;
  private TextView securityTitleView;
  /**
   * Event names chosen by access point status in the OK and Cancel handlers.
   */
  String okClickEvent = "dialog_connect_free_wifi_btn_ok_click";
  String unlockedOkEvent = "dialog_connect_unlocked_wifi_btn_ok_click";
  private String unlockedDismissEvent = "dialog_connect_unlocked_wifi_dismiss";
  private String freeDismissEvent = "dialog_connect_free_wifi_dismiss";
  /**
   * May be null; OK then skips the loading view and the list refresh.
   */
  PresenterRef presenter;
  AccessPoint accessPoint;

  /**
   * accessPoint must be non-null with a scanResult, since onCreate reads both without checks.
   */
  public FreeWifiConnectDialog(Activity activity, AccessPoint accessPoint, PresenterRef presenter) {
    super(activity, R.style.PelvaNiaTheme_Dialog);
    this.presenter = presenter;
    this.accessPoint = accessPoint;
  }

  @Override
  protected final void onCreate(Bundle bundle) {
    super.onCreate(bundle);

    setContentView(R.layout.free_dialog_connect_layout);
    ssidView = (TextView) findViewById(R.id.connect_ssid_name);
    okButton = (Button) findViewById(R.id.dialog_ok_connect);
    cancelButton = (Button) findViewById(R.id.dialog_free_cancel);
    forgetButton = (Button) findViewById(R.id.dialog_forget_button);
    final FreeWifiConnectDialog dialog = this;

    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    signalView = (TextView) findViewById(R.id.tv_connect_ap_signal);
    securityView = (TextView) findViewById(R.id.tv_connect_ap_security);
    securityTitleView = (TextView) findViewById(R.id.tv_title_security);

    // Levels 0 to 3 map to the weak, normal, stronger and strong labels; any other value leaves
    // the layout's default text.
    int signalLevel = accessPoint.getSignalStrength();
    String security = null;
    String scanResultCap = accessPoint.scanResult.capabilities;
    // Tokens are tested in the order WEP, PSK, EAP, so capabilities such as
    // [WPA2-PSK-CCMP][WPA2-EAP-CCMP] show PSK; any other non-empty string gets the fixed fallback
    // label.
    if (!TextUtils.isEmpty(scanResultCap)) {
      if (scanResultCap.contains("WEP")) {
        security = "WEP";
      } else if (scanResultCap.contains("PSK")) {
        security = "PSK";
      } else if (scanResultCap.contains("EAP")) {
        security = "EAP";
      } else {
        security = "无";
      }
    }

    if (signalLevel == 0) {
      signalView.setText(AppEnvironment.getContext().getString(R.string.weak));
    } else if (1 == signalLevel) {
      signalView.setText(AppEnvironment.getContext().getString(R.string.normal));
    } else if (2 == signalLevel) {
      signalView.setText(AppEnvironment.getContext().getString(R.string.stronger));
    } else if (3 == signalLevel) {
      signalView.setText(AppEnvironment.getContext().getString(R.string.strong));
    }
    ssidView.setText(accessPoint.scanResult.SSID);

    // Security stays null only when capabilities are null or empty, and only then are both
    // security views hidden.
    if (TextUtils.isEmpty(security)) {
      securityView.setVisibility(View.GONE);
      securityTitleView.setVisibility(View.GONE);
    } else {
      securityView.setVisibility(View.VISIBLE);
      securityTitleView.setVisibility(View.VISIBLE);
      securityView.setText(security);
    }

    okButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {

        // Only FREE and DATABASE_PASSWORDAVALIABLE are reported; any other status skips the stats
        // call but still connects.
        if (accessPoint.status.equals(AccessPoint.AP_STATUS.FREE)) {
          StatsReporter.reportAccessPointStatus(unlockedOkEvent, accessPoint);
        } else if (accessPoint.status.equals(AccessPoint.AP_STATUS.DATABASE_PASSWORDAVALIABLE)) {
          StatsReporter.reportAccessPointStatus(okClickEvent, accessPoint);
        }

        EventLogger.logEvent("connect_by_pelvania");
        WifiStateManager.getInstance().connect(new AccessPointConnectHandler(accessPoint) {
          @Override
          public void onConnectResult(WiFiConnectResult result) {
            // The base handler runs first, before the log is built.
            super.onConnectResult(result);
            final AccessPointLog log = new AccessPointLog();
            if (accessPoint != null) {
              log.ssid = accessPoint.scanResult.SSID;
              log.bssid = accessPoint.scanResult.BSSID;
              log.capabilities = accessPoint.scanResult.capabilities;
              String password = accessPoint.getSavedInfo() == null ? null : accessPoint.getSavedInfo().password;
              if (!TextUtils.isEmpty(password)) {
                // If encryption throws, the password is left unset and the log is still uploaded
                // with its other fields.
                try {
                  String encryptedPassword = CipherUtil.encryptString(password);
                  log.password = encryptedPassword;
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
              if (accessPoint.getSavedInfo() != null) {
                log.sid = accessPoint.getSavedInfo().sid;
              }
            }

            // SUCCESS and FAILED get their own words; every other result is logged as other.
            if (result.result.equals(WiFiConnectResult.Result.SUCCESS)) {
              log.connectResult = "sucess";
            } else if (result.result.equals(WiFiConnectResult.Result.FAILED)) {
              log.connectResult = "failed";
            } else {
              log.connectResult = "other";
            }

            if (accessPoint != null) {
              // The log's JSON is handed to bolts.a$1.uploadConnectLog on a ThreadPool task, not on the thread
              // that delivered the result.
              ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                  bolts.a$1.uploadConnectLog(JsonUtil.toJson(log));
                }
              });
            }
          }
        }, accessPoint);
        // The dialog closes as soon as the connect is requested, without waiting for the result.
        dialog.dismiss();
        if (presenter == null) {
          dialog.dismiss();
        } else {
          // Shows the loading view, then refreshes the list with the view held in the presenter's
          // viewRef.
          presenter.presenter.loadingView.show();
          ApListPresenter.refreshRecyclerView(presenter.presenter.viewRef.get());
        }
      }
    });

    forgetButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        bolts.a$1.forgetNetwork(accessPoint.scanResult.SSID);
        dialog.dismiss();
        dialog.dismiss();
      }
    });

    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        // Uses the same status split as OK; any other status closes without a stats event.
        if (accessPoint.status.equals(AccessPoint.AP_STATUS.FREE)) {
          StatsReporter.reportAccessPointStatus(unlockedDismissEvent, accessPoint);
        } else if (accessPoint.status.equals(AccessPoint.AP_STATUS.DATABASE_PASSWORDAVALIABLE)) {
          StatsReporter.reportAccessPointStatus(freeDismissEvent, accessPoint);
        }
        dialog.dismiss();
        dialog.dismiss();
      }
    });
  }

  /**
   * Wraps an ApListPresenter so the dialog can reach its loadingView and viewRef.
   */
  public static final class PresenterRef {
    ApListPresenter presenter;

    public PresenterRef(ApListPresenter presenter) {
      this.presenter = presenter;
    }
  }

  /**
   * The presenter field starts null and is public, so callers set it after construction.
   */
  public static final class ConnectRequest {
    public PresenterRef presenter;
    public AccessPoint accessPoint;

    public ConnectRequest(AccessPoint accessPoint) {
      this.accessPoint = accessPoint;

    }

  }
}

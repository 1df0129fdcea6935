/*
 * Reuses the password dialog to share a password for an access point: setupExtraViews hides the
 * share checkbox, shows the tips line, relabels OK and replaces the Cancel and OK listeners. OK
 * checks the length, reports a stats event, attaches the password as shared saved info, drops the
 * current Wi-Fi connection and connects. On success it closes the dialog and, on a ThreadPool
 * thread, saves a verified record and uploads only that record. On failure it keeps the dialog
 * open with an error in the tips line, and each result sends a share_wifi_result event.
 */
package com.pelvania.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.google.gson.Gson;
import com.pelvania.app.R;
import com.pelvania.app.db.InternetAccessPoint;
import com.pelvania.app.db.VerifiedAccessPoint;
import com.pelvania.app.manager.StatsReporter;
import com.pelvania.app.manager.WifiStateManager;
import com.pelvania.app.mvp.model.LoginModel;
import com.pelvania.app.mvp.model.LoginUserInfoTask;
import com.pelvania.app.mvp.model.ModelManager;
import com.pelvania.app.mvp.model.VerifiedDatabaseModel;
import com.pelvania.app.mvp.model.pojo.AccessPoint;
import com.pelvania.app.mvp.model.pojo.SavedAccessPointInfo;
import com.pelvania.app.network.SendResponse;
import com.pelvania.app.stat.EventLogger;
import com.pelvania.app.utils.AppEnvironment;
import com.pelvania.app.utils.HandlerUtil;
import com.pelvania.app.utils.ThreadPool;
import com.pelvania.networklib.WiFiConnectResult;
import com.pelvania.networklib.WifiConnector.ConnectCallback;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SharePasswordDialog extends PasswordDialog {

  /**
   * Private, so instances come only from create; passes a null PresenterHolder.
   */
  private SharePasswordDialog(Activity activity, AccessPoint accessPoint) {
    super(activity, accessPoint, null);
  }

  public static SharePasswordDialog create(Activity activity, AccessPoint accessPoint) {
    SharePasswordDialog dialog = new SharePasswordDialog(activity, accessPoint);
    return dialog;
  }

  /**
   * Runs at the end of the base onCreate. Attaching a listener makes OK clickable again whatever
   * the network type, so the handler below rechecks the length itself.
   */
  @Override
  protected final void setupExtraViews() {// 隐藏分享

    // 隐藏checkbox, 显示iconTips
    shareCheck.setVisibility(View.GONE);
    shareTips.setVisibility(View.VISIBLE);
    okButton.setText(AppEnvironment.getContext().getString(R.string.share));

    final SharePasswordDialog dialog = this;

    // Only dismisses, without the base dialog's stats and cancel events.
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.dismiss();
      }
    });
    okButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // At least 8 characters are required; for example a 7-character entry only shows the error
        // hint in the tips line, and the dialog stays open.
        if (!dialog.passwordField.getText().toString().equals("") &&
            dialog.passwordField.getText().toString().length() >= 8) {
          Map<String, Object> eventMap = new HashMap<String, Object>();
          eventMap.put("bssid", accessPoint.scanResult.BSSID);
          eventMap.put("signal_strength", accessPoint.getSignalLevel());
          // security_type is open only for DATABASE_PASSWORDAVALIABLE and lock for any other
          // status; the saved-by-system and source values are fixed.
          if (AccessPoint.AP_STATUS.DATABASE_PASSWORDAVALIABLE.equals(accessPoint.status)) {
            eventMap.put("security_type", "open");
          } else {
            eventMap.put("security_type", "lock");
          }
          eventMap.put("is_saved_by_system", 1);
          eventMap.put("passowrd_source", "type");
          StatsReporter.trackEventWithProperties("dialog_share_wifi_btn_ok_click", eventMap);

          // Same as the base OK path but with source SHARE, set before connect receives the access
          // point.
          SavedAccessPointInfo savedInfo = new SavedAccessPointInfo(accessPoint.scanResult.BSSID,
              dialog.passwordField.getText().toString(), InternetAccessPoint.PwdSrc.SHARE.getCode(), InternetAccessPoint.Verify.NO_VERIFY.getCode(), accessPoint.summary, accessPoint.enabled);
          accessPoint.addSavedInfo(savedInfo);
          accessPoint.savedInfo = savedInfo;

          // Drops the current connection first when the Wi-Fi service is available.
          WifiManager wifiManager = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
          if (wifiManager != null) {
            wifiManager.disconnect();
          }
          WifiStateManager.getInstance().connect(new ConnectCallback() {
            // Callback state read when the share_wifi_result event is built; resultCode starts at
            // 0 and failReason at null.
            private String failReason;
            private int resultCode = 0;

            @Override
            public void onConnectResult(WiFiConnectResult connectResult) {
              if (connectResult.result.equals(WiFiConnectResult.Result.SUCCESS)) {
                dialog.dismiss();
                HandlerUtil.showToast(R.string.success_hint);
                ThreadPool.execute(new Runnable() {
                  @Override
                  public void run() {
                    // The password is read from the field on the pool thread. The record is marked
                    // CORRECT because the connect succeeded, and it is saved before the upload, so
                    // a failed upload leaves it unsent in the database.
                    VerifiedAccessPoint verifiedAP = new VerifiedAccessPoint(accessPoint.scanResult.BSSID,
                        accessPoint.scanResult.SSID, dialog.passwordField.getText().toString(),
                        InternetAccessPoint.PwdSrc.SHARE.getCode(), InternetAccessPoint.Verify.CORRECT.getCode()
                        , accessPoint.summary, accessPoint.enabled);
                    VerifiedDatabaseModel verifiedDatabaseModel = ModelManager.getInstance().getVerifiedDatabaseModel(AppEnvironment.getContext());
                    verifiedDatabaseModel.savePoint(verifiedAP);
                    try {
                      List<VerifiedAccessPoint> toSendVerified = Arrays.asList(verifiedAP);
                      SendResponse sendResponse = new Gson().fromJson(bolts.a$1.uploadPasswords(toSendVerified),
                          SendResponse.class);
                      // Only this record is marked sent, and only on a successful errorCode; a
                      // logged-in user's info is then reloaded on another pool task. An exception
                      // skips both the marking and the event.
                      if (sendResponse != null && bolts.a$1.isSuccess(sendResponse.errorCode)) {
                        verifiedDatabaseModel.markAllSent(toSendVerified);
                        if (ModelManager.getInstance().getLoginModel().isLoggedIn()) {
                          LoginModel loginModel = ModelManager.getInstance().getLoginModel();
                          ThreadPool.execute(new LoginUserInfoTask(loginModel));
                        }
                        resultCode = 1;
                      } else {
                        failReason = "server_error";
                      }
                      EventLogger.logEvent("share_passwd");
                    } catch (Exception e) {
                      e.printStackTrace();
                    }
                  }
                });
              } else {
                // Failure keeps the dialog open with the error hint in the tips line; FAILED
                // counts as password_error and anything else as other.
                dialog.shareTips.setText(getContext().getString(R.string.Error_hint));
                dialog.shareTips.setTextColor(ContextCompat.getColor(getContext(), R.color.share_txt_enable_color));
                if (connectResult.result.equals(WiFiConnectResult.Result.FAILED)) {
                  failReason = "password_error";
                } else {
                  failReason = "other";
                }
              }

              // Built and sent for every result, with the source fixed to connected_wifi_menu.
              Map<String, Object> eventMap = new HashMap<String, Object>();
              eventMap.put("source", "connected_wifi_menu");
              eventMap.put("result", resultCode);
              eventMap.put("reason", failReason);
              StatsReporter.trackEventWithProperties("share_wifi_result", eventMap);
            }
          }, accessPoint);
        } else {
          dialog.shareTips.setText(getContext().getString(R.string.Error_hint));
          dialog.shareTips.setTextColor(ContextCompat.getColor(getContext(), R.color.share_txt_enable_color));
        }
      }
    });

  }
}

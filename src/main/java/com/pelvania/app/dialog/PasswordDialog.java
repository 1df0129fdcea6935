/*
 * Asks for the password of a locked access point, attaches it to that access point as typed,
 * unverified saved info and starts a connect through WifiStateManager. OK starts disabled unless
 * the network is open, and a TextWatcher enables it from 8 characters on. When the connect
 * succeeds with sharing ticked, the handler uploads unsent verified records on a ThreadPool
 * thread; in every other case it removes the saved info it added. onCreate calls setupExtraViews
 * last, so subclasses run after all base wiring and can replace views or listeners.
 */
package com.pelvania.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelvania.app.R;
import com.pelvania.app.base.mvp.holder.PresenterHolder;
import com.pelvania.app.db.InternetAccessPoint;
import com.pelvania.app.db.VerifiedAccessPoint;
import com.pelvania.app.manager.AccessPointConnectHandler;
import com.pelvania.app.manager.StatsReporter;
import com.pelvania.app.manager.WifiStateManager;
import com.pelvania.app.mvp.model.ModelManager;
import com.pelvania.app.mvp.model.VerifiedDatabaseModel;
import com.pelvania.app.mvp.model.pojo.AccessPoint;
import com.pelvania.app.mvp.model.pojo.SavedAccessPointInfo;
import com.pelvania.app.mvp.presenter.ApListPresenter;
import com.pelvania.app.network.SendResponse;
import com.pelvania.app.stat.EventLogger;
import com.pelvania.app.utils.AppEnvironment;
import com.pelvania.app.utils.ThreadPool;
import com.pelvania.app.utils.WifiSecurityType;
import com.pelvania.networklib.WiFiConnectResult;

import java.util.HashMap;
import java.util.List;

public class PasswordDialog extends Dialog {
  private TextView titleView;
  /**
   * Package-private so the subclass hook setupExtraViews can restyle and rebind these views.
   */
  EditText passwordField;
  ImageView passwordVisibleIcon;
  CheckedTextView shareCheck;
  TextView okButton;
  TextView cancelButton;
  String okClickEvent = "dialog_connect_locked_wifi_btn_ok_click";
  private String dismissEvent = "dialog_connect_locked_wifi_dismiss";
  TextView shareTips;

  /**
   * Must be non-null with a scanResult; onCreate and the OK and Cancel handlers dereference it.
   */
  protected AccessPoint accessPoint;
  /**
   * May be null, as SharePasswordDialog passes; OK then skips the loading view and the list
   * refresh.
   */
  PresenterHolder callback;

  public PasswordDialog(Activity activity, AccessPoint accessPoint, PresenterHolder callback) {
    super(activity, R.style.PelvaNiaTheme_Dialog);
    new HashMap<String, Object>();
    this.accessPoint = accessPoint;
    this.callback = callback;
  }

  /**
   * Plain factory around the constructor; the dialog is not shown here.
   */
  public static PasswordDialog create(Activity activity, AccessPoint accessPoint, PresenterHolder callback) {
    PasswordDialog passwordDialog = new PasswordDialog(activity, accessPoint, callback);
    return passwordDialog;
  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);

    setContentView(R.layout.password_type_dialog_layout);
    titleView = (TextView) findViewById(R.id.title);
    passwordField = (EditText) findViewById(R.id.password_edittext);
    passwordVisibleIcon = (ImageView) findViewById(R.id.password_visible_image);
    shareCheck = (CheckedTextView) findViewById(R.id.share_check);
    okButton = (TextView) findViewById(R.id.dialog_ok_button);
    cancelButton = (TextView) findViewById(R.id.dialog_cancel_button);
    shareTips = (TextView) findViewById(R.id.share_tips);

    final PasswordDialog dialog = this;
    //弹出位置
    Window window = getWindow();
    WindowManager.LayoutParams params = window.getAttributes();

    // With top gravity, y offsets the window 200 pixels down from the top of the screen.
    params.y = 200;
    window.setGravity(Gravity.TOP);
    window.setAttributes(params);
    // Opens the keyboard when the dialog shows and pans the window instead of resizing it.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    // Hidden here; SharePasswordDialog makes it visible in setupExtraViews.
    shareTips.setVisibility(View.GONE);

    titleView.setText(accessPoint.scanResult.SSID);


    // 密码明文显示图标
    passwordVisibleIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The tag holds whether the password is masked: TRUE switches to visible text with the
        // hide icon and flips the tag to FALSE, and FALSE does the reverse. The cast needs the tag
        // set, which happens right after this listener is attached.
        if ((Boolean) passwordVisibleIcon.getTag()) {
          passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
          passwordVisibleIcon.setImageResource(R.drawable.hide_password_icon);
          passwordVisibleIcon.setTag(Boolean.FALSE);
        } else {
          passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
          passwordVisibleIcon.setImageResource(R.drawable.show_passowrd_icon);
          passwordVisibleIcon.setTag(Boolean.TRUE);
        }
        // Moves the cursor to the end so typing continues after the existing text.
        passwordField.setSelection(dialog.passwordField.getText().length());
      }
    });
    passwordVisibleIcon.setTag(Boolean.TRUE);
    passwordVisibleIcon.setImageResource(R.drawable.show_passowrd_icon);

    //分享密码
    shareCheck.setChecked(true);
    shareCheck.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        shareCheck.toggle();
      }
    });

    cancelButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public final void onClick(View view) {
        // Reports the dismiss event and logs a cancel event chosen by the dialog's runtime class.
        StatsReporter.reportAccessPointStatus(dialog.dismissEvent, accessPoint);
        if (dialog instanceof SharePasswordDialog) {
          EventLogger.logEvent("cancel_share_passwd");
        } else {
          EventLogger.logEvent("cancel_type_passwd");
        }
        dialog.dismiss();
      }
    });

    passwordField.addTextChangedListener(new TextWatcher() {

      // Set once 8 characters are reached and never cleared.
      private boolean passwordOk = false;

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {


      }

      @Override
      public void afterTextChanged(Editable editable) {
        String password = dialog.passwordField.getText().toString();
        boolean passwordEmpty = TextUtils.isEmpty(password);
        // Fewer than 8 characters, empty included, greys out and disables OK; for example 7
        // characters disable it and 8 enable it.
        if (passwordEmpty || password.length() < 8) {
          dialog.okButton.setTextColor(getContext().getResources().getColor(R.color.light_grey));
          dialog.okButton.setClickable(false);
        } else {
          dialog.okButton.setTextColor(getContext().getResources().getColor(R.color.stroke_color));
          dialog.okButton.setClickable(true);
          if (!passwordOk) {
            passwordOk = true;
          }
        }
      }
    });

    // OK按钮
    okButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public final void onClick(View view) {
        // Stats are reported and the dialog dismissed before the password is read and the connect
        // starts.
        StatsReporter.reportAccessPointStatus(dialog.okClickEvent, accessPoint);
        dialog.dismiss();

        String beforeSolicePassword = passwordField.getText().toString();

        // The typed password is stored with source TYPE and NO_VERIFY, both added to the access
        // point's list and made current, before connect receives the access point.
        SavedAccessPointInfo savedInfo = new SavedAccessPointInfo(accessPoint.scanResult.BSSID,
            beforeSolicePassword, InternetAccessPoint.PwdSrc.TYPE.getCode(),
            InternetAccessPoint.Verify.NO_VERIFY.getCode(), accessPoint.summary, accessPoint.enabled);
        accessPoint.addSavedInfo(savedInfo);
        accessPoint.savedInfo = savedInfo;
        // Shows the loading view and refreshes the list before the connect result arrives.
        if (dialog.callback != null) {
          dialog.callback.presenter.loadingView.show();
          ApListPresenter.refreshRecyclerView(dialog.callback.presenter.viewRef.get());
        }
        WifiStateManager.getInstance().connect(new AccessPointConnectHandler(accessPoint) {
          @Override
          public void onConnectResult(WiFiConnectResult result) {
            super.onConnectResult(result);
            // On success with the share box ticked, every unsent verified record is uploaded, not
            // only this network's. Records are marked sent only when a response parses and its
            // errorCode passes bolts.a$1.isSuccess. Any exception leaves them unsent for a later run.
            if (WiFiConnectResult.Result.SUCCESS.equals(result.result) && shareCheck.isChecked()) {
              ThreadPool.execute(new Runnable() {

                @Override
                public void run() {
                  VerifiedDatabaseModel verifiedDatabaseModel = ModelManager.getInstance().getVerifiedDatabaseModel(AppEnvironment.getContext());
                  List<VerifiedAccessPoint> toSendVerified = verifiedDatabaseModel.findUnsentVerified();
                  try {
                    // An empty list skips both the upload and the share_passwd event.
                    if (!bolts.a$1.isEmpty(toSendVerified)) {
                      String parameter = bolts.a$1.uploadPasswords(toSendVerified).toString();
                      SendResponse sendResponse = new Gson().fromJson(parameter,
                          SendResponse.class);
                      if (sendResponse != null) {
                        if (bolts.a$1.isSuccess(sendResponse.errorCode)) {
                          verifiedDatabaseModel.markAllSent(toSendVerified);
                        }
                      }
                      EventLogger.logEvent("share_passwd");
                    }
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                }
              });

            } else {
              // Runs for any non-success result and also for a success with sharing unticked,
              // removing the saved info added before the connect.
              accessPoint.removeSavedInfo(accessPoint.getSavedInfo());
              accessPoint.savedInfo = null;

            }
          }
        }, accessPoint);
        // These events are logged once the connect is requested, before any result.
        if (!shareCheck.isChecked()) {
          EventLogger.logEvent("close_share_passwd");
        }
        EventLogger.logEvent("type_passwd");

      }
    });

    // Set after OK's listener, since setting a listener makes OK clickable again.
    // Open networks (NONE) get an active OK at once. Otherwise OK stays disabled until the watcher
    // sees at least 8 characters. Typing and then deleting below 8 disables it again, even for
    // open networks.
    if (WifiSecurityType.NONE.equals(bolts.a$1.getSecurityType(accessPoint.scanResult.capabilities))) {
      okButton.setClickable(true);
      okButton.setTextColor(getContext().getResources().getColor(R.color.stroke_color));
    } else {
      okButton.setClickable(false);
      okButton.setTextColor(getContext().getResources().getColor(R.color.light_grey));
    }

    // Called last so a subclass's listeners replace those set above.
    setupExtraViews();
  }

  /**
   * Empty by default; SharePasswordDialog overrides it.
   */
  protected void setupExtraViews() {}
}

/*
 * Shows a fixed confirmation layout with an SSID label and OK and Cancel buttons; onCreate clears
 * the label, and each button only dismisses the dialog, so callers get no result back.
 */
package com.pelvania.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelvania.app.R;

public final class ConfirmDialog extends Dialog {

  private TextView ssidView;
  private TextView okButton;
  private TextView cancelButton;

  @Override
  protected final void onCreate(Bundle bundle) {
    super.onCreate(bundle);

    // Views are looked up only after setContentView inflates the layout, since findViewById finds
    // nothing before that.
    setContentView(R.layout.commont_confirm_dialog_layout);
    ssidView = (TextView) findViewById(R.id.connect_ssid_name);
    okButton = (TextView) findViewById(R.id.dialog_ok_button);
    cancelButton = (TextView) findViewById(R.id.dialog_cancel_button);

    final ConfirmDialog dialog = this;

    // ADJUST_RESIZE shrinks the window rather than letting the soft keyboard cover it.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    ssidView.setText(null);

    if (!TextUtils.isEmpty(null)) {
      cancelButton.setText(null);
    }

    if (!TextUtils.isEmpty(null)) {
      okButton.setText(null);
    }

    okButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        dialog.dismiss();
      }
    });

    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        dialog.dismiss();
      }
    });
  }

  /**
   * Protected, so only this package and subclasses can construct it.
   */
  protected ConfirmDialog(Context context) {
    super(context);
  }

  public static final class Placeholder {}
}

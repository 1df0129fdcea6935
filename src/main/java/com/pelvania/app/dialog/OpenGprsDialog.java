/*
 * Builds a one-button alert dialog. Callers set the public title, message and dismissListener
 * fields, add the button with setButton, then call create. The dismiss hook made in create reads
 * dismissListener only when the dialog closes, so the listener can still be set or replaced after
 * create.
 */
package com.pelvania.app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

/**
 * A message dialog with one button. dismissListener hears every way the dialog closes.
 */
public final class OpenGprsDialog extends AlertDialog {

    /**
     * Private, so dialogs come only from Builder.create.
     */
    private OpenGprsDialog(Activity activity) {
        super(activity);
    }

    public static final class Builder {
        private final Activity activity;
        public String title;
        public String message;
        public DialogInterface.OnClickListener dismissListener;
        private String buttonText;
        private DialogInterface.OnClickListener buttonListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setButton(String text, DialogInterface.OnClickListener listener) {
            this.buttonText = text;
            this.buttonListener = listener;
            return this;
        }

        public OpenGprsDialog create() {
            OpenGprsDialog dialog = new OpenGprsDialog(activity);
            // A null or empty title leaves the title unset, while the message is set even when it
            // is null.
            if (!TextUtils.isEmpty(title)) {
                dialog.setTitle(title);
            }
            dialog.setMessage(message);
            dialog.setButton(BUTTON_POSITIVE, buttonText, buttonListener);
            dialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (dismissListener != null) {
                        // The listener always gets BUTTON_NEUTRAL, whatever closed the dialog,
                        // including the positive button, so it cannot tell which way it was
                        // closed.
                        dismissListener.onClick(dialogInterface, BUTTON_NEUTRAL);
                    }
                }
            });
            return dialog;
        }
    }
}

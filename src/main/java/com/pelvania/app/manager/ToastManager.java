/*
 * Keeps one reusable Toast, so a new message replaces the text on screen instead of queueing
 * another toast.
 */
package com.pelvania.app.manager;

import android.content.Context;
import android.widget.Toast;

public final class ToastManager {
	private static ToastManager instance;
	private Toast toast;

	public synchronized static ToastManager getInstance() {
		if (instance == null) {
			instance = new ToastManager();
		}

		return instance;
	}

	public final void show(String text, Context context) {
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
		} else {
			// setText throws on a toast that was not built by makeText, such as one from getToast;
			// a fresh toast is made instead.
			try {
				toast.setText(text);
			} catch (Exception e) {
				toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
			}
		}
		toast.show();
	}

	public final Toast getToast(Context context) {
		if (toast == null) {
			toast = new Toast(context.getApplicationContext());
		}

		return toast;
	}
}

/*
 * Hides the cover view, then forwards the tap by calling performClick on the stored view, the real
 * search-free-Wi‑Fi button.
 */
package com.pelvania.app.mvp.presenter;

import android.view.View;

final class SignageButtonClickListener implements View.OnClickListener {

	private SignageCoverRunnable runnable;
	private View view;
	
	SignageButtonClickListener(SignageCoverRunnable runnable, View view) {
		this.runnable = runnable;
		this.view = view;
	}
	
	@Override
	public final void onClick(final View v) {
		runnable.activity.hideCoverView();
		view.performClick();
	}
}

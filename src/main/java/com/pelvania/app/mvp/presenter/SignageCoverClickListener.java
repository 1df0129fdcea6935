/*
 * Hides the activity's cover view on a tap anywhere on the cover except its search button, which
 * has its own listener.
 */
package com.pelvania.app.mvp.presenter;

import android.view.View;

final class SignageCoverClickListener implements View.OnClickListener {
	
	private SignageCoverRunnable runnable;

	SignageCoverClickListener(SignageCoverRunnable runnable) {
		this.runnable = runnable;
	}
	
	@Override
	public final void onClick(final View view) {
		runnable.activity.hideCoverView();
	}
}

/*
 * Runs on the thread pool when Wi‑Fi is not disabled; if the first_launch preference is still
 * true, its default, it inflates the signage layout and posts a SignageCoverRunnable through
 * HandlerUtil, then sets first_launch to false so later runs skip the cover.
 */
package com.pelvania.app.mvp.presenter;

import android.view.View;

import com.pelvania.app.R;
import com.pelvania.app.activity.BootstrapActivity;
import com.pelvania.app.utils.HandlerUtil;
import com.pelvania.app.utils.Preferences;

final class FirstLaunchRunnable implements Runnable {

	final ApStatusPresenter presenter;
	
	FirstLaunchRunnable(ApStatusPresenter presenter) {
		this.presenter = presenter;
	}
	
	@Override
	public final void run() {
		final BootstrapActivity activity = (BootstrapActivity) presenter.context;
		HandlerUtil.prepare();
		if (Preferences.get().getBoolean("first_launch", true)) {
			View view = activity.getLayoutInflater().inflate(R.layout.rl_signage_layout, null);
			HandlerUtil.post(new SignageCoverRunnable(this, view, activity));
		}
		HandlerUtil.prepare();
		Preferences.get().putBoolean("first_launch", false);
	}
}

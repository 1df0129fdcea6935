/*
 * Posted by FirstLaunchRunnable, it lines the signage overlay's search button up with the status
 * layout's search-free-Wi‑Fi button and shows the overlay as a cover. Nothing happens when the
 * layout is gone, not visible, or has no such button. A tap on the overlay hides it; a tap on its
 * search button hides it and clicks the real button.
 */
package com.pelvania.app.mvp.presenter;

import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

import bolts.a$1;

import com.pelvania.app.R;
import com.pelvania.app.activity.BootstrapActivity;
import com.pelvania.app.mvp.view.ApStatusFrameLayout;

final class SignageCoverRunnable implements Runnable {

	private View view;
	final BootstrapActivity activity;
	private FirstLaunchRunnable firstLaunchRunnable;

	SignageCoverRunnable(FirstLaunchRunnable firstLaunchRunnable, View view, BootstrapActivity activity) {
		this.firstLaunchRunnable = firstLaunchRunnable;
		this.view = view;
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		ApStatusFrameLayout apStatusFrameLayout = firstLaunchRunnable.presenter.viewRef.get();
		if (apStatusFrameLayout != null && apStatusFrameLayout.getVisibility() == View.VISIBLE) {
			View searchFreeWifiButton = apStatusFrameLayout.findViewById(R.id.btn_search_free_wifi);
			if (searchFreeWifiButton != null) {
				int [] xy = new int[2];
		        // getLocationInWindow fills xy with x then y; only y is used, as the top margin,
		        // so the overlay button sits at the same height as the real one.
		        searchFreeWifiButton.getLocationInWindow(xy);
				View searchButton = view.findViewById(R.id.btn_search);
				view.setOnClickListener(new SignageCoverClickListener(this));
		        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)searchButton.getLayoutParams();
		        int y = xy[1];
		        // Below KitKat, a$1.getStatusBarHeight(activity) is subtracted from y.
		        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
		        	y = xy[1] - a$1.getStatusBarHeight(activity);
		        }
				// Left and right margins both come from a$1.dpToPx with 60 and the context.
				layoutParams.setMargins((int)a$1.dpToPx(firstLaunchRunnable.presenter.context, 60.0F), y, (int)a$1.dpToPx(firstLaunchRunnable.presenter.context, 60.0F), 0);
				searchButton.setOnClickListener(new SignageButtonClickListener(this, searchFreeWifiButton));
				activity.showCoverView(view);
			}
		}
	}
}

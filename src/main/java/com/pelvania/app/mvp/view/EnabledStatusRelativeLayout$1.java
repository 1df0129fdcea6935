package com.pelvania.app.mvp.view;

import android.view.View;

import bolts.a$1;

import com.pelvania.app.R;
import com.pelvania.app.base.activity.BaseTabActivity;
import com.pelvania.app.base.mvp.view.BaseTabFrameLayout;
import com.pelvania.app.dialog.OpenGprsDialog;
import com.pelvania.app.manager.StatsReporter;
import com.pelvania.app.manager.ToastManager;
import com.pelvania.app.manager.WiFiState;
import com.pelvania.app.manager.WifiStateManager;
import com.pelvania.app.mvp.presenter.ApStatusPresenter;
import com.pelvania.app.mvp.presenter.DataRoamingDialogListener;
import com.pelvania.app.utils.AppEnvironment;

/**
 * Click handler for the free-wifi search button.
 */
final class EnabledStatusRelativeLayout$1 implements View.OnClickListener {
	private EnabledStatusRelativeLayout owner;

	EnabledStatusRelativeLayout$1(EnabledStatusRelativeLayout owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// Without a presenter the click is ignored and no event is tracked.
		if (owner.presenter != null) {
			// While connecting, the current description is shown as a toast; no search starts and
			// no event is tracked.
			if (WiFiState.CONNECTIVITY_CONNECTING.equals(WifiStateManager.getInstance().getState())) {
				ToastManager.getInstance().show(owner.descriptionView.getText().toString(), owner.getContext());
			} else {
				ApStatusPresenter presenter = owner.presenter;
				// Search runs only when a$1.isNetworkAvailable() holds and the state is connected online; otherwise
				// the open-flow dialog is offered.
				if (a$1.isNetworkAvailable() && WifiStateManager.getInstance().getState().equals(WiFiState.CONNECTIVITY_CONNECTED_ONLINE)) {
					View searchView = presenter.apModel.viewRef.get();
					if (searchView != null) {
						// The value from a$1.getActivity is cast, so it must be a BaseTabActivity.
						BaseTabFrameLayout tabLayout = ((BaseTabActivity) a$1.getActivity(searchView)).presenter.viewRef.get();
						if (tabLayout != null) {
							tabLayout.overlayView.setVisibility(View.VISIBLE);
							tabLayout.overlayView.bringToFront();
							tabLayout.indicator.start();
							tabLayout.indicator.setColor(R.color.colorPrimary);
						}
					}
					presenter.apModel.reportScanResult();
				} else {
					// Ask the user to turn the connection on first
					View view = presenter.viewRef.get();
					if (view != null) {
						OpenGprsDialog.Builder builder = new OpenGprsDialog.Builder(a$1.getActivity(view));
						builder.title = AppEnvironment.getContext().getString(R.string.open_flow_hint);
						builder.message = AppEnvironment.getContext().getString(R.string.open_flow_hint_detail);
						builder.setButton(AppEnvironment.getContext().getString(R.string.turn_on), new DataRoamingDialogListener(presenter)).create().show();
					}
				}
				// Tracked in both branches, even when the dialog's view is already gone.
				StatsReporter.getInstance().trackEvent(owner.searchClickEvent);
			}
		}
	}
}

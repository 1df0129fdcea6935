package com.pelvania.app.mvp.presenter;

import android.content.DialogInterface;
import android.content.Intent;

import bolts.a$1;

public final class DataRoamingDialogListener implements DialogInterface.OnClickListener {
	
	private ApStatusPresenter presenter;
	
	public DataRoamingDialogListener(ApStatusPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Opens the system data roaming settings only when a$1.setMobileDataEnabled(true, context) is false. The scan
		// result is reported on every click.
		if (!a$1.setMobileDataEnabled(true, presenter.context)) {
			final Intent intent = new Intent("android.settings.DATA_ROAMING_SETTINGS");
			presenter.context.startActivity(intent);
		}
		presenter.apModel.reportScanResult();
	}
}

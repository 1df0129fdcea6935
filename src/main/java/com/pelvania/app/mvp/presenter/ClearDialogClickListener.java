/*
 * Clears ApStatusPresenter.dialogShowing when the error dialog's button is clicked, so
 * showErrorDialog can open another dialog later.
 */
package com.pelvania.app.mvp.presenter;

import android.content.DialogInterface;

final class ClearDialogClickListener implements DialogInterface.OnClickListener {
	
	private ApStatusPresenter presenter;
	
	ClearDialogClickListener(ApStatusPresenter presenter) {
		this.presenter = presenter;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		presenter.dialogShowing = false;
	}
}

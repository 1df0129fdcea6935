package com.pelvania.app.mvp.view;

import android.view.View;

import bolts.a$1;

import com.pelvania.app.manager.StatsReporter;
import com.pelvania.app.mvp.presenter.ApStatusPresenter;

final class EnabledStatusRelativeLayout$2 implements View.OnClickListener {
	private EnabledStatusRelativeLayout owner;

	EnabledStatusRelativeLayout$2(EnabledStatusRelativeLayout owner){
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// Nothing happens without a presenter; otherwise the click is tracked before the current
		// access point dialog opens.
		if(owner.presenter != null) {
			StatsReporter.getInstance().trackEvent(owner.shareClickEvent);
			ApStatusPresenter.showCurrentApDialog(a$1.getActivity(owner.shareIcon));

		}
	}
}

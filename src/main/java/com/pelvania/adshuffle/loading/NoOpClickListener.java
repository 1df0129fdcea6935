package com.pelvania.adshuffle.loading;

import android.view.View;

/**
 * Click handler that does nothing. Attaching it makes a view clickable with no action.
 */
public final class NoOpClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View view) {
	}
}

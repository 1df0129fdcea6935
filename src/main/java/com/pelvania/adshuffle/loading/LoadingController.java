package com.pelvania.adshuffle.loading;

import android.view.View;

import com.pelvania.adshuffle.waterballoon.WaterBalloonSurfaceView;
import com.pelvania.app.R;

public final class LoadingController {
	public LoadingOverlay overlay;

	public LoadingController(LoadingOverlay overlay) {
		this.overlay = overlay;
	}

	/**
	 * Showing means a view with id water_loading is attached. The overlay's activity must be
	 * non-null.
	 */
	public final boolean isShowing() {
		if (overlay != null) {
			View decorView = overlay.activity.getWindow().getDecorView();
			WaterBalloonSurfaceView waterBalloonSurface = (WaterBalloonSurfaceView) decorView.findViewById(R.id.water_loading);
			return (waterBalloonSurface != null);
		}

		return false;
	}

	/**
	 * Does nothing when no overlay was given.
	 */
	public final void dismiss() {
		if (overlay != null) {
			overlay.removeOverlay();
		}
	}
}

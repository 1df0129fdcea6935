package com.pelvania.adshuffle.loading;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.pelvania.adshuffle.waterballoon.WaterBalloonSurfaceView;
import com.pelvania.app.R;

/**
 * Takes the loading balloon views off the activity's decor view.
 */
public final class LoadingOverlay {
	public Activity activity;
	public WaterBalloonSurfaceView balloon;

	public LoadingOverlay(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Stops each render loop before detaching its view. Does nothing without an activity, and
	 * either view may be null.
	 */
	public final void removeOverlay() {
		if (activity != null) {
			View decorView = activity.getWindow().getDecorView();
			WaterBalloonSurfaceView waterLoading = (WaterBalloonSurfaceView) decorView.findViewById(R.id.water_loading);
			if (waterLoading != null) {
				waterLoading.stopRendering();
				((ViewGroup) decorView).removeView(waterLoading);
			}

			if (balloon != null) {
				balloon.stopRendering();
				((ViewGroup) decorView).removeView(balloon);
			}
		}
	}
}

package com.pelvania.adshuffle.loading;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

/**
 * Restarts the stored rotation whenever an animation it listens to ends, so the view keeps
 * spinning.
 */
public final class RestartAnimationListener implements Animation.AnimationListener {
	private View view;
	private RotateAnimation animation;

	public RestartAnimationListener(View view, RotateAnimation animation) {
		this.view = view;
		this.animation = animation;
	}

	@Override
	public final void onAnimationStart(Animation animations) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Clears the finished animation and makes the view visible before starting the rotation
		// again.
		this.view.clearAnimation();
		this.view.setVisibility(View.VISIBLE);
		this.view.startAnimation(this.animation);
	}

	@Override
	public final void onAnimationRepeat(Animation animations) {
	}
}

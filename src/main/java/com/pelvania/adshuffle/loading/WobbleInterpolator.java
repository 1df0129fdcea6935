package com.pelvania.adshuffle.loading;

import android.view.animation.Interpolator;

public final class WobbleInterpolator implements Interpolator {
	@Override
	public final float getInterpolation(float t) {
		// Damped sine with two full swings, 0 at t=0 and t=1. At t=0.125 it gives 0.875.
		return (float)((1.0F - t) * Math.sin(t * Math.PI * 4.0D));
	}
}

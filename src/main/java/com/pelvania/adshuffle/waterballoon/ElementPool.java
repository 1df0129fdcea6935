package com.pelvania.adshuffle.waterballoon;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Static queues shared by all views. Obtained elements keep their previous field values and must
 * be fully reconfigured.
 */
public final class ElementPool {
	private static Queue<WaterElement> ripplePool = new LinkedBlockingDeque<>();
	private static Queue<WaterElement> shockwavePool = new LinkedBlockingDeque<>();
	private static Queue<WaterElement> arcPool = new LinkedBlockingDeque<>();

	public static Ripple obtainRipple() {
		Ripple ripple;
		// Only newly created elements get their pool reference. Recycled ones keep the one they
		// already have.
		if (ripplePool.size() == 0) {
			ripple = new Ripple();
			ripple.pool = ripplePool;
		} else {
			ripple = (Ripple)ripplePool.poll();
		}

		return ripple;
	}

	public static Shockwave obtainShockwave() {
		Shockwave shockwave;
		if (shockwavePool.size() == 0) {
			shockwave = new Shockwave();
			shockwave.pool = shockwavePool;
		} else {
			shockwave = (Shockwave)shockwavePool.poll();
		}

		return shockwave;
	}

	public static ArcSplash obtainArcSplash() {
		ArcSplash arcSplash;
		if (arcPool.size() == 0) {
			arcSplash = new ArcSplash();
			arcSplash.pool = arcPool;
		} else {
			arcSplash = (ArcSplash)arcPool.poll();
		}

		return arcSplash;
	}
}

package com.pelvania.adshuffle.waterballoon;

import android.graphics.Canvas;

import java.util.Collection;

/**
 * Base for drawn parts. pool, when set, receives the element back after it finishes.
 */
public abstract class WaterElement {
	Collection<WaterElement> pool;

	/**
	 * Draw the element on canvas
	 */
	public abstract void draw(Canvas canvas);

	public abstract boolean isFinished();
}

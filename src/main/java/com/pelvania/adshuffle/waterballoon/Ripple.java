package com.pelvania.adshuffle.waterballoon;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Dot moving linearly from start to end while fading. It is marked finished on the first draw
 * after one duration.
 */
public final class Ripple extends WaterElement {
	int startX;
	int startY;
	int endX;
	int endY;
	int radius;
	Paint paint;
	long startTime = 0L;
	long duration = 1000L;
	boolean finished = false;

	@Override
	public final boolean isFinished() {
		return finished;
	}

	private float computeProgress() {
		return (float)((System.currentTimeMillis() - this.startTime) % this.duration) / (float)this.duration;
	}

	@Override
	public final void draw(Canvas canvas) {
		// A startTime of 0 means the clock starts at the first draw. Reused ripples must reset it
		// to 0 and finished to false.
		if (this.startTime == 0L) {
			this.startTime = System.currentTimeMillis();
		}

		if (System.currentTimeMillis() - this.startTime < this.duration) {
			// Alpha falls linearly from 255. At 300 of 600 ms it is 255-127=128.
			this.paint.setAlpha(255 - (int)(255L * ((System.currentTimeMillis() - this.startTime) % this.duration) / this.duration));
			float x = this.startX + (this.endX - this.startX) * this.computeProgress();
			float y = this.startY + (this.endY - this.startY) * this.computeProgress();
			canvas.drawCircle(x, y, this.radius, this.paint);
		} else {
			finished = true;
		}

	}
}

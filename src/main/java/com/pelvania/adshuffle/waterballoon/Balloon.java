package com.pelvania.adshuffle.waterballoon;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class Balloon extends WaterElement {
	public static int STATE_RISE = 1;
	public static int STATE_HOVER = 2;
	private static int STATE_DROP = 3;
	public static int STATE_BURST = 4;
	int x;
	int minY;
	int maxY;
	int radius;
	Paint paint;
	long duration = 2000L;
	float currentY = 0.0F;
	public int state = 0;

	/**
	 * Phase comes from the wall clock modulo duration. Rise goes minY to maxY up to 0.375, hover
	 * goes back to the midpoint by 0.5, drop returns to maxY by 0.625, and burst goes up to minY.
	 * Example: progress 0.8 gives burst at minY+0.317*(maxY-minY).
	 */
	private float computeY() {
		float progress = (float)(System.currentTimeMillis() % this.duration) / (float)this.duration;
		if (progress > 0.625F) {
			progress = 1.0F - (float)Math.sqrt((progress - 0.625F) / 0.375F);
			this.state = STATE_BURST;
			return this.minY + progress * (this.maxY - this.minY);
		} else if (progress > 0.5F) {
			progress = (progress - 0.5F) / 0.125F;
			progress = progress * (float)Math.sqrt(progress);
			this.state = STATE_DROP;
			return this.minY + (this.maxY - this.minY) / 2 + progress * (this.maxY - this.minY) / 2.0F;
		} else if (progress > 0.375F) {
			progress = 1.0F - (float)Math.sqrt((progress - 0.375F) / 0.125F);
			this.state = STATE_HOVER;
			return this.minY + (this.maxY - this.minY) / 2 + progress * (this.maxY - this.minY) / 2.0F;
		} else {
			progress = progress / 0.375F;
			progress = progress * (float)Math.sqrt(progress);
			this.state = STATE_RISE;
			return this.minY + progress * (this.maxY - this.minY);
		}
	}

	/**
	 * Never finished, so the render loop keeps the balloon in its list indefinitely.
	 */
	@Override
	public final boolean isFinished() {
		return false;
	}

	@Override
	public final void draw(Canvas canvas) {
		// currentY is read by the render loop to position ripples and splashes.
		this.currentY = this.computeY();
		this.paint.setAntiAlias(true);
		canvas.drawCircle(x, this.computeY(), radius, this.paint);
	}
}

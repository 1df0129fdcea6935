package com.pelvania.adshuffle.waterballoon;

import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Half-circle droplet that moves from start to end while rotating, then fades after splitPoint.
 */
public final class ArcSplash extends WaterElement {
	private long startTime = 0L;
	private long duration = 2000L;
	private Path path = new Path();
	private RectF rect = new RectF();
	private int startX;
	private int startY;
	private int endX;
	private int endY;
	private int radius;
	private int direction = 1;
	private float splitPoint = 0.6F;
	private Matrix matrix;
	private Camera camera;
	private float angle;
	private Paint paint;

	@Override
	public final boolean isFinished() {
		return (System.currentTimeMillis() - this.startTime) > this.duration;
	}

	public final void configure(int startX, int startY, int endX, int endY, int color, int radius, float angle, boolean reverse) {
		// Replaces the 2000 ms default, so every configured splash lasts 1000 ms.
		this.duration = 1000L;
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
		this.radius = radius;
		this.paint = new Paint();
		this.paint.setColor(color);
		this.paint.setStyle(Paint.Style.FILL);
		this.angle = angle;
		this.startTime = System.currentTimeMillis();
		// reverse only ever sets -1. A false value leaves direction as it was, which matters for a
		// reused instance.
		if (reverse) this.direction = -1;
	}

	/**
	 * Fraction 0..1 of elapsed time. It wraps by modulo, but isFinished stops drawing after one
	 * duration.
	 */
	private float computeProgress() {
		return (float)((System.currentTimeMillis() - this.startTime) % this.duration) / (float)this.duration;
	}

	@Override
	public final void draw(Canvas canvas) {
		if (this.camera == null) {
			this.camera = new Camera();
			this.camera.applyToCanvas(canvas);
		}

		if (!this.isFinished()) {
			this.camera.save();
			canvas.save();
			if (this.matrix == null) {
				this.matrix = new Matrix();
			}

			// rotates by three quarters of a half turn over the duration
			float rotateAngle = (float)Math.toDegrees((float)this.direction * (float)(2.356194490192345 * (System.currentTimeMillis() - this.startTime) / this.duration) + this.angle);
			// x moves linearly from startX to endX. y follows a curve until splitPoint and then
			// holds at endY.
			float x = this.startX + (this.endX - this.startX) * this.computeProgress();
			float y;
			float progress = this.computeProgress();
			// With s = progress/0.6, the offset factor 1.6(s-0.2)^2-0.08 is -0.016 at s=0, -0.08
			// (highest) at s=0.2, and 0.944 at s=1.
			if (progress < this.splitPoint) {
				y = progress / this.splitPoint;
				y = this.startY + ((this.endY - this.startY) * ((y - 0.2F) * (1.6F * (y - 0.2F)) - 0.08F));
			} else {
				y = this.endY;
			}

			this.camera.rotate(0.0F, 0.0F, rotateAngle);
			this.camera.getMatrix(this.matrix);
			this.camera.restore();
			// Pre- and post-translate pivot the rotation around the droplet centre (x, y).
			this.matrix.preTranslate(-x, -y);
			this.matrix.postTranslate(x, y);
			canvas.concat(this.matrix);
			float alphaProgress = this.computeProgress();
			// Opaque until splitPoint, then fades linearly. Progress 0.8 gives 255-127=128.
			this.paint.setAlpha(alphaProgress < this.splitPoint ? 255 : 255 - (int)((alphaProgress - this.splitPoint) * 255.0F / (1.0F - this.splitPoint)));
			float left = x - this.radius;
			float top = y - this.radius;
			float right = x + this.radius;
			float bottom = y + this.radius;
			this.path.reset();
			this.rect.set(left, top, right, bottom);
			// Sweeps 180 degrees from 0, which draws the lower half of the circle.
			this.path.arcTo(this.rect, 0.0F, (float)Math.toDegrees(Math.PI));
			canvas.drawPath(this.path, this.paint);
			canvas.restore();
		}
	}
}

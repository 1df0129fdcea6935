package com.pelvania.adshuffle.waterballoon;

import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * Expanding ring tilted 60 degrees about the x axis around the canvas centre, fading as it grows.
 */
public final class Shockwave extends WaterElement {
	long duration = 1000L;
	long startTime;
	Paint paint;
	int centerX = 0;
	int centerY = 0;
	int maxRadius = 0;
	boolean started = false;
	private Matrix matrix;
	private Camera camera;

	@Override
	public final boolean isFinished() {
		return (System.currentTimeMillis() - this.startTime) > this.duration;
	}

	@Override
	public final void draw(Canvas canvas) {
		// Draws nothing until started is set.
		if (this.started) {
			if (this.camera == null) {
				this.camera = new Camera();
				this.camera.applyToCanvas(canvas);
			}

			// Radius grows linearly. maxRadius 360 with 750 of 1500 ms elapsed gives 180.
			float radius = this.maxRadius * (System.currentTimeMillis() - this.startTime) / this.duration;
			this.camera.save();
			canvas.save();
			if (this.matrix == null) {
				this.matrix = new Matrix();
			}

			this.camera.rotate(60.0F, 0.0F, 0.0F);
			this.camera.getMatrix(this.matrix);
			this.camera.restore();
			// Pivots the tilt around the canvas centre instead of the origin.
			this.matrix.preTranslate(-canvas.getWidth() >> 1, -canvas.getHeight() >> 1);
			this.matrix.postTranslate(canvas.getWidth() >> 1, canvas.getHeight() >> 1);
			canvas.concat(this.matrix);
			long now = System.currentTimeMillis();
			// Alpha is 0 once duration has elapsed. Before that it falls linearly from 255.
			this.paint.setAlpha(now - this.startTime >= this.duration ? 0 : 255 - (int)((now - this.startTime) % this.duration * 255L / this.duration));
			canvas.drawCircle(this.centerX, this.centerY, radius, this.paint);
			canvas.restore();
		}
	}
}

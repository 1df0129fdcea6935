package com.pelvania.adshuffle.waterballoon;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Executes the render task for waterballoon surface view
 */
public final class RenderThread extends Thread {
	/**
	 * Flag to shutdown the thread
	 */
	public boolean running = true;
	/**
	 * The indicated surface view
	 */
	private WaterBalloonSurfaceView view;
	/**
	 * The surface holder
	 */
	private SurfaceHolder holder;
	/**
	 * The background color of surface's canvas
	 */
	private int backgroundColor = Color.parseColor("#EE2a2f43");
	/**
	 * The list of drawing elements
	 */
	private List<WaterElement> elements = new ArrayList<>();

	/**
	 * view.renderThread must be this thread, because run adds elements through
	 * view.renderThread.elements.
	 */
	public RenderThread(WaterBalloonSurfaceView view, SurfaceHolder holder) {
		this.holder = holder;
		this.view = view;
	}

	@Override
	public final void run() {
		// Sleeps 16 ms plus frame work per pass. The loop ends only when running is cleared.
		while (running) {
			try {
				Thread.sleep(16L);
			} catch (InterruptedException ignored) {
				ignored.printStackTrace();
			}

			// Layout-dependent work waits until the view is measured, so unit and centres are
			// never derived from zero sizes.
			boolean ready = (this.view.getMeasuredWidth() != 0) && (this.view.getMeasuredHeight() != 0);
			if (ready) {
				// unit is a twelfth of the width. At 720 px that gives 60: balloon radius 60,
				// moving between centerY-300 and centerY-60.
				view.unit = view.getMeasuredWidth() / 12;
				int centerY = this.view.getMeasuredHeight() >> 1;
				int centerX = this.view.getMeasuredWidth() >> 1;
				// The balloon is created once, on the first measured frame, using the palette's
				// head color.
				if (!view.balloonCreated) {
					this.view.balloon = new Balloon();
					Balloon balloon = this.view.balloon;
					int x = this.view.getMeasuredWidth() / 2;
					int minY = centerY - this.view.unit * 5;
					int maxY = centerY - this.view.unit;
					int color = this.view.peekColor();
					int radius = this.view.unit;
					balloon.duration = 1500L;
					balloon.x = x;
					balloon.minY = minY;
					balloon.maxY = maxY;
					balloon.radius = radius;
					balloon.paint = new Paint();
					balloon.paint.setColor(color);
					this.view.renderThread.elements.add(this.view.balloon);
					this.view.balloonCreated = true;
				}

				// lastState records only hover and burst, so one shockwave fires on each entry
				// into those states, two per cycle.
				if (this.view.lastState != this.view.balloon.state) {
					if ((this.view.balloon.state == Balloon.STATE_HOVER) || (this.view.balloon.state == Balloon.STATE_BURST)) {
						Shockwave shockwave = ElementPool.obtainShockwave();
						int color = this.view.peekColor();
						shockwave.centerX = centerX;
						shockwave.centerY = centerY;
						shockwave.duration = 1500L;
						// The ring grows to half the view width.
						shockwave.maxRadius = centerX;
						shockwave.paint = new Paint();
						shockwave.paint.setColor(color);
						shockwave.paint.setStyle(Paint.Style.STROKE);
						shockwave.paint.setStrokeWidth(4.0F);
						shockwave.started = true;
						shockwave.startTime = System.currentTimeMillis();
						this.view.renderThread.elements.add(shockwave);
						this.view.lastState = this.view.balloon.state;
					}
				}

				// Every frame in burst with currentY above centerY/4 adds two droplets.
				if (this.view.balloon != null && this.view.balloon.state == Balloon.STATE_BURST && this.view.balloon.currentY > (centerY / 4)) {
					for (int i = 0; i < 2; i++) {
						Ripple ripple = ElementPool.obtainRipple();
						int startX = this.view.balloon.x;
						int startY = (int)(this.view.balloon.currentY) + this.view.unit;
						// endX is random in [centerX/2, 3*centerX/2), endY lies two units below
						// the balloon plus 0..99 px, and radius is 2..11.
						int endX = centerX / 2 + (int)(Math.random() * centerX);
						int endY = (int)(this.view.balloon.currentY) + (this.view.unit << 1) + (int)(Math.random() * 100.0D);
						int color = this.view.peekColor();
						int radius = (int)(Math.random() * 10.0D) + 2;
						ripple.duration = 600L;
						ripple.startX = startX;
						ripple.startY = startY;
						ripple.endX = endX;
						ripple.endY = endY;
						ripple.radius = radius;
						ripple.paint = new Paint();
						ripple.paint.setColor(color);
						// Reset so a pooled ripple restarts its clock and is drawn again.
						ripple.startTime = 0L;
						ripple.finished = false;
						this.view.renderThread.elements.add(ripple);
					}
				}

				if (this.view.balloon != null && this.view.balloon.state == Balloon.STATE_BURST) {
					// Splits once per burst, when the balloon rises above centerY-3*unit.
					// splitDone resets only when the state leaves burst.
					if (this.view.balloon.currentY < (centerY - 3 * this.view.unit) && !view.splitDone) {
						ArcSplash arcSplash = ElementPool.obtainArcSplash();
						int x = this.view.balloon.x;
						int y = (int)(this.view.balloon.currentY);
						int color = this.view.peekColor();
						// The left splash heads two units left and down to centerY, starting from
						// a -90 degree angle.
						arcSplash.configure(
								x,
								y,
								x - (this.view.unit << 1),
								centerY,
								color,
								this.view.unit,
								(float)(-90.0 * (Math.PI / 180)),
								false);
						this.view.renderThread.elements.add(arcSplash);

						// The right splash gets no pool, so it is discarded rather than recycled
						// when finished.
						arcSplash = new ArcSplash();
						arcSplash.configure(
								x,
								y,
								(this.view.unit << 1) + x,
								centerY,
								color,
								this.view.unit,
								(float)((90.0D) * (Math.PI / 180)),
								true);
						this.view.renderThread.elements.add(arcSplash);
						this.view.splitDone = true;
						// The palette advances after the split, and the balloon takes the new head
						// color for its next cycle.
						this.view.nextColor();
						this.view.balloon.paint.setColor(this.view.peekColor());
					}
				} else {
					this.view.splitDone = false;
				}
			}

			if (ready) {
				Canvas canvas = this.holder.lockCanvas();
				// lockCanvas returns null when the surface is unavailable, and that frame is
				// skipped.
				if (canvas != null) {
					// Clears to transparent, then fills with backgroundColor, so earlier frames
					// never show through.
					canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
					canvas.drawColor(this.backgroundColor);
					this.drawElements(canvas);
					this.holder.unlockCanvasAndPost(canvas);
				}
			}
		}

	}

	/**
	 * Draws all water elements on canvas
	 */
	private void drawElements(Canvas canvas) {
		if (elements != null) {
			// iterator for elements
			Iterator<WaterElement> elementIterator = elements.iterator();
			WaterElement element;
			while (elementIterator.hasNext()) {
				element = elementIterator.next();
				// Finished elements go back to their pool and leave the list. Removing through the
				// iterator avoids ConcurrentModificationException.
				if (element.isFinished()) {
					if (element.pool != null) {
						//the pool only contains the elements that can be reused
						element.pool.add(element);
					}
					elementIterator.remove();
				} else {
					element.draw(canvas);
				}
			}
		}

	}

	@Override
	public final synchronized void start() {
		super.start();
	}
}

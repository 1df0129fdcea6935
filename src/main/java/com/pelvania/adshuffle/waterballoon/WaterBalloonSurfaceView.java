package com.pelvania.adshuffle.waterballoon;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

import com.pelvania.adshuffle.loading.NoOpClickListener;

/**
 * Only the two-argument constructor sets holder, the surface callback, the four-color palette and
 * the click listener. The other constructors leave holder null and the color queue empty.
 */
public class WaterBalloonSurfaceView extends SurfaceView {
	public RenderThread renderThread;
	Balloon balloon;
	boolean balloonCreated = false;
	int unit = 50;
	int lastState;
	boolean splitDone;
	private Queue<Integer> colors;
	public SurfaceHolder holder;

	public WaterBalloonSurfaceView(Context context) {
		super(context);
		this.lastState = Balloon.STATE_RISE;
		this.splitDone = false;
		this.colors = new LinkedBlockingDeque<>();
	}

	public WaterBalloonSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.lastState = Balloon.STATE_RISE;
		this.splitDone = false;
		this.colors = new LinkedBlockingDeque<>();
		this.holder = this.getHolder();
		this.holder.addCallback(new SurfaceCallback(this));
		this.colors.add(Color.parseColor("#7271fa"));
		this.colors.add(Color.parseColor("#ffc549"));
		this.colors.add(Color.parseColor("#31cc81"));
		this.colors.add(Color.parseColor("#f46455"));
		// Puts the surface above the window so the overlay covers the content beneath it.
		this.setZOrderOnTop(true);
		this.holder.setFormat(PixelFormat.TRANSPARENT);
		this.setOnClickListener(new NoOpClickListener());
	}

	public WaterBalloonSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.lastState = Balloon.STATE_RISE;
		this.splitDone = false;
		this.colors = new LinkedBlockingDeque<>();
	}

	/**
	 * Only clears the flag. The render loop still finishes its current iteration before exiting.
	 */
	public final void stopRendering() {
		if (this.renderThread != null) {
			this.renderThread.running = false;
		}

	}

	public final Integer peekColor() {
		return this.colors.peek();
	}

	/**
	 * Rotates the palette by moving the head to the tail, so four calls come back to the first
	 * color.
	 */
	public final Integer nextColor() {
		Integer nextColor = this.colors.poll();
		this.colors.add(nextColor);
		return nextColor;
	}

    /**
     * Stops the balloon's render loop when its surface goes away.
     */
    static final class SurfaceCallback implements SurfaceHolder.Callback {
        private final WaterBalloonSurfaceView view;

        SurfaceCallback(WaterBalloonSurfaceView view) {
            this.view = view;
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            view.stopRendering();
        }
    }
}

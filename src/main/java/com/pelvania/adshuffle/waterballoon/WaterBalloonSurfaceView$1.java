package com.pelvania.adshuffle.waterballoon;

import android.view.SurfaceHolder;

/**
 * Stops the balloon's render loop when its surface goes away.
 */
final class WaterBalloonSurfaceView$1 implements SurfaceHolder.Callback {
    private final WaterBalloonSurfaceView view;

    WaterBalloonSurfaceView$1(WaterBalloonSurfaceView view) {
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

/*
 * Draws one wedge per slice, sized by its share of the total, in a square centred in the view.
 * setData replaces the slices and asks for a redraw. Drawing starts at the top and goes clockwise.
 */
package com.pelvania.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A pie of the apps' shares of the traffic.
 */
public class PieView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private List<PieSlice> slices = new ArrayList<>();

    /** One app's share: its name, its bytes and its colour. */
    public static final class PieSlice {
        public final String label;
        public final float value;
        public final int color;

        public PieSlice(String label, float value, int color) {
            this.label = label;
            this.value = value;
            this.color = color;
        }
    }

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<PieSlice> slices) {
        this.slices = slices;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = 0;
        for (PieSlice slice : slices) {
            total += slice.value;
        }
        // An empty list, or a total of zero or less, draws nothing; this also avoids dividing by
        // zero.
        if (total <= 0) {
            return;
        }
        float size = Math.min(getWidth(), getHeight());
        bounds.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        // -90 degrees is twelve o'clock. Example: values 1 and 3 give sweeps of 90 and 270.
        float start = -90;
        for (PieSlice slice : slices) {
            float sweep = slice.value / total * 360;
            paint.setColor(slice.color);
            // useCenter true joins each arc to the centre, so the result is a filled wedge rather
            // than a ring segment.
            canvas.drawArc(bounds, start, sweep, true, paint);
            start += sweep;
        }
    }
}

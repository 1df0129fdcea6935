/*
 * Draws a line through one point per data pair, with each point centred in an equal-width column
 * and its label drawn beneath it. setData replaces the list and asks for a redraw. onDraw scales
 * every value against the largest one and reserves two text heights at the bottom for the labels.
 */
package com.pelvania.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.util.AttributeSet;
import android.view.View;

import com.pelvania.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The week's traffic as a line over the days, each labelled below.
 */
public class CurveView extends View {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Pair<String, Float>> data = new ArrayList<>();

    public CurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(ContextCompat.getColor(context, R.color.stroke_color));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4);
        textPaint.setColor(ContextCompat.getColor(context, R.color.curve_text_color));
        textPaint.setTextSize(24);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<Pair<String, Float>> data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data.isEmpty()) {
            return;
        }
        // Starting at 1 avoids dividing by zero when every value is 0, and keeps values below 1
        // from being stretched to the top.
        float max = 1;
        for (Pair<String, Float> day : data) {
            max = Math.max(max, day.second);
        }
        float step = getWidth() / (float) data.size();
        // Example: with height 200 and text size 24, bottom is 152. The largest value is drawn at
        // y 24, a zero at 152, and labels sit on baseline 188.
        float bottom = getHeight() - textPaint.getTextSize() * 2;
        Path line = new Path();
        for (int i = 0; i < data.size(); i++) {
            // Each point sits mid-column: with four days on a 400-wide view, the x values are 50,
            // 150, 250 and 350.
            float x = step * (i + 0.5f);
            float y = bottom - data.get(i).second / max * (bottom - textPaint.getTextSize());
            if (i == 0) {
                line.moveTo(x, y);
            } else {
                line.lineTo(x, y);
            }
            canvas.drawText(data.get(i).first, x, getHeight() - textPaint.getTextSize() / 2, textPaint);
        }
        canvas.drawPath(line, linePaint);
    }
}

/*
 * Measures the list tall enough to show every row, so it can sit inside a ScrollView without
 * scrolling on its own.
 */
package com.pelvania.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that takes the full height of its rows, to sit inside a ScrollView.
 */
public class IncludeListView extends ListView {
    public IncludeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec stores the size in the low 30 bits, so Integer.MAX_VALUE >> 2 is the largest
        // size that survives. AT_MOST with that limit makes ListView measure all of its rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}

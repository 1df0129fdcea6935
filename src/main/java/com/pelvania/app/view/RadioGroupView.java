/*
 * Gives every child added through addView(View) one shared click listener. A tap selects the
 * tapped child, deselects all the others, then reports the tapped child's index.
 */
package com.pelvania.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.pelvania.app.mvp.presenter.customInterface.SelectionListener;

/**
 * The bottom tab bar: TabGroupView's twin for RadioView children. A tapped tab is selected, the
 * others deselected, and the listener hears its index.
 */
public class RadioGroupView extends LinearLayout {
    private SelectionListener selectListener;

    private final OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Stays 0 if the clicked view is not found among the children.
            int selected = 0;
            for (int i = 0; i < getChildCount(); i++) {
                // Every child must be a RadioView, or the cast throws.
                RadioView radioView = (RadioView) getChildAt(i);
                if (radioView == view) {
                    selected = i;
                    radioView.select();
                } else {
                    radioView.deselect();
                }
            }
            if (selectListener != null) {
                selectListener.onSelected(selected);
            }
        }
    };

    public RadioGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        child.setOnClickListener(clickListener);
    }

    public void setOnSelectChanged(SelectionListener selectListener) {
        this.selectListener = selectListener;
    }
}

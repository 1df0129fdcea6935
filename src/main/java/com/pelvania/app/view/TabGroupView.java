/*
 * A tab strip whose children are TopRadioView items, each wired to one shared click listener when
 * added through addView(View). A click deselects every child, selects the clicked one and reports
 * its position to the SelectionListener. setSelectIndex changes the highlight from code without
 * notifying the listener.
 */
package com.pelvania.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.pelvania.app.mvp.presenter.customInterface.SelectionListener;

public class TabGroupView extends LinearLayout {
    private SelectionListener selectListener;
    private OnClickListener clickListener;

    public TabGroupView(Context context) {
        super(context);
        clickListener = new OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Walks all children, deselecting each and noting where the clicked view sits.
                // With three tabs and a click on the second, selectedIndex ends as 1. A view not
                // found among the children leaves it at 0. Every child must be a TopRadioView or
                // the cast fails.
                int i = 0;
                int childCount = getChildCount();
                int selectedIndex = 0;
                while (i < childCount) {
                    TopRadioView topRadioView = (TopRadioView) getChildAt(i);
                    topRadioView.deselect();
                    if (topRadioView.equals(view)) {
                        selectedIndex = i;
                    }
                    i++;
                }
                ((TopRadioView) view).select();
                if (selectListener != null) {
                    selectListener.onSelected(selectedIndex);
                }
            }
        };
    }

    public TabGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        clickListener = new OnClickListener() {
            @Override
            public final void onClick(View view) {
                int i = 0;
                int childCount = getChildCount();
                int selectedIndex = 0;
                while (i < childCount) {
                    TopRadioView topRadioView = (TopRadioView) getChildAt(i);
                    topRadioView.deselect();
                    if (topRadioView.equals(view)) {
                        selectedIndex = i;
                    }
                    i++;
                }
                ((TopRadioView) view).select();
                if (selectListener != null) {
                    selectListener.onSelected(selectedIndex);
                }
            }
        };
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        // Only this one-argument overload attaches the listener, so children added through other
        // addView overloads do not react to clicks.
        child.setOnClickListener(clickListener);
    }

    public void setOnSelectChanged(SelectionListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setSelectIndex(int selectIndex) {
        int i = 0;
        while (i < getChildCount()) {
            TopRadioView topRadioView = (TopRadioView) getChildAt(i);
            // An index outside 0 to childCount-1 leaves every tab deselected.
            if (i == selectIndex) {
                topRadioView.select();
            } else {
                topRadioView.deselect();
            }
            i++;
        }
    }
}

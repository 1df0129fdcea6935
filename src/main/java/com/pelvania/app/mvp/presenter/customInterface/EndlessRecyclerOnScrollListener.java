/*
 * Fires on every downward scroll event while the last adapter position has a laid-out view, so
 * onLoadMore can run many times during one scroll and the caller must guard against repeated
 * loads.
 */
package com.pelvania.app.mvp.presenter.customInterface;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Calls onLoadMore when a list is scrolled down to its last row. The row counts once it is laid
 * out: the loading footer in its Normal state is 0 px high and never counts as visible.
 */
public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // dy > 0 leaves out upward scrolls and the zero-distance call made after a layout.
        if (dy > 0 && manager.findViewByPosition(manager.getItemCount() - 1) != null) {
            onLoadMore(recyclerView);
        }
    }

    /**
     * Empty here; subclasses override it to start loading.
     */
    public void onLoadMore(View view) {
    }
}

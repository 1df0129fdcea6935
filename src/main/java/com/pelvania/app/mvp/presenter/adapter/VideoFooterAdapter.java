/*
 * Lays out positions as headers, then the inner adapter's rows, then footers. Header and footer
 * types count up from two reserved bases near Integer.MIN_VALUE, and onCreateViewHolder maps such
 * a type back to its view. Any other type, and every inner row, goes to the inner adapter with the
 * position shifted by the header count.
 */
package com.pelvania.app.mvp.presenter.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter with header views above and footer views below its rows, and follows its
 * changes.
 */
public final class VideoFooterAdapter extends RecyclerView.Adapter {
    /**
     * Header i gets MIN_VALUE + i and footer j gets MIN_VALUE + 1000 + j, so up to 1000 headers
     * fit before the two ranges meet. Inner view types must stay clear of both ranges.
     */
    private static final int HEADER_TYPE = Integer.MIN_VALUE;
    private static final int FOOTER_TYPE = Integer.MIN_VALUE + 1000;

    public final List<View> headers = new ArrayList<>();
    public final List<View> footers = new ArrayList<>();
    private final RecyclerView.Adapter inner;

    public VideoFooterAdapter(RecyclerView.Adapter inner) {
        this.inner = inner;
        // Only whole-set changes pass through: range notices from the inner adapter are not
        // forwarded, so the list follows the inner adapter only when it calls
        // notifyDataSetChanged.
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public View getFooter() {
        // Throws when no footer has been added.
        return footers.get(0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return HEADER_TYPE + position;
        }
        position -= headers.size();
        if (position < inner.getItemCount()) {
            return inner.getItemViewType(position);
        }
        // Example with 1 header, 3 inner rows and 2 footers: position 5 becomes 5 - 1 = 4, then
        // FOOTER_TYPE + 4 - 3, which is the second footer.
        return FOOTER_TYPE + position - inner.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + headers.size()) {
            return new FixedHolder(headers.get(viewType - HEADER_TYPE));
        }
        if (viewType >= FOOTER_TYPE && viewType < FOOTER_TYPE + footers.size()) {
            return new FixedHolder(footers.get(viewType - FOOTER_TYPE));
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer views are shown as given and never bound.
        if (!(holder instanceof FixedHolder)) {
            inner.onBindViewHolder(holder, position - headers.size());
        }
    }

    @Override
    public int getItemCount() {
        return headers.size() + inner.getItemCount() + footers.size();
    }

    private static final class FixedHolder extends RecyclerView.ViewHolder {
        FixedHolder(View view) {
            super(view);
            // A view can have only one parent, so it is taken out of any earlier one before this
            // holder uses it.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }
}

/*
 * Gives each ad renderer its own row and asks the renderer, at bind time, to build its view inside
 * the row's container.
 */
package com.pelvania.app.mvp.presenter.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelvania.ads.AdRenderer;
import com.pelvania.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad card per row.
 */
public final class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.AdHolder> {
    private final List<AdRenderer> ads;

    public RecommendAdapter(List<AdRenderer> ads) {
        // a copy: showing an ad takes it out of the list it came in
        this.ads = new ArrayList<>(ads);
    }

    public static class AdHolder extends RecyclerView.ViewHolder {
        public final FrameLayout container;

        public AdHolder(View itemView) {
            super(itemView);
            // The recommend_item layout must contain a FrameLayout with this id.
            container = (FrameLayout) itemView.findViewById(R.id.recommend_item_container);
        }
    }

    @Override
    public AdHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AdHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AdHolder holder, int position) {
        // Emptied first because a recycled holder still holds the previous ad's view.
        holder.container.removeAllViews();
        // Each bind builds a fresh view from the renderer, with 1003 passed as the second argument
        // of createViewWithLayout.
        holder.container.addView(ads.get(position).createViewWithLayout(holder.container, 1003));
    }

    @Override
    public int getItemCount() {
        return ads.size();
    }
}

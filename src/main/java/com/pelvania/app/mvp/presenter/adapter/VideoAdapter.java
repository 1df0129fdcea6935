/*
 * Renders each related video by borrowing a VideoCategoryAdapter. Holders come from its type 2,
 * and every bind gives it a one-row list that wraps this position's video, then binds row 0.
 */
package com.pelvania.app.mvp.presenter.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.pelvania.app.mvp.model.pojo.DiscoverBaseDataWrapper;
import com.pelvania.app.mvp.model.pojo.VideoObject;
import com.pelvania.app.mvp.presenter.VideoDetailPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The related videos of the video detail page, each row bound as in the category lists. A tap
 * opens that video's page.
 */
public final class VideoAdapter extends RecyclerView.Adapter {
    public List<VideoObject> videos = new ArrayList<>();
    public VideoDetailPresenter presenter;
    private final VideoCategoryAdapter rows;
    private final Activity activity;

    public VideoAdapter(String contentId, Activity activity) {
        this.rows = new VideoCategoryAdapter(contentId);
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses type 2, whatever viewType was asked for.
        return rows.onCreateViewHolder(parent, 2);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DiscoverBaseDataWrapper row = new DiscoverBaseDataWrapper();
        row.mVideoObject = videos.get(position);
        row.mType = 2;
        // The one-row list is replaced on each bind, so the borrowed adapter always finds this
        // position's video at index 0.
        rows.dataList = Collections.singletonList(row);
        rows.onBindViewHolder(holder, 0);
    }

    @Override
    public int getItemCount() {
        // videos is public and may be set to null, which shows an empty list.
        return videos == null ? 0 : videos.size();
    }
}

package com.pelvania.app.mvp.presenter.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.pelvania.app.R;
import com.pelvania.app.mvp.model.pojo.VideoObject;
import com.pelvania.app.mvp.presenter.CategoryVideoItemPresenter;
import com.pelvania.app.mvp.presenter.VideoDetailPresenter;
import com.pelvania.app.mvp.view.CategoryVideoItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The related videos of the video detail page. A tap opens that video's page.
 */
public final class VideoAdapter extends RecyclerView.Adapter {
    public List<VideoObject> videos = new ArrayList<>();
    public VideoDetailPresenter presenter;
    private final String contentId;
    private final Activity activity;

    public VideoAdapter(String contentId, Activity activity) {
        this.contentId = contentId;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(CategoryVideoItemView.inflate(parent)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoObject video = videos.get(position);
        CategoryVideoItemView view = (CategoryVideoItemView) holder.itemView;
        CategoryVideoItemPresenter itemPresenter = new CategoryVideoItemPresenter();
        itemPresenter.attachView(view);
        itemPresenter.videoId = video.videoId;
        itemPresenter.videoTitle = contentId;
        view.setTvTitle(video.title == null ? "" : video.title);
        view.setTvVideoViews(video.viewCount == null ? "" : video.viewCount.toString());
        view.setTvVideoComments(video.commentCount == null ? "" : video.commentCount.toString());
        view.setTvVideoTime("");
        view.thumbnail.setImageResource(R.drawable.video_default_icon);
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }
}

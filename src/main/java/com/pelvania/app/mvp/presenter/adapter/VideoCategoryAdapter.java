/*
 * Shows the items of a video category page from dataList, where mType 2 is a video row and mType 1
 * is an ad row; other types get a null holder from onCreateViewHolder. The caller assigns dataList
 * directly, and the adapter indexes it by position. Binding a video row builds a
 * CategoryVideoItemPresenter on the row view and fills in the title, counts, thumbnail and
 * duration. Each VideoViewHolder remembers its last thumbnail request so the next bind can cancel
 * it.
 */
package com.pelvania.app.mvp.presenter.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelvania.ads.AdRenderer;
import com.pelvania.app.R;
import com.pelvania.app.mvp.model.pojo.DiscoverBaseDataWrapper;
import com.pelvania.app.mvp.model.pojo.VideoObject;
import com.pelvania.app.mvp.presenter.CategoryVideoItemPresenter;
import com.pelvania.app.mvp.view.CategoryVideoItemView;
import com.pelvania.app.mvp.view.CategoryVideoItemView.ThumbnailErrorListener;
import com.pelvania.app.mvp.view.CategoryVideoItemView.ThumbnailListener;
import com.pelvania.app.network.ImageCacheRequest;
import com.pelvania.app.utils.AppEnvironment;
import com.pelvania.app.utils.NumberFormatter;

import java.math.BigInteger;
import java.util.List;

public final class VideoCategoryAdapter extends RecyclerView.Adapter {
    public List<DiscoverBaseDataWrapper> dataList;
    private String source;
    
    /**
     * A position at or past dataList's size gives type 0.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        if (!bolts.a$1.isEmpty(dataList) && position < dataList.size()) {
            type = dataList.get(position).mType;
        }
        return type;
    }
    
    public VideoCategoryAdapter(String source) {
        this.source = source;
    }
    
    // 类型2为视频，类型1为广告
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 2) {
            holder = new VideoViewHolder(CategoryVideoItemView.inflate(parent));
        }else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_item, parent, false);
            // Ad rows reuse RecommendAdapter's AdHolder, whose container receives the ad view.
            holder = new RecommendAdapter.AdHolder(view);
        }
        return holder;
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DiscoverBaseDataWrapper dataWrapper = dataList.get(position);
        if (dataWrapper.mType == 1) {
            RecommendAdapter.AdHolder adHolder = (RecommendAdapter.AdHolder) holder;
            AdRenderer adEntity = dataWrapper.mAdEntity;
            // A null renderer or a null ad view leaves the container as it was.
            if (adEntity != null) {
                adHolder.container.setVisibility(View.VISIBLE);
                View adView = adEntity.createViewWithLayout(adHolder.container, 1002);
                if (adView != null) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            (int) bolts.a$1.dpToPx(AppEnvironment.getContext(), 320.0F));
                    params.gravity = Gravity.CENTER;
                    // Clearing first keeps a recycled holder from showing an earlier ad beside the
                    // new one.
                    adHolder.container.removeAllViews();
                    adHolder.container.addView(adView, params);
                    adView.requestLayout();
                }
            }
        }
        if (dataWrapper.mType == 2) {
            CategoryVideoItemView view = (CategoryVideoItemView) holder.itemView;
            // A new presenter is made on every bind and wraps the row view. It stores the videoId
            // and, as videoTitle, the source page.
            CategoryVideoItemPresenter presenter = new CategoryVideoItemPresenter();
            presenter.attachView(view);
            VideoObject videoObject = dataWrapper.mVideoObject;
            String pageName = source;
            VideoViewHolder viewHolder = (VideoViewHolder) holder;
            String title= videoObject.title;
            String subTitle = pageName;
            
            // A null or empty title is shown as empty text.
            if (TextUtils.isEmpty(title)) {
                title = "";
            }
            presenter.view.setTvTitle(title);
            
            // Counts are printed as plain numbers, so a viewCount of 1234 shows "1234". A null
            // count throws inside the try and shows empty text.
            try {
                String viewCount = String.valueOf(videoObject.viewCount.longValue());
                presenter.view.setTvVideoViews(viewCount);
            } catch (Exception e) {
                presenter.view.setTvVideoViews("");
            }
            
            try {
                String commentCount = String.valueOf(videoObject.commentCount.longValue());
                presenter.view.setTvVideoComments(commentCount);
            } catch (Exception e) {
                presenter.view.setTvVideoComments("");
            }

            CategoryVideoItemView itemView = presenter.view;
            String url = videoObject.thumbnails;
            if (!TextUtils.isEmpty(url)) {
                // The placeholder goes in first, so a recycled row does not keep its old picture
                // while the new one loads; the request is capped at 60 by 80 dp.
                itemView.thumbnail.setImageResource(R.drawable.video_default_icon);
                ImageCacheRequest.Builder builder = ImageCacheRequest.Builder.create(url);
                builder.listener = new ThumbnailListener(itemView);
                builder.errorListener = new ThumbnailErrorListener(itemView);
                builder.maxWidth = (int) bolts.a$1.dpToPx(itemView.getContext(), 60.0F);
                builder.maxHeight = (int) bolts.a$1.dpToPx(itemView.getContext(), 80.0F);
                ImageCacheRequest imageRequest = builder.build();
                
                // Canceling the holder's previous request keeps a late response for an earlier row
                // out of this recycled row; errors from cancel are ignored.
                if (viewHolder.imageRequest != null) {
                    try {
                        viewHolder.imageRequest.cancel();
                    } catch (Exception e) {
                        
                    }
                }
                if (viewHolder != null) {
                    viewHolder.imageRequest = imageRequest;
                }
                // Starts the load; the result reaches the row through ThumbnailListener or
                // ThumbnailErrorListener.
                imageRequest.loadFromDiskOrNetwork();
            } else {
                itemView.thumbnail.setImageResource(R.drawable.video_default_icon);
            }
            
            // Duration stays empty when it is null or formatting throws; the long is cast to int
            // before formatting.
            String time = "";
            try {
                BigInteger duration = videoObject.duration;
                time = NumberFormatter.getInstance().formatDuration((int) duration.longValue());
            } catch (Exception e) {
            }
            presenter.view.setTvVideoTime(time);
            
            presenter.videoId = videoObject.videoId;
            presenter.videoTitle = subTitle;
        }
    }

    
    @Override
    public int getItemCount() {
        return bolts.a$1.isEmpty(dataList) ? 0 : dataList.size();
    }

    
    public final class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageCacheRequest imageRequest;
        
        public VideoViewHolder(View itemView) {
            super(itemView);
        }
    }
}

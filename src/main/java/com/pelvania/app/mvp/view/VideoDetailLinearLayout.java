/*
 * A video detail screen. It has text fields for title, time, author, comments, likes and dislikes,
 * an icon loaded by URL, a YouTube player view, and a background layout that the play button
 * hides. A caller fills it through the setters after inflation, and setPresenter keeps nothing. A
 * null or zero-length time or icon URL hides the matching view instead of showing blank content.
 */
package com.pelvania.app.mvp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.youtube.player.YouTubePlayerView;
import com.pelvania.app.R;
import com.pelvania.app.base.mvp.presenter.BasePresenter;
import com.pelvania.app.base.mvp.view.MvpView;
import com.pelvania.app.network.ImageCacheRequest;

public class VideoDetailLinearLayout extends LinearLayout implements MvpView {

	private TextView titleView;
	private TextView timeView;
	private TextView authorView;
	private TextView commentsView;
	private TextView dislikeCountView;
	private TextView likeCountView;
	private ImageView iconView;
	private ImageView playButton;
	private YouTubePlayerView playerView;
	private RelativeLayout detailBackground;
	private RecyclerView detailRecyclerView;
	public LinearLayout appraiseLayout;

	public VideoDetailLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		playerView = (YouTubePlayerView) findViewById(R.id.youtube_view);
		detailBackground = (RelativeLayout) findViewById(R.id.rl_video_detail_bg);
		iconView = (ImageView) findViewById(R.id.iv_video_detail_icon);
		playButton = (ImageView) findViewById(R.id.iv_play_button);
		timeView = (TextView) findViewById(R.id.tv_video_detail_time);
		authorView = (TextView) findViewById(R.id.tv_video_author);
		commentsView = (TextView) findViewById(R.id.tv_comments);
		dislikeCountView = (TextView) findViewById(R.id.tv_dislike_count);
		likeCountView = (TextView) findViewById(R.id.tv_like_count);
		titleView = (TextView) findViewById(R.id.tv_video_detail_title);
		detailRecyclerView = (RecyclerView) findViewById(R.id.recycler_video_detail);
		appraiseLayout = (LinearLayout) findViewById(R.id.ll_appraise);

		// Tapping play only hides the background layout; this listener neither starts playback nor
		// shows the layout again.
		playButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				detailBackground.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void setPresenter(BasePresenter presenter) {
	}

	public View getView() {
		return this;
	}

	public YouTubePlayerView getPlayerView() {
		return playerView;
	}

	public RecyclerView getRlDetail() {
		return detailRecyclerView;
	}

	/**
	 * TextUtils.isEmpty treats null and zero-length text alike, so both hide the time view. A
	 * value such as 3:05 is set and made visible again, undoing an earlier hide.
	 */
	public void setTvTime(String time) {
		if (!TextUtils.isEmpty(time)) {
			timeView.setText(time);
			timeView.setVisibility(VISIBLE);
		} else {
			timeView.setVisibility(GONE);
		}

	}

	/**
	 * The author, title, comment and count setters pass the text straight to setText, with no
	 * empty check, unlike setTvTime and setIvIcon.
	 */
	public void setTvAuthor(String author) {
		authorView.setText(author);
	}

	public void setTvTitle(String title) {
		titleView.setText(title);
	}

	public void setTvComment(String comment) {
		commentsView.setText(comment);
	}

	public void setTvDisLike(String disLike) {
		dislikeCountView.setText(disLike);
	}

	public void setTvLike(String like) {
		likeCountView.setText(like);
	}

	public void setIvIcon(String iconUrl) {
		// The icon is made visible before the load starts. The bitmap arrives later through the
		// listener, and a load error hides the view again.
		if (!TextUtils.isEmpty(iconUrl)) {
			iconView.setVisibility(VISIBLE);
			ImageCacheRequest.Builder builder = ImageCacheRequest.Builder.create(iconUrl);
			builder.listener = new Response.Listener<Bitmap>() {
				@Override
				public void onResponse(Bitmap response) {

					iconView.setImageBitmap(response);
				}
			};
			builder.errorListener = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {

					iconView.setVisibility(GONE);
				}
			};
			// The request is only started here, so the icon keeps its current image until one of
			// the listeners runs.
			builder.build().loadFromDiskOrNetwork();
		} else {
			iconView.setVisibility(GONE);
		}

	}

}

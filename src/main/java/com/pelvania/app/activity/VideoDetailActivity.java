/*
 * Opens the video page from an intent: start packs the source page name and the video id as
 * extras, onCreate reads them into a new VideoDetailPresenter and attaches it to the layout's
 * detail view, and onBackPressed checks the presenter's fullscreen flag and player.
 */
package com.pelvania.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.pelvania.app.R;
import com.pelvania.app.mvp.presenter.VideoDetailPresenter;
import com.pelvania.app.mvp.view.VideoDetailLinearLayout;

/**
 * Plays one video, with its details and related videos. Back leaves fullscreen first.
 */
public class VideoDetailActivity extends YouTubeBaseActivity {
    private static final String EXTRA_SOURCE = "source";
    private static final String EXTRA_VIDEO_ID = "video_id";
    private VideoDetailPresenter presenter;

    /** source is the name of the page the video was picked on. */
    public static void start(Context context, String source, String videoId) {
        // The Intent names this class directly, and either string may be null; onCreate then reads
        // null and passes it on unchanged.
        context.startActivity(new Intent(context, VideoDetailActivity.class)
                .putExtra(EXTRA_SOURCE, source).putExtra(EXTRA_VIDEO_ID, videoId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_detail_layout);
        presenter = new VideoDetailPresenter();
        // Both ids are set before attachView, so they are already in place when the presenter gets
        // its view; the source page name goes into contentId.
        presenter.videoId = getIntent().getStringExtra(EXTRA_VIDEO_ID);
        presenter.contentId = getIntent().getStringExtra(EXTRA_SOURCE);
        presenter.attachView((VideoDetailLinearLayout) findViewById(R.id.video_detail_view));
    }

    @Override
    public void onBackPressed() {
        // The null check covers a back press before the player exists. In that case, or when not
        // fullscreen, the activity closes as usual.
        if (presenter.fullscreen && presenter.youTubePlayer != null) {
            presenter.youTubePlayer.a(false);
        } else {
            super.onBackPressed();
        }
    }
}

/*
 * A video list row that shows title, view count, comment count and duration, and opens the video
 * detail page when tapped, using the id and title held by its presenter. Child views are looked up
 * in onFinishInflate, so the setters work only on inflated rows. The two nested listeners take a
 * thumbnail result for a row: a bitmap is shown directly, and an error puts the default icon in
 * its place.
 */
package com.pelvania.app.mvp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.a$1;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelvania.app.R;
import com.pelvania.app.activity.VideoDetailActivity;
import com.pelvania.app.base.mvp.presenter.BasePresenter;
import com.pelvania.app.base.mvp.view.MvpView;
import com.pelvania.app.mvp.presenter.CategoryVideoItemPresenter;
import com.pelvania.app.utils.NumberFormatter;

public class CategoryVideoItemView extends RelativeLayout implements MvpView{

    private TextView titleView;
    private TextView viewsView;
    private TextView commentsView;
    private TextView timeView;
    CategoryVideoItemPresenter presenter;
    public ImageView thumbnail;

    public CategoryVideoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryVideoItemView(Context context) {
        super(context);
    }

    /**
     * Returns a plain View rather than this class, so callers must cast the result to reach the
     * setters.
     */
    public static View inflate(ViewGroup group){
        return a$1.inflate(group, R.layout.video_item_layout);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleView = (TextView) findViewById(R.id.video_item_title);

        viewsView = (TextView) findViewById(R.id.video_item_views);

        commentsView = (TextView) findViewById(R.id.video_item_comments);

            timeView =  (TextView) findViewById(R.id.tv_video_time);

        thumbnail = (ImageView) findViewById(R.id.iv_video_icon);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Taps made before a presenter is set are ignored.
                if( presenter != null){
                    // Only open the detail page when the video has an id
                    if (!TextUtils.isEmpty(presenter.videoId)) {
                        // A null or empty title is written back to the presenter as an empty
                        // string before the detail page is opened.
                        if (TextUtils.isEmpty(presenter.videoTitle)) {
                            presenter.videoTitle = "";
                        }
                        VideoDetailActivity.start(presenter.context, presenter.videoTitle, presenter.videoId);
                    }
                }

            }
        });


    }

    public void setTvTitle(String title){
        titleView.setText(title);
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        this.presenter = (CategoryVideoItemPresenter) presenter;
    }

    /**
     * Counts go through NumberFormatter and have the localized word appended; a null or empty
     * value clears the text but keeps the view visible, unlike setTvVideoTime.
     */
    public void setTvVideoViews(String video_views) {
        if(!TextUtils.isEmpty(video_views)) {
            String str_video_views = NumberFormatter.format(video_views);
            viewsView.setText(str_video_views + " " + getResources().getString(R.string.views));
        }  else {
            viewsView.setText("");
        }
    }
    public void setTvVideoComments(String video_comments) {
        if(!TextUtils.isEmpty(video_comments)) {
            String str_video_comments = NumberFormatter.format(video_comments);
            commentsView.setText(str_video_comments + " " + getResources().getString(R.string.comments));
        }  else {
            commentsView.setText("");
        }
    }
    /**
     * For a null or empty time the duration view is set to GONE, so it takes no space in the row.
     */
    public void setTvVideoTime(String video_time) {
        if(TextUtils.isEmpty(video_time)) {
            timeView.setVisibility(View.GONE);
        } else {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(video_time);
        }

    }

    public View getView() {
        return this;
    }

	/**
	 * Puts the default video icon in the row's thumbnail when the image request fails, whatever
	 * the error.
	 */
	public static final class ThumbnailErrorListener implements Response.ErrorListener{
		private CategoryVideoItemView view;

		public ThumbnailErrorListener(CategoryVideoItemView view){
			this.view = view;
		}

		@Override
		public final void onErrorResponse(VolleyError error) {

			view.thumbnail.setImageResource(R.drawable.video_default_icon);

		}
	}

	/**
	 * Shows the received bitmap in the row's thumbnail with no checks; a null bitmap clears the
	 * image.
	 */
	public static final class ThumbnailListener implements Response.Listener<Bitmap>{

		private CategoryVideoItemView view;

		public ThumbnailListener(CategoryVideoItemView view){
			this.view = view;
		}

		@Override
		public final void onResponse(Bitmap response) {
			view.thumbnail.setImageBitmap(response);
		}
	}
}

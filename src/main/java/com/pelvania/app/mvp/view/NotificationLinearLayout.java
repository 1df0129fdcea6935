/*
 * Notice banner. setNoticeInfo sets its text, and two taps act on it through the presenter. The
 * stop button logs "close_notice", hides the banner and runs NotificationPresenter.CloseIdSaver on
 * ThreadPool. Tapping the text sends presenter.notice.data.redirectUrl to a screen chosen by its
 * URI scheme.
 */
package com.pelvania.app.mvp.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvania.app.R;
import com.pelvania.app.activity.FeedbackActivity;
import com.pelvania.app.activity.H5Activity;
import com.pelvania.app.base.mvp.presenter.BasePresenter;
import com.pelvania.app.base.mvp.view.MvpView;
import com.pelvania.app.mvp.presenter.NotificationPresenter;
import com.pelvania.app.stat.EventLogger;
import com.pelvania.app.utils.ThreadPool;

public class NotificationLinearLayout extends LinearLayout implements MvpView {

	private NotificationPresenter presenter;
	private TextView stopButton;
	private TextView noticeText;

	public NotificationLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setPresenter(BasePresenter pPresenter) {
		presenter = (NotificationPresenter) pPresenter;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		stopButton = (TextView) findViewById(R.id.stop);
		noticeText = (TextView) findViewById(R.id.notice_text);
		stopButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (presenter != null) {
					NotificationLinearLayout layout = presenter.viewRef.get();
					// "close_notice" is logged before the view reference is checked, so the event
					// is recorded even when the banner can no longer be hidden.
					EventLogger.logEvent("close_notice");
					if (layout != null) {
						layout.setVisibility(GONE);
						// The banner is hidden first and the save runs off the click handler on
						// ThreadPool, so the banner disappears without waiting for the save.
						ThreadPool.execute(new NotificationPresenter.CloseIdSaver(presenter));
					}
				}
			}
		});
		noticeText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no notice, or with an empty redirectUrl, the tap does nothing and nothing
				// is logged.
				if (presenter.notice != null
						&& !TextUtils.isEmpty(presenter.notice.data.redirectUrl)) {
					Uri uri = Uri.parse(presenter.notice.data.redirectUrl);
					// Only http and https open in the in-app browser. Any scheme other than
					// "pelvania" is ignored, but the click is still logged.
					if (!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())) {
						// the app's own scheme opens the feedback page
						if ("pelvania".equals(uri.getScheme())) {
							FeedbackActivity.start(presenter.context);
						}
					} else {
						H5Activity.start(presenter.context, presenter.notice.data.redirectUrl);
					}
					EventLogger.logEvent("click_notice");
				}
			}
		});
	}

	/**
	 * Only usable after onFinishInflate, since that is where noticeText is bound.
	 */
	public void setNoticeInfo(String text) {
		noticeText.setText(text);
	}

	public View getView() {
		return this;
	}

}

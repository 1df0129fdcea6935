/*
 * Root home-screen layout. After inflation it binds its child sections and hands them to the
 * presenter through getters. Pull-to-refresh goes through the presenter: the listener checks that
 * the presenter is set and that its viewRef still holds a layout, logs "screen_dropdown", shows
 * the spinner on that layout and then calls presenter.doRefresh.
 */
package com.pelvania.app.mvp.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.pelvania.app.R;
import com.pelvania.app.base.mvp.presenter.BasePresenter;
import com.pelvania.app.base.mvp.view.MvpView;
import com.pelvania.app.manager.StatsReporter;
import com.pelvania.app.mvp.presenter.HomePagePresenter;

public class HomePageLinearLayout extends LinearLayout implements MvpView {
		
	/**
	 * Public, because the refresh listener reaches it through the layout taken from the
	 * presenter's viewRef.
	 */
	public SwipeRefreshLayout refreshLayout;
	public ScrollView scrollView;
	private HomePagePresenter presenter;
	private ApStatusFrameLayout apStatusLayout;
	private ApListRecyclerView apListView;
	private NotificationLinearLayout noticeLayout;
	private ShuffleAdLinearLayout shuffleAdLayout;

	public HomePageLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setPresenter(BasePresenter pPresenter) {
		presenter = (HomePagePresenter) pPresenter;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.refreshLayout = (SwipeRefreshLayout) findViewById(R.id.home_page_refresh_View);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// If the presenter is unset or its view reference has been cleared, the pull does
				// nothing: no stats event, no spinner, no refresh.
				if (presenter != null) {
					HomePageLinearLayout layout = presenter.viewRef.get();
					if (layout != null) {
						StatsReporter.trackEvent("screen_dropdown");
						// The spinner is switched on explicitly before doRefresh is called, on the
						// layout returned by viewRef rather than through this.
						layout.refreshLayout.setRefreshing(true);
						presenter.doRefresh();
					}
				}
			}
		});
		scrollView = (ScrollView) findViewById(R.id.home_page_scrollview);
		apListView = (ApListRecyclerView) findViewById(R.id.home_page_ap_list);
		apStatusLayout = (ApStatusFrameLayout) findViewById(R.id.home_page_ap_status_layout);
		noticeLayout = (NotificationLinearLayout) findViewById(R.id.home_page_notice_layout);
		shuffleAdLayout = (ShuffleAdLinearLayout) findViewById(R.id.shuffle_layout);
	}

	public View getView() {
		return this;
	}

	/**
	 * This and the getters below return null if they are called before onFinishInflate has bound
	 * the child views.
	 */
	public NotificationLinearLayout getNotificationLinearLayout() {
		return noticeLayout;
	}

	public ApStatusFrameLayout getApStatusFrameLayout() {
		return apStatusLayout;
	}

	public ApListRecyclerView getApListRecyclerView() {
		return apListView;
	}

	public ShuffleAdLinearLayout getShuffleAdLinearLayout() {
		return shuffleAdLayout;
	}
}

/*
 * A video-category list that swaps between a RecyclerView and a no-content area, which has
 * separate no-data and no-network panels. The reload label gives press feedback by recoloring
 * while touched, and on a click it asks the presenter to reload. showRecycler and showNoNetwork
 * are the two state switches shown here.
 */
package com.pelvania.app.mvp.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.app.R;
import com.pelvania.app.base.mvp.presenter.BasePresenter;
import com.pelvania.app.base.mvp.view.MvpView;
import com.pelvania.app.mvp.presenter.VideoCategoryPresenter;

public class VideoCategoryLinearLayout extends LinearLayout implements MvpView {

	public RelativeLayout noContentIconView;
	private VideoCategoryPresenter presenter;
	private TextView reloadView;
	public RelativeLayout noNetworkView;
	public RelativeLayout noDataView;
	public RecyclerView recyclerView;

	public VideoCategoryLinearLayout(Context context) {
		super(context);
	}

	public VideoCategoryLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setPresenter(BasePresenter presenter) {
		this.presenter = (VideoCategoryPresenter) presenter;
	}

	public RecyclerView getRecyclerView() {
		return recyclerView;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		noContentIconView = (RelativeLayout) findViewById(R.id.rl_no_content_default_icon);
		noDataView = (RelativeLayout) findViewById(R.id.rl_no_data);
		noNetworkView = (RelativeLayout) findViewById(R.id.rl_no_network);
		reloadView = (TextView) findViewById(R.id.tv_reload);
		recyclerView = (RecyclerView) findViewById(R.id.discover_layout_recycler_view);

		findViewById(R.id.discover_layout_pull_down);
		// The touch listener only recolors: title_bar_color while the finger is down or moving,
		// curve_text_color on up, cancel or any other action. Returning false leaves the event
		// unconsumed, so the click listener below still gets the tap.
		reloadView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				try {
					if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
							|| motionEvent.getAction() == MotionEvent.ACTION_MOVE)
						reloadView.setTextColor(getResources().getColor(
								R.color.title_bar_color));
					else
						reloadView.setTextColor(getResources().getColor(
								R.color.curve_text_color));
				} catch (Resources.NotFoundException e) {
					// A missing color resource is logged, and the text keeps its current color.
					e.printStackTrace();
				}

				return false;
			}
		});

		reloadView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A reload tap before setPresenter has run does nothing.
				if (presenter != null) {
					presenter.onReload();
				}

			}
		});

	}

	public View getView() {
		return this;
	}

	/**
	 * Only the no-content container is hidden; the no-data and no-network panels are left as they
	 * were for the next time it is shown.
	 */
	public final void showRecycler() {
		recyclerView.setVisibility(View.VISIBLE);
		noContentIconView.setVisibility(View.GONE);
	}

	/**
	 * No-data is hidden explicitly, so only the network message shows in the no-content area.
	 */
	public final void showNoNetwork() {
		recyclerView.setVisibility(View.GONE);
		noContentIconView.setVisibility(View.VISIBLE);
		noDataView.setVisibility(View.GONE);
		noNetworkView.setVisibility(View.VISIBLE);
	}

}

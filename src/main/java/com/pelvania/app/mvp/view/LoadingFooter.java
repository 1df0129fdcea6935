/*
 * Footer for a list that switches among four states. Its loading, end and error views are inflated
 * from ViewStubs the first time each one is needed, and kept for later. The current state lives in
 * a field, and applyState returns at once when asked for the state it already has, so a repeated
 * request neither re-inflates nor re-shows the end toast. Each state hides the other views; Normal
 * hides all of them.
 */
package com.pelvania.app.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.a$1;

import com.pelvania.app.R;

public final class LoadingFooter extends RelativeLayout {

	public enum State {
		Normal, TheEnd, Loading, NetWorkError
	}

	private Context context;
	/**
	 * Because the footer starts as Normal, the setState(Normal) call in init returns without
	 * touching any view, and no stub is inflated until Loading, TheEnd or NetWorkError is first
	 * requested.
	 */
	private State state = State.Normal;
	/**
	 * Each of these stays null until its stub has been inflated, which is why every branch
	 * null-checks them before hiding them.
	 */
	private View loadingView, endView, networkErrorView;
	private ProgressBar loadingProgress;
	private TextView loadingText;

	public LoadingFooter(Context context) {
		super(context);
		init(context);
	}

	public LoadingFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LoadingFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		inflate(context, R.layout.sample_common_list_footer, this);
		setOnClickListener(null);
		setState(State.Normal);
	}

	public State getState() {
		return state;
	}

	public void setState(final State status) {
		applyState(status);
	}

	private void applyState(final State status) {
		// Same-state requests are ignored. Example: calling TheEnd twice shows the end toast only
		// once.
		if (state != status) {
			state = status;
			switch (status) {
			case Normal:
				setOnClickListener(null);
				if (loadingView != null)
					loadingView.setVisibility(View.GONE);
				if (endView != null)
					endView.setVisibility(View.GONE);
				if (networkErrorView != null)
					networkErrorView.setVisibility(View.GONE);
				break;
			case Loading:
				setOnClickListener(null);
				if (endView != null)
					endView.setVisibility(View.GONE);
				if (networkErrorView != null)
					networkErrorView.setVisibility(View.GONE);
				// ViewStub.inflate swaps the stub out of the hierarchy, so looking up its id again
				// would return null. The inflated view and its children are therefore cached in
				// fields and reused.
				if (null == loadingView) {
					ViewStub viewStub = (ViewStub) findViewById(R.id.loading_viewstub);
					loadingView = viewStub.inflate();
					loadingProgress = (ProgressBar) loadingView
							.findViewById(R.id.loading_progress);
					loadingText = (TextView) loadingView
							.findViewById(R.id.loading_text);
				} else {
					loadingView.setVisibility(View.VISIBLE);
				}
				loadingView.setVisibility(View.VISIBLE);
				loadingProgress.setVisibility(View.VISIBLE);
				// The loading text and progress bar are reset every time Loading is entered.
				loadingText.setText(R.string.loading);
				break;
			case TheEnd:
				setOnClickListener(null);
				if (loadingView != null)
					loadingView.setVisibility(View.GONE);
				if (networkErrorView != null)
					networkErrorView.setVisibility(View.GONE);
				if (null == endView) {
					ViewStub viewStub = (ViewStub) findViewById(R.id.end_viewstub);
					endView = viewStub.inflate();
				}
				endView.setVisibility(View.VISIBLE);
				// The toast fires on every change into TheEnd, such as Loading then TheEnd, but
				// not when TheEnd is requested again.
				a$1.showToast(context, context.getString(R.string.no_more_data));
				break;
			// Unlike the other three states, NetWorkError does not clear the click listener, so
			// any listener the caller set stays active while the error view is shown.
			case NetWorkError:
				if (loadingView != null)
					loadingView.setVisibility(View.GONE);
				if (endView != null)
					endView.setVisibility(View.GONE);
				if (null == networkErrorView) {
					ViewStub viewStub = (ViewStub) findViewById(R.id.network_error_viewstub);
					networkErrorView = viewStub.inflate();
				} else {
					networkErrorView.setVisibility(View.VISIBLE);
				}
				networkErrorView.setVisibility(View.VISIBLE);				
				break;
			}
		}
	}
}

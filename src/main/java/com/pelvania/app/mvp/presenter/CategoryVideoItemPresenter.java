package com.pelvania.app.mvp.presenter;

import android.content.Context;

import com.pelvania.app.base.mvp.observer.Observable;
import com.pelvania.app.base.mvp.presenter.BasePresenter;
import com.pelvania.app.mvp.view.CategoryVideoItemView;

import java.util.Map;

/**
 * Holds the video id, the source page, the view and the context of one video item, and observes
 * no models.
 */
public final class CategoryVideoItemPresenter extends BasePresenter<CategoryVideoItemView> {
	
	public String videoId;
	public String videoTitle;
	public CategoryVideoItemView view;
	public Context context;

	@Override
	public final void attachView(CategoryVideoItemView view) {
		super.attachView(view);
		// A null view leaves the earlier view and context in place.
		if (view != null) {
			this.view = view;
			this.context = view.getContext();
		}
	}

	@Override
	protected final Map<String, Observable> createObservers() {
		// Returns null, not an empty map.
		return null;
	}
}

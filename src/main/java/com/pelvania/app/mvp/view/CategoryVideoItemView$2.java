package com.pelvania.app.mvp.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelvania.app.R;

public final class CategoryVideoItemView$2 implements Response.ErrorListener{
	private CategoryVideoItemView view;

	public CategoryVideoItemView$2(CategoryVideoItemView view){
		this.view = view;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {

		// On a failed image load the thumbnail falls back to video_default_icon.
		view.thumbnail.setImageResource(R.drawable.video_default_icon);

	}
}

package com.pelvania.app.mvp.view;

import android.graphics.Bitmap;

import com.android.volley.Response;

public final class CategoryVideoItemView$3 implements Response.Listener<Bitmap>{
	
	private CategoryVideoItemView view;

	public CategoryVideoItemView$3(CategoryVideoItemView view){
		this.view = view;
	}

	@Override
	public final void onResponse(Bitmap response) {
		// Shows the loaded bitmap in the item's thumbnail.
		view.thumbnail.setImageBitmap(response);
	}
}

package com.pelvania.app.mvp.view;

import android.graphics.Bitmap;

import com.android.volley.Response;

/**
 * Puts the loaded flag bitmap into the country icon.
 */
final class MineLinearLayout$9$2 implements Response.Listener<Bitmap> {
    private MineLinearLayout$9 owner;

    MineLinearLayout$9$2(MineLinearLayout$9 owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(Bitmap response) {
        this.owner.layout.countryIcon.setImageBitmap(response);
    }
}

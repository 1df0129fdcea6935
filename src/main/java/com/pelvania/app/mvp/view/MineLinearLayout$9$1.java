package com.pelvania.app.mvp.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelvania.app.R;

/**
 * If the flag image fails to load, the default head drawable fills the flag slot.
 */
final class MineLinearLayout$9$1 implements Response.ErrorListener {
    private MineLinearLayout$9 owner;

    MineLinearLayout$9$1(MineLinearLayout$9 owner) {
        this.owner = owner;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        this.owner.layout.countryIcon.setImageResource(R.drawable.default_head);
    }
}

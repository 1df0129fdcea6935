package com.pelvania.app.mvp.view;

import android.view.View;

import bolts.a$1;

import com.pelvania.app.mvp.model.pojo.UserInfo;
import com.pelvania.app.network.ImageCacheRequest;

/**
 * Fills the stats row from user data and, when a nation is given, loads the flag image.
 */
final class MineLinearLayout$9 implements Runnable {
    private UserInfo.Data data;

    final MineLinearLayout layout;

    MineLinearLayout$9(MineLinearLayout pmlayout, UserInfo.Data pdata) {
        this.layout = pmlayout;
        this.data = pdata;
    }

    @Override
    public final void run() {
        this.layout.userInfoBottomLayout.setVisibility(View.VISIBLE);
        // The numbers are shown by string concatenation, so a value of 0 shows as "0".
        this.layout.passwordCountText.setText(data.sharePasswordNumber + "");
        this.layout.rankText.setText(data.rank + "");
        String nation = data.nation;
        // A null or empty nation hides the flag and returns early, after the counts are shown.
        if (nation == null || "".equals(nation)) {
            this.layout.countryIcon.setVisibility(View.GONE);
            return;
        }

        this.layout.countryIcon.setVisibility(View.VISIBLE);

        ImageCacheRequest.Builder builder = ImageCacheRequest.Builder.create(nation);
        builder.listener = new MineLinearLayout$9$2(this);
        builder.errorListener = new MineLinearLayout$9$1(this);
        // Width and height use the same 24.0f input, so the flag is decoded within a square bound.
        builder.maxWidth = (int) a$1.dpToPx(this.layout.getContext(), 24.0f);
        builder.maxHeight = (int) a$1.dpToPx(this.layout.getContext(), 24.0f);
        builder.build().loadFromDiskOrNetwork();
    }
}

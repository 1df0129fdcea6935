package com.pelvania.app.activity;

import android.app.Activity;
import android.content.Intent;

import com.pelvania.app.R;
import com.pelvania.app.base.activity.BaseBackActivity;

/**
 * About the app.
 */
public class AboutActivity extends BaseBackActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AboutActivity.class));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.about_layout;
    }

    @Override
    public int getTitleResId() {
        return R.string.about;
    }
}

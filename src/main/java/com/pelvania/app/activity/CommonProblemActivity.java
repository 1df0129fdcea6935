package com.pelvania.app.activity;

import android.app.Activity;
import android.content.Intent;

import com.pelvania.app.R;
import com.pelvania.app.base.activity.BaseBackActivity;

/**
 * Answers to common problems.
 */
public class CommonProblemActivity extends BaseBackActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, CommonProblemActivity.class));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.common_problem_layout;
    }

    @Override
    public int getTitleResId() {
        return R.string.common_problem;
    }
}

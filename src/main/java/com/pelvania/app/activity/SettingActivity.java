package com.pelvania.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelvania.app.R;
import com.pelvania.app.base.activity.BaseBackActivity;
import com.pelvania.app.mvp.presenter.SettingPresenter;
import com.pelvania.app.mvp.view.IconStatusTask;
import com.pelvania.app.mvp.view.SettingLinearLayout;
import com.pelvania.app.utils.ThreadPool;

/**
 * Settings: the status notification, the avatar-visibility choices (sent to the server when the
 * screen is left) and logging out.
 */
public class SettingActivity extends BaseBackActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new SettingPresenter().attachView((SettingLinearLayout) findViewById(R.id.setting_view));
    }

    @Override
    protected void onStop() {
        super.onStop();
        ThreadPool.execute(new IconStatusTask());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.setting_layout;
    }

    @Override
    public int getTitleResId() {
        return R.string.setting;
    }
}

package com.pelvania.app.activity;

import android.os.Bundle;

import com.pelvania.app.R;
import com.pelvania.app.base.activity.BaseActivity;
import com.pelvania.app.mvp.presenter.ExitAdPresenter;
import com.pelvania.app.mvp.view.ExitAdLinearLayout;

/**
 * The exit screen, with an ad or the keeper card. Its exit button returns RESULT_OK.
 */
public class ExitAdActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_ad_layout);
        new ExitAdPresenter().attachView((ExitAdLinearLayout) findViewById(R.id.exit_ad_view));
    }
}

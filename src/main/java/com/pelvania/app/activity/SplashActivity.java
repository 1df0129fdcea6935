package com.pelvania.app.activity;

import android.os.Bundle;

import com.pelvania.app.R;
import com.pelvania.app.base.activity.BaseActivity;
import com.pelvania.app.mvp.presenter.SplashPresenter;
import com.pelvania.app.mvp.view.SplashScreenView;

/**
 * The launcher: shows the splash screen, whose presenter goes on to the guide or the main screen.
 */
public class SplashActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        new SplashPresenter().attachView((SplashScreenView) findViewById(R.id.fl_splash_screen));
    }
}

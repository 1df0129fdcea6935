package com.pelvania.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelvania.app.R;
import com.pelvania.app.base.activity.BaseActivity;
import com.pelvania.app.mvp.presenter.adapter.ViewPagerAdapter;
import com.pelvania.app.utils.Preferences;
import com.pelvania.app.utils.ThreadPool;

import java.util.ArrayList;
import java.util.List;

/**
 * The first-run guide: a few pages, then the main screen. It is shown once.
 */
public class GuideActivity extends BaseActivity {
    private static final int[] PAGES = {R.string.guide_search, R.string.guide_connect, R.string.guide_share};

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, GuideActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_layout);
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Preferences.get().putBoolean("has_guide", false);
            }
        });
        List<View> pages = new ArrayList<>();
        for (int text : PAGES) {
            TextView page = (TextView) LayoutInflater.from(this).inflate(R.layout.guide_page, null);
            page.setText(text);
            pages.add(page);
        }
        ((ViewPager) findViewById(R.id.guide_pager)).setAdapter(new ViewPagerAdapter(pages));
        findViewById(R.id.guide_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BootstrapActivity.start(GuideActivity.this);
                finish();
            }
        });
    }
}

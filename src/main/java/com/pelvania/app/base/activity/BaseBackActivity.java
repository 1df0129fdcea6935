/*
 * Gives subclasses a screen with a toolbar and back arrow. onCreate sets a shared frame layout,
 * inflates the subclass's layout from getLayoutResId into its content frame, and titles the
 * toolbar from getTitleResId. Pressing the arrow calls goBack, which finishes the activity unless
 * a subclass overrides it.
 */
package com.pelvania.app.base.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import com.pelvania.app.R;

/**
 * Base activity with tool bar and back icon.
 */
public abstract class BaseBackActivity extends BaseActivity {
    private FrameLayout contentStub;
    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_back_activity_layout);

        contentStub = (FrameLayout) findViewById(R.id.base_back_activity_layout_stub);
        // Must follow setContentView, since the stub frame only exists once the shared layout is
        // set.
        getLayoutInflater().inflate(getLayoutResId(), contentStub);

        toolbar = (Toolbar) findViewById(R.id.base_back_activity_layout_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getString(getTitleResId()));
        toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        getSupportActionBar().setTitle(getTitleResId());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    abstract public int getLayoutResId();

    abstract public int getTitleResId();

    /**
     * Override to intercept the back arrow; the default closes the screen.
     */
    public void goBack() {
        finish();
    }

}

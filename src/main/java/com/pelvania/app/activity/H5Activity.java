package com.pelvania.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelvania.app.R;
import com.pelvania.app.base.activity.BaseBackActivity;

/**
 * An in-app web page for a URL. Opened with the home flag, closing it goes on to the main screen.
 */
public class H5Activity extends BaseBackActivity {
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_HOME = "home";
    private WebView webView;

    public static void start(Context context, String url) {
        context.startActivity(new Intent(context, H5Activity.class).putExtra(EXTRA_URL, url));
    }

    public static void open(Activity activity, String url) {
        start(activity, url);
    }

    public static void openWithFlag(Activity activity, String url, boolean home) {
        activity.startActivity(new Intent(activity, H5Activity.class).putExtra(EXTRA_URL, url).putExtra(EXTRA_HOME, home));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = (WebView) findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.h5_layout;
    }

    @Override
    public int getTitleResId() {
        return R.string.app_name;
    }

    @Override
    public void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        if (getIntent().getBooleanExtra(EXTRA_HOME, false)) {
            BootstrapActivity.start(this);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }
}

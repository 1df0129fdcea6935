/*
 * Builds a tabbed screen. onCreate binds a TabPresenter to the shared BaseTabFrameLayout and turns
 * the subclass's getTabItems list into one RadioView and one ViewPager page per tab through
 * TabPagerAdapter. Tabs and pager stay in step both ways: a tapped tab moves the pager, and a page
 * change reselects the matching tab and forwards the event to fragments. Wi-Fi broadcasts and
 * changes to the mobile_data setting are fed to the presenter, which updates the toggles.
 */
package com.pelvania.app.base.activity;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import bolts.a$1;

import com.pelvania.app.R;
import com.pelvania.app.base.mvp.presenter.TabPresenter;
import com.pelvania.app.base.mvp.view.BaseTabFrameLayout;
import com.pelvania.app.manager.BroadcastDispatcher;
import com.pelvania.app.manager.BroadcastDispatcher.BroadcastListener;
import com.pelvania.app.mvp.model.ModelManager;
import com.pelvania.app.mvp.model.pojo.FragmentTab;
import com.pelvania.app.mvp.presenter.adapter.TabPagerAdapter;
import com.pelvania.app.mvp.presenter.customInterface.SelectionListener;
import com.pelvania.app.utils.HandlerUtil;
import com.pelvania.app.utils.Preferences;
import com.pelvania.app.utils.ThreadPool;
import com.pelvania.app.view.RadioGroupView;
import com.pelvania.app.view.RadioView;

import java.util.HashMap;
import java.util.List;

/**
 * Base activity with a tab bar driving a view pager.
 */
public abstract class BaseTabActivity extends BaseActivity {
    public ViewPager viewPager;
    public TabPagerAdapter pagerAdapter;
    /**
     * Created in onCreate; the Wi-Fi listener and MobileDataObserver call into it, so it must
     * exist before either is registered.
     */
    public TabPresenter presenter;
    /**
     * Holds the tab buttons in tabItems order, so child index i is tab position i.
     */
    RadioGroupView tabGroup;
    private List<FragmentTab> tabItems;
    public Toolbar toolbar;
    private BaseTabFrameLayout frameLayout;
    private MobileDataObserver dataObserver;

    /**
     * Only the final ENABLED and DISABLED Wi-Fi states reach the presenter; transitional states
     * such as WIFI_STATE_ENABLING produce no call.
     */
    private BroadcastListener wifiStateListener = new BroadcastListener() {

        @Override
        public void onBroadcast(Intent intent) {
            if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                if (intent.getExtras().getInt(WifiManager.EXTRA_WIFI_STATE) == WifiManager.WIFI_STATE_ENABLED) {
                    presenter.setWifiEnabled(true);
                }
                if (intent.getExtras().getInt(WifiManager.EXTRA_WIFI_STATE) == WifiManager.WIFI_STATE_DISABLED) {
                    presenter.setWifiEnabled(false);
                }
            }
        }
    };

    public BaseTabActivity() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_tab_activity_layout);

        // From KitKat on, the status bar is made translucent so the layout can draw beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(winParams);
        }

        presenter = new TabPresenter();
        frameLayout = (BaseTabFrameLayout) findViewById(R.id.base_tab_frame_layout);
        presenter.attachView(frameLayout);

        toolbar = (Toolbar) findViewById(R.id.base_tab_toolbar);
        viewPager = (ViewPager) findViewById(R.id.pager);

        boolean hasTelePhone = a$1.hasSimCard(getApplicationContext());
        // The data toggle is shown only when a$1.hasSimCard returns true; otherwise it is removed
        // from layout and setDataChecked is never called.
        if (hasTelePhone) {
            frameLayout.dataFunctionToggle.setVisibility(View.VISIBLE);
            Context applicationContext = getApplicationContext();
            // Reads mobile_data from Settings.Global on API 17 and later and from Settings.Secure
            // before that; a missing value defaults to 1, so the toggle starts checked.
            boolean isMobileDataActive = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                    ? Settings.Global.getInt(applicationContext.getContentResolver(), "mobile_data", 1) == 1
                    : Settings.Secure.getInt(applicationContext.getContentResolver(), "mobile_data", 1) == 1;
            if (isMobileDataActive) {
                frameLayout.setDataChecked(true);
            } else {
                frameLayout.setDataChecked(false);
            }
        } else {
            frameLayout.dataFunctionToggle.setVisibility(View.GONE);
        }

        // The user id is read off the main thread. The value is handed to the login model through
        // HandlerUtil.post, after HandlerUtil.prepare has run on this thread.
        ThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                HandlerUtil.prepare();
                // reads the stored user id
                final String userId = Preferences.get().getString("userId", "uid", null);
                HandlerUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        ModelManager.getInstance().getLoginModel().userId = userId;
                    }
                });
            }
        });

        tabGroup = (RadioGroupView) findViewById(R.id.tabs);

        // One RadioView per tab item, in list order; every divider is shown except the last, so
        // with three tabs only the first two show a divider.
        tabItems = getTabItems();
        RadioView radioView;
        for (int i = 0; i < tabItems.size(); i++) {
            radioView = RadioView.inflate(tabGroup);
            tabGroup.addView(radioView);
            radioView.setId(tabItems.get(i).viewId);
            radioView.setText(tabItems.get(i).titleRes);
            radioView.setEnableIcon(tabItems.get(i).selectedIconRes);
            radioView.setDisableIcon(tabItems.get(i).normalIconRes);
            radioView.divider.setVisibility(View.VISIBLE);
            if (i + 1 == tabItems.size()) {
                radioView.divider.setVisibility(View.INVISIBLE);
            }
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        pagerAdapter = new TabPagerAdapter(fragmentManager, tabItems, this);
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the tab count keeps every page alive on either side of the current one,
        // so pages are not rebuilt when switching tabs.
        viewPager.setOffscreenPageLimit(tabItems.size());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Scroll events go to every fragment the adapter returns that implements
                // OnPageChangeListener, not only the visible one.
                final int adapterCount = pagerAdapter.getCount();

                for (int i = 0; i < adapterCount; i++) {
                    final Fragment f = pagerAdapter.getItem(i);
                    if (f != null && f instanceof ViewPager.OnPageChangeListener) {
                        ((ViewPager.OnPageChangeListener) f).onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Selects the RadioView whose index equals the new page and deselects the rest;
                // this works because tabs and pages were built from the same list in the same
                // order.
                final RadioGroupView tabsView = tabGroup;
                final int tabCount = tabsView.getChildCount();
                for (int i = 0; i < tabCount; ++i) {
                    RadioView radioView = ((RadioView) tabsView.getChildAt(i));
                    if (i == position) {
                        radioView.select();
                    } else {
                        radioView.deselect();
                    }
                }

                Fragment f = pagerAdapter.getItem(position);
                BaseTabFrameLayout frame = presenter.viewRef.get();
                if (frame != null) {
                    frame.titleShadowView.setVisibility(View.GONE);
                }

                // Only the selected page's fragment gets onPageSelected, unlike onPageScrolled.
                if (f != null && f instanceof ViewPager.OnPageChangeListener) {
                    ((ViewPager.OnPageChangeListener) f).onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Set listener to change ViewPager page when a tab is selected.

        tabGroup.setOnSelectChanged(new SelectionListener() {
            @Override
            public void onSelected(int pos) {
                // Switches pages without the slide animation; the resulting onPageSelected updates
                // the tab highlights.
                viewPager.setCurrentItem(pos, false);
            }
        });

        // Select the first tab by default.
        if (tabItems.size() > 0) {
            ((RadioView) tabGroup.getChildAt(0)).select();
        }

        // Both sources feed the presenter: Wi-Fi broadcasts through the dispatcher, and
        // mobile_data changes through the content observer.
        BroadcastDispatcher.getInstance().addListener(wifiStateListener);
        // A Handler created here on the main thread makes onChange run on the main thread, where
        // touching the views is allowed.
        dataObserver = new MobileDataObserver(new Handler());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getContentResolver().registerContentObserver(Settings.Global.getUriFor("mobile_data"), false, dataObserver);
        } else {
            getContentResolver().registerContentObserver(Settings.Secure.getUriFor("mobile_data"), false, dataObserver);
        }

        // A non-null header view is added over the whole content, filling the window.
        View attachView = createHeaderView();
        if (attachView != null) {
            addContentView(attachView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

    }

    /**
     * Hook for subclasses to overlay a view on the screen; the default null adds nothing.
     */
    public View createHeaderView() {
        return null;
    }

    @Override
    protected void onDestroy() {
        getContentResolver().unregisterContentObserver(dataObserver);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only to the fragment the adapter returns for the current page; a
        // null fragment is skipped.
        Fragment currentFragment = pagerAdapter.getItem(viewPager.getCurrentItem());
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Called once in onCreate; the list order fixes both tab order and page positions, and an
     * empty list leaves no tab selected.
     */
    abstract public List<FragmentTab> getTabItems();

    /**
     * Reacts to edits of the mobile_data setting by re-reading it and passing the value to
     * presenter.setMobileDataEnabled, which updates the data toggle and reports a
     * data_switch_click event.
     */
    final class MobileDataObserver extends ContentObserver {
        private BaseTabActivity activity;

        public MobileDataObserver(Handler handler) {
            super(handler);
            activity = BaseTabActivity.this;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Same lookup and default of 1 as in onCreate, so an absent setting counts as enabled.
            boolean isMobileDataActive = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                    ? Settings.Global.getInt(activity.getContentResolver(), "mobile_data", 1) == 1
                    : Settings.Secure.getInt(activity.getContentResolver(), "mobile_data", 1) == 1;
            activity.presenter.setMobileDataEnabled(isMobileDataActive);
        }
    }
}

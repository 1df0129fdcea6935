/*
 * Builds the four-page Discover screen: a row of TopRadioView tabs inside TabGroupView and a
 * ViewPager backed by TabPagerAdapter, both built from one list of FragmentTab entries. Tapping a
 * tab moves the pager without animation, and swiping the pager marks the matching tab, so index i
 * names the same page in both. When the fragment becomes visible it repeats the visibility hint to
 * the current child page and, once network is available, requests the "recommend" and
 * "video_detail" lists a single time.
 */
package com.pelvania.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import bolts.a$1;

import com.pelvania.app.R;
import com.pelvania.app.manager.ApListManager;
import com.pelvania.app.mvp.model.pojo.FragmentTab;
import com.pelvania.app.mvp.presenter.adapter.TabPagerAdapter;
import com.pelvania.app.mvp.presenter.customInterface.SelectionListener;
import com.pelvania.app.view.TabGroupView;
import com.pelvania.app.view.TopRadioView;

import java.util.ArrayList;
import java.util.List;

public class DiscoverFragment extends BaseLayoutFragment {
    ViewPager viewPager;
    private List<FragmentTab> items;
    private TabPagerAdapter adapter;
    TabGroupView tabGroup;
    /**
     * Set in setUserVisibleHint after the two requests and never cleared in this class.
     */
    private boolean loaded = false;

    @Override
    public final int getLayoutId() {
        return R.layout.discover_layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabGroup = (TabGroupView) view.findViewById(R.id.top_tab);
        this.viewPager = (ViewPager) view.findViewById(R.id.vp_discover);
        // The order of this list fixes both the tab order and the page order, since tabs are added
        // by index and the adapter receives the same list.
        this.items = new ArrayList<>();
        this.items.add(new FragmentTab(RecommendFragment.class, R.string.recommend, R.string.recommend, R.drawable.show_blue_view, R.drawable.show_white_view));
        this.items.add(new FragmentTab(EntertainmentFragment.class, R.string.entertainment, R.string.entertainment, R.drawable
                .show_blue_view, R.drawable.show_white_view));
        this.items.add(new FragmentTab(GamesFragment.class, R.string.games, R.string.games, R.drawable.show_blue_view, R.drawable
                .show_white_view));
        this.items.add(new FragmentTab(TechnologyFragment.class, R.string.technology, R.string.technology, R.drawable
                .show_blue_view, R.drawable.show_white_view));
        // Index 0 gets weight 1.7 and indexes 1 to 3 get 2.0; an index past 3 keeps whatever
        // params TopRadioView.inflate gave it.
        for (int i = 0; i < items.size(); i++) {
            TopRadioView tab = TopRadioView.inflate(this.tabGroup);
            LinearLayout.LayoutParams params;
            //设置每个栏目所占宽度的权重
            if (i == 2) {
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 2.0f);
                tab.setLayoutParams(params);
            } else if (i == 3) {
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 2.0f);
                tab.setLayoutParams(params);
            } else if (i == 0) {
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.7f);
                tab.setLayoutParams(params);
            } else if (i == 1) {
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 2.0f);
                tab.setLayoutParams(params);
            }
            this.tabGroup.addView(tab);
            tab.setId(items.get(i).viewId);
            tab.setText(items.get(i).titleRes);
        }
        this.adapter = new TabPagerAdapter(getChildFragmentManager(), this.items, getContext());
        // A limit equal to the page count (4) exceeds the three neighbours any page can have, so
        // every child page stays attached while swiping.
        this.viewPager.setOffscreenPageLimit(this.items.size());
        this.viewPager.setAdapter(adapter);
        this.tabGroup.setOnSelectChanged(new SelectionListener() {
            @Override
            public void onSelected(int index) {
                // false skips the smooth scroll, so the chosen page appears at once.
                viewPager.setCurrentItem(index, false);

            }
        });
        // Guards an empty list, where getChildAt(0) would return null.
        if (this.items.size() > 0) {
            ((TopRadioView) this.tabGroup.getChildAt(0)).select();
        }

        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab row in step when the page changes by swipe.
                tabGroup.setSelectIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The page shown in Discover heard its hint before its view existed; it hears it again
        // now that Discover shows.
        if (isVisibleToUser && adapter != null) {
            // adapter is null until onViewCreated runs, because the hint can arrive before the
            // view exists.
            adapter.getItem(viewPager.getCurrentItem()).setUserVisibleHint(true);
        }
        if (isVisibleToUser && a$1.isNetworkAvailable()) {
            // Both requests fire at most once per fragment instance. If the a$1.isNetworkAvailable() check fails,
            // loaded stays false and the next visible call retries.
            if (!loaded) {
                ApListManager.requestApList("recommend", 5);
                ApListManager.requestApList("video_detail", 5);
                loaded = true;
            }
        }
    }

}

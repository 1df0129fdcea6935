/*
 * Keeps a fragment array parallel to the tab list. getItem fills a slot on first use from the
 * tab's fragment class, and instantiateItem overwrites the slot with whatever fragment the pager
 * actually attached.
 */
package com.pelvania.app.mvp.presenter.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.pelvania.app.mvp.model.pojo.FragmentTab;

import java.util.List;

/**
 * One fragment per tab. getItem gives the same live fragment each time, as the tab screens call it
 * outside the pager too.
 */
public final class TabPagerAdapter extends FragmentPagerAdapter {
    private final List<FragmentTab> tabs;
    private final Fragment[] fragments;
    private final Context context;

    public TabPagerAdapter(FragmentManager manager, List<FragmentTab> tabs, Context context) {
        super(manager);
        this.tabs = tabs;
        // The array length is fixed here, so a tab added to the list later has no slot.
        this.fragments = new Fragment[tabs.size()];
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        if (fragments[position] == null) {
            // Fragment.instantiate needs a public no-argument constructor on the tab's fragment
            // class.
            fragments[position] = Fragment.instantiate(context, tabs.get(position).fragmentClass.getName());
        }
        return fragments[position];
    }

    /** Keeps the fragment the pager really shows, including one restored by the manager. */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // After a restore, FragmentPagerAdapter reuses the fragment it finds in the manager
        // instead of calling getItem. Without this line, the slot would hold a different fragment
        // that is not attached.
        fragments[position] = (Fragment) super.instantiateItem(container, position);
        return fragments[position];
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(tabs.get(position).titleRes);
    }
}

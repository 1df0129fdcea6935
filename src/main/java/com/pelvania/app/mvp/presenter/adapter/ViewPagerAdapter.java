/*
 * Pager adapter over a fixed list of ready-made views. instantiateItem adds the view at a position
 * to the container and returns that view as the page key, and destroyItem removes it again.
 */
package com.pelvania.app.mvp.presenter.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager的Adapter
 */
public final class ViewPagerAdapter extends PagerAdapter {
    private List<View> views;
    
    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }
    
    @Override
    public int getCount() {
        return (!bolts.a$1.isEmpty(views)) ? views.size() : 0;
    }
    
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because the key returned by instantiateItem is the view itself.
        return view == object;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }
}

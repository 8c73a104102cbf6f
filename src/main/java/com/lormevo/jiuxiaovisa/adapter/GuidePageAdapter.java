/*
 * Pages through a fixed list of prebuilt views: instantiateItem adds the view at a position to the
 * container and returns that same view as the page key, so isViewFromObject compares by identity
 * and destroyItem removes it by position.
 */
package com.lormevo.jiuxiaovisa.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Guide pages, one ready-made view per page.
 */
public class GuidePageAdapter extends PagerAdapter {
    private List<View> views;

    public GuidePageAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A view still attached to another parent makes addView throw.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(views.get(position));
    }
}

/*
 * Backs a FragmentPagerAdapter with a fixed fragment list, page i being fragments.get(i); the
 * pager calls getItem only when the FragmentManager holds no fragment for that page yet, so later
 * list changes do not replace pages already created.
 */
package com.lormevo.jiuxiaovisa.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the main screen, one fragment per tab, in list order.
 */
public class ViewPagerFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public ViewPagerFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}

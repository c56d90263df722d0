/*
 * Serves a fixed list of fragments as the pages of a pager, with optional titles.
 */
package com.syneno.funny.art.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = null;
    private String[] titles = null;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Positions past the end fall back to the first fragment instead of throwing.
        if (position < fragments.size())
            return fragments.get(position);
        else
            return fragments.get(0);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // When titles are given, the array needs at least getCount entries, since the position is
        // used directly as the index.
        if (titles != null && titles.length > 0) return titles[position];
        return null;
    }


}

/*
 * FragmentPagerAdapter that pages through a given list of fragments and labels each page from a
 * matching titles array.
 */
package com.syneno.funny.art.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment的适配器
 */
public class TabPagerAdapter2 extends FragmentPagerAdapter {

    private List<Fragment> fragments = null;
    private String[] titles;

    /**
     * 设置适配器 的fragment
     */
    public TabPagerAdapter2(FragmentManager fm, List<Fragment> fragments, String[] titles) {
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
        // A position past the end falls back to the first fragment. For example, with 3 fragments,
        // position 5 returns fragments.get(0).
        return position < fragments.size() ? fragments.get(position) : fragments.get(0);
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // A null or empty titles array gives no labels. Otherwise titles needs an entry for every
        // position up to getCount() - 1.
        return titles != null && titles.length > 0 ? titles[position] : null;
    }
}

/*
 * Serves a fixed list of fragments as pager pages, each titled by the string at the same index in
 * the titles list. The page count comes from the fragment list, so the titles list needs at least
 * as many entries, or getPageTitle throws IndexOutOfBoundsException.
 */
package com.mirizo.winbei.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FindFriendsViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public FindFriendsViewPagerAdapter(List<Fragment> fragments,
                                       List<String> titles, FragmentManager fm) {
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
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}

/*
 * Feeds a ViewPager one fragment per list entry, in list order. FragmentPagerAdapter calls getItem
 * only for positions it holds no fragment for yet. setFragments replaces the list and notifies the
 * pager.
 */
package com.zt.base.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/** Pages of a view pager, one fragment each, in the order given. */
public class PagerFragmentAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments = new ArrayList<>();

    public PagerFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(ArrayList<Fragment> fragments) {
        // Null becomes an empty list so getCount returns 0. A given list is kept by reference, not
        // copied.
        this.fragments = fragments == null ? new ArrayList<Fragment>() : fragments;
        notifyDataSetChanged();
    }

    public ArrayList<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}

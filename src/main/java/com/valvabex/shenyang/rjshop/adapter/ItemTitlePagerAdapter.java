/*
 * FragmentPagerAdapter over a list of fragments supplied by the caller, with page titles taken
 * from a parallel array at the same index. getCount follows the fragment list, so titleList needs
 * at least as many entries, or getPageTitle throws ArrayIndexOutOfBoundsException for the extra
 * positions.
 */
package com.valvabex.shenyang.rjshop.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 带标题的Fragment分页适配器，标题显示在PagerSlidingTabStrip上
 */
public class ItemTitlePagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;
    private String[] titleList;

    public ItemTitlePagerAdapter(FragmentManager fm, List<Fragment> fragmentList, String[] titleList) {
        super(fm);
        this.fragmentList = fragmentList;
        this.titleList = titleList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList[position];
    }
}

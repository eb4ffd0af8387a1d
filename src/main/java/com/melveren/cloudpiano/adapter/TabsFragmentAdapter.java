/*
 * Serves pages from a supplied fragment list and titles from a replaceable string array. The same
 * title goes both to the ViewPager through getPageTitle and to EasySlidingTabs as a
 * SpannableString through getTabTitle. All four drawable getters return 0 for every tab.
 */
package com.melveren.cloudpiano.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.SpannableString;
import android.text.TextUtils;

import com.camnter.easyslidingtabs.widget.EasySlidingTabs;

import java.util.List;

/**
 * 标签页适配器：给 ViewPager 提供各页的 Fragment，给 EasySlidingTabs 提供标题
 */
public class TabsFragmentAdapter extends FragmentPagerAdapter implements EasySlidingTabs.TabsTitleInterface {
    /**
     * Read directly by getItem and getCount, so its size is the page count.
     */
    private List<Fragment> fragments;
    private String[] titles;

    public TabsFragmentAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    /**
     * 更换标题（如带上数量），之后由标签栏刷新显示
     */
    public void setTitles(String[] titles) {
        // Only swaps the array and does not call notifyDataSetChanged, so the caller has to make
        // the tab strip redraw.
        this.titles = titles;
    }

    @Override
    public SpannableString getTabTitle(int position) {
        CharSequence pageTitle = getPageTitle(position);
        // A null or empty title becomes an empty span instead of being wrapped.
        if (TextUtils.isEmpty(pageTitle)) {
            return new SpannableString("");
        }
        return new SpannableString(pageTitle);
    }

    @Override
    public int getTabDrawableLeft(int tabNum) {
        return 0;
    }

    @Override
    public int getTabDrawableRight(int tabNum) {
        return 0;
    }

    @Override
    public int getTabDrawableTop(int tabNum) {
        return 0;
    }

    @Override
    public int getTabDrawableBottom(int tabNum) {
        return 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles may be fewer than pages. For example, with 3 titles and 4 fragments, page 3 gets
        // the empty string rather than an index error.
        if (titles != null && position < titles.length) {
            return titles[position];
        }
        return "";
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list counts as zero pages.
        return fragments == null ? 0 : fragments.size();
    }
}

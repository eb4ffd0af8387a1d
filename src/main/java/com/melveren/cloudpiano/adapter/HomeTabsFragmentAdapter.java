/*
 * Supplies a fixed list of fragments to a ViewPager through FragmentStatePagerAdapter and gives
 * EasySlidingTabs their titles. Titles are taken from the array by position, with an empty string
 * past its end, and getTabTitle wraps them in a SpannableString. Every drawable getter returns 0,
 * so tabs carry no drawables. getItemPosition returns POSITION_NONE, so each notifyDataSetChanged
 * recreates all pages instead of keeping the existing ones.
 */
package com.melveren.cloudpiano.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.camnter.easyslidingtabs.widget.EasySlidingTabs;

import java.util.List;

public class HomeTabsFragmentAdapter extends FragmentStatePagerAdapter implements EasySlidingTabs.TabsTitleInterface {
    private List<Fragment> fragments;
    private String[] titles;

    public HomeTabsFragmentAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public SpannableString getTabTitle(int position) {
        CharSequence pageTitle = getPageTitle(position);
        // isEmpty covers both null and "", and both give an empty SpannableString.
        if (TextUtils.isEmpty(pageTitle)) {
            return new SpannableString("");
        } else {
            return new SpannableString(pageTitle);
        }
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
    public CharSequence getPageTitle(int index) {
        // With 3 titles and 4 fragments, index 3 is past the array and returns "" instead of
        // throwing.
        if (index < titles.length) {
            return (titles[index]);
        } else {
            return "";
        }
    }

    @Override
    public Fragment getItem(int position) {
        if (fragments.get(position) != null) {
            return fragments.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        // The page count follows the fragment list, not the titles, so extra fragments get empty
        // titles.
        return fragments.size();
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            super.finishUpdate(container);
        } catch (NullPointerException ignored) {
        }

    }

    /**
     * this is called when notifyDataSetChanged() is called
     */
    @Override
    public int getItemPosition(Object object) {
        // refresh all fragments when data set changed
        return POSITION_NONE;
    }
}

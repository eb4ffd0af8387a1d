/*
 * Keeps a TabHost and a ViewPager in step and builds the pager's fragments from a list of
 * class-and-arguments entries. The constructor registers this object as the tab listener, the
 * pager adapter and a page listener, so it must be built before any addTab call. A tab click moves
 * the pager to the same index and posts the tab id on the default EventBus. A page swipe selects
 * the same index in the TabHost, which in turn calls onTabChanged. Tabs and pages are matched only
 * by index.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * 把 TabHost 和 ViewPager 连在一起：点标签切换页面，切换页面也切换标签。
 * 当前标签变化时把标签的tag通过EventBus发出，页面据此更新标签样式和标题。
 */
public class TabsAdapter extends FragmentPagerAdapter implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {
    private final Context mContext;
    private final TabHost mTabHost;
    private final ViewPager mViewPager;
    /**
     * The index in this list equals both the TabHost tab index and the pager position, because
     * addTab appends to both in the same call.
     */
    private final ArrayList<TabInfo> mTabs = new ArrayList<>();

    /**
     * Holds what getItem needs to create a page later; no fragment exists until the pager asks for
     * that position.
     */
    static final class TabInfo {
        private final Class<?> clss;
        private final Bundle args;

        TabInfo(Class<?> clss, Bundle args) {
            this.clss = clss;
            this.args = args;
        }
    }

    /**
     * TabHost 需要一个内容View，内容其实由 ViewPager 显示，这里给一个空View
     */
    static class DummyTabFactory implements TabHost.TabContentFactory {
        private final Context mContext;

        DummyTabFactory(Context context) {
            mContext = context;
        }

        @Override
        public View createTabContent(String tag) {
            View v = new View(mContext);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }

    public TabsAdapter(FragmentActivity activity, TabHost tabHost, ViewPager pager) {
        super(activity.getSupportFragmentManager());
        mContext = activity;
        mTabHost = tabHost;
        mViewPager = pager;
        mTabHost.setOnTabChangedListener(this);
        mViewPager.setAdapter(this);
        mViewPager.addOnPageChangeListener(this);
    }

    public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
        // Every tab gets an empty content view, since the pager shows the real page.
        tabSpec.setContent(new DummyTabFactory(mContext));
        mTabs.add(new TabInfo(clss, args));
        // 先通知页数变化：加入第一个标签时 TabHost 会选中它并回调 onTabChanged
        notifyDataSetChanged();
        // The list has already grown by this point, so the index that onTabChanged reads for the
        // new tab always maps to an existing page.
        mTabHost.addTab(tabSpec);
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        TabInfo info = mTabs.get(position);
        // Fragment.instantiate creates the fragment from its class name by reflection and sets
        // args as its arguments; FragmentPagerAdapter calls this only for a position it has no
        // stored fragment for.
        return Fragment.instantiate(mContext, info.clss.getName(), info.args);
    }

    @Override
    public void onTabChanged(String tabId) {
        // The page is chosen by the current index, not by the tag; the tag is only used for the
        // event.
        int position = mTabHost.getCurrentTab();
        mViewPager.setCurrentItem(position);
        // Subscribers receive the tab id as a String. It is posted on every tab change, including
        // changes that start from a swipe through onPageSelected.
        EventBus.getDefault().post(tabId);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // 切换标签时不让 TabWidget 抢焦点
        mTabHost.getTabWidget().setDescendantFocusability(TabHost.FOCUS_BLOCK_DESCENDANTS);
        // This fires onTabChanged, which calls setCurrentItem for the page already shown and posts
        // the tab id.
        mTabHost.setCurrentTab(position);
        // Focus handling is restored once the tab switch is done.
        mTabHost.getTabWidget().setDescendantFocusability(TabHost.FOCUS_AFTER_DESCENDANTS);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

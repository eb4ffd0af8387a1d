/*
 * Shows homework in two tabs, unreviewed and reviewed, each a fragment held in a ViewPager linked
 * to sliding tabs. initDatas builds the titles, fragments and adapter. setUnreviewedCount later
 * rewrites the first tab's title with a count and refreshes the tabs. The back view finishes the
 * activity through onClick.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.camnter.easyslidingtabs.widget.EasySlidingTabs;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.TabsFragmentAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.fragment.CommectingHomeWorkFragment;
import com.melveren.cloudpiano.fragment.CommedHomeWorkFragment;

import java.util.LinkedList;
import java.util.List;

public class CommentHomeworkActivity extends BaseActivity {
    private ViewPager mViewPager;
    private EasySlidingTabs easySlidingTabs;
    private TabsFragmentAdapter adapter;
    private String[] CONTENT;
    private List<Fragment> mTabContents;
    CommedHomeWorkFragment reviewedFragment = null;
    CommectingHomeWorkFragment unreviewedFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_homework);
        initUI();
        initDatas();
        // The progress dialog opens after the pager and tabs exist.
        showProgressDialog();

    }

    private void initUI() {
        mViewPager = (ViewPager) findViewById(R.id.vp_circle_works);
        easySlidingTabs = (EasySlidingTabs) findViewById(R.id.easy_sliding_tabs);
        // The activity itself is the click listener, and onClick dispatches on the view id.
        findViewById(R.id.ll_back).setOnClickListener(this);
    }

    /**
     * Needs adapter, so it must be called after initDatas. Example: a count of 3 makes the first
     * title no_review followed by "(3)", while the second title stays unchanged.
     */
    public void setUnreviewedCount(int count) {
        CONTENT = new String[]{getString(R.string.no_review) + "(" + count + ")", getString(R.string.reviewed)};
        adapter.setTitles(CONTENT);
        easySlidingTabs.notifyDataSetChanged();
    }

    private void initDatas() {
        CONTENT = new String[]{getString(R.string.no_review), getString(R.string.reviewed)};
        mTabContents = new LinkedList<>();
        unreviewedFragment = new CommectingHomeWorkFragment();
        reviewedFragment = new CommedHomeWorkFragment();
        // Fragments are added in the same order as the CONTENT titles, so index 0 is the
        // unreviewed tab.
        mTabContents.add(unreviewedFragment);
        mTabContents.add(reviewedFragment);

        adapter = new TabsFragmentAdapter(getSupportFragmentManager(), CONTENT, mTabContents);

        mViewPager.setAdapter(adapter);
        easySlidingTabs.setViewPager(mViewPager);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

}

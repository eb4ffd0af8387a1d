/*
 * Shows two homework lists as swipeable pages under a sliding tab strip, with a back button that
 * closes the screen. initUI must run before initDatas, because initDatas gives mViewPager its
 * adapter and hands the pager to easySlidingTabs.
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
import com.melveren.cloudpiano.fragment.CommedHomeWorkFragment;
import com.melveren.cloudpiano.fragment.CommitingHomeWorkFragment;

import java.util.LinkedList;
import java.util.List;

public class CommitHomeworkActivity extends BaseActivity {
    private ViewPager mViewPager;
    private EasySlidingTabs easySlidingTabs;
    private TabsFragmentAdapter adapter;
    private List<Fragment> mTabContents;
    private String[] CONTENT;
    private String title1;
    private String title2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_homework);
        initUI();
        initDatas();

    }

    private void initUI() {
        mViewPager = (ViewPager) findViewById(R.id.vp_circle_works);
        easySlidingTabs = (EasySlidingTabs) findViewById(R.id.easy_sliding_tabs);
        // The activity itself is the click listener, and its onClick handles this back view.
        findViewById(R.id.ll_back).setOnClickListener(CommitHomeworkActivity.this);

    }


    private void initDatas() {
        // The two titles follow the same order as the fragments added below.
        CONTENT = new String[]{getString(R.string.submiting_homework), getString(R.string.submited_homework)};
        mTabContents = new LinkedList<>();
        mTabContents.add(new CommitingHomeWorkFragment());
        mTabContents.add(new CommedHomeWorkFragment());
        adapter = new TabsFragmentAdapter(getSupportFragmentManager(), CONTENT, mTabContents);
        mViewPager.setAdapter(adapter);
        easySlidingTabs.setViewPager(mViewPager);
    }


    @Override
    public void onClick(View v) {
        // Only ll_back is handled; clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}

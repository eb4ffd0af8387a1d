/*
 * Shows two tabs, following and followers, as GuanzhuFragment and FanseFragment in a ViewPager
 * tied to EasySlidingTabs. The intent's "tag" extra chooses whose lists are shown. When it is 0 or
 * absent, the signed-in userId and the plain titles are used; when it is 1, the "id" extra and the
 * alternate titles are used. A "position" extra of 1 opens the second tab. The back view is
 * handled in onClick, with the activity itself registered as the listener.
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
import com.melveren.cloudpiano.fragment.FanseFragment;
import com.melveren.cloudpiano.fragment.GuanzhuFragment;

import java.util.LinkedList;
import java.util.List;

/**
 * 功能描述：关注和粉丝
 */

public class GuanZhuActivity extends BaseActivity {

    GuanzhuFragment guanzhuFragment = null;
    FanseFragment fanseFragment = null;
    private EasySlidingTabs easySlidingTabs;
    private ViewPager mViewPager;
    private String[] CONTENT;

    private List<Fragment> mTabContents;
    private TabsFragmentAdapter adapter;
    int tag;
    int position;
    /**
     * The user whose lists are shown, set in initDatas from application.userId or, when tag is 1,
     * from the "id" extra.
     */
    public String uId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_homework);
        initUI();
        initDatas();
        showProgressDialog();
    }

    private void initUI() {
        mViewPager = (ViewPager) findViewById(R.id.vp_circle_works);
        easySlidingTabs = (EasySlidingTabs) findViewById(R.id.easy_sliding_tabs);
        findViewById(R.id.ll_back).setOnClickListener(this);
    }

    private void initDatas() {
        tag = getIntent().getIntExtra("tag", 0);
        position = getIntent().getIntExtra("position", 0);
        // The titles are listed in the same order as the fragments added below.
        CONTENT = new String[]{"关注", "粉丝"};
        uId = application.userId;
        if (tag == 1) {
            CONTENT = new String[]{"TA的关注", "TA的粉丝"};
            uId = getIntent().getStringExtra("id");
        }
        mTabContents = new LinkedList<Fragment>();
        guanzhuFragment = new GuanzhuFragment();
        fanseFragment = new FanseFragment();
        mTabContents.add(guanzhuFragment);
        mTabContents.add(fanseFragment);
        adapter = new TabsFragmentAdapter(getSupportFragmentManager(), CONTENT, mTabContents);
        mViewPager.setAdapter(adapter);
        easySlidingTabs.setViewPager(mViewPager);
        // Any position other than 1 leaves the pager on its first page.
        if (position == 1) {
            mViewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onClick(View view) {
        // Only ll_back is registered with this listener, so any other id does nothing.
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

}

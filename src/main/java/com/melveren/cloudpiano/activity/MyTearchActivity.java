/*
 * Shows two tabs with sliding tab headers over a ViewPager: a one-by-one page and a class-course
 * page, each backed by its own fragment. onCreate sets the layout, binds views with Butter Knife,
 * builds the pages through initDatas and then shows a progress dialog. One click handler covers
 * the back button and the edit-class entry.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.camnter.easyslidingtabs.widget.EasySlidingTabs;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.TabsFragmentAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.fragment.OneByMoreFragment;
import com.melveren.cloudpiano.fragment.OneByOneFragment;

import java.util.LinkedList;
import java.util.List;

/**
 * 我的老师
 *
 */
public class MyTearchActivity extends BaseActivity {


    @BindView(R.id.easy_sliding_tabs)
    EasySlidingTabs easySlidingTabs;
    @BindView(R.id.iv_circle_vedio)
    TextView ivCircleVedio;
    @BindView(R.id.vp_circle_works)
    ViewPager vpCircleWorks;

    private String[] CONTENT;
    private List<Fragment> mTabContents;
    private TabsFragmentAdapter adapter;
    private String title1, title2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mytearch);
        // Binding must follow setContentView because it looks views up in the inflated layout.
        // initDatas uses the bound pager and tabs, so it must come after binding.
        ButterKnife.bind(this);
        initUI();
        initDatas();
        showProgressDialog();
    }

    private void initDatas() {

        // Titles and fragments are matched by index: index 0 pairs the one_by_one title with
        // OneByOneFragment, and index 1 pairs class_course with OneByMoreFragment. Reordering one
        // list without the other mislabels the tabs.
        CONTENT = new String[]{getString(R.string.one_by_one), getString(R.string.class_course)};
        mTabContents = new LinkedList<>();

        OneByOneFragment oneByOneFragment = new OneByOneFragment();
        OneByMoreFragment baoGuangFragment = new OneByMoreFragment();
        mTabContents.add(oneByOneFragment);
        mTabContents.add(baoGuangFragment);

        adapter = new TabsFragmentAdapter(getSupportFragmentManager(), CONTENT, mTabContents);
        vpCircleWorks.setAdapter(adapter);
        // The tab strip is linked only after the pager has its adapter.
        easySlidingTabs.setViewPager(vpCircleWorks);
        vpCircleWorks.invalidate();

    }


    private void initUI() {
    }


    @OnClick({R.id.ll_back, R.id.iv_circle_vedio})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // 返回
                finish();
                break;
            case R.id.iv_circle_vedio:
                // 编辑班级
                openActivity(EditClassActivity.class);
                break;
        }

    }


}

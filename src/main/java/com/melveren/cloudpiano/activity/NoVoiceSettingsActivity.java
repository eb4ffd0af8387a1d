/*
 * Shows two fragment pages in a MyViewPager and keeps them in step with a two-button RadioGroup.
 * Checking a radio button moves the pager, and tv_reback is visible only on the second page.
 * Swiping the pager checks the matching button, which in turn runs onCheckedChanged. A tv_reback
 * click goes to the SoundLocationFragment kept in a field. ll_back closes the screen.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.TabsFragmentAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.fragment.SoundEffectFragment;
import com.melveren.cloudpiano.fragment.SoundLocationFragment;
import com.melveren.cloudpiano.widget.MyViewPager;

import java.util.LinkedList;
import java.util.List;

/**
 * 无声设置activity
 */
public class NoVoiceSettingsActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.vp_circle_works)
    MyViewPager vpCircleWorks;
    @BindView(R.id.rb_yinxiao)
    RadioButton rbYinxiao;
    @BindView(R.id.rb_jiaozheng)
    RadioButton rbJiaozheng;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.tv_reback)
    TextView tvReback;
    private TabsFragmentAdapter adapter;
    /**
     * Holds two empty strings, one per page. It is passed to the adapter together with the
     * fragment list.
     */
    private String[] CONTENT;
    private List<Fragment> mTabContents;
    /**
     * Kept in its own field so that the tv_reback click can reach the second page's fragment.
     */
    private SoundLocationFragment soundLocationFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_voice);
        // Must run before initUI and initDatas, because the @BindView fields stay null until
        // binding.
        ButterKnife.bind(this);
        initUI();
        initDatas();
    }

    private void initUI() {
        radioGroup.setOnCheckedChangeListener(this);
        // Hidden at start to match page 0, which the pager shows first.
        tvReback.setVisibility(View.GONE);
    }

    private void initDatas() {
        CONTENT = new String[]{"", ""};
        mTabContents = new LinkedList<>();
        soundLocationFragment = new SoundLocationFragment();
        // The order of adds sets the page indexes: 0 is the sound effect page and 1 the sound
        // location page. Both switch statements below depend on this order.
        mTabContents.add(new SoundEffectFragment());
        mTabContents.add(soundLocationFragment);
        adapter = new TabsFragmentAdapter(getSupportFragmentManager(), CONTENT, mTabContents);
        vpCircleWorks.setAdapter(adapter);
        vpCircleWorks.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Checking a button fires onCheckedChanged, which asks for the page already shown.
                // A button that is already checked fires nothing, so the two listeners settle
                // instead of looping. Any position other than 0 or 1 is ignored.
                switch (position) {
                    case 0:
                        rbYinxiao.setChecked(true);
                        break;
                    case 1:
                        rbJiaozheng.setChecked(true);
                        break;
                }
            }
        });
    }

    @OnClick(R.id.tv_reback)
    public void ontRebackClicked() {
        // The field is set in initDatas during onCreate, so after that the check only guards
        // against early calls.
        if (soundLocationFragment != null) {
            soundLocationFragment.onClick();
        }
    }


    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Besides moving the pager, this is the one place where tv_reback's visibility changes
        // after startup. Any other id leaves both unchanged.
        switch (checkedId) {
            case R.id.rb_yinxiao:
                vpCircleWorks.setCurrentItem(0);
                tvReback.setVisibility(View.GONE);
                break;
            case R.id.rb_jiaozheng:
                vpCircleWorks.setCurrentItem(1);
                tvReback.setVisibility(View.VISIBLE);
                break;
        }
    }
}

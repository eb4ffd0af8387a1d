/*
 * Builds a two-tab screen in which TabsAdapter links a TabHost to a ViewPager, with MyWorkFragment
 * on the first tab and MusicClubFragment on the second. Each tab indicator is a CheckBox inflated
 * from tab_item and kept in checkBoxList in the order tabs are added. onEvent maps a tag string to
 * a tab position, and setCheckBox checks only the box at that position.
 */
package com.melveren.cloudpiano.teacheranswer;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TabHost;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.TabsAdapter;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.fragment.MusicClubFragment;
import com.melveren.cloudpiano.fragment.MyWorkFragment;
import com.melveren.cloudpiano.utils.AbViewUtil;

import java.util.ArrayList;
import java.util.List;

public class AskMyWorkActivity extends ToolBarActivity{

	TabHost mTabHost;
	ViewPager mViewPager;
	TabsAdapter mTabsAdapter;

	/**
	 * Indices match the positions passed to getTabView, so position 0 gives the entries title to
	 * the MyWorkFragment tab.
	 */
	private static final int[] TITLE_RES = { R.string.entries,R.string.music_hub_work };

	/**
	 * These tags name the tab specs and are also the strings onEvent compares, ignoring case.
	 */
	private static final String TAG_1 = "tag1";
	private static final String TAG_2 = "tag2";

    /**
     * List index equals tab position because getTabView appends once per tab, in add order.
     */
    List<CheckBox> checkBoxList = new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ask_my_work);
		setTopBar(getString(R.string.chose_need_comm_work));
		initViews();
		initEvents();
	}
	private void initEvents() {
		
	}
	private void initViews() {
		mTabHost = (TabHost) findViewById(R.id.tabhost);
		// When a TabHost is found with findViewById, setup() has to run before any tab is added.
		mTabHost.setup();
		mTabHost.getTabWidget().setDividerDrawable(null);
		mViewPager = (ViewPager) findViewById(R.id.main_view_pager);
		mTabsAdapter = new TabsAdapter(this, mTabHost, mViewPager);
		mTabsAdapter.addTab(mTabHost.newTabSpec(TAG_1).setIndicator(getTabView(0)), MyWorkFragment.class, null);
		mTabsAdapter.addTab(mTabHost.newTabSpec(TAG_2).setIndicator(getTabView(1)), MusicClubFragment.class, null);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
    /**
     * For example, "Tag2" gives setCheckBox(1); any other string leaves every box unchanged.
     */
    public void onEvent(String s) {
		if (TAG_1.equalsIgnoreCase(s)) {
			setCheckBox(0);
		} else if (TAG_2.equalsIgnoreCase(s)) {
			setCheckBox(1);
		}
	}
    private View getTabView(int position) {
		View view = View.inflate(this, R.layout.tab_item, null);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.tab_content);
		checkBox.setText(TITLE_RES[position]);
		checkBoxList.add(checkBox);
		AbViewUtil.scale(this,46.0F);
		AbViewUtil.scale(this,44.0F);
		return view;
	}

    /**
     * With two boxes and po = 1, box 0 is unchecked and box 1 checked; a po outside 0..size-1
     * unchecks all of them.
     */
    public void setCheckBox(int po) {
        CheckBox checkBox;
        for (int i = 0; i < checkBoxList.size(); i++) {
            checkBox = checkBoxList.get(i);
            if (po==i) {
                checkBox.setChecked(true);
            }else{
                checkBox.setChecked(false);
            }
        }
    }
}

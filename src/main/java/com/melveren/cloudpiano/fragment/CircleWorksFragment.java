/*
 * Builds the works screen's tab bar: three fixed tabs followed by one tab per category fetched
 * from the server, each backed by its own fragment in a ViewPager. initDatas starts a fresh
 * fragment list and requests the categories. OnSuccess fills that list with the fixed fragments
 * and an AllWorksFragment per category. It then replaces the pager adapter, unless the tab labels
 * are identical to the last ones shown. An UPDATE_YYQ bus event repeats the request, so categories
 * can change while the screen is open.
 */
package com.melveren.cloudpiano.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.camnter.easyslidingtabs.widget.YYTEasySlidingTabs;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.ShowActivity;
import com.melveren.cloudpiano.activity.CircleWorksSearch;
import com.melveren.cloudpiano.adapter.TabsFragmentAdapter;
import com.melveren.cloudpiano.bean.GsonYyqfengleiBean;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.net.RetrofitCallBack;
import com.melveren.cloudpiano.net.RetrofitUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.HttpUrl;

public class CircleWorksFragment extends BaseFragment implements RetrofitCallBack {
    private View view;
    private ViewPager mViewPager;
    private List<Fragment> mTabContents;
    private FragmentPagerAdapter adapter;
    private YYTEasySlidingTabs easySlidingTabs;
    private ImageView mIvRelease;
    /**
     * Tab labels currently shown; the next reply is compared against them to skip rebuilding an
     * unchanged tab bar.
     */
    private String[] lasttab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The data request and UI setup run only on the first inflate; later view creations reuse
        // the kept view and pager.
        if (view == null) {
            view = inflater.inflate(R.layout.yytcircle_title_item, container, false);

            initDatas();
            initUI();
        }

        return view;
    }

    public void onEvent(BusEvent event) {
        super.onEvent(event);

        // Fetches the category list again; OnSuccess then decides whether the tabs change.
        if ("UPDATE_YYQ".equals(event.msg)) {
            initDatas();
        }

    }

    private void initUI() {
        mViewPager = (ViewPager) view.findViewById(R.id.vp_circle_works);
        easySlidingTabs = (YYTEasySlidingTabs) view.findViewById(R.id.easy_sliding_tabs);
        view.findViewById(R.id.iv_circle_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CircleWorksSearch.class));
            }
        });
        view.findViewById(R.id.iv_circle_search).setVisibility(View.VISIBLE);
        mIvRelease = (ImageView) view.findViewById(R.id.iv_circle_vedio);
        mIvRelease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getActivity(), ShowActivity.class);
                startActivity(in);
            }
        });

    }

    @Override
    public void OnSuccess(HttpUrl url, Object bean) {
        super.OnSuccess(url, bean);

        if (bean instanceof GsonYyqfengleiBean) {
            // This is the list created by the latest initDatas; it is refilled from scratch on
            // every reply.
            mTabContents.clear();
            List<GsonYyqfengleiBean.ResultDataBean> resultData = ((GsonYyqfengleiBean) bean).getResultData();

            List<String> mTabList = new ArrayList<>();
            // The three fixed labels line up by index with the three fragments added below, so
            // both orders must match.
            mTabList.add("热门");
            mTabList.add("关注");
            mTabList.add("全部");
            // The value passed to setsize starts at 4 and grows by the length of each category
            // name. Example: names of 2 and 3 characters give 4 + 2 + 3 = 9.
            int size = 4;
            EssenceWorksFragment essenceFragment = new EssenceWorksFragment();
            AllWorksFragment allWorksFragment = new AllWorksFragment();
            GuanzhuWorksFragment guanzhuFragment=new GuanzhuWorksFragment();

            mTabContents.add(essenceFragment);
            mTabContents.add(guanzhuFragment);
            mTabContents.add(allWorksFragment);

            boolean sameTabs = false;
            if (resultData != null) {
                // Each category adds one label and one AllWorksFragment whose fengleiid filters
                // its list, keeping labels and fragments at the same index.
                for (int i = 0; i < resultData.size(); i++) {
                    GsonYyqfengleiBean.ResultDataBean resultDataBean = resultData.get(i);
                    mTabList.add(resultDataBean.getName());
                    size = size + resultDataBean.getName().length();
                    AllWorksFragment allfragment = new AllWorksFragment();
                    allfragment.fengleiid = resultDataBean.getId();
                    mTabContents.add(allfragment);
                }

            }
            String[] newtabs = mTabList.toArray(new String[]{});

            // Tabs count as unchanged only when both arrays have the same length and equal labels
            // in order. On the first reply lasttab is null, so the bar is always built.
            if (lasttab != null) {
                if (newtabs.length == lasttab.length) {
                    sameTabs = true;
                    for (int i = 0; i < newtabs.length; i++) {
                        if (!newtabs[i].equals(lasttab[i])) {
                            sameTabs = false;
                            break;
                        }
                    }
                }

            }
            if (sameTabs) {
                // Keeps the current adapter and pager; the fragments just created are not
                // attached.
                return;
            }

            lasttab = newtabs;
            easySlidingTabs.setsize(size);
            // Uses the child fragment manager because the tab fragments are nested inside this
            // fragment.
            adapter = new TabsFragmentAdapter(getChildFragmentManager(), lasttab, mTabContents);

            mViewPager.setAdapter(adapter);
            easySlidingTabs.setViewPager(mViewPager);


        }
    }

    private void initDatas() {

        // A new list each time, so the list handed to an earlier adapter is not the one OnSuccess
        // clears.
        mTabContents = new LinkedList<>();
        // Passes the application's uid; the reply arrives through the callback proxy in OnSuccess.
        RetrofitUtils.getInstance().getWorksMusicCommunitytypeList(application.getUid()).enqueue(mcallpolicy.getCallbackInstance(this));


    }


}

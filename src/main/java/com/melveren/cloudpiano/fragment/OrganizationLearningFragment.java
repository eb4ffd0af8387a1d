/*
 * Lists organizations for the user's city in pages of 20, with pull-to-refresh and infinite
 * scroll, and lets the user open an organization or apply to join it. onCreateView binds the
 * views, builds a fresh adapter and starts loading. getData posts the current page, and OnSuccess
 * either appends that page or, for a join reply, announces the change. pageNo, isLoading and
 * isOver together gate the scroll listener: a page is requested only at the list's end, with
 * nothing pending and the previous page full.
 */
package com.melveren.cloudpiano.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.OrganizationDetailInfoActivity;
import com.melveren.cloudpiano.adapter.OrganizationLearningFragmentAdapter;
import com.melveren.cloudpiano.bean.GsonOrganizationBean;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.bean.OrganizationBean;
import com.melveren.cloudpiano.bus.EventConstat;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;

public class OrganizationLearningFragment extends BaseFragment implements OrganizationLearningFragmentAdapter.AddOrganizationCallback {

    @BindView(R.id.recycler_organization_learning)
    RecyclerView mOrganizationlist;
    Unbinder unbinder;
    @BindView(R.id.swipe_list)
    SwipeRefreshLayout swipeList;
    @BindView(R.id.tv_nomsg)
    TextView tvNomsg;
    private View mRootView = null;
    private OrganizationLearningFragmentAdapter mOrganizationadapter = null;
    /**
     * Page number sent with each request, starting at 1; a response to page 1 resets the
     * accumulated list.
     */
    private int pageNo = 1;
    /**
     * Set once a page returns fewer than 20 items or none, which stops scroll-triggered loads
     * until page 1 is fetched again.
     */
    private boolean isOver = false;
    /**
     * True only while a scroll-triggered next page is in flight; refreshes and event reloads never
     * set it.
     */
    private boolean isLoading = false;
    private List<OrganizationBean> organizationBeans = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The root view survives view recreation, but the binding and adapter are rebuilt each
        // time; the divider and scroll listener are added once. The reload uses the current pageNo.
        boolean isNewView = mRootView == null;
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_organization_learning, container, false);
        }

        unbinder = ButterKnife.bind(this, mRootView);
        mOrganizationadapter = new OrganizationLearningFragmentAdapter(getContext(), this);
        mOrganizationlist.setAdapter(mOrganizationadapter);
        mOrganizationlist.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        if (isNewView) {
        mOrganizationlist.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        mOrganizationlist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false at the bottom edge, so reaching the end of the
                // list triggers the next page.
                if (!recyclerView.canScrollVertically(1)) {
                    if (!isOver && !isLoading) {
                        isLoading = true;
                        pageNo++;
                        getData();
                    }
                }
            }
        });
        }
        swipeList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from page 1, and OnSuccess then clears the accumulated list
                // before adding the new results.
                pageNo = 1;
                getData();
            }
        });
        getData();
        return mRootView;
    }

    public void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("city", application.getUserInfo().getCity());
        map.put("userId", application.getUid());
        Map<String, Object> mapPage = new HashMap<>();
        mapPage.put("pageNo", pageNo);
        // Must stay equal to the 20 in OnSuccess's short-page test, or isOver will be set too
        // early or never.
        mapPage.put("pageSize", 20);
        // The page object is nested as its own JSON value inside the body, alongside city and
        // userId.
        map.put("page", RetrofitUtils.getJson(mapPage));
        RequestBody body = RetrofitUtils.getJsonRequestBody(RetrofitUtils.getJson(map).toString());
        RetrofitUtils.getInstance().getBranchList(body)
                .enqueue(mcallpolicy.getCallbackInstance(this));

    }

    public void onEvent(String str) {
        if (EventConstat.MAIN_UI_PIANO_ED.equals(str)) {
            // Hides the list while page 1 reloads; OnSuccess makes the root view visible again.
            mRootView.setVisibility(View.GONE);
            pageNo = 1;
            getData();
        }
    }

    @Override
    public void OnSuccess(HttpUrl url, Object o) {
        super.OnSuccess(url, o);
        swipeList.setRefreshing(false);
        try {
            if (o instanceof GsonOrganizationBean) {
                isLoading = false;
                GsonOrganizationBean gsonOrganizationBean = (GsonOrganizationBean) o;
                List<OrganizationBean> organizations = gsonOrganizationBean.getResultData().getList();
                // Example: page 1 brings 20 items, so the list holds 20 and isOver stays false.
                // Page 2 then brings 7, giving 27 and setting isOver, so later scrolls load
                // nothing.
                if (pageNo == 1) {
                    organizationBeans.clear();
                    isOver = false;
                }
                if (organizations.size() > 0) {
                    organizationBeans.addAll(organizations);
                    mOrganizationadapter.BindData(organizationBeans);
                    if (organizations.size() < 20) {
                        isOver = true;
                    }
                } else {
                    // An empty page marks the end without rebinding, so the adapter keeps the list
                    // it was given earlier.
                    isOver = true;
                }
                mOrganizationadapter.notifyDataSetChanged();
            } else if (o instanceof GsonSimpleBean) {
                // A GsonSimpleBean here is the reply to a join request; posting MAIN_UI_PIANO_ED
                // is the event onEvent answers by reloading from page 1.
                EventBus.getDefault().post(EventConstat.MAIN_UI_PIANO_ED);
                ToastUtil.showToast(getActivity(), "已成功发出申请");
            }
        } catch (Exception ex) {
            // Handling errors are only logged; the spinner has already stopped and the view is
            // still shown below.
            Log.e("LTZ", "organization response handling failed", ex);
        }
        mRootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void OnFailed(int code, String msg) {
        super.OnFailed(code, msg);
        // A failure stops the spinner. A failed next-page request gives back its increment, so the
        // next scroll to the bottom asks for the same page again.
        swipeList.setRefreshing(false);
        if (isLoading) {
            isLoading = false;
            pageNo--;
        }
    }

    @Override
    public void add(OrganizationBean bean) {
        //加入机构点击事件
        Log.e("LTZ", "add click is :" + bean.getName());
        // Sends the join request with the user's id and the organization id, and its reply goes
        // through the same callback as the list requests.
        RetrofitUtils.getInstance()
                .doJoinBranch(application.getUserInfo().getId(), bean.getId())
                .enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void onItemClick(OrganizationBean bean) {
        //Item条目的点击事件
        Log.e("LTZ", "item click is :" + bean.getName());
        Intent intent = new Intent(getActivity(), OrganizationDetailInfoActivity.class);
        // The detail screen receives the organization id and its application state.
        intent.putExtra("org_id", bean.getId());
        intent.putExtra("isApply", bean.getIsApply());
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields; the next onCreateView binds the kept root view again.
        unbinder.unbind();
    }
}

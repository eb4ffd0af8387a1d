/*
 * Shows a paged list of homework in a RecyclerView with pull-to-refresh and loading on scroll.
 * onCreateView inflates the layout once and reuses it, rebinds the views each time and requests
 * page 1. getData posts the user id, a type that depends on whether the user is a student, and the
 * page number. OnSuccess and OnFailed update the shared pageNo, isOver and isLoading state and the
 * homeworkBeans list that the adapter draws from, and the scroll listener reads that state to
 * decide whether to fetch the next page.
 */
package com.melveren.cloudpiano.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.CommAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonOrgHomeWorkBean;
import com.melveren.cloudpiano.entity.OrgHomeWork;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public class CommedHomeWorkFragment extends BaseFragment {
    @BindView(R.id.tv_nomsg)
    TextView tvNomsg;
    @BindView(R.id.recycler_organization_learning)
    RecyclerView recyclerOrganizationLearning;
    @BindView(R.id.swipe_list)
    SwipeRefreshLayout swipeList;
    //任务作业fragment
    private View rootView;
    /**
     * Page number sent with the next request. Every refresh path resets it to 1, which lets
     * OnSuccess tell a fresh list from an appended page.
     */
    private int pageNo = 1;
    /**
     * Becomes true once a page returns fewer than 20 items or none, 20 being the page size sent in
     * getData. It stops scroll loading until page 1 is fetched again.
     */
    private boolean isOver = false;
    /**
     * Blocks a second scroll-triggered request while one is pending. Only the scroll listener sets
     * it, and either response handler clears it.
     */
    private boolean isLoading = false;
    @BindView(R.id.fl_contener)
    FrameLayout flContener;
    @BindView(R.id.rl_nomsg)
    RelativeLayout rlNomsg;

    private List<OrgHomeWork> homeworkBeans = new ArrayList<>();
    CommAdapter adapter = null;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView outlives onDestroyView, so when this fragment is shown again the old view tree
        // is reused and initView is skipped, keeping the adapter and listeners already attached.
        boolean firstInflate = rootView == null;
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_organization_learning, container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        if (firstInflate) {
            initView();
        }
        pageNo = 1;
        getData();
        return rootView;
    }

    @Override
    public void OnSuccess(HttpUrl requestUrl, Object response) {
        super.OnSuccess(requestUrl, response);
        isLoading = false;
        swipeList.setRefreshing(false);
        flContener.setVisibility(View.GONE);
        if (response instanceof GsonOrgHomeWorkBean) {
            List<OrgHomeWork> list = ((GsonOrgHomeWorkBean) response).getResultData().getList();
            // Page 1 replaces the list; any later page appends to it.
            if (pageNo == 1) {
                homeworkBeans.clear();
                isOver = false;
            }
            if (list != null && list.size() > 0) {
                homeworkBeans.addAll(list);
                // For example, if page 2 returns 7 items, the list holds 27, isOver becomes true
                // and the scroll listener stops asking for page 3.
                if (list.size() < 20) {
                    isOver = true;
                }
            } else {
                isOver = true;
            }
            adapter.notifyDataSetChanged();
            // The empty notice follows the accumulated total, not this response's list.
            if (homeworkBeans.size() < 1) {
                tvNomsg.setText(R.string.no_homework);
                rlNomsg.setVisibility(View.VISIBLE);
            } else {
                rlNomsg.setVisibility(View.GONE);

            }
        }
    }

    @Override
    public void OnFailed(int code, String info) {
        super.OnFailed(code, info);
        isLoading = false;
        // Undoes the scroll listener's increment so the same page is asked for again. For example,
        // a failed page 3 leaves pageNo at 2, and the next scroll to the bottom retries page 3.
        if (pageNo > 1) {
            pageNo--;
        }
        tvNomsg.setText(R.string.no_homework);
        swipeList.setRefreshing(false);
        // The container is shown only when nothing is loaded, so a failed later page keeps the
        // items already on screen.
        if (homeworkBeans == null || homeworkBeans.size() == 0) {
            flContener.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        recyclerOrganizationLearning = (RecyclerView) rootView.findViewById(R.id.recycler_organization_learning);
        recyclerOrganizationLearning.setLayoutManager(new LinearLayoutManager(context));
        recyclerOrganizationLearning.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        adapter = new CommAdapter(context, homeworkBeans, R.layout.item_comm_homework);
        recyclerOrganizationLearning.setAdapter(adapter);
        swipeList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                getData();
            }
        });
        recyclerOrganizationLearning.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the list cannot move further down, that is,
                // once the last row is in view.
                if (!recyclerView.canScrollVertically(1)) {
                    if (isOver || isLoading) {
                        return;
                    }
                    isLoading = true;
                    pageNo++;
                    getData();
                }
            }
        });
    }

    private void getData() {
        if (NetHelper.isNetWorkAvailable(context) == false) {
            if (homeworkBeans == null || homeworkBeans.size() == 0) {
                flContener.setVisibility(View.VISIBLE);
            }
            ToastUtil.showNoNetToast(context);
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity != null) {
                activity.stopProgressDialog();
            }
        }
        Map<String, Object> map = new HashMap<>();
        map.put("userId", application.getUid());
        // Students send type 0; others send type 1 with iscomment 1.
        if (application.isStudent()) {
            map.put("type", 0);
        } else {
            map.put("type", 1);
            map.put("iscomment", 1);
        }
        Map<String, Object> mapPage = new HashMap<>();
        mapPage.put("pageSize", 20);
        mapPage.put("pageNo", pageNo);
        // The page object is turned into a JSON string and nested under "page" in the JSON request
        // body.
        map.put("page", RetrofitUtils.getJson(mapPage));
        RetrofitUtils.getInstance().getHomeworkList(RetrofitUtils.getJsonRequestBody(map))
                .enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; rootView and the adapter stay for the next onCreateView.
        unbinder.unbind();
    }

    @OnClick(R.id.btn_send)
    public void onViewClicked() {
        ((BaseActivity) context).showProgressDialog();
        pageNo = 1;
        getData();
    }
}

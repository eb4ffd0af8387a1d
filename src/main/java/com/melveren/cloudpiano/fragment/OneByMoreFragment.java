/*
 * Lists the current user's class entries (One2MoreBean) in a RecyclerView with pull-to-refresh and
 * load-more at the bottom, requesting 20-row pages from getTeacherClass2List. onResume, a swipe
 * refresh and btn_send all restart at page 1, and reaching the bottom asks for the next page.
 * initData, OnSuccess and OnFailed share pageNo, isLoading, reloadPending and isOver, so only one
 * request is out at a time. A reload asked for meanwhile runs when the current reply returns, and
 * that reply is then dropped. A page-1 reply replaces the list, later pages append to it, and a
 * page shorter than 20 rows marks the end.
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
import com.melveren.cloudpiano.adapter.OnebyMoreAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonOne2MoreBean;
import com.melveren.cloudpiano.bean.One2MoreBean;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public class OneByMoreFragment extends BaseFragment {
    @BindView(R.id.tv_nomsg)
    TextView tvNomsg;
    @BindView(R.id.recycler_organization_learning)
    RecyclerView recyclerOrganizationLearning;
    @BindView(R.id.swipe_list)
    SwipeRefreshLayout swipeList;
    @BindView(R.id.fl_contener)
    FrameLayout flContener;
    @BindView(R.id.rl_nomsg)
    RelativeLayout rlNomsg;
    Unbinder unbinder;

    private View rootView;
    /**
     * 1-based number of the page being requested or last received.
     */
    private int pageNo = 1;
    private OnebyMoreAdapter adapter;
    /**
     * Set when a page returns fewer than 20 rows, and cleared only by a page-1 reply; while set,
     * scrolling requests nothing.
     */
    private boolean isOver = false;
    /**
     * True from initData until OnSuccess or OnFailed runs.
     */
    private boolean isLoading = false;
    private boolean reloadPending = false;
    /**
     * Shared with the adapter, which renders it directly, so changes here need
     * notifyDataSetChanged.
     */
    private List<One2MoreBean> One2MoreBeanList = new ArrayList<>();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        boolean firstCreate = rootView == null;
        if (firstCreate) {
            rootView = inflater.inflate(R.layout.fragment_organization_learning, container, false);
        }
        // Binding runs on every onCreateView because onDestroyView unbinds the fields, while
        // rootView itself is kept.
        unbinder = ButterKnife.bind(this, rootView);
        // The divider and listeners stay on the reused view, so they are set up only once.
        if (firstCreate) {
            initView();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the fragment reloads from page 1.
        pageNo = 1;
        initData();
    }

    private void initView() {
        recyclerOrganizationLearning = (RecyclerView) rootView.findViewById(R.id.recycler_organization_learning);
        recyclerOrganizationLearning.setLayoutManager(new LinearLayoutManager(context));
        recyclerOrganizationLearning.addItemDecoration(new DividerItemDecoration(context,
                DividerItemDecoration.VERTICAL));
        adapter = new OnebyMoreAdapter(context, One2MoreBeanList, R.layout.item_praice_class);
        recyclerOrganizationLearning.setAdapter(adapter);
        recyclerOrganizationLearning.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //滑到底部时加载下一页
                if (!recyclerView.canScrollVertically(DividerItemDecoration.VERTICAL)) {
                    if (isOver || isLoading) {
                        return;
                    }
                    // pageNo moves forward before the request is sent; OnFailed moves it back.
                    pageNo++;
                    initData();
                }
            }
        });
        swipeList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                initData();
            }
        });
    }

    private void initData() {
        // Only one page request is out at a time; a reload asked for meanwhile runs after it.
        if (isLoading) {
            reloadPending = true;
            return;
        }
        isLoading = true;
        // With no network, the request is still sent after the placeholder and toast, and its
        // reply clears isLoading.
        if (!NetHelper.isNetWorkAvailable(context)) {
            // The no-network placeholder shows only when nothing is listed yet, so rows already
            // shown stay visible.
            if (One2MoreBeanList == null || One2MoreBeanList.size() == 0) {
                flContener.setVisibility(View.VISIBLE);
            }
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity != null) {
                activity.stopProgressDialog();
            }
            ToastUtil.showNoNetToast(context);
        }

        Map<String, Object> params = new HashMap<>();
        params.put("userId", application.getUid());
        Map<String, Object> map = new HashMap<>();
        map.put("pageSize", 20);
        map.put("pageNo", pageNo);
        // The page map goes through RetrofitUtils.getJson and is stored under "page" in the body
        // parameters.
        params.put("page", RetrofitUtils.getJson(map));
        RetrofitUtils.getInstance().getTeacherClass2List(RetrofitUtils.getJsonRequestBody(params))
                .enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void OnSuccess(HttpUrl url, Object object) {
        isLoading = false;
        // Example: a swipe refresh during a page-3 load sets pageNo to 1 and reloadPending, so the
        // page-3 reply is dropped and page 1 is requested.
        if (reloadPending) {
            reloadPending = false;
            initData();
            return;
        }
        swipeList.setRefreshing(false);
        flContener.setVisibility(View.GONE);
        if (object instanceof GsonOne2MoreBean) {
            List<One2MoreBean> dataList = ((GsonOne2MoreBean) object).getResultData().getList();
            // Page 1 replaces the list and clears isOver, so loading more works again after a
            // refresh.
            if (pageNo == 1) {
                One2MoreBeanList.clear();
                isOver = false;
            }
            if (dataList.size() > 0) {
                One2MoreBeanList.addAll(dataList);
                // Example: 20 rows keep loading open, while 13 rows, or 0 rows in the branch
                // below, mark the end.
                if (dataList.size() < 20) {
                    isOver = true;
                }
            } else {
                isOver = true;
            }
            adapter.notifyDataSetChanged();

            // Decided by all listed rows, so has_no_class shows only when none are listed.
            if (One2MoreBeanList.size() < 1) {
                rlNomsg.setVisibility(View.VISIBLE);
                tvNomsg.setText(R.string.has_no_class);
            } else {
                rlNomsg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void OnFailed(int code, String errorMsg) {
        super.OnFailed(code, errorMsg);
        isLoading = false;
        if (reloadPending) {
            reloadPending = false;
            initData();
            return;
        }
        // Rolls back a failed later page so the next scroll asks for it again; for example, page 3
        // fails, pageNo returns to 2, and the next scroll requests 3.
        if (pageNo > 1) {
            pageNo--;
        }
        swipeList.setRefreshing(false);
        // The error placeholder covers the list only when it is empty.
        if (One2MoreBeanList == null || One2MoreBeanList.size() == 0) {
            flContener.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields; rootView survives, and the next onCreateView binds again.
        unbinder.unbind();
    }

    @OnClick(R.id.btn_send)
    public void onViewClicked() {
        ((BaseActivity)context).showProgressDialog();
        // The progress dialog shown above is stopped in initData's no-network branch.
        pageNo = 1;
        initData();
    }
}

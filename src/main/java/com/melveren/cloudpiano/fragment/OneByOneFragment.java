/*
 * Lists the current user's class entries (One2OneBean) in a RecyclerView with pull-to-refresh and
 * load-more at the bottom, requesting 20-row pages from getTeacherClass1List. onResume, a swipe
 * refresh and btn_send restart at page 1, and the scroll listener asks for the next page when the
 * list bottom is reached. OnSuccess replaces the list for page 1 and appends for later pages, with
 * a page shorter than 20 rows setting isOver. isLoading stops only scroll-driven loads, so a
 * refresh during a request sends a second one.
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
import com.melveren.cloudpiano.adapter.OnebyOneAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonOne2OneBean;
import com.melveren.cloudpiano.bean.One2OneBean;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public class OneByOneFragment extends BaseFragment {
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

    private View rootView;
    private int pageNo = 1;
    private OnebyOneAdapter adapter;
    /**
     * Set by a short or empty page, and cleared only by a page-1 reply; while set, scrolling loads
     * nothing.
     */
    private boolean isOver = false;
    private boolean isLoading = false;
    /**
     * Shared with the adapter, which reads it directly; notifyDataSetChanged follows every change.
     */
    private List<One2OneBean> one2OneBeanList = new ArrayList<>();
    Unbinder unbinder;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Recorded before inflating, so the list setup below runs only for a freshly inflated
        // view.
        boolean firstInflate = rootView == null;
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_organization_learning, container, false);
        }
        // Binds again on every onCreateView because onDestroyView unbinds the fields while
        // rootView is kept.
        unbinder = ButterKnife.bind(this, rootView);
        if (firstInflate) {
            initView();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1.
        pageNo = 1;
        initData();
    }

    private void initData() {
        // With no network, the placeholder, toast and dialog stop happen, but the request below is
        // still sent.
        if (!NetHelper.isNetWorkAvailable(context)) {
            if (one2OneBeanList == null || one2OneBeanList.size() == 0) {
                flContener.setVisibility(View.VISIBLE);
            }
            ToastUtil.showNoNetToast(context);
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity != null) {
                activity.stopProgressDialog();
            }
        }

        Map<String, Object> params = new HashMap<>();
        params.put("userId", application.getUid());
        Map<String, Object> map = new HashMap<>();
        map.put("pageSize", 20);
        map.put("pageNo", pageNo);
        params.put("page", RetrofitUtils.getJson(map));
        // isLoading is set here and checked only by the scroll listener.
        isLoading = true;
        RetrofitUtils.getInstance().getTeacherClass1List(RetrofitUtils.getJsonRequestBody(params))
                .enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void OnSuccess(HttpUrl url, Object object) {
        // The base class handles the reply first, then this method updates the list.
        super.OnSuccess(url, object);
        isLoading = false;
        swipeList.setRefreshing(false);
        flContener.setVisibility(View.GONE);
        if (object instanceof GsonOne2OneBean) {
            List<One2OneBean> dataList = ((GsonOne2OneBean) object).getResultData().getList();
            // Page 1 replaces the list and clears isOver, which reopens loading more.
            if (pageNo == 1) {
                one2OneBeanList.clear();
                isOver = false;
            }
            if (dataList.size() > 0) {
                one2OneBeanList.addAll(dataList);
                // Example: 20 rows keep loading open, while 7 rows, or 0 in the branch below, end
                // it.
                if (dataList.size() < 20) {
                    isOver = true;
                }
            } else {
                isOver = true;
            }
            adapter.notifyDataSetChanged();

            // Depends on all listed rows, so has_no_class shows only when none are listed.
            if (one2OneBeanList != null && one2OneBeanList.size() >= 1) {
                rlNomsg.setVisibility(View.GONE);
            } else {
                rlNomsg.setVisibility(View.VISIBLE);
                tvNomsg.setText(R.string.has_no_class);
            }
        }
    }

    @Override
    public void OnFailed(int code, String errorMsg) {
        super.OnFailed(code, errorMsg);
        // pageNo stays as it was, so after a failed page 3, the next scroll requests page 4.
        isLoading = false;
        swipeList.setRefreshing(false);
        // The error placeholder covers the list only when it is empty.
        if (one2OneBeanList == null || one2OneBeanList.size() == 0) {
            flContener.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        recyclerOrganizationLearning = (RecyclerView) rootView.findViewById(R.id.recycler_organization_learning);
        recyclerOrganizationLearning.setLayoutManager(new LinearLayoutManager(context));
        recyclerOrganizationLearning.addItemDecoration(new DividerItemDecoration(context,
                DividerItemDecoration.VERTICAL));
        adapter = new OnebyOneAdapter(context, one2OneBeanList, R.layout.item_practice_info);
        recyclerOrganizationLearning.setAdapter(adapter);
        recyclerOrganizationLearning.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //滑到底部时加载下一页
                if (!recyclerView.canScrollVertically(DividerItemDecoration.VERTICAL)) {
                    // Stops scroll loads after the last page or while a request is out.
                    if (isOver || isLoading) {
                        return;
                    }
                    // pageNo moves forward before the request is sent.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields; the cached rootView is bound again in onCreateView.
        unbinder.unbind();
    }

    @OnClick(R.id.btn_send)
    public void onBtnSendClicked() {
        ((BaseActivity)context).showProgressDialog();
        // The progress dialog shown above is stopped in initData's no-network branch.
        pageNo = 1;
        initData();
    }
}

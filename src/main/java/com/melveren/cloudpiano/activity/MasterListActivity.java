/*
 * Shows a paged list of master courses fetched 20 at a time. It loads the next page when the list
 * is scrolled to the bottom and reloads from page 1 on a swipe refresh. getData posts the shared
 * datas map with a page object, and the reply comes back through BaseActivity's callback into
 * OnSuccess or OnFailed. The flags isLoading, isOver and refreshPending tie these paths together:
 * bottom scrolls are ignored while a load runs or after the last page, and a refresh asked for
 * during a load waits until that load ends.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.MasterListAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GrantListBean;
import com.melveren.cloudpiano.bean.GsonGetGrantCourseListBean;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.almevel.framework.adapter.WrapRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public class MasterListActivity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.recyclelist)
    WrapRecyclerView recyclelist;
    @BindView(R.id.btn_send)
    Button btnSend;
    @BindView(R.id.fl_contener)
    FrameLayout flContener;
    @BindView(R.id.iv_nodata)
    ImageView ivNodata;
    @BindView(R.id.tv_nomsg)
    TextView tvNomsg;
    @BindView(R.id.rl_nomsg)
    RelativeLayout rlNomsg;
    @BindView(R.id.swipe_list)
    SwipeRefreshLayout swipeList;
    private ArrayList<GrantListBean> grantList = new ArrayList<>();
    private MasterListAdapter adapter;

    /**
     * 1-based page currently being requested or last requested; onCreate sets it to 1 and each
     * refresh resets it to 1.
     */
    private int pageNo;
    /**
     * Request body kept across calls. userId is put once in initData; page and lock are
     * overwritten by every getData.
     */
    private Map<String, Object> datas = new HashMap<>();
    /**
     * Set when a page returns fewer than 20 items or none; cleared when page 1 arrives.
     */
    private boolean isOver = false;
    private boolean isLoading = false;
    private boolean refreshPending = false;
    private String lock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycle_list_withtop);
        ButterKnife.bind(this);
        initData();
        pageNo = 1;
        getData();
    }

    private void initData() {
        lock = getIntent().getStringExtra("lock");
        this.toolbarTitle.setText(R.string.master_course);
        recyclelist.setBackgroundResource(R.color.white);
        recyclelist.setLayoutManager(new LinearLayoutManager(mContext));
        recyclelist.addItemDecoration(new DividerItemDecoration(
                mContext, DividerItemDecoration.VERTICAL));
        // The intent's lock value goes only to the adapter; the request body always sends "1".
        adapter = new MasterListAdapter(mContext, grantList, R.layout.item_master, lock);
        recyclelist.setAdapter(adapter);
        datas.put("userId", application.userId);
        recyclelist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false at the bottom. This fires on every scroll
                // callback there; isOver and isLoading stop further page increments.
                if (!recyclerView.canScrollVertically(1)) {
                    if (isOver || isLoading)
                        return;
                    pageNo++;
                    getData();
                }
            }
        });
        swipeList.setEnabled(true);
        swipeList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh during a load is only recorded. reloadIfPending starts it when the
                // load returns, so the running page's items are not mixed into a fresh page-1
                // list.
                if (isLoading) {
                    refreshPending = true;
                    return;
                }
                pageNo = 1;
                getData();
            }
        });
    }

    private void getData() {
        // Set before enqueueing; only reloadIfPending clears it, from within the callbacks.
        isLoading = true;
        Map<String, Object> page = new HashMap<>();
        page.put("pageNo", pageNo);
        // The page size of 20 must match the short-page check in OnSuccess.
        page.put("pageSize", 20);
        datas.put("page", RetrofitUtils.getJson(page));
        datas.put("lock", "1");
        RetrofitUtils.getInstance().getGrantCourseList(
                RetrofitUtils.getJsonRequestBody(datas)).enqueue(mcallpolicy.getCallbackInstance(this));
    }

    /** Ends the load under way; a refresh asked for during it then loads page 1. */
    private boolean reloadIfPending() {
        isLoading = false;
        if (!refreshPending) {
            return false;
        }
        refreshPending = false;
        pageNo = 1;
        getData();
        return true;
    }

    @Override
    public void OnSuccess(HttpUrl url, Object o) {
        super.OnSuccess(url, o);
        // If a refresh arrived mid-load, this response is dropped and page 1 is requested. For
        // example, if page 3 is loading when the user pulls, page 3's items are discarded and the
        // spinner keeps running until page 1's reply.
        if (reloadIfPending()) {
            return;
        }
        swipeList.setRefreshing(false);
        flContener.setVisibility(View.GONE);
        if (o instanceof GsonGetGrantCourseListBean) {
            GsonGetGrantCourseListBean bean = (GsonGetGrantCourseListBean) o;
            List<GrantListBean> list;
            // A null resultData counts as an empty page and ends paging.
            if (bean.getResultData() == null) {
                list = new ArrayList<GrantListBean>();
            } else {
                list = bean.getResultData().getList();
            }
            // Page 1 replaces the held items. With 45 items on the server, pages return 20, 20 and
            // 5, and the third page sets isOver.
            if (pageNo == 1) {
                grantList.clear();
                isOver = false;
            }
            if (list.size() > 0) {
                grantList.addAll(list);
                if (list.size() < 20) {
                    isOver = true;
                }
            } else {
                isOver = true;
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void OnFailed(int code, String desc) {
        super.OnFailed(code, desc);
        if (reloadIfPending()) {
            return;
        }
        swipeList.setRefreshing(false);
        // The spinner stops on failure. The error container appears only if nothing has been
        // loaded; pageNo keeps the failed page's number.
        if (grantList == null || grantList.size() == 0) {
            flContener.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.btn_send)
    public void onViewClicked() {
        // Requests the current pageNo again, without resetting it and without checking isLoading.
        getData();
    }

    @OnClick(R.id.ll_back)
    public void onBackClicked() {
        finish();
    }
}

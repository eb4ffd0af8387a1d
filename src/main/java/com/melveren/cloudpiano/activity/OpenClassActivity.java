/*
 * Shows a paged list of open classes that the server returns 20 at a time. Pull-to-refresh,
 * returning to the screen and the btn_send button all reload from page 1. Reaching the bottom of
 * the list asks for the next page. Three fields are shared by the scroll listener, getData and the
 * two callbacks: pageNo is the page to request, isLoading marks a scroll load in progress, and
 * isOver stops further scroll loads. Each callback decides whether to show the empty message or
 * the fl_contener layer from what has loaded so far.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.ShowActivity;
import com.melveren.cloudpiano.adapter.OpenClassAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonOpenClassBean;
import com.melveren.cloudpiano.bean.OpenClassBean;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.almevel.framework.adapter.WrapRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public class OpenClassActivity extends BaseActivity {


    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.fl_contener)
    FrameLayout flContener;
    @BindView(R.id.tv_nomsg)
    TextView tvNomsg;
    @BindView(R.id.rl_nomsg)
    RelativeLayout rlNomsg;
    @BindView(R.id.recyclelist)
    WrapRecyclerView recyclelist;
    @BindView(R.id.swipe_list)
    SwipeRefreshLayout swipeList;
    /**
     * This page number starts at 1. A scroll load raises it before the request and lowers it again
     * if that request fails.
     */
    private int pageNo = 1;

    private OpenClassAdapter adapter;
    /**
     * Set once a page comes back empty or with fewer than 20 items. It stays set until a page-1
     * result clears it.
     */
    private boolean isOver = false;

    /**
     * True only while a scroll-triggered load is in flight. It blocks further scroll loads and
     * marks which failures should roll pageNo back.
     */
    private boolean isLoading = false;


    /**
     * The adapter gets this same list, so results are changed in place and then shown by calling
     * notifyDataSetChanged.
     */
    private List<OpenClassBean> openClassBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycle_list_withtop);
        ButterKnife.bind(this);
        initView();
        showProgressDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset on every resume, so returning from another screen reloads the first page, and
        // OnSuccess replaces the old list.
        pageNo = 1;
        getData();
    }


    private void getData() {
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            swipeList.setRefreshing(false);
            stopProgressDialog();
            // Example: a scroll moves pageNo from 2 to 3, but there is no network, so it goes back
            // to 2 and the next scroll asks for page 3 again.
            if (isLoading && pageNo > 1) {
                pageNo--;
            }
            isLoading = false;
            // fl_contener is shown only when nothing has been loaded, so a list already on screen
            // stays visible after a failed page.
            if(openClassBeans==null||openClassBeans.size()==0){
                flContener.setVisibility(View.VISIBLE);
            }
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", 20);

        Map<String, Object> data = new HashMap<>();
        data.put("page", RetrofitUtils.getJson(params));
        // An org_id extra takes priority. If it is missing or empty, the request falls back to the
        // application's branchId.
        String branchId = getIntent().getStringExtra("org_id");
        if (TextUtils.isEmpty(branchId)) {
            branchId = application.branchId;
        }
        data.put("branchId", branchId);
        data.put("sortType", 1);
        // The request is enqueued asynchronously on the Retrofit call, so getData returns before
        // any result arrives.
        RetrofitUtils.getInstance().getOpenClassList(RetrofitUtils.getJsonRequestBody(data))
                .enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl url, Object response) {
        super.OnSuccess(url, response);
        isLoading = false;
        swipeList.setRefreshing(false);
        flContener.setVisibility(View.GONE);
        if (response instanceof GsonOpenClassBean) {
            List<OpenClassBean> pageBeans = ((GsonOpenClassBean) response).getResultData().getList();
            // Any page-1 result replaces the whole list and allows paging again, whether it came
            // from resume, refresh or retry.
            if (pageNo == 1) {
                openClassBeans.clear();
                isOver = false;
            }

            if (pageBeans.size() > 0) {
                openClassBeans.addAll(pageBeans);
                // Example: a full page of 20 leaves paging open, while a page of 13 sets isOver.
                // If the last page holds exactly 20, the next scroll gets an empty page and sets
                // isOver there.
                if (pageBeans.size() < 20) {
                    isOver = true;
                }
            } else {
                isOver = true;
            }
            // The empty message depends on the total collected so far, not on this page alone.
            if (openClassBeans.size() == 0) {
                tvNomsg.setText(R.string.no_open_class);
                rlNomsg.setVisibility(View.VISIBLE);
            } else {
                rlNomsg.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void OnFailed(int errcode, String msg) {
        super.OnFailed(errcode, msg);
        // Only scroll loads are rolled back. Page-1 requests never set isLoading, so pageNo stays
        // at 1.
        if (isLoading && pageNo > 1) {
            pageNo--;
        }
        isLoading = false;
        swipeList.setRefreshing(false);
        if(openClassBeans==null||openClassBeans.size()==0){
            flContener.setVisibility(View.VISIBLE);
        }

    }

    private void initView() {
        toolbarTitle.setText(R.string.open_class);
        // The release icon is set only when isOrgra is true. Otherwise ivRight keeps whatever the
        // layout gives it.
        if (application.isOrgra()){
            ivRight.setImageResource(R.mipmap.release);
        }
        recyclelist.setLayoutManager(new LinearLayoutManager(mContext));
        recyclelist.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        adapter = new OpenClassAdapter(mContext, openClassBeans, R.layout.item_square_new);
        recyclelist.setAdapter(adapter);
        recyclelist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the list reaches its bottom. onScrolled can
                // fire many times there, so the guard on the next line keeps it to one request at
                // a time.
                if (!recyclerView.canScrollVertically(1)) {
                    if (isOver || isLoading) return;
                    isLoading = true;
                    pageNo++;
                    getData();
                }
            }
        });
        swipeList.setEnabled(true);
        swipeList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh does not set isLoading, so if a scroll load is in flight, both requests
                // can run.
                pageNo = 1;
                getData();
            }
        });

    }

    @OnClick(R.id.ll_back)
    public void onLlBackClicked() {
        finish();
    }

    @OnClick(R.id.iv_right)
    public void onIvRightClicked() {
        Bundle bundle=new Bundle();
        // The screen title string is passed as "type" to the opened ShowActivity.
        bundle.putString("type",getString(R.string.open_class));
        openActivity(ShowActivity.class,bundle);
    }

    @OnClick(R.id.btn_send)
    public void onViewClicked() {
        // Acts as a retry: it reloads from the first page in the same way as pull-to-refresh.
        pageNo = 1;
        getData();
    }
}

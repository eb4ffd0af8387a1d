/*
 * Lists open classes in pages of 20 fetched with getOpenClassList. onCreate loads page 1, reaching
 * the bottom of the RecyclerView asks for the next page, and pull-to-refresh or btn_send starts
 * over from page 1. Replies come back through OnSuccess or OnFailed. These share pageNo, isOver
 * and isLoading with the scroll and refresh listeners to hold back repeated or needless requests.
 * Rows live in openClassList, the same list object given to PublicClassAdapter, and changes are
 * shown with notifyDataSetChanged.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.ShowActivity;
import com.melveren.cloudpiano.adapter.PublicClassAdapter;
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

/**
 * PublicClassActivity
 **/
public class PublicClassActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.recyclelist)
    WrapRecyclerView recyclelist;
    @BindView(R.id.swipe_list)
    SwipeRefreshLayout swipeList;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.fl_contener)
    FrameLayout flContener;
    private PublicClassAdapter adapter;
    /**
     * Shared with the adapter by reference, so clear and addAll here change what it shows. The 20
     * is only an initial capacity.
     */
    private List<OpenClassBean> openClassList = new ArrayList<OpenClassBean>(20); // 首次要加载20条
    /**
     * 1-based page to request. It is advanced before a load-more request and stepped back when
     * that request fails, so the failed page is asked for again on the next bottom scroll.
     */
    private int pageNo = 1;
    /**
     * Set once a page returns fewer than 20 rows. It blocks further load-more until a page-1 reply
     * resets it.
     */
    private boolean isOver = false;
    /**
     * True while a list request is waiting for its reply.
     */
    private boolean isLoading = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycle_list_withtop);
        ButterKnife.bind(this);
        initView();
        showProgressDialog();
        getOpenClass();
    }

    private void initView() {
        //titile
        if("1".equals(getIntent().getStringExtra("tag"))) {
            toolbarTitle.setText(R.string.child_course);
        }else {
            toolbarTitle.setText(getString(R.string.classroom_openclass));
        }

        // The release image appears only when application.isOrgra() is true. The iv_right click
        // handler is bound either way.
        if (application.isOrgra()) {
            ivRight.setImageResource(R.mipmap.release);
        }

        recyclelist.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new PublicClassAdapter(mContext, openClassList, R.layout.item_public_class);
        recyclelist.setAdapter(adapter);
        recyclelist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the list cannot move further down.
                // onScrolled can fire repeatedly at the bottom, and isLoading stops it from
                // requesting the same page twice.
                if (!recyclerView.canScrollVertically(1)) { // 手指不能向上滑动了
                    if (isOver || isLoading) {
                        return;
                    }
                    pageNo++;
                    getOpenClass();
                }
            }
        });
        swipeList.setEnabled(true);
        swipeList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh during a load is dropped and its spinner stopped, so it does not start
                // a second request alongside the pending one.
                if (isLoading) {
                    swipeList.setRefreshing(false);
                    return;
                }
                pageNo = 1;
                getOpenClass();
            }
        });
    }

    private void getOpenClass() {
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            swipeList.setRefreshing(false);
            stopProgressDialog();
            if (openClassList == null || openClassList.size() == 0) {
                flContener.setVisibility(View.VISIBLE);
            }
            // Undoes the load-more increment. For example, pageNo 3 goes back to 2, so the next
            // bottom scroll asks for page 3 again. isLoading is not set on this path.
            if (pageNo > 1) {
                pageNo--;
            }
            return;
        }
        // The request body is {"page": JSON of pageNo and pageSize}. pageSize 20 must match the
        // less-than-20 last-page test in OnSuccess.
        Map<String, Object> page = new HashMap<String, Object>();
        page.put("pageNo", pageNo);
        page.put("pageSize", 20);    // 显示数据条数
        Map<String, Object> map = new HashMap<>();
        map.put("page", RetrofitUtils.getJson(page));
        // Set just before enqueue; OnSuccess and OnFailed clear it.
        isLoading = true;
        RetrofitUtils.getInstance().getOpenClassList(RetrofitUtils.getJsonRequestBody(map)).enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl url, Object object) {
        super.OnSuccess(url, object);
        isLoading = false;
        swipeList.setRefreshing(false);
        flContener.setVisibility(View.GONE);
        if (object instanceof GsonOpenClassBean) {
            List<OpenClassBean> resultData = ((GsonOpenClassBean) object).getResultData().getList();
            // Page 1 replaces the list and reopens paging; later pages append.
            if (pageNo == 1){
                openClassList.clear();
                isOver = false;
            }
            if (resultData.size() > 0) {
                openClassList.addAll(resultData);
                adapter.notifyDataSetChanged();
                // A short page ends paging. A page of 20 rows means more may follow, while 7 rows
                // or 0 rows set isOver.
                if (resultData.size() < 20) { // 如果不足20条 那么就是最后一页 设置为true
                    isOver = true;
                }
            } else {
                isOver = true;
            }
        }
    }

    @Override
    public void OnFailed(int what, String error) {
        super.OnFailed(what, error);
        isLoading = false;
        // Same rollback as the offline path, so the failed page is requested again.
        if (pageNo > 1) {
            pageNo--;
        }
        swipeList.setRefreshing(false);
        if (openClassList == null || openClassList.size() == 0) {
            flContener.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }

    @OnClick(R.id.iv_right)
    public void onRecordViewClicked() {
        Bundle bundle = new Bundle();
        bundle.putString("type", getString(R.string.open_class));
        // Opens ShowActivity with "type" set to the open_class string.
        openActivity(ShowActivity.class, bundle);
    }

    @OnClick(R.id.btn_send)
    public void onflashClicked() {
        // Shows the progress dialog and reloads from page 1 without checking isLoading.
        showProgressDialog();
        pageNo = 1;
        getOpenClass();
    }
}

/*
 * Shows the homework for the course whose id arrives in the "id" intent extra, as a two-column
 * grid that loads 20 items per page. getData sends pageNo and the course and user ids, sets
 * isLoading and enqueues the call. OnSuccess or OnFailed then clears isLoading and updates the
 * shared list and the paging flags. Scrolling to the bottom fetches the next page, while
 * pull-to-refresh and the btn_send button reload page 1.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.BestHomeWorkAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonHomeWorkMoreBean;
import com.melveren.cloudpiano.bean.HomeworkBean;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.almevel.framework.adapter.WrapRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public class BestHomeworkActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.recyclelist)
    WrapRecyclerView recyclelist;
    @BindView(R.id.swipe_list)
    SwipeRefreshLayout swipeList;
    @BindView(R.id.fl_contener)
    FrameLayout flContener;
    private BestHomeWorkAdapter adapter;
    private List<HomeworkBean> homeworkBeans;
    /**
     * 1-based page index sent to the server; raised before a next-page fetch and lowered again
     * when that fetch fails.
     */
    private int pageNo;
    /**
     * Becomes true once a page returns fewer than 20 items and stops scroll loading until page 1
     * is loaded again.
     */
    private boolean isOver;
    /**
     * True from enqueue until a callback arrives, so repeated scroll events at the bottom do not
     * send duplicate requests.
     */
    private boolean isLoading;
    private String courseId;

    public BestHomeworkActivity() {
        homeworkBeans = new ArrayList<>();
        pageNo = 1;
        isOver = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycle_list_withtop);
        ButterKnife.bind(this);

        initView();
        showProgressDialog();
        getData();
    }

    private void initView() {
        courseId = getIntent().getStringExtra("id");
        recyclelist.setLayoutManager(new GridLayoutManager(mContext, 2));
        // The adapter is given the same homeworkBeans list, so changing that list and calling
        // notifyDataSetChanged updates the grid.
        adapter = new BestHomeWorkAdapter(mContext, homeworkBeans
                , R.layout.item_best_homework);
        recyclelist.setBackgroundResource(R.color.white);
        recyclelist.setAdapter(adapter);

        toolbarTitle.setText(R.string.homeworks);

        recyclelist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false at the bottom. A scroll event there advances
                // pageNo and fetches again, unless a request is pending or isOver is set.
                if (!recyclerView.canScrollVertically(1)) {
                    if (isOver || isLoading) {
                        return;
                    }
                    pageNo++;
                    getData();
                }
            }
        });
        swipeList.setEnabled(true);
        swipeList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh does not check isLoading, and isOver is reset only when the page 1
                // response arrives.
                pageNo = 1;
                getData();
            }
        });
    }

    private void getData() {
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            // Undoes the pageNo++ made by the scroll listener so the same page is tried again next
            // time; pageNo never drops below 1.
            if (pageNo > 1) {
                pageNo--;
            }
            swipeList.setRefreshing(false);
            stopProgressDialog();
            // The fl_contener view is shown only when nothing has been loaded, so an offline
            // refresh keeps any list already on screen.
            if (homeworkBeans == null || homeworkBeans.size() == 0) {
                flContener.setVisibility(View.VISIBLE);
            }
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // Paging values are turned into JSON by RetrofitUtils.getJson and nested under "page";
        // page 2 gives pageNo 2 and pageSize 20.
        params.put("pageNo", pageNo);
        params.put("pageSize", 20);
        Map<String, Object> map = new HashMap<>();
        map.put("page", RetrofitUtils.getJson(params));
        map.put("courseId", courseId);
        map.put("userId", application.getUid());
        isLoading = true;

        RetrofitUtils.getInstance().getHomeworkByCourseList(RetrofitUtils.getJsonRequestBody(map))
                .enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl url, Object response) {
        super.OnSuccess(url, response);
        isLoading = false;
        swipeList.setRefreshing(false);
        flContener.setVisibility(View.GONE);
        // Responses of any other type only clear the loading and refreshing state.
        if (response instanceof GsonHomeWorkMoreBean) {
            GsonHomeWorkMoreBean gsonHomeWorkMoreBean = (GsonHomeWorkMoreBean) response;
            GsonHomeWorkMoreBean.ResultDataBean resultDataBean = gsonHomeWorkMoreBean.getResultData();
            // Page 1 replaces the list instead of appending to it, and it makes paging possible
            // again.
            if (pageNo == 1) {
                homeworkBeans.clear();
                isOver = false;
            }
            List<HomeworkBean> beanList = resultDataBean.getList();
            if (beanList.size() > 0) {
                homeworkBeans.addAll(beanList);
                // A short page marks the end; 20 items keep paging open and 7 items set isOver. If
                // the last page is exactly full, one more request returns an empty page and sets
                // isOver there.
                if (beanList.size() < 20) {
                    isOver = true;
                }
            } else {
                isOver = true;
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void OnFailed(int code, String error) {
        super.OnFailed(code, error);
        isLoading = false;
        // Rolls back the page advance so that scrolling again retries the page that failed.
        if (pageNo > 1) {
            pageNo--;
        }
        swipeList.setRefreshing(false);
        if (homeworkBeans == null || homeworkBeans.size() == 0) {
            flContener.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }

    @OnClick(R.id.btn_send)
    public void onflashClicked() {
        // Same first-page reload as pull-to-refresh, but it shows the progress dialog first.
        showProgressDialog();
        pageNo = 1;
        getData();
    }
}

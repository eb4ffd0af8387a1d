/*
 * Shows the homework of one course, whose id comes from the launching intent, 20 items per page.
 * initView sets up the list, a bottom-scroll listener that requests the next page, and a swipe
 * refresh that reloads page 1. getData posts courseId and the page object, and the reply returns
 * through BaseActivity's callback into OnSuccess or OnFailed. isLoading and isOver guard the
 * scroll trigger, and a failed page moves pageNo back so the same page is requested again.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.CommAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonOrgHomeWorkBean;
import com.melveren.cloudpiano.entity.OrgHomeWork;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.almevel.framework.adapter.WrapRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public class MoreHomeworkActivity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.recyclelist)
    WrapRecyclerView recyclelist;
    @BindView(R.id.fl_contener)
    FrameLayout flContener;
    @BindView(R.id.rl_top)
    LinearLayout rlTop;
    @BindView(R.id.swipe_list)
    SwipeRefreshLayout swipeList;
    private CommAdapter adapter;
    private List<OrgHomeWork> homeworkBeans;
    private String id;
    /**
     * 1-based page number of the current or last request.
     */
    private int pageNo = 1;
    private boolean isOver = false;
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycle_list_withtop);
        ButterKnife.bind(this);
        homeworkBeans = new ArrayList<>();
        initView();
        getData();
    }

    private void initView() {
        id = getIntent().getStringExtra("id");
        this.toolbarTitle.setText(R.string.stu_homework);
        recyclelist = (WrapRecyclerView) findViewById(R.id.recyclelist);
        recyclelist.setLayoutManager(new LinearLayoutManager(mContext));
        recyclelist.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        adapter = new CommAdapter(mContext, homeworkBeans, R.layout.item_comm_homework);
        recyclelist.setAdapter(adapter);

        recyclelist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // isOver, a pending request or no network stops this from advancing pageNo on
                // every scroll callback at the bottom.
                if (!recyclerView.canScrollVertically(1)) {
                    if (isOver || isLoading || !NetHelper.isNetWorkAvailable(mContext))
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
                // Refresh restarts at page 1; OnSuccess clears the held items when page 1 arrives.
                pageNo = 1;
                getData();
            }
        });
    }

    private void getData() {
        // Offline: the spinner and dialog are stopped and no request is sent. The error container
        // appears only when nothing is loaded, and isLoading stays false.
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            swipeList.setRefreshing(false);
            stopProgressDialog();
            if (homeworkBeans == null || homeworkBeans.size() == 0) {
                flContener.setVisibility(View.VISIBLE);
            }
            return;
        }
        // A fresh body is built on each call from the course id and the current pageNo.
        Map<String, Object> datas = new HashMap<>();
        datas.put("courseId", id);
        HashMap<String, Object> obj = new HashMap<>();
        obj.put("pageSize", 20);
        obj.put("pageNo", pageNo);
        datas.put("page", RetrofitUtils.getJson(obj));
        // isLoading is set only after the network check passes, so the offline path never leaves
        // it stuck true.
        isLoading = true;
        RetrofitUtils.getInstance().getHomeworkList(RetrofitUtils.getJsonRequestBody(datas)).enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl url, Object o) {
        super.OnSuccess(url, o);
        isLoading = false;
        swipeList.setRefreshing(false);
        flContener.setVisibility(View.GONE);
        if (o instanceof GsonOrgHomeWorkBean) {
            GsonOrgHomeWorkBean bean = (GsonOrgHomeWorkBean) o;
            List<OrgHomeWork> list = bean.getResultData().getList();
            // Page 1 replaces the held items and re-enables paging.
            if (pageNo == 1) {
                homeworkBeans.clear();
                isOver = false;
            }
            if (list.size() > 0) {
                homeworkBeans.addAll(list);
                // A page shorter than 20 is the last one. For 25 items, page 2 returns 5 and sets
                // isOver.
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
        isLoading = false;
        // Moving back undoes the scroll listener's increment. If page 3 fails, pageNo becomes 2
        // and the next bottom scroll requests page 3 again; page 1 stays at 1.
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
    public void onFlashClicked() {
        // btn_send always reloads from page 1.
        pageNo = 1;
        getData();
    }
}

/*
 * Shows the user's comments in a WrapRecyclerView with swipe-to-refresh and loads 20 per request.
 * A scroll that reaches the bottom advances pageNo and requests more unless isOver or isLoading is
 * set. OnSuccess replaces the list on page 1, appends later pages and sets isOver when a page
 * comes back short or empty. The adapter is created once in initUI over the shared list. onCreate
 * and onResume each reset to page 1 and request, so opening the screen sends two requests.
 */
package com.melveren.cloudpiano;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.adapter.CommentAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonMyCommentBean;
import com.melveren.cloudpiano.entity.MyComment;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.almevel.framework.adapter.WrapRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public class UserCommentsActivity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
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
     * Never reassigned, since the adapter built in initUI holds this same instance.
     */
    private List<MyComment> list = new ArrayList<>();

    private CommentAdapter mAdapter;
    /**
     * Raised before a bottom-scroll request and reset to 1 by refresh, resume and the retry
     * button.
     */
    private int pageNo = 1;
    //是否结束导入更多数据
    private boolean isOver;
    //是否正在导入更多数据
    private boolean isLoading;
    /**
     * 总页数		int
     */
    private int totalpages = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycle_list_withtop);

        ButterKnife.bind(this);

        toolbarTitle.setText(R.string.user_say);
        pageNo = 1;
        initUI();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first start, this repeats the page-1 request that onCreate has just sent.
        pageNo = 1;
        initData();
    }

    private void initUI() {


        recyclelist.setBackgroundResource(R.color.white);
        //设置线性布局
        recyclelist.setLayoutManager(new LinearLayoutManager(mContext));
        //添加分割线
        recyclelist.addItemDecoration(new DividerItemDecoration(mContext,
                DividerItemDecoration.VERTICAL));
        mAdapter = new CommentAdapter(this, list, R.layout.item_comments);
        recyclelist.setAdapter(mAdapter);

        recyclelist.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Scroll events repeat at the bottom; the isOver and isLoading guard keeps them to
                // one request at a time.
                if (!recyclerView.canScrollVertically(1)) {
                    // 已经滚动到底部，增加数据。
                    if (isOver || isLoading) {
                        return;
                    }
                    pageNo++;
                    initData();
                }
            }
        });
        swipeList.setEnabled(true);
        swipeList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                initData();
            }
        });

    }


    @Override
    public void OnSuccess(HttpUrl url, Object result) {
        super.OnSuccess(url, result);

        // Cleared on both success and failure so that the next bottom scroll can load again.
        isLoading = false;
        swipeList.setRefreshing(false);
        flContener.setVisibility(View.GONE);
        if (result instanceof GsonMyCommentBean) {
            GsonMyCommentBean bean = (GsonMyCommentBean) result;
            totalpages = bean.getResultData().getPages();
            List<MyComment> pageList = bean.getResultData().getList();
            // Page 1 replaces the content and allows load-more again.
            if (pageNo == 1) {
                list.clear();
                isOver = false;
            }
            if (pageList != null && pageList.size() > 0) {
                list.addAll(pageList);
                // Example: 13 items set isOver. A full final page of 20 leaves it false, so the
                // next bottom scroll requests an empty page, which then sets isOver.
                if (pageList.size() < 20) {
                    isOver = true;
                }
            } else {
                isOver = true;
            }
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void OnFailed(int code, String msg) {
        super.OnFailed(code, msg);

        isLoading = false;
        swipeList.setRefreshing(false);
        // Shown only when nothing is loaded, so existing comments stay visible after a failed
        // load.
        if (list == null || list.size() == 0) {
            flContener.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {

        // Stays true until OnSuccess or OnFailed; while it is set, bottom scrolls are ignored.
        isLoading = true;
        // When offline, the request is still enqueued after the toast and placeholder.
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            if (list == null || list.size() == 0) {
                flContener.setVisibility(View.VISIBLE);
            }
        }
        Map<String, Object> pageParams = new HashMap<>();

        pageParams.put("pageNo", pageNo);
        pageParams.put("pageSize", 20);
        Map<String, Object> params = new HashMap<>();
        params.put("page", RetrofitUtils.getJson(pageParams));
        params.put("userId", application.getUid());
        RetrofitUtils.getInstance().getMyWorksCommentList(RetrofitUtils.getJsonRequestBody(params))
                .enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @OnClick(R.id.btn_send)
    public void onViewClicked() {
        // Retry button: shows the progress dialog and reloads from page 1.
        showProgressDialog();
        pageNo = 1;
        initData();
    }

    @OnClick(R.id.ll_back)
    public void onLlBackClicked() {
        finish();
    }

}

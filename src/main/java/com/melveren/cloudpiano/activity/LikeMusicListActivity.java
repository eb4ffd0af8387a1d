/*
 * Shows the current user's liked song topics in a three-column grid, fetched 20 per page from the
 * server. getData builds the request for the current pageNo and marks a load as pending. OnSuccess
 * and OnFailed, called back through mcallpolicy, clear that mark and update the list.
 * Pull-to-refresh and btn_send restart from page 1, which replaces the list, while reaching the
 * bottom of the grid asks for the next page, which is appended.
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
import com.melveren.cloudpiano.adapter.MyLikeMusicListAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonSongTopicLikeListBean;
import com.melveren.cloudpiano.bean.WorksSongTopicBean;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.almevel.framework.adapter.WrapRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public class LikeMusicListActivity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.recyclelist)
    WrapRecyclerView recyclelist;
    @BindView(R.id.swipe_list)
    SwipeRefreshLayout swipeList;
    @BindView(R.id.fl_contener)
    FrameLayout flContener;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
     * keeps the same reference.
     */
    private List<WorksSongTopicBean> list = new ArrayList<>();
    private MyLikeMusicListAdapter adapter;
    /**
     * 1-based number of the page being requested; refresh and btn_send reset it to 1.
     */
    private int pageNo = 1;
    /**
     * True from enqueuing a request until either callback runs; while set, scrolling to the bottom
     * asks for no further page.
     */
    private boolean isLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycle_list_withtop);
        ButterKnife.bind(this);
        initData();
        getData();
    }


    private void initData() {
        toolbarTitle.setText(R.string.my_like_music_list);
        adapter = new MyLikeMusicListAdapter(mContext, list, R.layout.item_music_dan);
        recyclelist.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclelist.setBackgroundResource(R.color.white);
        recyclelist.setAdapter(adapter);
        recyclelist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // At the bottom, asks for the next page unless a request is pending or the last response marked the end.
                if (!recyclerView.canScrollVertically(1)) {
                    if (isOver || isLoading)
                        return;
                    pageNo++;
                    getData();
                }
            }
        });
        swipeList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                getData();
            }
        });
    }

    @OnClick({R.id.ll_back, R.id.btn_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_send:
                pageNo = 1;
                getData();
                break;
        }
    }

    private void getData() {
        // Without a network no request is sent: the empty view appears only if nothing is loaded
        // yet, and both the spinner and the progress dialog are stopped.
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            if (list == null || list.size() == 0) {
                flContener.setVisibility(View.VISIBLE);
            }
            ToastUtil.showNoNetToast(mContext);
            stopProgressDialog();
            swipeList.setRefreshing(false);
            return;
        }
        // The body carries userId plus a "page" entry, which is RetrofitUtils.getJson of pageSize
        // 20 and the current pageNo.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", application.getUid());
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("pageSize", 20);
        map.put("pageNo", pageNo);
        params.put("page", RetrofitUtils.getJson(map));
        isLoading = true;
        RetrofitUtils.getInstance().
                getSongTopicLikeList(RetrofitUtils.getJsonRequestBody(params))
                .enqueue(mcallpolicy.getCallbackInstance(this));
    }

    /**
     * Set when a page comes back short or empty; cleared only when page 1 is loaded again.
     */
    private boolean isOver;

    @Override
    public void OnSuccess(HttpUrl url, Object t) {
        super.OnSuccess(url, t);
        isLoading = false;
        swipeList.setRefreshing(false);
        flContener.setVisibility(View.GONE);
        // A response of any other type still clears the loading state and hides the empty view,
        // but leaves the list unchanged.
        if (t instanceof GsonSongTopicLikeListBean) {
            GsonSongTopicLikeListBean bean = (GsonSongTopicLikeListBean) t;
            List<WorksSongTopicBean> pageItems = bean.getResultData().getList();
            // Page 1 replaces the contents and clears isOver, so refreshing after reaching the end
            // lets scrolling fetch more pages again.
            if (pageNo == 1) {
                list.clear();
                isOver = false;
            }
            // Example: with 45 liked topics, pages 1 and 2 hold 20 each and page 3 holds 5, so
            // isOver is set after page 3; with exactly 40, page 3 comes back empty and sets it
            // instead.
            if (pageItems.size() > 0) {
                list.addAll(pageItems);
                if (pageItems.size() < 20) {
                    isOver = true;
                }
            } else {
                isOver = true;
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void OnFailed(int errorCode, String msg) {
        super.OnFailed(errorCode, msg);
        isLoading = false;
        swipeList.setRefreshing(false);
        // On failure the list keeps what it had; the empty view shows only when no item has been
        // loaded.
        if (list == null || list.size() == 0) {
            flContener.setVisibility(View.VISIBLE);
        }
    }
}

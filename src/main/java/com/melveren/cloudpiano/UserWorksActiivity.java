/*
 * Pages through one user's works, 20 at a time, into the list shared with CircleWorksAdapter. page
 * and isOver hold the paging state. Pull to refresh, onResume, the retry button and the "点赞" event
 * reset page to 1, while the adapter's getMore callback moves it forward. Every fetch goes through
 * getData. OnSuccess replaces the list on page 1 and appends to it otherwise, while OnFailed and
 * the no-network path undo the increment, so the next getMore asks for the same page again.
 */
package com.melveren.cloudpiano;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melveren.cloudpiano.adapter.CircleWorksAdapter;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.bean.GsonWorkListBean;
import com.melveren.cloudpiano.bean.WorksBean;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * 我的作品："id" 这位用户（我的页面传自己）发表的作品，每页 20 个，点作品看详情。
 * 回到这一页时从第一页重新取，详情页删掉的作品就不在了。
 */
public class UserWorksActiivity extends ToolBarActivity {
    private SwipeRefreshLayout swipeContent;
    private ListView lvWorks;
    private TextView tvNomsg;
    private View flContener;
    private CircleWorksAdapter mAdapter;
    private List<WorksBean> list = new ArrayList<>();
    private String uid;
    /**
     * 1-based number of the page most recently requested.
     */
    private int page = 1;
    /**
     * Set once a page comes back with fewer than 20 works, which blocks getMore until a page 1
     * reply clears it.
     */
    private boolean isOver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_works);
        setTopBar(R.string.my_works);
        uid = getIntent().getStringExtra("id");
        // Falls back to the signed-in user's id when no "id" extra is given.
        if (TextUtils.isEmpty(uid)) {
            uid = application.getUid();
        }
        initUI();
        // Only the dialog is started here; the first request comes from onResume, which follows
        // onCreate.
        showProgressDialog();
    }

    private void initUI() {
        swipeContent = (SwipeRefreshLayout) findViewById(R.id.swipe_content);
        lvWorks = (ListView) findViewById(R.id.lv_works);
        tvNomsg = (TextView) findViewById(R.id.tv_nomsg);
        flContener = findViewById(R.id.fl_contener);
        findViewById(R.id.btn_send).setOnClickListener(this);
        mAdapter = new CircleWorksAdapter(this, list);
        // 自己的作品，点头像不用再去自己的主页
        mAdapter.ismine = true;
        mAdapter.setCallBack(new CircleWorksAdapter.CallBack() {
            @Override
            public void getMore() {
                if (isOver) {
                    return;
                }
                // page is raised before the request and lowered again on failure. Example: a
                // failed fetch of page 3 sets page back to 2.
                page++;
                getData();
            }
        });
        lvWorks.setAdapter(mAdapter);
        swipeContent.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getData();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        page = 1;
        getData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_send) {
            // btn_send sits in the retry view flContener; a tap hides that view and fetches again
            // from page 1.
            flContener.setVisibility(View.GONE);
            showProgressDialog();
            page = 1;
            getData();
        }
    }

    /**
     * 点赞后从第一页刷新
     */
    public void onEvent(String msg) {
        if ("点赞".equals(msg)) {
            page = 1;
            getData();
        }
    }

    private void getData() {
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            // Same rollback as OnFailed, because no request is sent.
            if (page > 1) {
                page--;
            }
            swipeContent.setRefreshing(false);
            stopProgressDialog();
            if (list.size() == 0) {
                flContener.setVisibility(View.VISIBLE);
            }
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("userId", uid);
        Map<String, Object> mapPage = new HashMap<>();
        mapPage.put("pageNo", page);
        mapPage.put("pageSize", 20);
        // The paging values are sent as a nested JSON string under "page", next to "userId".
        map.put("page", RetrofitUtils.getJson(mapPage));
        RetrofitUtils.getInstance().getMyWorksList(RetrofitUtils.getJsonRequestBody(map)).enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl url, Object result) {
        super.OnSuccess(url, result);
        swipeContent.setRefreshing(false);
        // Any successful reply hides the retry view, whether or not it has works.
        flContener.setVisibility(View.GONE);
        if (result instanceof GsonWorkListBean) {
            List<WorksBean> works = new ArrayList<>();
            if (((GsonWorkListBean) result).getResultData() != null && ((GsonWorkListBean) result).getResultData().getList() != null) {
                works = ((GsonWorkListBean) result).getResultData().getList();
            }
            if (page == 1) {
                list.clear();
                isOver = false;
            }
            // 不满一页就是最后一页
            if (works.size() < 20) {
                isOver = true;
            }
            list.addAll(works);
            mAdapter.notifyDataSetChanged();
            tvNomsg.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void OnFailed(int code, String desc) {
        super.OnFailed(code, desc);
        if (page > 1) {
            page--;
        }
        swipeContent.setRefreshing(false);
        // The retry view shows only when nothing is on screen, so a failed next page keeps the
        // rows already loaded.
        if (list.size() == 0) {
            flContener.setVisibility(View.VISIBLE);
        }
    }
}

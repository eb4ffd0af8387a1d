/*
 * Lists the user's collected works in a ListView, 20 per request, with pull-to-refresh and
 * load-more from a PtrClassicFrameLayout. initData posts the page number and user id. OnSuccess
 * clears the list when pagenum is 1, appends the returned page, builds the adapter on the first
 * result and then advances pagenum. onResume requests the current pagenum without resetting it, so
 * returning from the details screen appends the next page. When nothing is loaded, failures and
 * offline state show the flContener placeholder.
 */
package com.melveren.cloudpiano;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.activity.WoksDetailsActivity;
import com.melveren.cloudpiano.adapter.CollectAdapter;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.bean.GsonMyCollectBean;
import com.melveren.cloudpiano.entity.MyCollect;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ToastUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public class UserCollectActivity extends ToolBarActivity {

    @BindView(R.id.fl_contener)
    FrameLayout flContener;

    private ListView mListView;
    private CollectAdapter mAdapter;
    private PtrClassicFrameLayout mPtrFrame;

    /**
     * Next page to request; it advances only after a successful collect response.
     */
    private int pagenum = 1;
    /**
     * 总页数		int
     */
    private int totalpages = 1;
    /**
     * Null until the first successful response; the adapter wraps this same list, so later changes
     * only need notifyDataSetChanged.
     */
    private List<MyCollect> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_collect);
        ButterKnife.bind(this);

        setTopBar(R.string.user_love);

        initUI();
        // The first request is sent from onResume, which runs after onCreate with pagenum at 1.
        pagenum = 1;

    }

    private void initUI() {
        mListView = (ListView) findViewById(R.id.lv_popular);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent it = new Intent(UserCollectActivity.this, WoksDetailsActivity.class);
                // Position i indexes list directly because the adapter is built on that list.
                if (list != null) {
                    it.putExtra("workId", list.get(i).getWorksId());
                    startActivity(it);
                }
            }

        });
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                //不刷新
                if (totalpages < pagenum) {
                    // Example: with totalpages 3, three successful loads leave pagenum at 4, so 3
                    // < 4 and the footer simply closes without a request.
                    mPtrFrame.refreshComplete();
                } else {
                    mPtrFrame.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPtrFrame.refreshComplete();
							initData();
                        }
                    }, 100);
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        mPtrFrame.refreshComplete();

                        // The list is emptied and the page reset before the request, so OnSuccess
                        // fills it again from page 1.
                        if (list != null) {
                            list.clear();
                        }
                        pagenum = 1;

						initData();


                    }
                }, 100);

            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Scroll checks use mListView rather than the content view the library passes in.
                return super.checkCanDoLoadMore(frame, mListView, footer);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, mListView, header);
            }
        });
        mPtrFrame.setResistance(1.7f);//设置阻尼系数
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);//设置触发刷新需要移动的位置
        mPtrFrame.setDurationToClose(200);//回弹延时
        mPtrFrame.setDurationToCloseHeader(1000);//头部回弹时间
        mPtrFrame.setPullToRefresh(false);//设置下拉刷新模式
        mPtrFrame.setKeepHeaderWhenRefresh(true);//刷新是保持头部

    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @OnClick(R.id.btn_send)
    public void onViewClicked() {
        // Retry button: shows the progress dialog and reloads from page 1.
        showProgressDialog();
        pagenum = 1;
        initData();
    }

    @Override
    public void OnSuccess(HttpUrl url, Object result) {
        super.OnSuccess(url, result);

		// Any successful response hides the placeholder, even when it is not a collect result.
		flContener.setVisibility(View.GONE);
        if (result instanceof GsonMyCollectBean) {
            GsonMyCollectBean bean = (GsonMyCollectBean) result;
            // Feeds the totalpages < pagenum check in onLoadMoreBegin.
            totalpages = bean.getResultData().getPages();
            // Both branches apply the same clearing rule; they differ only in creating the adapter
            // the first time versus notifying it afterwards.
            if (mAdapter == null) {
                if (list == null) {
                    list = new ArrayList<>();
                } else if (pagenum == 1) {
                    list.clear();
                }
                List<MyCollect> pageList = bean.getResultData().getList();

                if (pageList != null && pageList.size() > 0) {
                    list.addAll(pageList);
                }
                mAdapter = new CollectAdapter(this, list);
                mListView.setAdapter(mAdapter);
            } else {

                if (list == null) {
                    list = new ArrayList<>();
                } else if (pagenum == 1) {
                    list.clear();
                }
                List<MyCollect> pageList = bean.getResultData().getList();
                if (pageList != null && pageList.size() > 0) {
                    list.addAll(pageList);
                }

                mAdapter.notifyDataSetChanged();
            }
            // Runs only for a collect result, so a failure leaves the same page to be retried.
            pagenum++;
        }
    }


    @Override
    public void OnFailed(int code, String msg) {
        super.OnFailed(code, msg);

        // Shown only when nothing is loaded, so a failed load-more keeps the items already shown.
        if (list == null || list.size() == 0) {
            flContener.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {


        // When offline, the toast and placeholder are shown, but the request below is still
        // enqueued.
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            if (list == null || list.size() == 0) {
                flContener.setVisibility(View.VISIBLE);
            }
        }
        Map<String, Object> pageParams = new HashMap<>();

        pageParams.put("pageNo", pagenum);
        pageParams.put("pageSize", 20);
        Map<String, Object> params = new HashMap<>();
        // "page" holds pageNo and pageSize as a JSON string inside the outer JSON body next to
        // userId.
        params.put("page", RetrofitUtils.getJson(pageParams));
        params.put("userId", application.getUid());
        RetrofitUtils.getInstance().getMyCollectList(RetrofitUtils.getJsonRequestBody(params))
                .enqueue(mcallpolicy.getCallbackInstance(this));
    }

}

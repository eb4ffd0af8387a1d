/*
 * Lists the lessons of one class in a RecyclerView. Every onResume, and every tap on btn_send
 * (which also shows a progress dialog), runs initData. initData passes the intent's classId to the
 * adapter and requests the course list for that class and the current user. OnSuccess replaces the
 * list contents in place and hides the fl_contener empty-state overlay. A failure, or having no
 * network, shows the overlay only while nothing is loaded.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.GoToClassAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonGetCourseListBean;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.almevel.framework.adapter.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

public class GoToClassActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.fl_contener)
    FrameLayout flContener;

    @BindView(R.id.recyclelist)
    WrapRecyclerView recyclelist;
    @BindView(R.id.swipe_list)
    SwipeRefreshLayout swipeList;
    private GoToClassAdapter adapter;
    /**
     * The adapter holds this same list instance, so it is cleared and refilled rather than
     * reassigned, then notifyDataSetChanged is called.
     */
    private List<GsonGetCourseListBean.ResultDataBean> courseListBeanList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycle_list_withtop);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        toolbarTitle.setText(R.string.my_teach);
        adapter = new GoToClassAdapter(mContext, courseListBeanList, R.layout.item_gotoclass);
        recyclelist.setLayoutManager(new LinearLayoutManager(mContext));
        recyclelist.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list when the user comes back from another
        // screen.
        initData();
    }

    private void initData() {

        // Without a network, the empty-state overlay appears only if nothing is loaded yet, and
        // no request is sent.
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            // Stops the dialog that onBtnSendClicked may have shown, since no request follows on
            // this path.
            stopProgressDialog();
            if (courseListBeanList == null || courseListBeanList.size() == 0) {
                flContener.setVisibility(View.VISIBLE);
            }
            return;
        }

        String classId = getIntent().getStringExtra("classId");
        String uid = application.getUid();
        // The adapter gets the classId before the request is sent, so it is set even if the
        // request fails.
        adapter.setClassId(classId);
        RetrofitUtils.getInstance().getCourse2List(classId, uid).enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl backUrl, Object object) {
        super.OnSuccess(backUrl, object);
        // The overlay is hidden for any success result, before the type check.
        flContener.setVisibility(View.GONE);
        if (object instanceof GsonGetCourseListBean) {
            // Clearing first means a repeat load replaces the items instead of appending
            // duplicates.
            courseListBeanList.clear();
            List<GsonGetCourseListBean.ResultDataBean> resultData = ((GsonGetCourseListBean) object).getResultData();
            courseListBeanList.addAll(resultData);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void OnFailed(final int recode, final String error) {
        super.OnFailed(recode, error);
        // Items loaded earlier stay visible after a failure; the overlay covers only the empty
        // case.
        if (courseListBeanList == null || courseListBeanList.size() == 0) {
            flContener.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.ll_back)
    public void onLlBackClicked() {
        finish();
    }

    @OnClick(R.id.btn_send)
    public void onBtnSendClicked() {
        showProgressDialog();
        initData();
    }

}

/*
 * Shows the user's course list in a recycler view and reloads it each time the screen resumes.
 * initData either shows the no-network toast and an empty-state container, or enqueues the course
 * request with a callback taken from mcallpolicy for this activity. The OnSuccess and OnFailed
 * overrides handle the outcome. The list handed to the adapter is refilled in place and the
 * adapter notified, so the same list object stays in use. The btn_send click shows a progress
 * dialog and retries the same load.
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
import com.melveren.cloudpiano.adapter.MyCourseAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonGetCourseListBean;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.almevel.framework.adapter.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import retrofit2.Call;

public class MyCourseActivity extends BaseActivity {
    /**
     * Passed to the adapter at creation and afterwards only cleared and refilled, never
     * reassigned.
     */
    private List<GsonGetCourseListBean.ResultDataBean>courseListBeanList=new ArrayList<>();
    private MyCourseAdapter adapter;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.fl_contener)
    FrameLayout flContener;
    @BindView(R.id.recyclelist)
    WrapRecyclerView recyclelist;
    @BindView(R.id.swipe_list)
    SwipeRefreshLayout swipeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycle_list_withtop);
        // Binding must follow setContentView so the ids resolve, and precede initView, which uses
        // toolbarTitle and recyclelist.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        toolbarTitle.setText(R.string.my_classroom);
        adapter=new MyCourseAdapter(mContext,courseListBeanList,R.layout.item_gotoclass);
        recyclelist.setLayoutManager(new LinearLayoutManager(mContext));
        recyclelist.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refetches on first launch and on every return to
        // the foreground.
        initData();
    }

    private void initData() {
        if(!NetHelper.isNetWorkAvailable(mContext)){
            ToastUtil.showNoNetToast(mContext);
            // Dismisses the dialog opened by a retry click, since no request will follow to close
            // it.
            stopProgressDialog();
            // Courses loaded earlier stay on screen while offline; the empty-state container
            // appears only when nothing has been loaded.
            if (courseListBeanList==null||courseListBeanList.size()==0){
                flContener.setVisibility(View.VISIBLE);
            }
            return;
        }
        String uid=application.getUid();
        Call<GsonGetCourseListBean> call= RetrofitUtils.getInstance().getMyCourse2List(uid);
        call.enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl requestUrl, Object response) {
        super.OnSuccess(requestUrl, response);
        // Hidden on any success, even when the response is not a course list bean.
        flContener.setVisibility(View.GONE);
        if (response instanceof GsonGetCourseListBean){
            // Clearing first replaces rather than appends: three old courses and a response of two
            // leave two rows, not five.
            courseListBeanList.clear();
            List<GsonGetCourseListBean.ResultDataBean> resultData=((GsonGetCourseListBean) response).getResultData();
            courseListBeanList.addAll(resultData);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void OnFailed(int code, String message) {
        super.OnFailed(code, message);
        // A failed refresh keeps any courses already shown and reveals the empty-state container
        // only when the list is empty.
        if (courseListBeanList==null||courseListBeanList.size()==0){
            flContener.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.ll_back)
    public void onLlBackClicked() {
        finish();
    }

    @OnClick(R.id.btn_send)
    public void onBtnSendClicked() {
        // Shown before the retry; initData closes it itself when there is no network.
        showProgressDialog();
        initData();
    }
}

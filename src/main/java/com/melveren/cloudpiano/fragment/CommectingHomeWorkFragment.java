/*
 * Lists homework entries in a RecyclerView with pull-to-refresh and scroll-to-bottom paging, 20
 * per page. getData posts the user id, a role-based type and pageNo. OnSuccess resets or appends
 * to the shared homeworkBeans list, reports the server's total to the host
 * CommentHomeworkActivity, and toggles the empty and no-data views. isLoading and isOver stop the
 * scroll listener from asking for a page while one is in flight or after the last one, and
 * OnFailed undoes the page advance. Resume, refresh and the retry button all restart from page 1.
 */
package com.melveren.cloudpiano.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.CommentHomeworkActivity;
import com.melveren.cloudpiano.adapter.CommAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonOrgHomeWorkBean;
import com.melveren.cloudpiano.entity.OrgHomeWork;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public class CommectingHomeWorkFragment extends BaseFragment {
    @BindView(R.id.recycler_organization_learning)
    RecyclerView recyclerOrganizationLearning;
    @BindView(R.id.swipe_list)
    SwipeRefreshLayout swipeList;
    @BindView(R.id.tv_nomsg)
    TextView tvNomsg;
    @BindView(R.id.rl_nomsg)
    RelativeLayout rlNomsg;
    @BindView(R.id.fl_contener)
    FrameLayout flContener;
    Unbinder unbinder;
    /**
     * Created once in initView over homeworkBeans; the list is changed in place, so the adapter
     * sees every update.
     */
    CommAdapter adapter;
    private int pageNo = 1;
    private boolean isOver =false;
    /**
     * Set only by the scroll listener and cleared by either reply, so scrolling at the bottom
     * sends one next-page request at a time.
     */
    private boolean isLoading = false;
    private List<OrgHomeWork> homeworkBeans = new ArrayList<>();
    private  View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and reused; binding runs again on each view creation, and
        // initView only on the first.
        boolean firstCreate = rootView == null;
        if(firstCreate){
            rootView = inflater.inflate(R.layout.fragment_organization_learning, container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        if(firstCreate){
            initView();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the screen reloads the first page, which also refreshes the count shown
        // by the host activity.
        pageNo = 1;
        getData();
    }
    public void OnSuccess(HttpUrl url, Object bean) {

        super.OnSuccess(url, bean);
        isLoading = false;
        swipeList.setRefreshing(false);
        flContener.setVisibility(View.GONE);
        if (bean instanceof GsonOrgHomeWorkBean) {
            GsonOrgHomeWorkBean orgHomeWorkBean = (GsonOrgHomeWorkBean) bean;
            List<OrgHomeWork> datas = orgHomeWorkBean.getResultData().getList();
            // total is the server's full count, not the size of this page. The host must be a
            // CommentHomeworkActivity for the cast below.
            int total = orgHomeWorkBean.getResultData().getTotal();
            ((CommentHomeworkActivity) context).setUnreviewedCount(total);
            // A first-page reply replaces the list and allows paging again.
            if (pageNo == 1) {
                homeworkBeans.clear();
                isOver=false;
            }
            // Example: 45 entries arrive as pages of 20, 20 and 5, and the 5-item page sets
            // isOver; an empty page sets it too.
            if (datas.size() > 0) {
                homeworkBeans.addAll(datas);
                if(datas.size() < 20){
                    isOver = true;
                }
            }else{
                isOver = true;
            }
            adapter.notifyDataSetChanged();
            // This is decided from the accumulated list, not from the items in this response.
            if(homeworkBeans == null || homeworkBeans.size() < 1){
                tvNomsg.setText(R.string.no_homework);
                rlNomsg.setVisibility(View.VISIBLE);
            }else {
                rlNomsg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void OnFailed(int code, String result) {
        super.OnFailed(code, result);
        isLoading = false;
        // Undoes the increment made by the scroll listener. Example: loading page 3 fails, pageNo
        // returns to 2, and the next bottom scroll asks for 3 again.
        if (pageNo > 1) {
            pageNo--;
        }
        swipeList.setRefreshing(false);
        // The error container appears only when there is nothing to show.
        if(homeworkBeans == null || homeworkBeans.size() == 0){
            flContener.setVisibility(View.VISIBLE);
        }

    }

    private void initView() {
        recyclerOrganizationLearning = (RecyclerView) rootView.findViewById(R.id.recycler_organization_learning);
        recyclerOrganizationLearning.setLayoutManager(new LinearLayoutManager(context));
        recyclerOrganizationLearning.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        adapter = new CommAdapter(context, homeworkBeans, R.layout.item_comm_homework);
        recyclerOrganizationLearning.setAdapter(adapter);

        swipeList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                getData();
            }
        });

        recyclerOrganizationLearning.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // reached the bottom: load the next page
                if (!recyclerView.canScrollVertically(1)) {
                    // onScrolled fires repeatedly while the list sits at the bottom; these flags
                    // stop it from requesting a page already in flight or past the last one.
                    if (isOver || isLoading) {
                        return;
                    }
                    // Set before the request, so later scroll events are ignored until OnSuccess
                    // or OnFailed clears it.
                    isLoading = true;
                    pageNo++;
                    getData();
                }
            }
        });


    }

    private void getData() {
        // Without a network this shows only the empty view and a toast, and dismisses the retry
        // button's dialog; the request below is still built and enqueued.
        if (!NetHelper.isNetWorkAvailable(context)) {
            if (homeworkBeans == null || homeworkBeans.size() == 0) {
                flContener.setVisibility(View.VISIBLE);
            }
            ToastUtil.showNoNetToast(context);
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity != null) {
                activity.stopProgressDialog();
            }
        }
        Map<String, Object> map = new HashMap<>();
        map.put("userId", application.getUid());
        map.put("type", application.isStudent() ? 0 : 1);
        map.put("iscomment",0);
        HashMap<String, Object> page = new HashMap<>();
        page.put("pageSize", 20);
        page.put("pageNo", pageNo);
        // The page entry is a nested JSON object, the same shape AllWorksFragment sends.
        map.put("page", RetrofitUtils.getJson(page));
        RetrofitUtils.getInstance().getHomeworkList(RetrofitUtils.getJsonRequestBody(map)).enqueue(mcallpolicy.getCallbackInstance(this));
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings from onCreateView; the next onCreateView binds the kept rootView
        // again.
        unbinder.unbind();
    }
    /**
     * The dialog shown here is dismissed by BaseFragment's OnSuccess or OnFailed, or directly by
     * getData when offline.
     */
    @OnClick(R.id.btn_send)
    public void onViewClicked() {
        ((BaseActivity)context).showProgressDialog();
        pageNo =1;
        getData();
    }
}

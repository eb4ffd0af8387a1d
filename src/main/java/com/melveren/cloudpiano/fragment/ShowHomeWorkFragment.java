/*
 * Shows a user's homework list, twenty items a page, with more pages appended as the list reaches
 * its bottom. getData sends uid and pageNo; OnSuccess replaces the list on page 1 or appends later
 * pages, and OnFailed steps pageNo back. isLoading and isOver gate the scroll listener, and
 * pull-to-refresh restarts from page 1.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.CommAdapter;
import com.melveren.cloudpiano.bean.GsonOrgHomeWorkBean;
import com.melveren.cloudpiano.entity.OrgHomeWork;
import com.melveren.cloudpiano.net.RetrofitUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public class ShowHomeWorkFragment extends BaseFragment {
    private View rootView;
    /**
     * Sent as userId; onCreateView requests data at once, so setUid has to run before then or the
     * empty string is sent.
     */
    private String uid = "";

    public void setUid(String uid) {
        this.uid = uid;
    }

    @BindView(R.id.recycler_organization_learning)
    RecyclerView recyclerOrganizationLearning;
    @BindView(R.id.tv_nomsg)
    TextView tvNomsg;
    @BindView(R.id.rl_nomsg)
    RelativeLayout rlNomsg;
    @BindView(R.id.swipe_list)
    SwipeRefreshLayout swipeList;
    Unbinder unbinder;

    private int pageNo = 1;
    /**
     * isOver is set by a page of fewer than 20 items and reset by a page-1 reply; isLoading lasts
     * from getData until a reply or failure.
     */
    private boolean isOver = false;
    private boolean isLoading = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated once, but views are bound and data requested on every creation,
        // with pageNo as it stands rather than reset to 1.
        boolean firstCreate = rootView == null;
        if (firstCreate) {
            rootView = inflater.inflate(R.layout.fragment_organization_learning, container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        // Hidden until the first reply. OnSuccess or OnFailed makes it visible.
        rootView.setVisibility(View.INVISIBLE);
        if (firstCreate) {
            initView();
        }
        getData();
        return rootView;
    }

    private List<OrgHomeWork> homeworkBeans = new ArrayList<>();
    CommAdapter adapter = null;

    @Override
    public void OnSuccess(HttpUrl url, Object reuslt) {
        super.OnSuccess(url, reuslt);
        isLoading = false;
        swipeList.setRefreshing(false);
        if (reuslt instanceof GsonOrgHomeWorkBean) {
            List<OrgHomeWork> list = ((GsonOrgHomeWorkBean) reuslt).getResultData().getList();
            // A page-1 reply, from the first load or a refresh, replaces the list and allows
            // paging again.
            if (pageNo == 1) {
                homeworkBeans.clear();
                isOver = false;
            }
            if (list.size() > 0) {
                homeworkBeans.addAll(list);
                // Twenty is the page size getData sends, so 20 items leave paging open and 13 end
                // it.
                if (list.size() < 20) {
                    isOver = true;
                }
            } else {
                isOver = true;
            }
            adapter.notifyDataSetChanged();
            if (homeworkBeans.size() < 1) {
                tvNomsg.setText("获取失败");
                rlNomsg.setVisibility(View.VISIBLE);
            } else {
                rlNomsg.setVisibility(View.GONE);
            }
        }
        rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void OnFailed(int code, String string) {
        super.OnFailed(code, string);
        isLoading = false;
        // Undoes the scroll listener's increment so the next bottom reach asks for the same page
        // again.
        if (pageNo > 1) {
            pageNo--;
        }
        tvNomsg.setText("获取失败");
        if (homeworkBeans.size() < 1) {
            rlNomsg.setVisibility(View.VISIBLE);
        }
        swipeList.setRefreshing(false);
        rootView.setVisibility(View.VISIBLE);
    }

    private void initView() {
        recyclerOrganizationLearning = rootView.findViewById(R.id.recycler_organization_learning);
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
                // onScrolled fires repeatedly at the bottom, so the isOver and isLoading check
                // keeps only one request in flight.
                if (!recyclerView.canScrollVertically(1)) {// 手指不能向上滑动了
                    //此时已经到达底部
                    if (isOver || isLoading) {
                        return;
                    }
                    pageNo++;
                    getData();
                }

            }
        });
    }

    private void getData() {
        Map<String, Object> map = new HashMap<>();
        // Set before the request so that scroll events arriving meanwhile send no second one.
        isLoading = true;
        map.put("userId", uid);
        map.put("type", 0);
        Map<String, Object> mapPage = new HashMap<>();
        mapPage.put("pageSize", 20);
        mapPage.put("pageNo", pageNo);
        // The page object goes in as a nested JSON string; its pageSize of 20 matches the end
        // check in OnSuccess.
        map.put("page", RetrofitUtils.getJson(mapPage));
        RetrofitUtils.getInstance().getHomeworkList(RetrofitUtils.getJsonRequestBody(map))
                .enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void onDestroyView() {
        // Views are unbound while rootView is kept; the next onCreateView binds them again.
        super.onDestroyView();
        unbinder.unbind();
    }

}

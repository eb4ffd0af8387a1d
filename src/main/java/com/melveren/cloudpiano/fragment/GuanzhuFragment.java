/*
 * Shows a paged list of users fetched for one user id, 20 per page, with pull-to-refresh and
 * loading of the next page when the list is scrolled to the bottom. onResume, refresh, scrolling
 * and the btn_send click all lead to initData, which builds the request through the overridable
 * getListCall and enqueues it. OnSuccess and OnFailed then update the shared list, page and isOver
 * state. The page counter is raised before a request and lowered again when that request fails or
 * cannot be sent, so the next attempt asks for the same page.
 */
package com.melveren.cloudpiano.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.OtherMainActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.GuanZhuActivity;
import com.melveren.cloudpiano.bean.GsonGetAttrListBean;
import com.melveren.cloudpiano.entity.UserInfoData;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.OnItemClickListener;
import com.almevel.framework.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * 关注页的“关注”标签：GuanZhuActivity.uId 这位用户关注的人，每页 20 个，点一行看他的主页。
 * FanseFragment 沿用这一页，只换成粉丝列表。
 */
public class GuanzhuFragment extends BaseFragment {

    @BindView(R.id.tv_nomsg)
    TextView tvNomsg;
    @BindView(R.id.recycler_organization_learning)
    RecyclerView recyclerOrganizationLearning;
    @BindView(R.id.swipe_list)
    SwipeRefreshLayout swipeList;
    @BindView(R.id.fl_contener)
    FrameLayout flContener;
    @BindView(R.id.rl_nomsg)
    RelativeLayout rlNomsg;
    /**
     * Set on every bind and released in onDestroyView, where ButterKnife sets the bound views to
     * null; OnSuccess and OnFailed test swipeList for that.
     */
    Unbinder unbinder;

    /**
     * Inflated once and kept across view recreations, so the adapter and listeners built by initUI
     * stay attached to it.
     */
    private View view;
    private List<UserInfoData> list = new ArrayList<>();
    private CommonRecyclerAdapter<UserInfoData> adapter;
    /**
     * 1-based number of the last requested page; page 1 means a full reload that replaces the
     * list.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Set once a page comes back with fewer than pageSize users, which stops the scroll listener
     * from paging until a page-1 load clears it.
     */
    private boolean isOver;
    /**
     * Latest request, kept so that a page-1 reload can cancel one still in flight.
     */
    private Call<GsonGetAttrListBean> listCall;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding runs on every call because onDestroyView unbinds, but initUI runs only for a
        // freshly inflated view so the adapter and listeners are not added twice.
        boolean isNewView = view == null;
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_guanzhu, container, false);
        }
        unbinder = ButterKnife.bind(this, view);
        if (isNewView) {
            initUI();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume rebuilds the list from the first page, not only the first display.
        page = 1;
        initData();
    }

    private void initUI() {
        adapter = new CommonRecyclerAdapter<UserInfoData>(getActivity(), list, R.layout.item_guanzhu) {
            @Override
            public void convert(ViewHolder holder, UserInfoData item) {
                holder.setText(R.id.tv_name, item.getNiceng());
                holder.setText(R.id.tv_msg, item.getSignature());
                holder.setImageByUrl(R.id.user_img_show, new ViewHolder.HolderImageLoader(item.getHeadpic()) {
                    @Override
                    public void displayImage(Context context, ImageView imageView, String path) {
                        ImageLoader.getInstance().displayImage(path, imageView, ImageLoadoptions.getHeadOptions());
                    }
                });
            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Ignores a stale position, such as a click that arrives after a refresh cleared
                // the list.
                if (position < 0 || position >= list.size()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), OtherMainActivity.class);
                // The clicked user's id goes under "uid" to OtherMainActivity.
                intent.putExtra("uid", list.get(position).getId());
                startActivity(intent);
            }
        });
        recyclerOrganizationLearning.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerOrganizationLearning.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerOrganizationLearning.setAdapter(adapter);
        recyclerOrganizationLearning.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 到底了且上一页是满的，取下一页
                if (!recyclerView.canScrollVertically(1) && !isOver && list.size() > 0) {
                    // The list.size() check keeps an empty list from paging; OnFailed or the
                    // offline branch of initData lowers the counter again if this page cannot be
                    // fetched.
                    page++;
                    initData();
                }
            }
        });
        swipeList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                initData();
            }
        });
    }

    /**
     * 看谁的列表：GuanZhuActivity 给的 uId，没有时是自己
     */
    private String getUserId() {
        // Falls back to application.getUid() when the host is not GuanZhuActivity or its uId is
        // empty.
        if (getActivity() instanceof GuanZhuActivity && !TextUtils.isEmpty(((GuanZhuActivity) getActivity()).uId)) {
            return ((GuanZhuActivity) getActivity()).uId;
        }
        return application.getUid();
    }

    private void initData() {
        // A page-1 load replaces the list, so a request still pending from earlier is cancelled to
        // keep its late reply from being merged into the new rows.
        if (page == 1 && listCall != null) {
            listCall.cancel();
        }
        if (!NetHelper.isNetWorkAvailable(context)) {
            // Offline: undo the page++ from the scroll listener, show the error container only
            // when nothing is listed yet, and stop the refresh spinner.
            if (page > 1) {
                page--;
            }
            if (list.size() == 0 && flContener != null) {
                flContener.setVisibility(View.VISIBLE);
            }
            ToastUtil.showNoNetToast(context);
            if (swipeList != null) {
                swipeList.setRefreshing(false);
            }
            return;
        }
        // Body is JSON with "userId" and "page", where "page" holds the pageNo/pageSize map
        // encoded by RetrofitUtils.getJson, e.g. pageNo 2 and pageSize 20 after the first scroll
        // to the bottom.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", getUserId());
        Map<String, Object> mapPage = new HashMap<>();
        mapPage.put("pageNo", page);
        mapPage.put("pageSize", pageSize);
        map.put("page", RetrofitUtils.getJson(mapPage));
        listCall = getListCall(RetrofitUtils.getJsonRequestBody(map));
        // The callback is built from the base class policy around this fragment; OnSuccess and
        // OnFailed below handle the reply.
        listCall.enqueue(mcallpolicy.getCallbackInstance(this));
    }

    /**
     * 关注列表
     */
    protected Call<GsonGetAttrListBean> getListCall(RequestBody body) {
        return RetrofitUtils.getInstance().getAttrList(body);
    }

    /**
     * 列表为空时的提示
     */
    protected int getEmptyText() {
        return R.string.no_follow;
    }

    @Override
    public void OnSuccess(HttpUrl url, Object bean) {
        super.OnSuccess(url, bean);
        // 视图已经解绑时不再处理
        if (swipeList == null) {
            return;
        }
        // The spinner stops and the error container hides on any successful reply, even one whose
        // bean is of another type.
        swipeList.setRefreshing(false);
        flContener.setVisibility(View.GONE);
        if (bean instanceof GsonGetAttrListBean) {
            GsonGetAttrListBean.ResultDataBean resultData = ((GsonGetAttrListBean) bean).getResultData();
            // A missing resultData or list counts as an empty page, which also ends paging.
            List<UserInfoData> users = new ArrayList<>();
            if (resultData != null && resultData.getList() != null) {
                users = resultData.getList();
            }
            // Example: page 1 with 20 users clears the old rows and leaves paging open; page 2
            // returning 7 users appends them for 27 rows and sets isOver, so further scrolling
            // requests nothing.
            if (page == 1) {
                list.clear();
                isOver = false;
            }
            if (users.size() < pageSize) {
                isOver = true;
            }
            list.addAll(users);
            adapter.notifyDataSetChanged();
            if (list.size() == 0) {
                tvNomsg.setText(getEmptyText());
                rlNomsg.setVisibility(View.VISIBLE);
            } else {
                rlNomsg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void OnFailed(int code, String msg) {
        super.OnFailed(code, msg);
        // Lowered before the view check, so the counter stays correct even when the view is
        // already gone.
        if (page > 1) {
            page--;
        }
        if (swipeList == null) {
            return;
        }
        swipeList.setRefreshing(false);
        // A failed later page keeps the rows already shown; the error container covers only an
        // empty list.
        if (list.size() == 0) {
            flContener.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.btn_send)
    public void onViewClicked() {
        page = 1;
        initData();
    }
}

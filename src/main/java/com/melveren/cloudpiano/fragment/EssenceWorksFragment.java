/*
 * Loads featured works (isChoice 1) 20 per page into a ListView, with a header row of popular
 * users. It reloads from page 1 on resume, on pull-to-refresh, on the send button and on an upload
 * message. More pages are requested through the adapter's getMore callback until a short page sets
 * isOver. Both requests report back to this fragment, and OnSuccess tells them apart by bean type:
 * a work list replaces the current page's slice, and a user list replaces the header. page is
 * shared state and drops back by one when a later page fails or cannot be requested offline.
 */
package com.melveren.cloudpiano.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.CircleWorksAdapter;
import com.melveren.cloudpiano.adapter.EssenceWorksFragmentDaRenAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonDarenBean;
import com.melveren.cloudpiano.bean.GsonWorkListBean;
import com.melveren.cloudpiano.bean.WorksBean;
import com.melveren.cloudpiano.entity.UserInfoData;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.selronia.javax.sound.midi.impl.SequencerImpl;

import okhttp3.HttpUrl;

/**
 * 音乐圈的“热门”标签：精选作品（isChoice 1），每页 20 个，列表头是一排达人。
 * 回到页面、下拉刷新、发表作品后从第一页重新取。
 */
public class EssenceWorksFragment extends BaseFragment {
    /**
     * Play sequencer taken from the service binder; it stays null if the binder was not available
     * when the view was created.
     */
    public SequencerImpl sequencer;
    private SwipeRefreshLayout swipeContent;
    private FrameLayout flContener;
    private ListView mListView;
    private View view;
    private View headView;
    private List<WorksBean> list = new ArrayList<>();
    private List<UserInfoData> darens = new ArrayList<>();
    private CircleWorksAdapter mAdapter;
    private EssenceWorksFragmentDaRenAdapter darenAdapter;
    /**
     * One-based page of the latest request; the works of page p occupy list indices (p - 1) * 20
     * onward.
     */
    private int page;
    /**
     * Set once a page returns fewer than 20 works; it blocks getMore until a page-1 reply clears
     * it.
     */
    private boolean isOver;
    private MyPianoService.MyBinder binder;

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the fragment restarts at page 1, and the reply clears any further pages
        // loaded before.
        page = 1;
        initData();
    }

    /**
     * 发表了作品从第一页刷新，点了赞刷新当前页
     */
    public void onEvent(String msg) {
        // An upload message restarts at page 1. A like message requests the current page again,
        // and the reply replaces only that page's slice.
        if (getString(R.string.upload).equals(msg)) {
            page = 1;
            initData();
        } else if ("点赞".equals(msg)) {
            initData();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 布局只建一次，之后重建视图时沿用
        if (view == null) {
            view = inflater.inflate(R.layout.frg_essenceworks, container, false);
            initUI();
        }
        // Runs on every view creation, not only the first, so the sequencer is fetched from the
        // application's binder again each time.
        initServie();
        Log.e("essence", "onCreateView");
        return view;
    }

    private void initServie() {
        binder = application.getBinder();
        if (binder != null) {
            sequencer = (SequencerImpl) binder.getPlaySequencer();
            // Resets the sequencer's type to null each time the view is created; if there is no
            // binder, the previous sequencer value is kept.
            sequencer.setType(null);
        }
    }

    private void initUI() {
        swipeContent = (SwipeRefreshLayout) view.findViewById(R.id.swipe_content);
        flContener = (FrameLayout) view.findViewById(R.id.fl_contener);
        mListView = (ListView) view.findViewById(R.id.lv_essence);

        // Inflated with mListView as the parent but not attached, so it gets the list's layout
        // params; it stays hidden until the popular-user list is non-empty.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.head_essence_daren, mListView, false);
        RecyclerView rvDaren = (RecyclerView) headView.findViewById(R.id.rv_daren);
        rvDaren.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        darenAdapter = new EssenceWorksFragmentDaRenAdapter(getActivity(), darens);
        rvDaren.setAdapter(darenAdapter);
        headView.setVisibility(View.GONE);
        // Added before setAdapter, which older platform versions require for header views; click
        // positions in the list count the header as position 0.
        mListView.addHeaderView(headView);

        mAdapter = new CircleWorksAdapter(getActivity(), list);
        mListView.setAdapter(mAdapter);
        swipeContent.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline only shows a toast here; initData then finds the same state, shows
                // another toast and stops the spinner.
                if (!NetHelper.isNetWorkAvailable(context)) {
                    ToastUtil.showNoNetToast(context);
                }
                page = 1;
                initData();
            }
        });
        mAdapter.setCallBack(new CircleWorksAdapter.CallBack() {
            @Override
            public void getMore() {
                // Does nothing after a short page. Otherwise it asks for the next page, whose
                // works are placed from index page * 20 in the old numbering.
                if (isOver) {
                    return;
                }
                page++;
                initData();
            }
        });
        view.findViewById(R.id.btn_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_send) {
            ((BaseActivity) context).showProgressDialog();
            // Besides showing the activity's progress dialog, this reloads from the first page
            // like a pull-to-refresh.
            page = 1;
            initData();
        }
    }

    private void initData() {
        if (!NetHelper.isNetWorkAvailable(context)) {
            // Offline, the retry panel appears only when nothing is listed. The increment made by
            // getMore is undone, so the same page is requested next time.
            if (list.size() == 0) {
                flContener.setVisibility(View.VISIBLE);
            }
            ToastUtil.showNoNetToast(context);
            swipeContent.setRefreshing(false);
            if (page > 1) {
                page--;
            }
            return;
        }
        // 达人只在刷新第一页时取
        if (page == 1) {
            // This request runs independently of the works request below, and either reply can
            // arrive first.
            RetrofitUtils.getInstance().getHeatUserList(application.getUid()).enqueue(mcallpolicy.getCallbackInstance(this));
        }
        Map<String, Object> m = new HashMap<>();
        // keyword and communitytypeId are sent empty, and userId is the application's current
        // user.
        m.put("keyword", "");
        m.put("isChoice", 1);
        m.put("communitytypeId", "");
        m.put("userId", application.userId);
        Map<String, Object> pagem = new HashMap<>();
        pagem.put("pageNo", page);
        pagem.put("pageSize", 20);
        // The paging values are nested as a JSON string under page inside the JSON body, not as a
        // nested object.
        m.put("page", RetrofitUtils.getJson(pagem));
        RetrofitUtils.getInstance().postCircleWorks(RetrofitUtils.getJsonRequestBody(m)).enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl url, Object bean) {
        super.OnSuccess(url, bean);
        // The widgets are created together with view, so if view is null none of them exist yet
        // and the reply is dropped.
        if (view == null) {
            return;
        }
        swipeContent.setRefreshing(false);
        if (bean instanceof GsonWorkListBean) {
            flContener.setVisibility(View.GONE);
            List<WorksBean> datas = new ArrayList<>();
            // A missing resultData or list is treated as an empty page, which also marks the end
            // of paging.
            if (((GsonWorkListBean) bean).getResultData() != null && ((GsonWorkListBean) bean).getResultData().getList() != null) {
                datas = ((GsonWorkListBean) bean).getResultData().getList();
            }
            // Page 1 replaces everything and reopens paging. A later page first removes whatever
            // sits at or beyond its start, so repeating a page replaces it instead of duplicating
            // it. For example, page 3 arriving while 55 works are held removes indices 40 to 54
            // before appending.
            if (page == 1) {
                list.clear();
                isOver = false;
            } else if (list.size() > (page - 1) * 20) {
                list.subList((page - 1) * 20, list.size()).clear();
            }
            // 不满 20 个就是最后一页
            if (datas.size() < 20) {
                // A last page that holds exactly 20 works leaves isOver false, so the next getMore
                // asks once more and receives an empty page, which then sets it.
                isOver = true;
            }
            list.addAll(datas);
            mAdapter.notifyDataSetChanged();
        } else if (bean instanceof GsonDarenBean) {
            // The header list is cleared and refilled in place, and the same list object is handed
            // back to the adapter it was built with.
            darens.clear();
            if (((GsonDarenBean) bean).getResultData() != null) {
                darens.addAll(((GsonDarenBean) bean).getResultData());
            }
            darenAdapter.setList(darens);
            // The header row is hidden whenever no popular users came back, including when
            // resultData is null.
            headView.setVisibility(darens.size() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void OnFailed(int code, String result) {
        super.OnFailed(code, result);
        if (view == null) {
            return;
        }
        // Any failure stops the spinner, whether it came from the works request or the
        // popular-user request.
        swipeContent.setRefreshing(false);
        if (page > 1) {
            // Undoes the getMore increment so the failed page is requested again; page 1 is never
            // decremented, so a failed first page simply stays at 1.
            page--;
        }
        // 已经有作品时留着，只在空列表上显示重试
        if (list.size() == 0) {
            flContener.setVisibility(View.VISIBLE);
        }
    }
}

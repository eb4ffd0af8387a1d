/*
 * Shows one paged list of community works, narrowed to a category when fengleiid is set, in a
 * swipe-refresh ListView. Every load goes through initData, which posts the current page with a
 * page size of 20 and hands the reply to OnSuccess or OnFailed through BaseFragment's callback
 * proxy. Resume, pull-to-refresh, the retry button and EventBus String messages all reset page to
 * 1. The adapter's getMore callback advances the page until a short page sets isOver. The list
 * field is shared with the adapter, so it is cleared and appended in place rather than replaced.
 */
package com.melveren.cloudpiano.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.CircleWorksAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonWorkListBean;
import com.melveren.cloudpiano.bean.WorksBean;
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
import okhttp3.RequestBody;

public class AllWorksFragment extends BaseFragment {
    /**
     * Taken from the application's piano service binder in initServie; it stays null when no
     * binder is available.
     */
    public SequencerImpl sequencer;
    @BindView(R.id.swipe_content)
    SwipeRefreshLayout swipeContent;
    @BindView(R.id.fl_contener)
    FrameLayout flContener;
    Unbinder unbinder;
    private View view;
    private List<WorksBean> list = new ArrayList<>();
    private CircleWorksAdapter mAdapter;
    private ListView mListView;
    /**
     * 1-based page number sent as pageNo. OnFailed rolls it back by one, so a failed next-page
     * load is asked for again.
     */
    private int page;
    /**
     * Category id sent as communitytypeId; CircleWorksFragment sets it on each per-category
     * instance, while the fixed tabs keep the default.
     */
    public String fengleiid = "";
    private MyPianoService.MyBinder binder;
    /**
     * True once a page came back with fewer than 20 items; getMore then does nothing until a
     * page-1 reply clears it.
     */
    private boolean isOver;


    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground reloads from the first page, and OnSuccess then replaces
        // the list contents.
        page = 1;
        initData();
    }

    /**
     * EventBus calls this for String posts because BaseFragment registers this instance in
     * onCreate. An upload and the other message both restart from page 1.
     */
    public void onEvent(String msg) {
        if (getString(R.string.upload).equals(msg)) {
            page = 1;
            initData();
        } else if ("点赞".equals(msg)) {
            page = 1;
            initData();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused after the view is destroyed. Binding and initUI
        // still run each time, so the ListView gets a fresh adapter over the same list.
        if (view == null) {
            view = inflater.inflate(R.layout.frg_essenceworks, container, false);

        }

        unbinder = ButterKnife.bind(this, view);
        initUI();
        initServie();
        Log.e("essence", "onCreateView");
        return view;
    }

    private void initServie() {
        binder = application.getBinder();
        if (binder != null) {
            sequencer = (SequencerImpl) binder.getPlaySequencer();
            sequencer.setType(null);
        }
    }

    private void initUI() {
        mListView = (ListView) view.findViewById(R.id.lv_essence);
        mAdapter = new CircleWorksAdapter(getActivity(), list);
        mListView.setAdapter(mAdapter);

        swipeContent.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // This only shows a toast; the reload below runs either way, and a failure comes
                // back through OnFailed.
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
                // The adapter calls this when it wants more rows; once isOver is set, no further
                // page is requested.
                if (isOver) {
                    return;
                }
                page++;
                initData();
            }
        });

    }

    @Override
    public void OnSuccess(HttpUrl url, Object bean) {
        super.OnSuccess(url, bean);
        // flContener is nulled by the view binding's unbind, so a reply arriving after
        // onDestroyView is dropped here, after the base class has already stopped the progress
        // dialog.
        if (flContener == null) {
            return;
        }
        if (swipeContent != null) {
            swipeContent.setRefreshing(false);
        }
        if (flContener != null) {
            flContener.setVisibility(View.GONE);
        }
        if (bean instanceof GsonWorkListBean) {
            List<WorksBean> datas = ((GsonWorkListBean) bean).getResultData().getList();
            // A page-1 reply replaces the content; later pages append to it.
            if (page == 1) {
                list.clear();
                isOver = false;
            }

            // Example: pages of 20, 20 and 7 items give 47 rows, and the 7-item page sets isOver.
            if (datas.size() == 0 || datas.size() < 20) {
                isOver = true;
            }

            list.addAll(datas);
            mAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void OnFailed(int code, String result) {
        super.OnFailed(code, result);
        if (page > 1) {
            page--;
        }
        if (flContener == null) {
            return;
        }
        if (swipeContent != null) {
            swipeContent.setRefreshing(false);
        }
        // The empty-state container appears only when nothing is listed; otherwise the old rows
        // stay visible.
        if (list == null || list.size() == 0) {
            if (flContener != null) {
                flContener.setVisibility(View.VISIBLE);
            }
        }
    }


    private void initData() {
        if (!NetHelper.isNetWorkAvailable(context)) {
            if (list == null || list.size() == 0) {
                if (flContener != null) {
                    flContener.setVisibility(View.VISIBLE);
                }
            }
            ToastUtil.showNoNetToast(context);
        }
        // The request body is a JSON object whose page entry is itself a JSON object built by
        // RetrofitUtils.getJson from pageNo and pageSize.
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("keyword", "");
        m.put("isChoice", 0);
        m.put("communitytypeId", fengleiid);
        m.put("userId", application.userId);
        Map<String, Object> pagem = new HashMap<String, Object>();
        pagem.put("pageNo", page);
        pagem.put("pageSize", 20);
        m.put("page", RetrofitUtils.getJson(pagem));
        RequestBody body = RetrofitUtils.getJsonRequestBody(RetrofitUtils.getJson(m).toString());
        RetrofitUtils.getInstance().postCircleWorks(body).enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView; the generated unbind nulls flContener and
        // swipeContent.
        unbinder.unbind();
    }

    /**
     * Bound to btn_send by the generated binding. The progress dialog shown here is dismissed in
     * BaseFragment's OnSuccess or OnFailed.
     */
    @OnClick(R.id.btn_send)
    public void onViewClicked() {
        ((BaseActivity) context).showProgressDialog();
        page = 1;
        initData();
    }
}

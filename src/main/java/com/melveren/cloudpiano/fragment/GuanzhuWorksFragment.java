/*
 * Shows a paged feed of works by the users the current user follows, backed by one list that
 * CircleWorksAdapter renders in a ListView. Every reload path (resume, pull-to-refresh, the send
 * button, onEvent) sets page to 1 and calls initData. Scrolling to the end goes through the
 * adapter's getMore callback, which increments page. initData posts userId plus a pageNo/pageSize
 * of 20 to getUserDynamicAttrList. The response clears the list on page 1, appends the items and
 * marks isOver when fewer than 20 arrive. The flContener panel marks a failed or offline load with
 * nothing shown, and rlNomsg marks an empty feed.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.CircleWorksAdapter;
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
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GuanzhuWorksFragment extends BaseFragment {


    @BindView(R.id.fl_contener)
    FrameLayout flContener;
    @BindView(R.id.swipe_content)
    SwipeRefreshLayout swipeContent;

    @BindView(R.id.tv_nomsg)
    TextView tvNomsg;
    @BindView(R.id.rl_nomsg)
    RelativeLayout rlNomsg;
    @BindView(R.id.tv_nomsg_2)
    TextView tvNomsg2;
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView. Bound fields are null
     * after that, which is why callbacks test swipeContent.
     */
    Unbinder unbinder;
    private ListView mListView;

    private CircleWorksAdapter mAdapter;
    /**
     * Shared with mAdapter and only mutated in place (clear/addAll), so notifyDataSetChanged is
     * enough for the adapter to see changes.
     */
    private List<WorksBean> list = new ArrayList<>();
    public String fengleiid = "";

    private MyPianoService.MyBinder binder;
    /**
     * True once a page shorter than 20 items has arrived. It blocks getMore until a page-1
     * response resets it.
     */
    private boolean isOver;
    /**
     * One-based page number sent as pageNo. Raised by getMore, reset to 1 by reloads, lowered
     * again when a request fails.
     */
    private int page;
    public SequencerImpl sequencer;
    /**
     * Cached so the layout is inflated once per fragment instance. Binding and initUI still run on
     * every onCreateView.
     */
    private View view;
    private Gson gson = new Gson();

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground restarts from the first page rather than keeping the
        // scrolled position's pages.
        page = 1;
        initData();
    }

    /**
     * The upload event restarts paging. The like event also reloads from page 1.
     */
    public void onEvent(String s){
        // The upload event is matched against a localized string resource, the like event against
        // a literal.
        if (getString(R.string.upload).equals(s)){
            //点击上传发表作品，之后刷新数据
            page = 1;
            initData();
        }else if ("点赞".equals(s)){
            page = 1;
            initData();
        }
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.frg_essenceworks, container, false);//加载显示布局layout
        }
        // Must run before initUI, which uses swipeContent.
        unbinder = ButterKnife.bind(this, view);
        initUI();
        initServie();
        Log.e("essence", "onCreateView");
        return view;
    }


    private void initServie() {

        // The binder may be null if the service is not connected. The sequencer field then stays
        // null.
        binder = application.getBinder();
        if (binder != null) {
            sequencer = (SequencerImpl) binder.getPlaySequencer();
            sequencer.setType(null);
        }
    }

    private void initUI() {

        // lv_essence is not a ButterKnife field, so it is looked up directly from the cached view.
        mListView = (ListView) view.findViewById(R.id.lv_essence);
        mAdapter = new CircleWorksAdapter(getActivity(), list);
        mListView.setAdapter(mAdapter);
        swipeContent.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetHelper.isNetWorkAvailable(context)){
                    ToastUtil.showNoNetToast(context);
                }
                page=1;
                initData();

            }
        });
        mAdapter.setCallBack(new CircleWorksAdapter.CallBack() {
            @Override
            public void getMore() {
                // Example: page 3 returned 7 items, so isOver is true and further end-of-list
                // callbacks send no request.
                if (isOver) return;
                page++;
                initData();
            }
        });
    }

    @Override
    public void OnSuccess(HttpUrl url, Object bean) {
        super.OnSuccess(url, bean);
        if (swipeContent==null)return;
        swipeContent.setRefreshing(false);
        flContener.setVisibility(View.GONE);
        if (bean instanceof GsonWorkListBean){
            GsonWorkListBean listBean= (GsonWorkListBean) bean;
            List<WorksBean> worksBeen = listBean.getResultData().getList();
            if (page == 1) {//刷新时候清空数据列表，添加新数据
                list.clear();
                isOver = false;
            }
            // A full page of 20 keeps paging open. 19 or fewer (including 0) ends it.
            if (worksBeen.size() == 0 || worksBeen.size()<20) {//如果一页数据较少，或者没数据就停止更新，不再生成数据流
                isOver = true;
            }
            list.addAll(worksBeen);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void OnFailed(int code, String msg) {
        super.OnFailed(code, msg);
        swipeContent.setRefreshing(false);
        // The failure panel appears only when nothing is listed, so a failed later page leaves the
        // loaded items visible.
        if (list == null || list.size() == 0) {
            flContener.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 网络请求获取数据
     */
    private void initData() {
        // Offline: no request is sent and the refresh spinner is not stopped here.
        if (!NetHelper.isNetWorkAvailable(context)){
            if (list == null || list.size() == 0) {
                flContener.setVisibility(View.VISIBLE);
            }
            ToastUtil.showNoNetToast(context);
            return;
        }
        Map<String,Object> map = new HashMap<>();
        // The page object is serialized to a JSON string by RetrofitUtils.getJson and nested under
        // "page". Its pageSize of 20 matches the end-of-data threshold below.
        map.put("userId",application.userId);
        Map<String,Object> mapPage = new HashMap<>();
        mapPage.put("pageNo",page);
        mapPage.put("pageSize",20);
        map.put("page", RetrofitUtils.getJson(mapPage));
        // Captures the page this request is for. Example: a refresh sets page to 1 while page 3 is
        // in flight, so the late page-3 response sees 3 != 1 and is dropped instead of being
        // appended after the new first page.
        final int requestPage = page;
        RetrofitUtils.getInstance().getUserDynamicAttrList(RetrofitUtils.getJsonRequestBody(map)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (swipeContent==null)return;
                if (requestPage != page) return;
                swipeContent.setRefreshing(false);
                flContener.setVisibility(View.GONE);
                // Any non-200 status is routed to onFailure with null arguments, which rolls back
                // page.
                if (response.code()== 200){
                    try {
                        // string() consumes the body, so it is read once into json.
                        String json = response.body().string();
                        JSONObject obj = new JSONObject(json);
                        String code = obj.optString("replyCode");
                        obj.optString("replyMsg");
                        JSONObject resultData = obj.optJSONObject("resultData");
                        // Success requires replyCode "0" and a resultData object. Any other reply
                        // empties the list and shows the empty-feed message.
                        if ("0".equals(code) && resultData != null) {
                            JSONArray array = resultData.optJSONArray("list");
                            List<WorksBean> worksBeen = gson.fromJson(array.toString(), new TypeToken<ArrayList<WorksBean>>(){}.getType());
                            if (page == 1) {//刷新时候清空数据列表，添加新数据
                                list.clear();
                                isOver = false;
                            }
                            if (worksBeen.size() == 0 || worksBeen.size()<20) {//如果一页数据较少，或者没数据就停止更新，不再生成数据流
                                isOver = true;
                            }
                            list.addAll(worksBeen);
                            mAdapter.notifyDataSetChanged();
                            // Checked after merging, so the empty message appears only when page 1
                            // itself came back empty.
                            if (list.size() == 0) {
                                tvNomsg.setText("关注列表为空");
                                rlNomsg.setVisibility(View.VISIBLE);
                                tvNomsg2.setText("你关注的人的作品都会放在这里哦");
                            } else {
                                rlNomsg.setVisibility(View.GONE);
                            }
                        } else {
                            list.clear();
                            mAdapter.notifyDataSetChanged();
                            tvNomsg.setText("关注列表为空");
                            rlNomsg.setVisibility(View.VISIBLE);
                            tvNomsg2.setText("你关注的人的作品都会放在这里哦");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    onFailure(null,null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Undoes getMore's increment so the next scroll retries the same page. Example:
                // page 3 fails, page becomes 2, and the next getMore requests 3 again.
                if (page > 1) {
                    page--;
                }
                if (swipeContent==null)return;
                swipeContent.setRefreshing(false);
                if (list == null || list.size() == 0) {
                    flContener.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, so in-flight callbacks that arrive afterwards return at their
        // swipeContent null check.
        unbinder.unbind();
    }

    @OnClick(R.id.btn_send)
    public void onViewClicked() {
        // The send button acts as a manual reload from the first page.
        page = 1;
        initData();
    }
}

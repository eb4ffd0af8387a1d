/*
 * Shows a searchable, paged list of music-library entries from the server and can return picked
 * images to the screen that opened it. Every load goes through getData, which sends the current
 * keyword and pageNo with a page size of 20. OnSuccess rebuilds the list on page 1, with a leading
 * summary row, or appends later pages; OnFailed rolls pageNo back. Typing and the search key are
 * debounced through SearchHandler for 500 ms before a page-1 reload. Pull-to-refresh, the send
 * button and a DELETE_QUPU event also restart at page 1, and reaching the list's bottom fetches
 * the next page, gated by isLoading and isOver.
 */
package com.melveren.cloudpiano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.QupuMainAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonGetMusiclibraryBean;
import com.melveren.cloudpiano.bean.MusicListBean;
import com.melveren.cloudpiano.bus.ListEvent;
import com.melveren.cloudpiano.entity.MusicLibraryBean;
import com.melveren.cloudpiano.imgselector.MultiImageSelectorNoCropActivity;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.almevel.framework.adapter.WrapRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public class QupuMainActivity extends BaseActivity implements TextWatcher {


    /**
     * When onEvent(String) receives this string, the list reloads from page 1.
     */
    public static final String DELETE_QUPU = "delete_qupu";
    /**
     * Links the picker launched in onRightClicked to its result in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 1;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;

    @BindView(R.id.search_et_input)
    EditText searchEtInput;
    @BindView(R.id.fl_contener)
    FrameLayout flContener;
    @BindView(R.id.recyclelist)
    WrapRecyclerView recyclelist;
    @BindView(R.id.swipe_list)
    SwipeRefreshLayout swipeList;
    @BindView(R.id.clean)
    ImageView clean;
    private QupuMainAdapter adapter;
    /**
     * The adapter is given this same instance, so loads change it in place and then call
     * notifyDataSetChanged; after each page-1 load, index 0 holds the summary row.
     */
    private List<MusicLibraryBean> qupuList = new ArrayList<>();

    /**
     * Set when a page returns fewer than 20 items or none, which stops bottom-of-list paging until
     * the next page-1 load resets it.
     */
    private boolean isOver = false;
    /**
     * One-based page sent with each request. It is raised before a next-page request and lowered
     * again when that request cannot be sent or fails, so it tracks the last page loaded.
     */
    private int pageNo;
    /**
     * True from enqueue until OnSuccess or OnFailed, so repeated bottom scroll events cannot stack
     * page requests; the offline branch of getData returns before setting it.
     */
    private boolean isLoading = false;
    private Handler msearchHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_qupu);
        ButterKnife.bind(this);
        initView();
        pageNo = 1;
        showProgressDialog();
        getData();
    }


    private void initView() {

        // Created on the UI thread in onCreate, so its delayed messages are handled on that thread
        // and may touch views.
        msearchHandler = new SearchHandler();
        searchEtInput.addTextChangedListener(this);
        searchEtInput.requestFocus();
        searchEtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Clearing any pending message first means several search presses within 500
                    // ms lead to one reload.
                    msearchHandler.removeMessages(MESSAGE_FILTER);
                    msearchHandler.sendEmptyMessageDelayed(MESSAGE_FILTER, 500);
                    return true;
                }
                return false;
            }
        });

        toolbarTitle.setText(R.string.piano_qupu_stor);
        ivRight.setImageResource(R.drawable.paizhao);
        adapter = new QupuMainAdapter(mContext, qupuList, R.layout.item_qupu_main);
        recyclelist.setLayoutManager(new LinearLayoutManager(mContext));
        recyclelist.setAdapter(adapter);
        recyclelist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false at the bottom of the list. This runs on every
                // scroll event there, and advances pageNo only when no request is in flight.
                if (!recyclerView.canScrollVertically(1)) {
                    // Example: with pageNo 3 and a request in flight, scrolls return here; after a
                    // full page of 20 arrives, the next bottom scroll moves to page 4.
                    if(isOver || isLoading){
                        return;
                    }
                    pageNo += 1;
                    getData();
                }
            }
        });
        /**
         * 设置下拉刷新
         */
        swipeList.setEnabled(true);
        swipeList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 1 makes OnSuccess clear the list and reset isOver, so the refresh replaces
                // the content instead of appending.
                pageNo = 1;
                getData();
            }
        });
    }

    public void onEvent(String event) {
        // Reloads from page 1 so the list and the summary count reflect the deletion.
        if (DELETE_QUPU.equals(event)) {
            pageNo = 1;
            getData();
        }
    }

    /**
     * Any ListEvent carrying MusicListBean closes this screen.
     */
    public void onEvent(ListEvent<MusicListBean> event) {
        finish();
    }

    private void updateListData() {
        String keyword = searchEtInput.getText().toString();
        if (TextUtils.isEmpty(keyword) || "".equals(keyword.trim())) {
            return;
        }
        pageNo = 1;
        getData();
    }

    private void getData() {
        // Offline: the spinners stop, the placeholder appears only if nothing is shown, and pageNo
        // steps back so a later scroll retries the same page. Example: a bottom scroll moved
        // pageNo from 2 to 3, and this sets it back to 2.
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            swipeList.setRefreshing(false);
            stopProgressDialog();
            if(qupuList == null || qupuList.size() == 0){
                flContener.setVisibility(View.VISIBLE);
            }
            if (pageNo > 1) {
                pageNo--;
            }
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("userId", application.userId);
        // The keyword is sent as typed, untrimmed and possibly empty.
        map.put("keyword", searchEtInput.getText().toString());
        Map<String, Object> page = new HashMap<>();
        page.put("pageNo", pageNo);
        page.put("pageSize", 20);
        // The paging object is nested as a JSON string inside the request body map.
        map.put("page", RetrofitUtils.getJson(page));
        isLoading = true;
        // The request runs asynchronously; its result reaches OnSuccess or OnFailed through the
        // callback built for this activity.
        RetrofitUtils.getInstance().getMusiclibrary(RetrofitUtils.getJsonRequestBody(map)).enqueue(mcallpolicy.<GsonGetMusiclibraryBean>getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl url, Object t) {
        super.OnSuccess(url, t);
        isLoading = false;
        swipeList.setRefreshing(false);
        flContener.setVisibility(View.GONE);
        if (t instanceof GsonGetMusiclibraryBean) {
            GsonGetMusiclibraryBean musiclibraryBean = (GsonGetMusiclibraryBean) t;
            GsonGetMusiclibraryBean.ResultDataBean resultData = musiclibraryBean.getResultData();
            List<MusicLibraryBean> list = resultData.getList();
            // On a page-1 result the list is emptied, then a summary row named my_qupu with the
            // count from resultData goes first, ahead of the returned items.
            if (pageNo == 1) {
                qupuList.clear();
                isOver = false;
                MusicLibraryBean bean = new MusicLibraryBean();
                bean.setName(getString(R.string.my_qupu));
                bean.setAmout(resultData.getMyMusicNum());
                qupuList.add(bean);
            }
            if (list.size() > 0) {
                qupuList.addAll(list);
                // A short page marks the end: 20 items may mean more, 7 items sets isOver. If the
                // last page is exactly full, the next request returns none and sets isOver through
                // the else branch.
                if(list.size() < 20){
                    isOver = true;
                }
            } else {
                isOver = true;
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void OnFailed(int code, String message) {
        super.OnFailed(code, message);
        isLoading = false;
        // Undoes the increment made before a next-page request, so scrolling retries that page.
        if (pageNo > 1) {
            pageNo--;
        }
        swipeList.setRefreshing(false);
        // Existing rows stay visible after a failure; the placeholder covers only an empty list.
        if(qupuList == null || qupuList.size() == 0){
            flContener.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.btn_send)
    public void onBtnSendClicked() {
        // Reloads from page 1 with the current keyword, showing the progress dialog.
        showProgressDialog();
        pageNo = 1;
        getData();
    }

    @OnClick(R.id.ll_back)
    public void onBackClicked() {
        finish();
    }

    @OnClick(R.id.clean)
    public void onViewClicked() {
        // Setting the text fires afterTextChanged, which hides this button and schedules a page-1
        // reload with an empty keyword.
        searchEtInput.setText("");
    }

    @OnClick(R.id.iv_right)
    public void onRightClicked() {
        // Opens the image picker with the camera allowed and up to 5 images.
        Intent intent = new Intent(this, MultiImageSelectorNoCropActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra("show_camera", true);
        // 最大图片选择数量
        intent.putExtra("max_select_count", 5);
        // 设置选择模式
        intent.putExtra("select_count_mode", 0);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            // On success the picked paths go back to this screen's caller under "path" with result
            // code 1 and the screen closes; other results leave it open.
            if (resultCode == RESULT_OK) {
                // 获取返回的图片列表
                ArrayList<String> path = data.getStringArrayListExtra("select_result");
                Intent intent = new Intent();
                intent.putStringArrayListExtra("path", path);
                setResult(1, intent);
                finish();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit restarts the 500 ms timer, so a reload runs only after typing pauses.
        msearchHandler.removeMessages(MESSAGE_FILTER);
        msearchHandler.sendEmptyMessageDelayed(MESSAGE_FILTER, 500);
        // Visibility changes only when moving between empty and non-empty text. Example: typing
        // "ab" gives length 2 with the button already visible, so the method returns here.
        if(s.length() > 1 && clean.getVisibility()==View.VISIBLE){
            return;
        }
        if (s.length() > 0) {
            clean.setVisibility(View.VISIBLE);
        } else {
            clean.setVisibility(View.GONE);
        }
    }

    // 搜索message值
    private static final int MESSAGE_FILTER = 1;

    /**
     * Handles the debounced search message by reloading from page 1 with whatever keyword the
     * field holds when the delay ends.
     */
    private class SearchHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_FILTER:
                    pageNo = 1;
                    getData();
                    break;
            }
        }
    }
}

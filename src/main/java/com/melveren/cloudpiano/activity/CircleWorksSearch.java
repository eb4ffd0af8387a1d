/*
 * Searches works by keyword, showing paged results in a pull-to-refresh list. Each text change or
 * search-key press restarts a 500 ms delay on a Handler bound to a background HandlerThread, after
 * which updateListData posts page 1 of the query. OnSuccess clears the shared list for page 1 and
 * appends for later pages, then toggles between the empty tip and the list frame. Pull-down
 * refresh resets page to 1 and pull-up load-more increments it, both calling getData. onDestroy
 * drops pending searches and quits the thread.
 */
package com.melveren.cloudpiano.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.CircleWorksAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonWorkListBean;
import com.melveren.cloudpiano.bean.WorksBean;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.piano.MyPianoService;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;

public class CircleWorksSearch extends BaseActivity implements TextWatcher {

    @BindView(R.id.search_et_input)
    EditText searchEtInput;
    @BindView(R.id.clean)
    ImageView mcleanEtInput;
    @BindView(R.id.empty_tip)
    TextView emptyTip;
    @BindView(R.id.list)
    ListView viewlist;
    private MyPianoService.MyBinder binder;
    private MyPianoService myPianoService;
    /**
     * Bound to mHandlerThread's looper, so queued searches run on that thread, not the main one.
     */
    private Handler msearchHandler;
    private HandlerThread mHandlerThread;
    private static final int MESSAGE_FILTER = 1;

    /**
     * One-based page number sent with each request; OnSuccess reads it to choose between replacing
     * and appending.
     */
    private int page = 1;

    private CircleWorksAdapter mAdapter;
    /**
     * The same list object is given to the adapter and passed again in OnSuccess, so edits here
     * are what the list shows.
     */
    private List<WorksBean> list = new ArrayList<>();
    private PtrClassicFrameLayout mPtrFrame = null;

    @OnClick(R.id.tv_back)
    public void onViewClicked() {
        finish();
    }

    @OnClick(R.id.clean)
    public void onCleanClicked() {
        // Setting empty text fires afterTextChanged, which hides the list and clear icon and
        // schedules a search that updateListData then skips.
        searchEtInput.setText("");
    }

    /**
     * Blank input sends nothing, e.g. "   " trims to an empty string. A new query always restarts
     * at page 1 so the old results are replaced.
     */
    private void updateListData() {
        String name = searchEtInput.getText().toString();
        if (TextUtils.isEmpty(name) || "".equals(name.trim())) {
            return;
        }
        page = 1;
        getData();
    }

    @Override
    public void OnSuccess(HttpUrl url, Object t) {
        super.OnSuccess(url, t);
        if (t instanceof GsonWorkListBean) {
            if (page == 1) {
                list.clear();
            }
            list.addAll(((GsonWorkListBean) t).getResultData().getList());
            mAdapter.setList(list);
            mAdapter.notifyDataSetChanged();

            // Tests the whole merged list, so an empty later page keeps earlier results visible.
            if (list.size() == 0) {
                emptyTip.setVisibility(View.VISIBLE);
                findViewById(R.id.rotate_header_grid_view_frame).setVisibility(View.GONE);
            } else {
                emptyTip.setVisibility(View.GONE);
                findViewById(R.id.rotate_header_grid_view_frame).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds a JSON body with keyword, isChoice 0 and a nested page object of pageNo and pageSize
     * 20. The keyword is read at send time, so load-more and refresh reuse whatever text the field
     * holds then.
     */
    private void getData() {
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("keyword", searchEtInput.getText().toString());
        objectMap.put("isChoice", 0);


        Map<String, Object> pageMap = new HashMap<>();
        pageMap.put("pageNo", page);
        pageMap.put("pageSize", 20);

        objectMap.put("page", RetrofitUtils.getJson(pageMap));

        RequestBody body = RetrofitUtils.getJsonRequestBody(RetrofitUtils.getJson(objectMap)
                .toString());
        RetrofitUtils.getInstance().postCircleWorks(body).enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binder = application.getBinder();
        myPianoService = binder.getMyPianoService();

        setContentView(R.layout.activity_musichomesearch);
        ButterKnife.bind(this);
        // The thread must be started before getLooper is called, because HandlerThread.getLooper
        // returns null for a thread that is not alive.
        mHandlerThread = new HandlerThread("SearchHandler");
        mHandlerThread.start();
        msearchHandler = new MySearchHandler(mHandlerThread.getLooper());
        initUi();

    }


    private void HideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any window token of this screen serves; the list view's is used.
        imm.hideSoftInputFromWindow(viewlist.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onPause() {
        super.onPause();
        HideSoftInput();
    }

    @Override
    protected void onDestroy() {
        // Pending delayed searches are removed before the looper quits so none fires after the
        // activity is gone.
        msearchHandler.removeMessages(MESSAGE_FILTER);
        mHandlerThread.quit();
        super.onDestroy();
    }

    private void initUi() {
        searchEtInput.setHint(R.string.search_yyq);
        emptyTip.setText(R.string.notfound_zp);
        searchEtInput.addTextChangedListener(this);
        searchEtInput.requestFocus();
        mAdapter = new CircleWorksAdapter(CircleWorksSearch.this, list);
        viewlist.setAdapter(mAdapter);
        // 监听键盘软件动作
        searchEtInput
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {

                        // The search key goes through the same 500 ms delay as typing; returning
                        // true consumes the action so the keyboard's default handling is skipped.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            msearchHandler.removeMessages(MESSAGE_FILTER);
                            msearchHandler.sendEmptyMessageDelayed(MESSAGE_FILTER, 500);
                            return true;
                        }

                        return false;
                    }
                });

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Closes the footer after 100 ms, then fetches the next page.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtrFrame.refreshComplete();
                        page++;
                        getData();
                    }
                }, 100);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // Refresh resets page to 1 so OnSuccess replaces the list rather than appending.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtrFrame.refreshComplete();
                        page = 1;
                        getData();
                    }
                }, 100);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Checks scroll state against viewlist rather than the content view passed in, so
                // the list's position decides whether load-more may start.
                return super.checkCanDoLoadMore(frame, viewlist, footer);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, viewlist, header);
            }
        });
        // A pull needs 1.7 times the finger travel, refresh triggers at 1.2 times the header
        // height, and with setPullToRefresh(false) it fires on release rather than mid-pull.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit cancels the pending search and restarts the delay, so typing "abc" quickly
        // sends one search 500 ms after the last key.
        msearchHandler.removeMessages(MESSAGE_FILTER);
        msearchHandler.sendEmptyMessageDelayed(MESSAGE_FILTER, 500);
        // With two or more characters and the clear icon already shown, visibility is already
        // correct, so only the transitions to and from empty text fall through.
        if (s.length() > 1 && mcleanEtInput.getVisibility() == View.VISIBLE) {
            return;
        }
        if (s.length() > 0) {
            viewlist.setVisibility(View.VISIBLE);
            mcleanEtInput.setVisibility(View.VISIBLE);
        } else {
            viewlist.setVisibility(View.GONE);
            mcleanEtInput.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the looper passed in, here the background search thread, so updateListData executes
     * off the main thread.
     */
    class MySearchHandler extends Handler {

        public MySearchHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_FILTER:
                    updateListData();
                    break;
                default:
                    break;
            }
        }

    }

}

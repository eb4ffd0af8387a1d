/*
 * Searches the online music library by keyword and plays or opens a chosen result. Typing or the
 * keyboard's search action schedules a delayed message; when it fires, updateListData starts a
 * page-1 request through getData. OnSuccess replaces or extends the shared result list, which the
 * adapter displays. An item click hands that list to MyPianoService for playback and to
 * PlayMusicMidiActicity for details. The service comes from the binder stored on the application,
 * or from binding when none is stored. page holds the next page to request.
 */
package com.melveren.cloudpiano.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.ProuctionAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonMusicLibraryListBean;
import com.melveren.cloudpiano.entity.SelectionData;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.PlayMidiUtils;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.almevel.framework.utils.SharedPreferencesUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;

import retrofit2.Call;

public class MusicHomeSearch extends BaseActivity implements TextWatcher {
    /**
     * Stays null until a binder yields the service; item clicks then skip playback but still try
     * to open the detail screen.
     */
    private MyPianoService myPianoService;
    private MyPianoService.MyBinder binder;
    @BindView(R.id.list)
    ListView viewlist;
    @BindView(R.id.clean)
    ImageView mcleanEtInput;
    @BindView(R.id.search_et_input)
    EditText searchEtInput;
    @BindView(R.id.empty_tip)
    TextView emptyTip;
    /**
     * Next page number to request; a response for page 1 replaces the results, and a later page
     * appends to them.
     */
    private int page = 1;
    private ProuctionAdapter prouctionAdapter;
    /**
     * Results shown by the adapter and handed to the service and the detail screen; OnSuccess
     * clears and refills this same object rather than replacing it.
     */
    private List<SelectionData> list = new ArrayList<>();
    private PtrClassicFrameLayout mPtrFrame = null;

    @OnClick(R.id.tv_back)
    public void onViewClicked() {
        finish();
    }

    @OnClick(R.id.clean)
    public void onCleanClicked() {
        searchEtInput.setText("");
    }


    private ServiceConnection connection = new ServiceConnection() {
        // 检测活动和服务的绑定情况
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // service 为服务 onBind() 方法的返回值
            binder =  (MyPianoService.MyBinder) service;
            // Storing the binder on the application lets initService reuse it next time instead of
            // binding again.
            application.setBinder(binder);
            // initServie reads the binder back from the application, which is why it is stored
            // there first.
            initServie();
        }

        // 服务被异常销毁的时候调用(内存不足，被回收)
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("onServiceDisconnected", "onServiceDisconnected");
        }
    };


    /**
     * Starts playback of the clicked result when the service is ready and a Wi-Fi or BLE
     * connection exists, then opens its detail screen.
     */
    private AdapterView.OnItemClickListener selectionListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
            if (list == null) {
                Log.e("item", "list null");
                return;
            }
            if (myPianoService == null) {
                Log.e("item", "service null");
            } else {
                myPianoService.setList(list);
                myPianoService.setPlayType(getString(R.string.net));
                SharedPreferencesUtils.saveInt("playType", 4);
                // The list and play type are handed to the service regardless, but sound starts
                // only with a Wi-Fi or BLE connection.
                if (application.isConnectWifi || application.isConnectBLE) {
                    // Volume comes from the "Volume" preferences under key "PlayMidi", defaulting
                    // to 50.
                    myPianoService.playSequencer.setVolume(getSharedPreferences("Volume", Context.MODE_PRIVATE).getInt("PlayMidi", 50));
                    // A sequence that is already running is stopped before the clicked position
                    // starts, so two sequences never overlap.
                    if (myPianoService.playSequencer.isRunning) {
                        myPianoService.playMidiStop();
                    }
                    myPianoService.playMidiStart(position, getString(R.string.net));
                    PlayMidiUtils.isRun = true;
                }
            }
            getPlayDetail(position);
        }
    };

    /**
     * The what-code of the delayed message that triggers a search.
     */
    private static final int MESSAGE_FILTER = 1; // 过滤数据
    /**
     * 启动线程
     */
    private HandlerThread mHandlerThread;
    //线程
    private Handler msearchHandler;

    /**
     * Runs updateListData when a MESSAGE_FILTER message arrives, on whatever thread owns the
     * looper it is given; onCreate gives it the main looper, so the search reads the EditText on
     * the UI thread.
     */
    class MySearchHandler extends Handler {
        public MySearchHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_FILTER) {
                updateListData();
            }
        }
    }

    private void updateListData() {
        String pattern = searchEtInput.getText().toString();
        // Blank or whitespace-only input does nothing, so clearing the box leaves the previous
        // results in the list; for example, "  " trims to empty and returns.
        if (TextUtils.isEmpty(pattern) || "".equals(pattern.trim())) {
            return;
        }
        // A new keyword always restarts at page 1 so its results replace the old query's.
        page = 1;
        getData();
    }

    /**
     * Builds the request body with deviceSN "1", the current keyword, and a page object of
     * pageSize 20 and the current pageNo; without network it shows a toast and sends nothing.
     */
    private void getData() {
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            return;
        }


        Map<String, Object> args = new HashMap<>();
        args.put("deviceSN", "1");
        args.put("keyword", searchEtInput.getText().toString());

        // This local map shadows the page field, hence this.page for the page number.
        HashMap<String, Object> page = new HashMap<String, Object>();
        page.put("pageSize", 20);
        page.put("pageNo", this.page);

        args.put("page", RetrofitUtils.getJson(page));
        RequestBody requestBody = RetrofitUtils.getJsonRequestBody(args);
        Call<GsonMusicLibraryListBean> call = RetrofitUtils.getInstance().getMusicLibraryList(requestBody);
        call.enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl url, Object result) {
        super.OnSuccess(url, result);
        if (result instanceof GsonMusicLibraryListBean) {
            GsonMusicLibraryListBean results = (GsonMusicLibraryListBean) result;
            List<SelectionData> list = results.getResultData().getList();
            // Page 1 clears old results, and every successful response advances page. For example,
            // a new search loads page 1 (clear, add up to 20) and sets page to 2, and a load-more
            // then appends page 2.
            if (this.page == 1) {
                this.list.clear();
            }
            this.page++;
            this.list.addAll(list);
            prouctionAdapter.setList(this.list);
            // An empty result shows the tip and hides the pull-to-refresh frame; any results
            // reverse that.
            if (this.list.size() == 0) {
                emptyTip.setVisibility(View.VISIBLE);
                findViewById(R.id.rotate_header_grid_view_frame).setVisibility(View.GONE);
            } else {
                emptyTip.setVisibility(View.GONE);
                findViewById(R.id.rotate_header_grid_view_frame).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_musichomesearch);
        ButterKnife.bind(this);
        initService();
        // The thread is started here and quit in onDestroy, while the search handler itself is
        // built on the main looper.
        mHandlerThread = new HandlerThread("SearchHandler");
        mHandlerThread.start();
        msearchHandler = new MySearchHandler(Looper.getMainLooper());
        initUi();

    }

    /**
     * 开启服务连接
     */
    public void initService() {
        // Reuses a stored binder that already holds the service; otherwise it binds, and
        // BIND_AUTO_CREATE creates the service if needed, with the connection callback finishing
        // setup.
        binder = application.getBinder();
        if (binder == null || binder.getMyPianoService() == null) {
            Intent pianoServiceIntent = new Intent(mContext, MyPianoService.class);
            mContext.bindService(pianoServiceIntent, connection, BIND_AUTO_CREATE);// 绑定钢琴服务
        } else {
            initServie();
        }
    }


    /**
     * 初始化service
     */
    private void initServie() {
        // Reads the binder from the application rather than taking it as a parameter; both callers
        // have just stored it there or found it there.
        binder = application.getBinder();
        if (binder == null) {
            return;
        }
        myPianoService = binder.getMyPianoService();
    }

    private void HideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(viewlist.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 打开播放详情页
     *
     * @param position， 播放序号 ，
     */
    private void getPlayDetail(int position) {
        Intent intent = new Intent(this, PlayMusicMidiActicity.class);
        Log.e("list", "size" + list.size());
        HideSoftInput();
        // With an empty list, the field is replaced by the service's list and no screen opens;
        // otherwise the position, list and net type go to the detail screen.
        if (list.size() == 0) {
            list = myPianoService.getList();
        } else {
            intent.putExtra("position", position);
            // The cast relies on the list object being Serializable, as the ArrayList created for
            // the field is.
            intent.putExtra("data", (Serializable) list);
            intent.putExtra("type", getString(R.string.net));
            startActivity(intent);
        }
    }

    private void initUi() {
        searchEtInput.setHint(R.string.search_yyt);
        emptyTip.setText(R.string.notfound_zp);
        searchEtInput.addTextChangedListener(this);
        searchEtInput.requestFocus();
        // The adapter starts with the same list object that OnSuccess later fills.
        prouctionAdapter = new ProuctionAdapter(this, list, "", null);
        viewlist.setAdapter(prouctionAdapter);
        viewlist.setOnItemClickListener(selectionListener);
        searchEtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action goes through the same 500 ms delayed message as
                // typing, after any pending one is removed, so only one search is queued.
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
        // Both pull gestures wait 100 ms, close the indicator and then fetch; load-more requests
        // the current page value (the next page), while refresh resets it to 1 first.
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtrFrame.refreshComplete();
                        getData();

                    }
                }, 100);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtrFrame.refreshComplete();


                        page = 1;
                        getData();

                    }
                }, 100);
            }

            // Passing viewlist instead of the given content view makes the list's scroll position
            // decide whether a pull may start.
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return super.checkCanDoLoadMore(frame, viewlist, footer);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, viewlist, header);
            }
        });
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, a refresh triggers on release rather than as soon as the pull
        // passes the threshold.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }


    @Override
    protected void onDestroy() {
        // Removing the pending message keeps a queued search from running after the screen is
        // gone.
        msearchHandler.removeMessages(MESSAGE_FILTER);
        mHandlerThread.quit();
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit cancels the pending search and schedules a new one 500 ms later, so only the
        // last keystroke's text is searched; typing "ab" quickly searches "ab" only.
        msearchHandler.removeMessages(MESSAGE_FILTER);
        msearchHandler.sendEmptyMessageDelayed(MESSAGE_FILTER, 500);
        // With more than one character and the clear button already shown, the visibility is
        // already right; lengths 0 and 1 fall through, where any text shows the list and the clear
        // button, and empty text hides both.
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
}

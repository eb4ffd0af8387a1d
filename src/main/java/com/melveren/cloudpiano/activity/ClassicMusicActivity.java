/*
 * Shows a paged music library list filtered by the "type" extra and plays its entries as MIDI
 * through PlayMidiUtils and its piano service. getData sends a page request; OnSuccess replaces or
 * appends to dataList and hands the whole list to PlayMidiUtils; OnFailed rolls the page back.
 * pageNo, isOver and isLoading together control the scroll-triggered paging. Volume and
 * play-position seek bars are debounced through PlayMidiUtils' handler. onResume reloads the first
 * page and pushes a time setting to the connected device.
 */
package com.melveren.cloudpiano.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.ClassicMusicAdapter;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.bean.GsonMusicLibraryListBean;
import com.melveren.cloudpiano.entity.SelectionData;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.AdapterCallback;
import com.melveren.cloudpiano.utils.PlayMidiUtils;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.view.CircleImageView;
import com.almevel.framework.adapter.OnItemClickListener;
import com.almevel.framework.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public class ClassicMusicActivity extends ToolBarActivity {
    @BindView(R.id.recycler_organization_learning)
    RecyclerView recyclerOrganizationLearning;
    @BindView(R.id.fl_contener)
    FrameLayout flContener;

    @BindView(R.id.swipe_list)
    SwipeRefreshLayout swipeList;

    @BindView(R.id.iv_circle_play)
    CircleImageView ivCirclePlay;
    @BindView(R.id.item_song_name)
    TextView itemSongName;
    @BindView(R.id.tv_author)
    TextView tvAuthor;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.ll_play)
    LinearLayout llPlay;

    @BindView(R.id.ll_piano_voice)
    LinearLayout llPianoVoice;
    /**
     * This one list object is shared with the adapter and with playMidiUtils.setMyList. It is
     * always cleared and appended in place, so every holder sees the same contents.
     */
    private List<SelectionData> dataList = new ArrayList<>();
    private ClassicMusicAdapter adapter;
    /**
     * Page numbers start at 1. Offline or failed loads undo the increment, so the next attempt
     * asks for the same page again.
     */
    private int pageNo = 1;
    private int type;
    private boolean isOver = false;
    private boolean isLoading = false;

    @BindView(R.id.seekBarVol)
    SeekBar seekBarVol;
    @BindView(R.id.textViewVol)
    TextView textViewVol;
    @BindView(R.id.sb_play)
    SeekBar sbPlay;
    private PlayMidiUtils playMidiUtils;
    private static int seekBarPlayProgress = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classic_music);
        ButterKnife.bind(this);
        init();
        showProgressDialog();
        // playMidiUtils is created after init(). The listeners installed there only touch it on
        // user input or network callbacks, which come after this line. setProgress in init does
        // not touch it, because sb_play and seekBarVol only use it when fromUser is true.
        playMidiUtils = new PlayMidiUtils(mContext);
        playMidiUtils.setContentView(llPlay);
        playMidiUtils.initBrodcast();
    }

    private void init() {
        // The type defaults to 0. Types 0 and 1 share the classic title, types 3 and above 4 set
        // no title, and the value is also sent as midiType.
        type = getIntent().getIntExtra("type", 0);
        switch (type) {
            case 0:
            case 1:
                setTopBar(getString(R.string.classic_music));
                break;
            case 2:
                setTopBar(getString(R.string.modern_music));
                break;
            case 4:
                setTopBar(getString(R.string.fashion_music));
                break;
            default:
                break;
        }
        recyclerOrganizationLearning.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new ClassicMusicAdapter(mContext, dataList, R.layout.item_play_fragment_list);
        recyclerOrganizationLearning.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // With neither Wi-Fi nor BLE connected, tapping an item shows the PlayMidiUtils
                // dialog and does not play.
                if (!application.isConnectWifi() && !application.isConnectBLE()) {
                    playMidiUtils.showDialog();
                    return;
                }
                // List.equals compares the lists element by element. When the service already
                // holds this list, tapping the item that is already playing does nothing.
                // Otherwise the service list is synced through initData and setData before
                // playing.
                if (dataList.size() > 0 && dataList.equals(playMidiUtils.myPianoService.getList())) {
                    if (playMidiUtils.position == position && playMidiUtils.isRun) {
                        return;
                    }
                } else {
                    initData();
                    playMidiUtils.setData();
                }
                playMidiUtils.position = position;
                // The position wraps at both ends. With 30 items, 30 becomes 0 and -1 becomes 29.
                if (playMidiUtils.position >= dataList.size()) {
                    playMidiUtils.position = 0;
                } else if (playMidiUtils.position < 0) {
                    playMidiUtils.position = dataList.size() - 1;
                }
                playMidiUtils.playStart();
            }
        });
        recyclerOrganizationLearning.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false at the bottom of the list. isLoading blocks a
                // second page request until OnSuccess, OnFailed or the offline branch clears it.
                boolean canScrollDown = recyclerView.canScrollVertically(1);
                if (!canScrollDown) {//不能滑动了
                    if (isOver || isLoading) {
                        return;
                    }
                    isLoading = true;
                    pageNo++;
                    getData();
                }

            }
        });
        swipeList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh goes back to page 1; OnSuccess then clears the list before
                // adding the results.
                pageNo = 1;
                getData();
            }
        });
        seekBarVol.setOnSeekBarChangeListener(onSeekBarChangeListener);
        textViewVol.setText(Byte.toString((byte) seekBarVol.getProgress()) + "");
        sbPlay.setOnSeekBarChangeListener(onSeekBarChangeListener);
        // A stored play position is applied only when it is positive.
        if (seekBarPlayProgress > 0) {
            sbPlay.setProgress(seekBarPlayProgress);
        }
        adapter.setAdapterCallback(new AdapterCallback() {
            @Override
            public void collect() {
                // After a collect action in the adapter, the list is reloaded from page 1.
                pageNo = 1;
                getData();
            }
        });
    }

    @OnClick({R.id.btn_go, R.id.btn_send, R.id.tv_current_clazz, R.id.title_name})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // btn_send reloads the first page.
            case R.id.btn_send:
                pageNo = 1;
                getData();
                break;
        }
    }

    private void getData() {
        // When offline, the empty-state view is shown only if nothing is listed yet. The page
        // number is rolled back and isLoading is cleared, so a later scroll can retry.
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            if (dataList == null || dataList.size() == 0) {
                flContener.setVisibility(View.VISIBLE);//显示无网络的页面
            }
            ToastUtil.showNoNetToast(mContext);
            stopProgressDialog();
            if (pageNo > 1) {
                pageNo--;
            }
            isLoading = false;
            return;
        }
        //获取数据
        Map<String, Object> map = new HashMap<>();
        // The "page" entry is itself a JSON string with pageSize 30 and the current pageNo; on the
        // second page, for example, it carries pageNo 2.
        map.put("deviceSN", "1");
        map.put("midiType", type);
        map.put("userId", application.getUid());
        Map<String, Object> pageMap = new HashMap<>();
        pageMap.put("pageSize", 30);
        pageMap.put("pageNo", pageNo);
        map.put("page", RetrofitUtils.getJson(pageMap));
        RetrofitUtils.getInstance().getMusicLibraryList(RetrofitUtils.getJsonRequestBody(map)).enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl url, Object result) {
        super.OnSuccess(url, result);
        swipeList.setRefreshing(false);
        isLoading = false;
        flContener.setVisibility(View.GONE);
        if (result instanceof GsonMusicLibraryListBean) {
            List<SelectionData> temp = ((GsonMusicLibraryListBean) result).getResultData().getList();
            // The first page resets both the list and the end flag; later pages only append.
            if (pageNo == 1) {
                dataList.clear();
                isOver = false;
            }
            if (temp.size() > 0) {
                dataList.addAll(temp);
                // A short or empty page marks the end, which stops further scroll loads. A page of
                // 25 items keeps paging going, while a page of 15 stops it.
                if (temp.size() < 20) {//没有更多了
                    isOver = true;
                }
            } else {
                isOver = true;
            }
            adapter.notifyDataSetChanged();
            playMidiUtils.setMyList(dataList);
            // If a sequencer exists but is idle, initData first syncs the service list and
            // position. With no sequencer, or one that is running, only setData(false) runs.
            if (playMidiUtils.sequencer != null && !playMidiUtils.sequencer.isRunning) {
                initData();
                playMidiUtils.setData(false);
            } else {
                playMidiUtils.setData(false);
            }
        }
    }

    @Override
    public void OnFailed(int err, String errmsg) {
        super.OnFailed(err, errmsg);
        swipeList.setRefreshing(false);
        // A failed page request undoes the scroll increment, so the same page is requested again
        // next time.
        if (pageNo > 1) {
            pageNo--;
        }
        isLoading = false;
        if (dataList == null || dataList.size() == 0) {
            flContener.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the foreground reloads from page 1.
        pageNo = 1;
        getData();
        // With no connection, the voice panel is hidden, any running playback is paused, and the
        // play icon is reset.
        if (!application.isConnectBLE && !application.isConnectWifi) {
            llPianoVoice.setVisibility(View.GONE);
            if (playMidiUtils.myPianoService != null) {
                if (playMidiUtils.sequencer.isRunning) {
                    playMidiUtils.myPianoService.playMidiPause();
                }
                ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.play_small));
                PlayMidiUtils.isPause = true;
            }
        } else {
            llPianoVoice.setVisibility(View.VISIBLE);
            if (playMidiUtils.myNetMidiDevice != null) {
                playMidiUtils.myNetMidiDevice.setSendMode(application.getUseConnecttion());
                // The stored "time" value (default 28) becomes time*100+200, clamped to 200..8000,
                // then divided by 5 and split into two bytes. With the default: 28*100+200 = 3000,
                // and 3000/5 = 600 = 0x0258, so nH = 0x02 and nL = 0x58.
                int n = SharedPreferencesUtils.getInt("time", 28) * 100 + 200;
                n = n > 8000 ? 8000 : (n < 200 ? 200 : n);
                n = n / 5;
                byte nH = (byte) (n >> 8), nL = (byte) (n & 0x00FF);
                playMidiUtils.myNetMidiDevice.writeConfigTime((byte) 0x06, nH, nL);
            }
        }
        // The saved volume is restored, which may create the sequencer, before PlayMidiUtils' own
        // service setup runs.
        initServie();
        playMidiUtils.initService();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ivCirclePlay.clearAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When nothing is connected, the service is set up if needed so that playback can be
        // stopped and the current index reset to -2 before the screen goes away.
        playMidiUtils.unregisterReceiver();
        if (!application.isConnectBLE && !application.isConnectWifi) {
            application.setPlayMidi(false);
            if (playMidiUtils.sequencer == null) {
                playMidiUtils.initService();
            }
            if (playMidiUtils.sequencer.isRunning) {
                playMidiUtils.myPianoService.playMidiStop();
            }
            playMidiUtils.myPianoService.setCurrent(-2);
        }
    }


    /**
     * Syncs the piano service with dataList. If the service list is empty or different, it takes
     * this list, the type and play mode are saved to preferences, and the position resets to 0. A
     * position of -1 is then taken from the service's current index, falling back to 0. With no
     * connection, playback is paused.
     */
    private void initData() {
        List<SelectionData> tempList = playMidiUtils.myPianoService.getList();
        if (tempList == null || tempList.size() <= 0 || !tempList.equals(dataList)) {
            playMidiUtils.myPianoService.setList(dataList);
            SharedPreferencesUtils.saveString("bizId", "" + type);
            SharedPreferencesUtils.saveInt("playType", 2);
            playMidiUtils.position = 0;
        }
        if (playMidiUtils.position == -1) {
            playMidiUtils.position = playMidiUtils.myPianoService.getCurrent();
            if (playMidiUtils.position == -1) {
                playMidiUtils.position = 0;
            }
        } else {
            playMidiUtils.myPianoService.getCurrent();
        }
        if (!application.isConnectBLE() && !application.isConnectWifi()) {
            if (playMidiUtils.myPianoService != null) {
                if (playMidiUtils.sequencer != null && playMidiUtils.sequencer.isRunning) {
                    playMidiUtils.myPianoService.playMidiPause();
                }
                ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.play_small));
                PlayMidiUtils.isPause = true;
            }
        }
    }

    /**
     * One listener serves both seek bars and dispatches on the view id.
     */
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // When the volume bar is released, the volume is applied to pianoUtilSet and the
            // sequencer, then saved synchronously under "PlayMidi" in the "Volume" preferences,
            // which initServie reads back.
            if (seekBar.getId() == R.id.seekBarVol) {
                playMidiUtils.pianoUtilSet.setVoice((byte) seekBarVol.getProgress());
                playMidiUtils.sequencer.setVolume(seekBarVol.getProgress());
                SharedPreferences sharedPreferences=getSharedPreferences("Volume",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor=sharedPreferences.edit();
                editor.putInt("PlayMidi",seekBarVol .getProgress());
                editor.putString("ChangeMidi","true" );
                editor.commit();
            }
        }
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            switch (seekBar.getId()) {
                case R.id.seekBarVol:
                    if (fromUser) {
                        playMidiUtils.seekBarVolProgress = progress;
                        textViewVol.setText(Byte.toString((byte) playMidiUtils.seekBarVolProgress) + "");
                        // Removing the pending message before re-posting it debounces dragging:
                        // only the last change within 800 ms reaches the handler as message 3.
                        playMidiUtils.getHandler().removeMessages(3);
                        playMidiUtils.getHandler().sendEmptyMessageDelayed(3, 800);//音量调整
                    }
                    break;
                case R.id.sb_play:
                    if (fromUser) {
                        // The flag marks that the user moved the play bar; message 4 is debounced
                        // in the same way with a 900 ms delay.
                        playMidiUtils.isuserchangeplay = true;
                        playMidiUtils.getHandler().removeMessages(4);//seekbar进度条调整
                        playMidiUtils.getHandler().sendEmptyMessageDelayed(4, 900);
                    }
                    break;
            }
        }
    };

    private void initServie() {
        SharedPreferences sharedPreferences = getSharedPreferences("Volume",
                Context.MODE_PRIVATE); //私有数据

        // The saved volume defaults to 50. The sequencer is created first if missing so the volume
        // can be applied to it.
        final int progress = sharedPreferences.getInt("PlayMidi", 50);
        playMidiUtils.seekBarVolProgress = progress;
        if (playMidiUtils.seekBarVolProgress >= 0) {
            seekBarVol.setProgress(playMidiUtils.seekBarVolProgress);
            textViewVol.setText(Byte.toString((byte) seekBarVol.getProgress()) + "");
            if (playMidiUtils.sequencer == null) {
                playMidiUtils.initService();
            }
            if(playMidiUtils.sequencer!=null) {
                playMidiUtils.sequencer.setVolume(progress);
            }
        }

    }
}

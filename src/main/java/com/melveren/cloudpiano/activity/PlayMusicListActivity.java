/*
 * Shows one song topic and its songs, fetched from the server by the "id" extra, and lets the user
 * play them on a connected piano through PlayMidiUtils and MyPianoService. onResume calls getData,
 * which reloads the topic each time. OnSuccess turns the songs into a SelectionData list, decides
 * through initData whether the service should take over that list, and fills the header with
 * setView. Playback and the volume panels only work while BLE or Wi-Fi is connected; otherwise any
 * running sequence is paused. The two volume seek bars stay in step with each other and save their
 * value under the "PlayMidi" key that initVolume reads back.
 */
package com.melveren.cloudpiano.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.PlayMusicListAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.bean.GsonSongTopicDetailBean;
import com.melveren.cloudpiano.bean.SongListBean;
import com.melveren.cloudpiano.entity.SelectionData;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.AdapterCallback;
import com.melveren.cloudpiano.utils.BitmapSave;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.PlayMidiUtils;
import com.melveren.cloudpiano.utils.ScreenUtil;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.view.CircleImageView;
import com.almevel.framework.adapter.OnItemClickListener;
import com.almevel.framework.adapter.WrapRecyclerView;
import com.almevel.framework.utils.SharedPreferencesUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 类描述：播放乐曲列表
 */
public class PlayMusicListActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.fl_contener)
    FrameLayout flContener;
    @BindView(R.id.recyclelist)
    WrapRecyclerView recyclelist;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.sb_play)
    SeekBar sbPlay;
    @BindView(R.id.ll_play)
    LinearLayout llPlay;
    @BindView(R.id.item_song_name)
    TextView itemSongName;
    @BindView(R.id.iv_circle_play)
    CircleImageView ivCirclePlay;
    /**
     * Volume bar in the activity layout, a twin of the header's seekBarVol; each listener copies
     * user changes to the other bar.
     */
    @BindView(R.id.seekBarVol)
    SeekBar seekBarVol2;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    /**
     * Volume panel shown outside the list once the header has scrolled 151dp or more out of view;
     * ll_piano_voice is the header's own copy.
     */
    @BindView(R.id.ll_piano_voice)
    LinearLayout llPianoVoice;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.tv_author)
    TextView tvAuthor;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    private PlayMusicListAdapter adapter;
    private SeekBar seekBarVol;
    /**
     * Topic detail from the last successful fetch; it is null until the first OnSuccess, and
     * setView reads it.
     */
    private GsonSongTopicDetailBean.ResultDataBean resultData;
    private View headView;
    private RelativeLayout rl_play_pianoclass;
    private View ll_piano_voice;
    private ImageView iv_piano_class;
    private TextView tv_name;
    private TextView tv_msg;
    private TextView tv_play_num;
    private TextView tv_comment_num;
    private TextView tv_like_num;
    private TextView tv_total;
    /**
     * Backing list shared with the adapter by reference, so it is cleared and refilled in place
     * rather than replaced.
     */
    private List<SongListBean> songPlayBeanList = new ArrayList<>();
    private TextView tv_progress;
    private String bizId;
    private PlayMidiUtils playMidiUtils;
    /**
     * Playback form of songPlayBeanList handed to the service; comparing it with the service's
     * list by equals decides whether the service is already on this topic.
     */
    private List<SelectionData> list = new ArrayList<>();
    private ImageView iv_play_midi;
    /**
     * Collect count from the last fetch; a successful like shows likeNum + 1 without changing this
     * field.
     */
    private int likeNum;
    private Bitmap bitmap;
    private String name;
    /**
     * Static, so it outlives the activity; initView restores it into sbPlay only when it is
     * greater than 0.
     */
    private static int seekBarPlayProgress = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_music_list);
        ButterKnife.bind(this);
        // Topic id used for the detail fetch, the like request and the comment screen, and saved
        // as the "bizId" preference when the service takes this list.
        bizId = getIntent().getStringExtra("id");
        initView();
        playMidiUtils = new PlayMidiUtils(mContext);
        // Gives the helper the bottom play bar it updates.
        playMidiUtils.setContentView(llPlay);
        playMidiUtils.initBrodcast();
        playMidiUtils.setCallBack(new PlayMidiUtils.ChangeCallBack() {
            @Override
            public void todo() {
                List<SelectionData> serviceList = playMidiUtils.myPianoService.getList();
                int current = playMidiUtils.myPianoService.getCurrent();
                // Requires a non-negative index and a non-empty list equal element by element to
                // the service's list, so another topic's playback never moves this screen's
                // highlight.
                if (current >= 0 && list.size() > 0 && list.equals(serviceList)) {
                    PlayMidiUtils.position = current;
                    playMidiUtils.setData();
                }
            }

            @Override
            public void getPosition(int current) {
                // -1 means no row is current, so the whole list is redrawn to clear any highlight;
                // any other value highlights that row.
                if (current == -1) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.setChosePosition(current);
                }
            }
        });
        // The dialog is closed by OnSuccess, OnFailed, or the offline branch of getData.
        showProgressDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
        if (application.isConnectBLE || application.isConnectWifi) {
            // headTop goes negative as the header scrolls up; for example, scrolled 500px with
            // dip2px(151) = 453 at density 3, the outer panel shows.
            int headTop = headView.getTop();
            if (ScreenUtil.dip2px(mContext, 151) <= -headTop) {
                ll_piano_voice.setVisibility(View.GONE);
                llPianoVoice.setVisibility(View.VISIBLE);
            } else {
                ll_piano_voice.setVisibility(View.VISIBLE);
                llPianoVoice.setVisibility(View.GONE);
            }
            if (playMidiUtils.myNetMidiDevice != null) {
                playMidiUtils.myNetMidiDevice.setSendMode(application.getUseConnecttion());
                // The saved "time" value in hundreds of ms plus 200 is clamped to 200..8000 ms.
                // With the default 28 that gives 3000 ms, 600 five-ms units, high byte 2 and low
                // byte 88.
                int mUseWifiDelayTime = (SharedPreferencesUtils.getInt("time", 28) * 100) + 200;
                if (mUseWifiDelayTime > 8000) {
                    mUseWifiDelayTime = 8000;
                } else if (mUseWifiDelayTime < 200) {
                    mUseWifiDelayTime = 200;
                }
                int delayUnits = mUseWifiDelayTime / 5;
                byte high = (byte) (delayUnits >> 8);
                byte low = (byte) (delayUnits & 0xff);
                playMidiUtils.myNetMidiDevice.writeConfigTime((byte) 0x06, high, low);
            }
        } else {
            // INVISIBLE rather than GONE keeps the header's layout height. The sequencer is paused
            // and the play icon reset, so nothing plays without a piano.
            ll_piano_voice.setVisibility(View.INVISIBLE);
            llPianoVoice.setVisibility(View.GONE);
            if (playMidiUtils.myPianoService != null) {
                if (playMidiUtils.sequencer.isRunning) {
                    playMidiUtils.myPianoService.playMidiPause();
                }
                ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.play_small));
                PlayMidiUtils.isPause = true;
            }
        }
        // Runs after the panel visibility is decided; the service is bound last.
        initVolume();

        playMidiUtils.initService();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any animation on the round cover while the screen is not visible.
        ivCirclePlay.clearAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        playMidiUtils.unregisterReceiver();
        // With no piano connected, leaving the screen stops playback and marks the service's
        // current index as -2.
        if (!application.isConnectBLE && !application.isConnectWifi) {
            application.setPlayMidi(false);
            playMidiUtils.myPianoService.playMidiStop();
            playMidiUtils.myPianoService.setCurrent(-2);
        }
    }

    /**
     * Decides whether the service takes this topic's list and which row is highlighted. It needs
     * the service to be bound and list to be filled, so OnSuccess, item clicks and play-all call
     * it.
     */
    private void initData() {
        int startPosition = getIntent().getIntExtra("position", -1);
        // A String now replaces the int extra. Bundle returns the default on a type mismatch, so
        // later getIntExtra("position", -1) calls see -1 and the autostart runs only once.
        getIntent().putExtra("position", "-1");
        int current = -1;
        // Opened on a given song: install the list, mark the playback as net type, save the topic
        // preferences and start playing that index right away.
        if (startPosition > -1) {
            playMidiUtils.myPianoService.setList(list);
            playMidiUtils.myPianoService.setPlayType(getString(R.string.net));
            PlayMidiUtils.position = startPosition;
            SharedPreferencesUtils.saveString("bizId", bizId);
            SharedPreferencesUtils.saveInt("playType", 1);
            playMidiUtils.playMidi(PlayMidiUtils.position);
            adapter.setChosePosition(PlayMidiUtils.position);
        } else {
            List<SelectionData> serviceList = playMidiUtils.myPianoService.getList();
            // The service already holds this list, so only its current row is highlighted;
            // otherwise the list is installed with position 0 without starting playback.
            if (serviceList != null && serviceList.size() > 0 && serviceList.equals(list)) {
                current = playMidiUtils.myPianoService.getCurrent();
                adapter.setChosePosition(current);
            } else {
                playMidiUtils.myPianoService.setList(list);
                PlayMidiUtils.position = 0;
                SharedPreferencesUtils.saveString("bizId", bizId);
                SharedPreferencesUtils.saveInt("playType", 1);
            }
        }

        // A position still at -1 falls back to the service's current index, then to 0, so play
        // controls always have a valid start index.
        if (PlayMidiUtils.position == -1) {
            PlayMidiUtils.position = playMidiUtils.myPianoService.getCurrent();
            if (PlayMidiUtils.position == -1) {
                PlayMidiUtils.position = 0;
            }
        } else {
            current = playMidiUtils.myPianoService.getCurrent();
        }
        // The same pause as in onResume, since playMidi above may have started a sequence without
        // a connection.
        if (!application.isConnectBLE() && !application.isConnectWifi()) {
            if (playMidiUtils.myPianoService != null) {
                if (playMidiUtils.sequencer.isRunning) {
                    playMidiUtils.myPianoService.playMidiPause();
                }
                ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.play_small));
                PlayMidiUtils.isPause = true;
            }
        }
    }

    /**
     * Loads the saved volume (default 50) from the "Volume" preferences into the shared static and
     * both bars. The sequencer gets it only if it already exists.
     */
    private void initVolume() {
        SharedPreferences preferences = getSharedPreferences("Volume", Context.MODE_PRIVATE);
        PlayMidiUtils.seekBarVolProgress = preferences.getInt("PlayMidi",
                50);
        if (PlayMidiUtils.seekBarVolProgress >= 0) {
            seekBarVol.setProgress(PlayMidiUtils.seekBarVolProgress);
            seekBarVol2.setProgress(PlayMidiUtils.seekBarVolProgress);
            tv_progress.setText(""
                    + Byte.toString((byte) seekBarVol.getProgress()));
            tvProgress.setText(""
                    + Byte.toString((byte) seekBarVol.getProgress()));
            if (null != playMidiUtils.sequencer) {
                playMidiUtils.sequencer.setVolume(
                        PlayMidiUtils.seekBarVolProgress);
            }
        }
    }

    /**
     * Inflates the list header and routes its clicks to onClick; the play-mode icon reflects the
     * static MyPianoService.playMode.
     */
    private void initView() {
        headView = LayoutInflater.from(this).inflate(R.layout.activity_play_music_head, null);
        rl_play_pianoclass = ((RelativeLayout) headView.findViewById(R.id.rl_play_pianoclass));
        ll_piano_voice = headView.findViewById(R.id.ll_piano_voice);
        headView.findViewById(R.id.ll_play_all).setOnClickListener(this);
        iv_piano_class = ((ImageView) headView.findViewById(R.id.iv_piano_class));
        tv_name = ((TextView) headView.findViewById(R.id.tv_name));
        tv_msg = ((TextView) headView.findViewById(R.id.tv_msg));
        tv_play_num = ((TextView) headView.findViewById(R.id.tv_play_num));
        tv_comment_num = ((TextView) headView.findViewById(R.id.tv_comment_num));
        tv_like_num = ((TextView) headView.findViewById(R.id.tv_like_num));
        tv_total = ((TextView) headView.findViewById(R.id.tv_total));
        tv_progress = ((TextView) headView.findViewById(R.id.tv_progress));
        seekBarVol = ((SeekBar) headView.findViewById(R.id.seekBarVol));
        iv_play_midi = (ImageView) headView.findViewById(R.id.iv_play_midi);
        iv_play_midi.setOnClickListener(this);
        tv_like_num.setOnClickListener(this);
        tv_comment_num.setOnClickListener(this);
        if (MyPianoService.playMode == 0) {
            iv_play_midi.setImageResource(R.drawable.circulate_all);
        } else if (MyPianoService.playMode == 1) {
            iv_play_midi.setImageResource(R.drawable.circulate_one);
        } else if (MyPianoService.playMode == 2) {
            iv_play_midi.setImageResource(R.drawable.random);
        }
        adapter = new PlayMusicListAdapter(mContext, songPlayBeanList, R.layout.item_play_music_list);
        recyclelist.setLayoutManager(new LinearLayoutManager(mContext));
        recyclelist.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {

            // Without a connection, only the connect dialog is shown. Tapping the row already
            // playing in this list does nothing; for any other list, initData installs this one
            // first.
            @Override
            public void onItemClick(int position) {
                if (!application.isConnectWifi() && !application.isConnectBLE()) {
                    playMidiUtils.showDialog();
                    return;
                }
                if (list.size() > 0 && list.equals(playMidiUtils.myPianoService.getList())) {
                    if (PlayMidiUtils.position == position && PlayMidiUtils.isRun) {
                        return;
                    }
                } else {
                    initData();
                }
                PlayMidiUtils.position = position;
                // Wraps out-of-range indices: with 5 songs, position 5 becomes 0 and -1 becomes 4.
                if (PlayMidiUtils.position >= list.size()) {
                    PlayMidiUtils.position = 0;
                } else if (PlayMidiUtils.position < 0) {
                    PlayMidiUtils.position = list.size() - 1;
                }
                playMidiUtils.playStart();
            }
        });
        recyclelist.addHeaderView(headView);
        // Uses the same 151dp threshold as onResume. Past it, the toolbar turns white with dark
        // text and back icon and, while connected, the outer volume panel replaces the header one.
        recyclelist.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int headTop = headView.getTop();
                if (ScreenUtil.dip2px(mContext, 151) <= -headTop) {
                    if ((application.isConnectBLE || application.isConnectWifi)) {
                        ll_piano_voice.setVisibility(View.GONE);
                        llPianoVoice.setVisibility(View.VISIBLE);
                    }
                    toolbarTitle.setTextColor(getResources().getColor(R.color.black_text));
                    ivBack.setImageResource(R.mipmap.back);
                    rlTop.setBackgroundResource(R.color.white);
                } else {
                    if ((application.isConnectBLE || application.isConnectWifi)) {
                        ll_piano_voice.setVisibility(View.VISIBLE);
                        llPianoVoice.setVisibility(View.GONE);
                    }
                    toolbarTitle.setTextColor(getResources().getColor(R.color.white));
                    ivBack.setImageResource(R.mipmap.backbai);
                    rlTop.setBackgroundResource(R.color.transparent);
                }
            }
        });
        seekBarVol.setOnSeekBarChangeListener(onSeekBarChangeListener);
        // User drags update the shared static, both labels and the other bar; setProgress there
        // fires with fromUser false, so the bars do not loop.
        seekBarVol2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                if (fromUser) {
                    PlayMidiUtils.seekBarVolProgress = progress;

                    tv_progress.setText(""
                            + Byte.toString((byte) PlayMidiUtils.seekBarVolProgress));
                    tvProgress.setText("" + Byte.toString((byte) PlayMidiUtils.seekBarVolProgress));
                    // Reposts handler message 3 after 800 ms, so a fast drag ends in a single send
                    // once the user pauses.
                    playMidiUtils.getHandler().removeMessages(3);
                    playMidiUtils.getHandler().sendEmptyMessageDelayed(3, 800);
                    seekBarVol.setProgress(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Applies the final volume to the piano and the sequencer, then saves it. The same
                // "PlayMidi" key is read back by initVolume on the next resume. commit writes
                // synchronously.
                playMidiUtils.pianoUtilSet.setVoice((byte) seekBarVol2.getProgress());
                playMidiUtils.sequencer.setVolume(seekBarVol2.getProgress());
                SharedPreferences sp = getSharedPreferences("Volume",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor ed = sp.edit();
                ed.putInt("PlayMidi",// 播放MIDI
                        seekBarVol2.getProgress());
                ed.putString("ChangeMidi", "true");
                ed.commit();
            }
        });
        // Labels start from the header bar's value; initVolume in onResume replaces it with the
        // saved one.
        tv_progress.setText("" + Byte.toString((byte) seekBarVol.getProgress()));
        tvProgress.setText("" + Byte.toString((byte) seekBarVol.getProgress()));
        sbPlay.setOnSeekBarChangeListener(onSeekBarChangeListener);
        if (seekBarPlayProgress > 0) {
            sbPlay.setProgress(seekBarPlayProgress);
        }
        // The adapter triggers a full reload through collect, so the header and rows show fresh
        // server state.
        adapter.setAdapterCallback(new AdapterCallback() {
            @Override
            public void collect() {
                getData();
            }
        });
    }

    /**
     * Offline, the empty-state container replaces the list only when nothing has loaded yet, so
     * earlier data stays visible. Online, the result arrives at OnSuccess or OnFailed through the
     * callback from mcallpolicy.
     */
    private void getData() {
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            if (songPlayBeanList == null || songPlayBeanList.size() == 0) {
                flContener.setVisibility(View.VISIBLE);
                recyclelist.setVisibility(View.GONE);
            }
            ToastUtil.showNoNetToast(mContext);
            stopProgressDialog();
            return;
        }
        Call<GsonSongTopicDetailBean> call = RetrofitUtils.getInstance().getSongTopicDetail(application.getUid(), bizId);
        call.enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl url, Object object) {
        super.OnSuccess(url, object);
        stopProgressDialog();
        flContener.setVisibility(View.GONE);
        recyclelist.setVisibility(View.VISIBLE);
        if (object instanceof GsonSongTopicDetailBean) {
            GsonSongTopicDetailBean gsonSongTopicDetailBean = (GsonSongTopicDetailBean) object;
            resultData = gsonSongTopicDetailBean.getResultData();
            name = resultData.getName();
            songPlayBeanList.clear();
            songPlayBeanList.addAll(resultData.getSongList());
            adapter.notifyDataSetChanged();
            // list is cleared only when the response has songs; an empty song list leaves the
            // previous playback list in place.
            if (songPlayBeanList.size() > 0) {
                list.clear();
                for (SongListBean listBean : this.songPlayBeanList
                        ) {
                    // Each song becomes a SelectionData entry; its one cover fills both the large
                    // and small cover fields.
                    SelectionData selectionData = new SelectionData();
                    selectionData.setId(listBean.getMidiId());
                    selectionData.setAuthorName(listBean.getAuthorName());
                    selectionData.setCoverMax(listBean.getCover());
                    selectionData.setCoverMin(listBean.getCover());
                    selectionData.setMidiPath(listBean.getMidiPath());
                    selectionData.setWorksName(listBean.getWorksName());
                    selectionData.setMusic(listBean.getMusic());
                    selectionData.setIscollect(listBean.getIscollect());
                    list.add(selectionData);
                }
            }
            playMidiUtils.setMyList(list);
            // A start position forces initData and a full setData. An idle sequencer lets initData
            // run with setData(false). A running or missing sequencer only refreshes the bar with
            // setData(false), leaving the service's list alone.
            if (getIntent().getIntExtra("position", -1) > -1) {
                initData();
                playMidiUtils.setData();
            } else if (playMidiUtils.sequencer != null && !playMidiUtils.sequencer.isRunning) {
                initData();
                playMidiUtils.setData(false);
            } else {
                playMidiUtils.setData(false);
            }
            setView();
        }
    }

    private void setView() {
        // The cover is shown at once through ImageLoader, then downloaded again as raw bytes to
        // build the blurred header background.
        toolbarTitle.setText(resultData.getName());
        ImageLoader.getInstance().displayImage(resultData.getCover(), iv_piano_class, ImageLoadoptions.getfangOptions());
        RetrofitUtils.getInstance().downloadFile(resultData.getCover()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // The decoded bitmap is kept in the field before the body is closed; a failed
                    // download leaves the ImageLoader image and no blurred background.
                    InputStream is = response.body().byteStream();
                    bitmap = BitmapFactory.decodeStream(is);
                    response.body().close();
                    iv_piano_class.setImageBitmap(bitmap);
                    rl_play_pianoclass.setBackground(new BitmapDrawable(getResources(), BitmapSave.blurBitmap(mContext, bitmap)));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
        tv_name.setText(resultData.getName());
        tv_msg.setText(resultData.getBrief());
        tv_play_num.setText(resultData.getPlayNum() + "");
        tv_comment_num.setText(resultData.getCommentNum() + "");
        likeNum = (resultData.getCollectNum());
        tv_like_num.setText(likeNum + "");
        // The count is shown in parentheses, for example "(12)".
        tv_total.setText("(" + songPlayBeanList.size() + ")");
        // The red collect icon is set only when the server reports "1".
        if ("1".equals(resultData.getIscollect())) {
            Drawable drawable = getResources().getDrawable(R.drawable.collect_red);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_like_num.setCompoundDrawables(drawable, null, null, null);
        }
    }

    @Override
    public void OnFailed(final int errorCode, final String msg) {
        super.OnFailed(errorCode, msg);
        stopProgressDialog();
        if (songPlayBeanList == null || songPlayBeanList.size() == 0) {
            flContener.setVisibility(View.VISIBLE);
            recyclelist.setVisibility(View.GONE);
        }
    }

    /**
     * Posts userId, bizId and bizType 2 as JSON. Reply code "0" shows the count plus one with the
     * red icon. With no uid, code "1001" and the matching message, the login screen opens; other
     * replies show their message.
     */
    private void likeMusicList() {

        Map<String, Object> map = new HashMap<>();
        map.put("userId", MyApplication.newInstance().getUid());
        map.put("bizId", bizId);
        map.put("bizType", 2);

        Call<GsonSimpleBean> call = RetrofitUtils.getInstance().addSongLike(RetrofitUtils.getJsonRequestBody(map));
        call.enqueue(new Callback<GsonSimpleBean>() {
            @Override
            public void onResponse(Call<GsonSimpleBean> call, Response<GsonSimpleBean> response) {
                if (response.isSuccessful()) {
                    GsonSimpleBean gsonSimpleBean = response.body();
                    if ("0".equals(gsonSimpleBean.getReplyCode())) {
                        ToastUtil.showToast(mContext, mContext.getString(R.string.add_success));
                        tv_like_num.setText((likeNum + 1) + "");
                        Drawable drawable = getResources().getDrawable(R.drawable.collect_red);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tv_like_num.setCompoundDrawables(drawable, null, null, null);
                    } else if (TextUtils.isEmpty(MyApplication.newInstance().getUid()) && "1001".equals(gsonSimpleBean.getReplyCode()) && "参数错误".equals(gsonSimpleBean.getReplyMsg())) {
                        mContext.startActivity(new Intent(mContext, CodeLoginActivity.class));
                    } else {
                        ToastUtil.showToast(mContext, "" + gsonSimpleBean.getReplyMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<GsonSimpleBean> call, Throwable t) {
                ToastUtil.showNoNetToast(mContext);
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Read once before the switch, so one tap moves the mode by one step.
        int mode = MyPianoService.playMode;
        switch (view.getId()) {
            case R.id.ll_play_all:
                // Play-all installs the list through initData and starts from index 0. With an
                // empty list the clamp leaves 0, since 0 >= 0.
                if (application.isConnectWifi() || application.isConnectBLE()) {
                    initData();
                    PlayMidiUtils.position = 0;
                    if (PlayMidiUtils.position >= list.size()) {
                        PlayMidiUtils.position = 0;
                    } else if (PlayMidiUtils.position < 0) {
                        PlayMidiUtils.position = list.size() - 1;
                    }
                    playMidiUtils.playStart();
                } else {
                    playMidiUtils.showDialog();
                }
                break;
            case R.id.tv_comment_num:
                Bundle bundle = new Bundle();
                bundle.putString("bizId", bizId);
                bundle.putString("name", name);
                openActivity(CommentMusicListActivity.class, bundle);
                break;
            case R.id.tv_like_num:
                likeMusicList();
                break;
            case R.id.iv_play_midi:
                // 0: loop all, 1: loop one, 2: random
                if (mode == 0) {
                    MyPianoService.playMode = 1;
                    iv_play_midi.setImageResource(R.drawable.circulate_one);
                } else if (mode == 1) {
                    MyPianoService.playMode = 2;
                    iv_play_midi.setImageResource(R.drawable.random);
                } else if (mode == 2) {
                    MyPianoService.playMode = 0;
                    iv_play_midi.setImageResource(R.drawable.circulate_all);

                }
                break;
        }
    }

    /**
     * Shared by the header volume bar and the progress bar sbPlay; each branch picks the bar by
     * view id.
     */
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        // Only the volume bar is handled on release; sbPlay's seek is driven by the delayed
        // message from onProgressChanged.
        public void onStopTrackingTouch(SeekBar seekBar) {
            switch (seekBar.getId()) {
                case R.id.seekBarVol:
                    playMidiUtils.pianoUtilSet.setVoice((byte) seekBarVol.getProgress());
                    playMidiUtils.sequencer.setVolume(seekBarVol.getProgress());
                    SharedPreferences sp = getSharedPreferences("Volume",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor ed = sp.edit();
                    ed.putInt("PlayMidi",// 播放MIDI
                            seekBarVol.getProgress());
                    ed.putString("ChangeMidi", "true");
                    ed.commit();
                    break;
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            switch (seekBar.getId()) {
                case R.id.seekBarVol:
                    if (fromUser) {
                        PlayMidiUtils.seekBarVolProgress = progress;

                        tv_progress.setText(""
                                + Byte.toString((byte) PlayMidiUtils.seekBarVolProgress));
                        tvProgress.setText("" + Byte.toString((byte) PlayMidiUtils.seekBarVolProgress));
                        playMidiUtils.getHandler().removeMessages(3);
                        playMidiUtils.getHandler().sendEmptyMessageDelayed(3, 800);
                        seekBarVol2.setProgress(progress);
                    }
                    break;
                case R.id.sb_play:
                    // Flags a user seek and reposts handler message 4 after 900 ms, so only the
                    // last position of a drag is acted on.
                    if (fromUser) {
                        PlayMidiUtils.isuserchangeplay = true;
                        playMidiUtils.getHandler().removeMessages(4);
                        playMidiUtils.getHandler().sendEmptyMessageDelayed(4, 900);
                    }
                    break;
            }
        }
    };


    /**
     * Retry button in the empty-state container; it repeats the fetch.
     */
    @OnClick(R.id.btn_send)
    public void onBtnSendClicked() {
        getData();
    }

    @OnClick(R.id.ll_back)
    public void onLlBackClicked() {
        finish();
    }
}

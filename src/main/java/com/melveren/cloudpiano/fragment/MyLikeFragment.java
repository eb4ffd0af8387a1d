/*
 * Shows the user's liked songs in a list, with a header showing up to three liked song lists, and
 * drives MIDI playback through the PlayMidiUtils shared by the hosting PlayListActivity.
 * onCreateView reuses its root view, borrows the activity's play bar and volume bar, and requests
 * both liked songs and liked lists. OnSuccess tells the two replies apart by type. Tapping a song
 * needs a Wi-Fi or BLE connection; the liked songs are then turned into SelectionData and handed
 * to the piano service before playback starts. Changes from the volume bar and the seek bar are
 * debounced through messages 3 and 4 on the PlayMidiUtils handler.
 */
package com.melveren.cloudpiano.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.PlayListActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.LikeMusicListActivity;
import com.melveren.cloudpiano.activity.PlayMusicListActivity;
import com.melveren.cloudpiano.adapter.MyLikefragmentAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonSongLikeListBean;
import com.melveren.cloudpiano.bean.GsonSongTopicLikeListBean;
import com.melveren.cloudpiano.bean.SongLikeBean;
import com.melveren.cloudpiano.bean.WorksSongTopicBean;
import com.melveren.cloudpiano.entity.SelectionData;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.PlayMidiUtils;
import com.melveren.cloudpiano.utils.ScreenUtil;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.view.CircleImageView;
import com.almevel.framework.adapter.OnItemClickListener;
import com.almevel.framework.adapter.WrapRecyclerView;
import com.almevel.framework.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * 我喜欢的fragment
 *
 */
public class MyLikeFragment extends BaseFragment {

    @BindView(R.id.recycler_organization_learning)
    WrapRecyclerView recyclerOrganizationLearning;

    /**
     * These views belong to the activity's play bar and volume bar, not to this fragment's layout,
     * so onCreateView finds them by id instead of binding them.
     */
    SeekBar sbPlay;
    CircleImageView ivCirclePlay;

    ImageView ivPlay;

    LinearLayout llPianoVoice;

    public PlayMidiUtils playMidiUtils;

    /**
     * Static, so it outlives fragment instances; initView applies it to sbPlay only when it is
     * above 0.
     */
    private static int seekBarPlayProgress = -1;
    private MyLikefragmentAdapter adapter;
    private int pageNo = 1;
    private List<SongLikeBean> songLikeBeanList = new ArrayList<>();
    private List<WorksSongTopicBean> worksSongTopicBeans = new ArrayList<>();
    /**
     * Becomes true when a reply returns fewer than 20 songs or none; page 1 resets it to false.
     */
    private boolean isOver = false;
    private View rootView;
    /**
     * Playback copy of songLikeBeanList as SelectionData, built by initData. It is compared with
     * the piano service's list to tell whether these songs are already queued.
     */
    private List<SelectionData> list = new ArrayList<>();
    private View more;
    private ImageView iv_cj1;
    private ImageView iv_cj2;
    private ImageView iv_cj3;
    private TextView tv_cj1;
    private TextView tv_cj2;
    private TextView tv_cj3;
    private View ll_like_music_list;
    private View tv_like_title;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout is cached so a recreated view reuses it; ButterKnife still binds
        // again each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_play, container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        // Casts the context to PlayListActivity, so this fragment works only inside that activity.
        LinearLayout llPlay = ((PlayListActivity) context).getLlPlay();
        llPianoVoice = ((PlayListActivity) context).getLlPianoVoice();
        seekBarVol = (SeekBar) llPianoVoice.findViewById(R.id.seekBarVol);
        textViewVol = (TextView) llPianoVoice.findViewById(R.id.textViewVol);
        sbPlay = (SeekBar) llPlay.findViewById(R.id.sb_play);
        ivCirclePlay = (CircleImageView) llPlay.findViewById(R.id.iv_circle_play);
        ivPlay = (ImageView) llPlay.findViewById(R.id.iv_play);
        playMidiUtils = ((PlayListActivity) context).getPlayMidiUtils();
        // The adapter is null only on the first creation. On reuse, the header and adapter already
        // sit in the cached layout, so only the seek listeners are attached again to the
        // activity's bars.
        if (adapter == null) {
            initView();
        } else {
            seekBarVol.setOnSeekBarChangeListener(onSeekBarChangeListener);
            sbPlay.setOnSeekBarChangeListener(onSeekBarChangeListener);
        }
        // Both requests share one callback, and OnSuccess tells the replies apart by their
        // response type.
        getLikeMusic();
        getLikeMusicList();
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // When connected, shows the volume bar and syncs the network device's send mode. Otherwise
        // it hides the bar, pauses a running sequencer, shows the play icon and marks playback
        // paused.
        if (application.isConnectBLE || application.isConnectWifi) {
            llPianoVoice.setVisibility(View.VISIBLE);
            if (playMidiUtils.myNetMidiDevice != null) {
                playMidiUtils.myNetMidiDevice.setSendMode(application.getUseConnecttion());
            }
        } else {
            llPianoVoice.setVisibility(View.GONE);
            if (playMidiUtils.myPianoService != null) {
                if (playMidiUtils.sequencer.isRunning) {
                    playMidiUtils.myPianoService.playMidiPause();
                }
                ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.play_small));
                PlayMidiUtils.isPause = true;
            }
        }

        // Reloads the saved volume on every resume.
        initVolume();
        playMidiUtils.initService();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any animation on the circular cover while the fragment is paused.
        ivCirclePlay.clearAnimation();
    }

    /**
     * Only the code "adapter" reloads liked songs from page 1; any other code is ignored.
     */
    public void onEvent(String code) {
        if ("adapter".equals(code)) {
            pageNo = 1;
            getLikeMusic();
        }
    }

    private void initView() {
        View mylike = LayoutInflater.from(context).inflate(R.layout.fragment_mylike_head, null);
        more = mylike.findViewById(R.id.rl_like_list_more);
        ll_like_music_list = mylike.findViewById(R.id.ll_like_music_list);
        tv_like_title = mylike.findViewById(R.id.tv_like_title);
        iv_cj1 = (ImageView) mylike.findViewById(R.id.iv_cj1);
        iv_cj2 = (ImageView) mylike.findViewById(R.id.iv_cj2);
        iv_cj3 = (ImageView) mylike.findViewById(R.id.iv_cj3);
        tv_cj1 = (TextView) mylike.findViewById(R.id.tv_cj1);
        tv_cj2 = (TextView) mylike.findViewById(R.id.tv_cj2);
        tv_cj3 = (TextView) mylike.findViewById(R.id.tv_cj3);
        ScreenUtil.setW(more, ScreenUtil.getScreenWidth(context));
        // Header taps are routed to this fragment's onClick, which picks the action by view id.
        more.setOnClickListener(this);
        iv_cj1.setOnClickListener(this);
        iv_cj2.setOnClickListener(this);
        iv_cj3.setOnClickListener(this);
        recyclerOrganizationLearning.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MyLikefragmentAdapter(context, songLikeBeanList, R.layout.item_play_fragment_list, this);
        recyclerOrganizationLearning.setAdapter(adapter);
        recyclerOrganizationLearning.addHeaderView(mylike);
        seekBarVol.setOnSeekBarChangeListener(onSeekBarChangeListener);
        // The byte cast shows the same number for progress 0 to 127; progress 200 would show as
        // -56.
        textViewVol.setText("" + Byte.toString((byte) seekBarVol.getProgress()));
        sbPlay.setOnSeekBarChangeListener(onSeekBarChangeListener);
        // The default of -1 leaves the play bar where it is.
        if (seekBarPlayProgress > 0) {
            sbPlay.setProgress(seekBarPlayProgress);
        }
        adapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(final int position) {
                // Without Wi-Fi or BLE, shows the PlayMidiUtils dialog and starts nothing.
                if (!application.isConnectWifi() && !application.isConnectBLE()) {
                    playMidiUtils.showDialog();
                    return;
                }
                // ArrayList equality compares element by element. If the service already holds
                // these songs, tapping the row that is already running does nothing. Otherwise
                // initData rebuilds list and may replace the service queue.
                if (list.equals(playMidiUtils.myPianoService.getList())) {
                    // the same song is already playing
                    if (PlayMidiUtils.position == position && PlayMidiUtils.isRun) {
                        return;
                    }
                } else {
                    initData();
                }
                playMidiUtils.setMyList(list);
                // A callback value of -1 refreshes every row; any other value highlights that row
                // as playing.
                playMidiUtils.setCallBack(new PlayMidiUtils.ChangeCallBack() {
                    @Override
                    public void getPosition(int p) {
                        if (p == -1) {
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.setCurrentplayposition(p);
                        }
                    }

                    @Override
                    public void todo() {

                    }


                });
                // The adapter gets the raw position, and the shared position is then wrapped. For
                // example, with 5 songs, position 5 becomes 0 and -1 becomes 4.
                adapter.setCurrentplayposition(position);
                PlayMidiUtils.position = position;
                if (PlayMidiUtils.position >= list.size()) {
                    PlayMidiUtils.position = 0;
                } else if (PlayMidiUtils.position < 0) {
                    PlayMidiUtils.position = list.size() - 1;
                }
                playMidiUtils.playStart();
            }
        });
    }

    private void initVolume() {
        SharedPreferences volumePrefs = context.getSharedPreferences("Volume",
                Context.MODE_PRIVATE);
        // Reads key "PlayMidi" from prefs "Volume", default 50. The bar is updated only when the
        // value is positive, so a saved 0 leaves the bar at its current value.
        PlayMidiUtils.seekBarVolProgress = volumePrefs.getInt("PlayMidi", 50);
        if (PlayMidiUtils.seekBarVolProgress > 0) {
            seekBarVol.setProgress(PlayMidiUtils.seekBarVolProgress);
            textViewVol.setText("" + Byte.toString((byte) seekBarVol.getProgress()));
        }
    }

    TextView textViewVol;
    SeekBar seekBarVol;

    /**
     * One listener serves seekBarVol and sbPlay, told apart by view id; only user drags act.
     */
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            switch (seekBar.getId()) {
                case R.id.seekBarVol:
                    if (fromUser) {
                        PlayMidiUtils.seekBarVolProgress = progress;
                        textViewVol.setText("" + Byte.toString((byte) PlayMidiUtils.seekBarVolProgress));
                        // Removing the pending message before posting a new one means only the
                        // last change within 800 ms reaches the handler as message 3. The handler
                        // reads the stored static progress, not a message argument.
                        playMidiUtils.getHandler().removeMessages(3);
                        playMidiUtils.getHandler().sendEmptyMessageDelayed(3, 800);
                    }
                    break;
                case R.id.sb_play:
                    if (fromUser) {
                        // Flags the seek as user-made, then posts message 4 once the bar has been
                        // still for 900 ms.
                        PlayMidiUtils.isuserchangeplay = true;
                        playMidiUtils.getHandler().removeMessages(4);
                        playMidiUtils.getHandler().sendEmptyMessageDelayed(4, 900);
                    }
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            // On release, the volume is sent at once to the network MIDI device as a config
            // message whose last byte is the progress. It is also sent to the sequencer and saved
            // together with ChangeMidi "true".
            switch (seekBar.getId()) {
                case R.id.seekBarVol:
                    if (playMidiUtils.myNetMidiDevice != null) {
                        playMidiUtils.myNetMidiDevice.writeConfigMsg((byte) 0xf0, (byte) 0x02, (byte) seekBarVol.getProgress());
                    }
                    if (playMidiUtils.sequencer != null) {
                        playMidiUtils.sequencer.setVolume(seekBarVol.getProgress());
                    }

                    SharedPreferences.Editor editor = context.getSharedPreferences("Volume", Context.MODE_PRIVATE).edit();
                    editor.putInt("PlayMidi", seekBarVol.getProgress());
                    editor.putString("ChangeMidi", "true");
                    // commit writes synchronously, so the next initVolume reads the new value.
                    editor.commit();
                    break;
            }
        }
    };

    private void getLikeMusic() {
        // When offline, shows fl_contener only if no songs are loaded, shows the no-network toast
        // and stops the activity's progress dialog. It then goes on to the request below, while
        // getLikeMusicList returns instead.
        if (!NetHelper.isNetWorkAvailable(context)) {
            if (songLikeBeanList == null || songLikeBeanList.size() == 0) {
                flContener.setVisibility(View.VISIBLE);
            }
            ToastUtil.showNoNetToast(context);
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity != null) {
                activity.stopProgressDialog();
            }
        }
        // The body holds userId plus "page", a nested JSON string with pageSize 50 and the current
        // pageNo.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", application.getUid());
        HashMap<String, Object> mapPage = new HashMap<>();
        mapPage.put("pageSize", 50);
        mapPage.put("pageNo", pageNo);
        map.put("page", RetrofitUtils.getJson(mapPage));
        // The callback from mcallpolicy reports to OnSuccess or OnFailed on this fragment.
        RetrofitUtils.getInstance().getSongLikeList(RetrofitUtils.getJsonRequestBody(map))
                .enqueue(mcallpolicy.getCallbackInstance(this));
    }

    private void getLikeMusicList() {
        if (!NetHelper.isNetWorkAvailable(context)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("userId", application.getUid());
        HashMap<String, Object> mapPage = new HashMap<>();
        // Fetches only the first three liked lists, one for each header slot.
        mapPage.put("pageSize", 3);
        mapPage.put("pageNo", 1);
        map.put("page", RetrofitUtils.getJson(mapPage));
        RetrofitUtils.getInstance().getSongTopicLikeList(RetrofitUtils.getJsonRequestBody(map))
                .enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl url, Object response) {
        super.OnSuccess(url, response);
        // Any successful reply hides fl_contener.
        flContener.setVisibility(View.GONE);
        if (response instanceof GsonSongLikeListBean) {
            List<SongLikeBean> list = ((GsonSongLikeListBean) response).getResultData().getList();
            // Page 1 replaces the song list and clears isOver; any later page appends.
            if (pageNo == 1) {
                songLikeBeanList.clear();
                isOver = false;
            }
            if (list.size() > 0) {
                songLikeBeanList.addAll(list);
                // Pages ask for 50 songs, but a reply is treated as the last one when it has fewer
                // than 20. For example, 30 songs leaves isOver false and 12 sets it true.
                if (list.size() < 20) {
                    isOver = true;
                }
            } else {
                isOver = true;
            }
            if (songLikeBeanList.size() == 0) {
                tv_like_title.setVisibility(View.GONE);
            } else {
                tv_like_title.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
            playMidiUtils.setData(false);
        } else if (response instanceof GsonSongTopicLikeListBean) {
            GsonSongTopicLikeListBean.ResultDataBean resultData = ((GsonSongTopicLikeListBean) response).getResultData();
            // The liked lists are replaced on each reply and fill the header slots in order. A
            // slot with no entry keeps the image and text it showed before.
            worksSongTopicBeans.clear();
            worksSongTopicBeans.addAll(resultData.getList());
            if (worksSongTopicBeans.size() == 0) {
                ll_like_music_list.setVisibility(View.GONE);
                more.setVisibility(View.GONE);
            } else {
                WorksSongTopicBean bean = worksSongTopicBeans.get(0);
                ImageLoader.getInstance().displayImage(bean.getCover(), iv_cj1, ImageLoadoptions.getfangOptions());
                tv_cj1.setText(bean.getName());
                if (worksSongTopicBeans.size() > 1) {
                    WorksSongTopicBean bean1 = worksSongTopicBeans.get(1);
                    ImageLoader.getInstance().displayImage(bean1.getCover(), iv_cj2, ImageLoadoptions.getfangOptions());
                    tv_cj2.setText(bean1.getName());
                }
                if (worksSongTopicBeans.size() > 2) {
                    WorksSongTopicBean bean1 = worksSongTopicBeans.get(2);
                    ImageLoader.getInstance().displayImage(bean1.getCover(), iv_cj3, ImageLoadoptions.getfangOptions());
                    tv_cj3.setText(bean1.getName());
                }
            }
        }
        // Runs after either reply, so the empty message can show before the other reply arrives,
        // if the first one is empty.
        if (worksSongTopicBeans.size() == 0 && songLikeBeanList.size() == 0) {
            tvNomsg.setText("暂无喜爱的歌单或歌曲");
            rlNomsg.setVisibility(View.VISIBLE);
        } else {
            rlNomsg.setVisibility(View.GONE);
        }
    }

    /**
     * Declared here but filled by ButterKnife in onCreateView, before any request goes out.
     */
    @BindView(R.id.fl_contener)
    FrameLayout flContener;
    @BindView(R.id.rl_nomsg)
    RelativeLayout rlNomsg;
    @BindView(R.id.tv_nomsg)
    TextView tvNomsg;
    /**
     * Set on each onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    @Override
    public void OnFailed(int ResponseCode, String message) {
        super.OnFailed(ResponseCode, message);
        // Shows fl_contener only when no songs are loaded, so songs already shown stay visible
        // after a failure.
        if (songLikeBeanList == null || songLikeBeanList.size() == 0) {
            flContener.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each liked song becomes a SelectionData marked as collected ("1"), with its one cover used
     * for both sizes. If there are no liked songs, list keeps its earlier contents.
     */
    private void initData() {
        if (songLikeBeanList.size() > 0) {
            list.clear();

            for (SongLikeBean bean : songLikeBeanList) {
                SelectionData selectionData = new SelectionData();
                selectionData.setId(bean.getBizId());
                selectionData.setAuthorName(bean.getAuthorName());
                selectionData.setCoverMax(bean.getCover());
                selectionData.setCoverMin(bean.getCover());
                selectionData.setMidiPath(bean.getMidiPath());
                selectionData.setWorksName(bean.getName());
                selectionData.setMusic(bean.getMusic());
                selectionData.setIscollect("1");
                list.add(selectionData);
            }
        }
        List<SelectionData> serviceList = playMidiUtils.myPianoService.getList();
        // The service queue is replaced only when it is empty or differs from list. Replacing it
        // clears bizId, saves playType 3 and mylike 1, and resets position to 0.
        if (serviceList == null || serviceList.size() <= 0 || !serviceList.equals(list)) {
            SharedPreferencesUtils.saveString("bizId", "");
            //我喜欢
            SharedPreferencesUtils.saveInt("playType", 3);
            SharedPreferencesUtils.saveInt("mylike", 1);
            playMidiUtils.isAdd = false;
            playMidiUtils.myPianoService.setList(list);
            PlayMidiUtils.position = 0;
        }
        // Position -1 means unset: it takes the service's current index, or 0 if that is also -1.
        if (PlayMidiUtils.position == -1) {
            PlayMidiUtils.position = playMidiUtils.myPianoService.getCurrent();
            if (PlayMidiUtils.position == -1) {
                PlayMidiUtils.position = 0;
            }
        } else {
            int position = PlayMidiUtils.position;
            int current = playMidiUtils.myPianoService.getCurrent();
        }
        // Same pause as in onResume when neither connection is up.
        if (!application.isConnectBLE() && !application.isConnectWifi()) {
            if (playMidiUtils.myPianoService != null) {
                if (playMidiUtils.sequencer.isRunning) {
                    playMidiUtils.myPianoService.playMidiPause();
                }
                ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.play_small));
                PlayMidiUtils.isPause = true;
            }
        }
        playMidiUtils.setData();
    }

    /**
     * Shows the activity's progress dialog and reloads liked songs from page 1.
     */
    @OnClick(R.id.btn_send)
    public void onViewClicked() {
        ((BaseActivity) context).showProgressDialog();
        pageNo = 1;
        getLikeMusic();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases this view's bindings; rootView stays cached, so the next onCreateView binds
        // again.
        unbinder.unbind();
    }

    /**
     * 处理点击事件
     */
    @Override
    public void onClick(View v) {
        // The more row opens LikeMusicListActivity. Header slot n opens PlayMusicListActivity with
        // the bizId of the n-th liked list, but only if that many lists are loaded.
        switch (v.getId()) {
            case R.id.rl_like_list_more:
                openActivity(LikeMusicListActivity.class);
                break;
            case R.id.iv_cj1:
                if (worksSongTopicBeans.size() > 0) {
                    WorksSongTopicBean bean = worksSongTopicBeans.get(0);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getBizId());
                    openActivity(PlayMusicListActivity.class, bundle);
                }
                break;
            case R.id.iv_cj2:
                if (worksSongTopicBeans.size() > 1) {
                    WorksSongTopicBean bean = worksSongTopicBeans.get(1);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getBizId());
                    openActivity(PlayMusicListActivity.class, bundle);
                }
                break;
            case R.id.iv_cj3:
                if (worksSongTopicBeans.size() > 2) {
                    WorksSongTopicBean bean = worksSongTopicBeans.get(2);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getBizId());
                    openActivity(PlayMusicListActivity.class, bundle);
                }
                break;

        }
    }
}

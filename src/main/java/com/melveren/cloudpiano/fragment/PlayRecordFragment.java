/*
 * Shows the user's play history as a list and drives MIDI playback of it through the
 * PlayMidiUtils, playback-bar views and volume panel borrowed from the host PlayListActivity.
 * onCreateView binds the views, registers a position callback, builds the list and requests page
 * 1. OnSuccess turns each SongPlayBean into a SelectionData in list, hands that list to
 * PlayMidiUtils and, through initData, to the piano service. Item clicks and the two seek bars
 * then act on that shared PlayMidiUtils state. onResume re-syncs the connected device, or pauses
 * playback when neither BLE nor Wi-Fi is connected.
 */
package com.melveren.cloudpiano.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import com.melveren.cloudpiano.PlayListActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.PlayfragmentAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonSongPlayListBean;
import com.melveren.cloudpiano.bean.SongPlayBean;
import com.melveren.cloudpiano.entity.SelectionData;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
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

public class PlayRecordFragment extends BaseFragment {

    @BindView(R.id.fl_contener)
    FrameLayout flContener;
    @BindView(R.id.recycler_organization_learning)
    RecyclerView recyclerOrganizationLearning;
    public int pageNo = 1;
    @BindView(R.id.tv_nomsg)
    TextView tvNomsg;
    @BindView(R.id.rl_nomsg)
    RelativeLayout rlNomsg;
    SeekBar seekBarVol;
    TextView textViewVol;
    /**
     * Static, so the value outlives any one fragment instance; it starts at -1 and is only applied
     * to sbPlay when above 0.
     */
    private static int seekBarPlayProgress=-1;
    CircleImageView ivCirclePlay;
    SeekBar sbPlay;
    LinearLayout llPianoVoice;
    Unbinder unbinder;
    private View rootView;
    private PlayfragmentAdapter adapter;
    ImageView ivPlay;
    /**
     * Accumulates raw records across pages; OnSuccess clears it only when pageNo is 1, and whether
     * it is empty decides if the error or empty-state view is shown.
     */
    private List<SongPlayBean> songPlayBeanList = new ArrayList<>();
    private boolean isOver = false;
    /**
     * The inflated rootView is reused when the view is recreated, so initView can run again on the
     * same RecyclerView; this flag keeps a second divider from being stacked on it.
     */
    private boolean dividerAdded = false;
    public PlayMidiUtils playMidiUtils;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and kept, so a recreated view shows the same hierarchy;
        // ButterKnife still rebinds it on every call because onDestroyView unbinds.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_play, container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        // Requires the host to be PlayListActivity, and any other host fails the cast; the
        // playback bar and volume panel live in that activity's layout and are shared with it.
        LinearLayout llPlay=((PlayListActivity)context).getLlPlay();
        llPianoVoice=((PlayListActivity)context).getLlPianoVoice();
        seekBarVol=(SeekBar) llPianoVoice.findViewById(R.id.seekBarVol);
        textViewVol=(TextView)llPianoVoice.findViewById(R.id.textViewVol);
        sbPlay=(SeekBar)llPlay.findViewById(R.id.sb_play);
        ivCirclePlay=(CircleImageView)llPlay.findViewById(R.id.iv_circle_play);
        ivPlay=(ImageView)llPlay.findViewById(R.id.iv_play);
        playMidiUtils=((PlayListActivity)context).getPlayMidiUtils();
        // A reported position of -1 only redraws the whole list; any other value is passed to the
        // adapter as the highlighted playing row.
        playMidiUtils.setCallBack(new PlayMidiUtils.ChangeCallBack() {
            @Override
            public void todo() {

            }

            @Override
            public void getPosition(int position) {
                if(position==-1){
                    adapter.notifyDataSetChanged();
                }else {
                    adapter.setCurrentplayposition(position);
                }
            }
        });
        initView();
        // Always restarts from the first page, so OnSuccess discards whatever songPlayBeanList
        // held.
        pageNo = 1;
        getData();
        initVolume();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With either connection the volume panel is shown and the device gets the current send
        // mode and response time; without one the panel is hidden and any running sequence is
        // paused.
        if (application.isConnectBLE() || application.isConnectWifi()){
            llPianoVoice.setVisibility(View.VISIBLE);
            if (playMidiUtils.myNetMidiDevice != null) {
                playMidiUtils.myNetMidiDevice.setSendMode(application.getUseConnecttion());
                // response time clamped to 200..8000, sent in units of 5
                int time =  SharedPreferencesUtils.getInt("time",28)*100+200;
                if(time>8000){
                    time=8000;
                }else if(time<200){
                    time=200;
                }
                // Example: the default stored value 28 gives 28*100+200 = 3000, divided by 5 is
                // 600, sent as high byte 2 and low byte 88.
                time=time/5;
                playMidiUtils.myNetMidiDevice.writeConfigTime((byte) 0x06, (byte) (time >> 8), (byte) (time & 0xFF));
                // Data is only resent when a sequence is already running, so resuming does not
                // start playback by itself.
                if(playMidiUtils.sequencer.isRunning){
                    playMidiUtils.setData(false);
                }
            }
        }else {
            llPianoVoice.setVisibility(View.GONE);
            if(playMidiUtils.myPianoService!=null){
                if(playMidiUtils.sequencer.isRunning){
                    playMidiUtils.myPianoService.playMidiPause();
                }
                // The play icon and isPause are set even when nothing was running, so the bar
                // always reads as paused while disconnected.
                ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.play_small));
                playMidiUtils.isPause=true;
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ivCirclePlay.clearAnimation();
    }

    private void initView() {
        recyclerOrganizationLearning.setLayoutManager(new LinearLayoutManager(context));
        if (!dividerAdded) {
            recyclerOrganizationLearning.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
            dividerAdded = true;
        }
        // The adapter holds the same list instance that OnSuccess clears and refills, which is why
        // notifyDataSetChanged is enough to refresh it.
        adapter = new PlayfragmentAdapter(context, list, R.layout.item_play_fragment_list, this);
        recyclerOrganizationLearning.setAdapter(adapter);
        seekBarVol.setOnSeekBarChangeListener(onSeekBarChangeListener);
        textViewVol.setText(""+Byte.toString((byte)seekBarVol.getProgress()));
        sbPlay.setOnSeekBarChangeListener(onSeekBarChangeListener);
        // Only a positive saved progress is restored; the initial -1 and 0 leave the seek bar
        // untouched.
        if(seekBarPlayProgress>0)
        sbPlay.setProgress(seekBarPlayProgress);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick( int position) {
                // Without BLE or Wi-Fi the tap only opens the connection dialog and changes
                // nothing else.
                if (!application.isConnectWifi() && !application.isConnectBLE()) {
                    playMidiUtils.showDialog();
                    return;
                }
                // If the service already holds this list, tapping the row that is currently
                // running is ignored; otherwise the list is first installed in the service via
                // initData.
                if(list.equals(playMidiUtils.myPianoService.getList())){
                    if(playMidiUtils.position==position&&playMidiUtils.isRun ){
                        return;
                    }
                }else {
                    initData();
                    playMidiUtils.setData();
                }
                playMidiUtils.setMyList(list);
                // Registering the callback again points PlayMidiUtils back at this adapter before
                // playback starts.
                playMidiUtils.setCallBack(new PlayMidiUtils.ChangeCallBack() {
                    @Override
                    public void todo() {

                    }

                    @Override
                    public void getPosition(int position) {
                        if(position==-1){
                            adapter.notifyDataSetChanged();
                        }else {
                            adapter.setCurrentplayposition(position);
                        }
                    }
                });
                playMidiUtils.position = position;
                // Out-of-range positions wrap: with 5 items, 5 becomes 0 and -1 becomes 4.
                if (playMidiUtils.position >= list.size()) {
                    playMidiUtils.position = 0;
                } else if(playMidiUtils.position<0)
                    playMidiUtils.position = list.size() - 1;

                playMidiUtils.playStart();
                adapter.setCurrentplayposition(position);
            }
        });
    }

    private void initVolume() {
        // Reads the volume saved by onStopTrackingTouch under the same file and key, defaulting to
        // 50.
        int volume = context.getSharedPreferences("Volume", Context.MODE_PRIVATE).getInt("PlayMidi", 50);
        playMidiUtils.seekBarVolProgress=volume;
            if (playMidiUtils.seekBarVolProgress< 0) {
            } else {
                seekBarVol.setProgress(playMidiUtils.seekBarVolProgress);
                textViewVol.setText("" + Byte.toString((byte) seekBarVol.getProgress()));
                if (playMidiUtils.sequencer != null)
                    playMidiUtils.sequencer.setVolume(volume);
            }
    }
    /**
     * Requests one page of 50 play records for the current user; results arrive in OnSuccess or
     * OnFailed through mcallpolicy's callback.
     */
    public void getData() {
        if (!NetHelper.isNetWorkAvailable(context)) {
            // The error container appears only when nothing has been loaded, so a lost connection
            // leaves an existing list visible.
            if (songPlayBeanList == null || songPlayBeanList.size() == 0) {
                flContener.setVisibility(View.VISIBLE);
            }
            ToastUtil.showNoNetToast(context);
            BaseActivity baseActivity = (BaseActivity) getActivity();
            if (baseActivity != null) {
                // Dismisses the progress dialog that onViewClicked shows, because no request is
                // sent on this path.
                baseActivity.stopProgressDialog();
            }
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userId", application.getUid());
        HashMap<String,Object> param=new HashMap<>();
        param.put("pageSize", 50);
        param.put("pageNo", pageNo);
        // The paging values are encoded on their own by RetrofitUtils.getJson and stored under the
        // single key page.
        params.put("page", RetrofitUtils.getJson(param));
        RetrofitUtils.getInstance().getSongPlayList(RetrofitUtils
                .getJsonRequestBody(params)).enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl url, Object model) {
        super.OnSuccess(url, model);
        flContener.setVisibility(View.GONE);
        if (model instanceof GsonSongPlayListBean) {
            List<SongPlayBean> list = ((GsonSongPlayListBean) model).getResultData().getList();
            // Page 1 replaces the accumulated records; later pages append to them.
            if (pageNo == 1) {
                songPlayBeanList.clear();
                isOver = false;
            }
            if (list.size() > 0) {
                songPlayBeanList.addAll(list);
                // An empty page, or one with fewer than 20 records, marks the history as fully
                // loaded through isOver.
                if (list.size() < 20) {
                    isOver = true;
                }
            } else {
                isOver = true;
            }
            if (songPlayBeanList.size() > 0) {
                // The display list is rebuilt from every accumulated record, not only the new
                // page, so its order matches songPlayBeanList.
                this.list.clear();
                for (SongPlayBean songPlayBean : songPlayBeanList) {
                    SelectionData selectionData = new SelectionData();
                    selectionData.setId(songPlayBean.getMidiId());
                    selectionData.setAuthorName(songPlayBean.getAuthorName());
                    // The same cover value fills both the large and small cover fields, and the
                    // record id is stored in the release-date field.
                    selectionData.setCoverMax(songPlayBean.getCover());
                    selectionData.setCoverMin(songPlayBean.getCover());
                    selectionData.setMidiPath(songPlayBean.getMidiPath());
                    selectionData.setWorksName(songPlayBean.getName());
                    selectionData.setMusic(songPlayBean.getMusic());
                    selectionData.setReleasedate(songPlayBean.getId());
                    this.list.add(selectionData);
                }
            }
            adapter.notifyDataSetChanged();
            // The empty-state message is shown when there are no records and hidden otherwise.
            if (songPlayBeanList.size() == 0) {
                rlNomsg.setVisibility(View.VISIBLE);
                tvNomsg.setText("暂无播放的歌曲");
            } else {
                rlNomsg.setVisibility(View.GONE);
            }
            playMidiUtils.getMyList();
            // The fresh list becomes PlayMidiUtils' list whether or not anything is playing.
            playMidiUtils.setMyList(this.list);
            // Without a sequencer nothing is synced, so the service list is left as it was.
            if (playMidiUtils.sequencer == null) {
                return;
            }
            // When idle, initData first installs the list in the piano service and fixes the start
            // position; a running sequence keeps its service list and only gets the new data.
            if(!playMidiUtils.sequencer.isRunning){
                initData();
                playMidiUtils.setData(false);
            }else {
                playMidiUtils.setData(false);
            }
        }
    }

    @Override
    public void OnFailed(int code, String message) {
        super.OnFailed(code, message);
        // As in the offline case, the error container only replaces an empty list.
        if (songPlayBeanList == null || songPlayBeanList.size() == 0) {
            flContener.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Display rows for the adapter, also handed to PlayMidiUtils and the piano service; as a field
     * initializer it exists before onCreateView uses it.
     */
    private List<SelectionData> list = new ArrayList<SelectionData>();
    /**
     * Makes the piano service play this fragment's list and settles PlayMidiUtils.position;
     * callers then push data with setData.
     */
    private void initData() {
        List<SelectionData> serviceList =playMidiUtils.myPianoService.getList();
        // A missing, empty or different service list resets the saved play context (empty bizId,
        // playType 3, mylike 0), sets isAdd, installs list and restarts from row 0.
        if (serviceList == null || serviceList.size() <= 0 || !serviceList.equals(list)) {
            SharedPreferencesUtils.saveString("bizId", "");
            SharedPreferencesUtils.saveInt("playType", 3);
            SharedPreferencesUtils.saveInt("mylike", 0);
            playMidiUtils.isAdd = true;
            playMidiUtils.myPianoService.setList(list);
            playMidiUtils.position=0;
        }
        // Position -1 is replaced by the service's current index, and by 0 if the service also
        // reports -1.
        if (playMidiUtils.position == -1) {
            playMidiUtils.position = playMidiUtils.myPianoService.getCurrent();
            if(playMidiUtils.position==-1) {
                playMidiUtils.position = 0;
            }
        }else {
            playMidiUtils.position=playMidiUtils.position;
            playMidiUtils.myPianoService.getCurrent();
        }
        // Mirrors the disconnected branch of onResume, so newly installed data is paused while no
        // device is connected.
        if (!application.isConnectBLE() && !application.isConnectWifi()) {
            if(playMidiUtils.myPianoService!=null){
                if(playMidiUtils.sequencer.isRunning){
                    playMidiUtils.myPianoService.playMidiPause();
                }
                ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.play_small));
                playMidiUtils.isPause=true;
            }
        }
    }
    /**
     * One listener serves both seek bars, telling them apart by view id.
     */
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener=  new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            switch (seekBar.getId()){
                case R.id.seekBarVol:
                    if(fromUser){
                        playMidiUtils.seekBarVolProgress=progress;
                        textViewVol.setText(""+Byte.toString((byte)playMidiUtils.seekBarVolProgress));
                        // Dropping the pending message before posting it again debounces dragging:
                        // message 3 fires only once the volume has stayed still for 800 ms.
                        playMidiUtils.getHandler().removeMessages(3);
                        playMidiUtils.getHandler().sendEmptyMessageDelayed(3, 800);
                    }
                    break;
                case R.id.sb_play:
                    if(fromUser){
                        // Marks the change as user-made and likewise debounces message 4 to 900 ms
                        // after the last move; programmatic setProgress calls are ignored because
                        // fromUser is false.
                        playMidiUtils.isuserchangeplay=true;
                        playMidiUtils.getHandler().removeMessages(4);
                        playMidiUtils.getHandler().sendEmptyMessageDelayed(4, 900);
                    }

            }
        }
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            switch (seekBar.getId()){
                // Releasing the volume bar applies the value to the connected device and the local
                // sequencer, then persists it for initVolume with ChangeMidi set to true; commit
                // writes synchronously.
                case R.id.seekBarVol:
                    if (playMidiUtils.myNetMidiDevice != null)
                        playMidiUtils.myNetMidiDevice.writeConfigMsg((byte)0xf0, (byte)2, (byte)seekBarVol.getProgress());
                    if (playMidiUtils.sequencer != null)
                        playMidiUtils.sequencer.setVolume(seekBarVol.getProgress());
                    SharedPreferences.Editor editor = context.getSharedPreferences("Volume", Context.MODE_PRIVATE).edit();
                    editor.putInt("PlayMidi", seekBarVol.getProgress());
                    editor.putString("ChangeMidi", "true");
                    editor.commit();
                    break;
            }
        }
    };
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings; rootView itself is kept for the next onCreateView.
        unbinder.unbind();
    }

    /**
     * Retry action for the error container: shows a progress dialog and reloads from page 1.
     */
    @OnClick(R.id.btn_send)
    public void onViewClicked() {
        ((BaseActivity) context).showProgressDialog();
        pageNo = 1;
        getData();
    }

}

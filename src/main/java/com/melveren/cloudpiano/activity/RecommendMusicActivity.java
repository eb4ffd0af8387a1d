/*
 * Lists recommended song topics from getSongTopic and shows the piano connection state along with
 * a play button that animates while the piano service's sequencer is playing. onCreate enqueues
 * the request, builds the list and animation, and registers a receiver for disconnect broadcasts,
 * which onDestroy unregisters. onResume re-reads the connection flags and playback state each time
 * the screen returns. Tapping the play button opens a player screen chosen from the stored bizId
 * and playType. OnSuccess swaps the adapter's data, and OnFailed shows the empty state only while
 * the list is empty.
 */
package com.melveren.cloudpiano.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.PlayListActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.ReCommendMusicAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonSongTopicBean;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.ActionUtils;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.almevel.framework.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import jp.selronia.javax.sound.midi.impl.SequencerImpl;

import okhttp3.HttpUrl;

public class RecommendMusicActivity extends BaseActivity {

    @BindView(R.id.recyclelist)
    RecyclerView recyclelist;
    @BindView(R.id.iv_piano_connection)
    ImageView ivPianoConnection;
    @BindView(R.id.tv_piano_connection)
    TextView tvPianoConnection;
    @BindView(R.id.iv_play_midi)
    ImageView ivPlayMidi;
    @BindView(R.id.fl_contener)
    FrameLayout flContener;
    /**
     * Replaced wholesale in OnSuccess and handed to the adapter through setmData, not refilled in
     * place.
     */
    List<GsonSongTopicBean.ResultDataBean> resultDataBeans = new ArrayList<>();
    ReCommendMusicAdapter adapter;
    /**
     * Created in initView; onResume starts or stops it, so it must exist before the first
     * onResume.
     */
    private AnimationDrawable frameAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_music);
        ButterKnife.bind(this);
        // initData only enqueues the request; its reply is handled in OnSuccess, which uses the
        // adapter created by initView.
        initData();
        initView();
        initBroadCaster();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume because the connection may change while other screens are in
        // front.
        updateUI();
        MyPianoService.MyBinder binder = application.getBinder();
        if (binder != null) {
            SequencerImpl sequencerImpl = (SequencerImpl) binder.getPlaySequencer();
            // The play button shows only while the sequencer exists, is running and is not paused;
            // otherwise it is hidden and the animation stopped.
            if (sequencerImpl != null && sequencerImpl.isRunning && !sequencerImpl.isPause) {
                ivPlayMidi.setVisibility(View.VISIBLE);
                frameAnim.start();
            } else {
                ivPlayMidi.setVisibility(View.GONE);
                frameAnim.stop();
            }
        } else {
            // Without a service binder the button is hidden, and the animation is left in its
            // current state.
            ivPlayMidi.setVisibility(View.GONE);
        }
    }

    private void initBroadCaster() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ActionUtils.ACTION_DISCONNECT_DEVICE);
        // Listens both for the app's own disconnect action and for the system Bluetooth ACL
        // disconnect broadcast.
        filter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");

        registerReceiver(receiver, filter);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();
            // On either broadcast, a "wifi" connection mode still shows the piano as connected;
            // any other mode shows it disconnected and hides the play button.
            if ("wifi".equals(application.getUseConnecttion())) {
                ivPianoConnection.setImageDrawable(getResources().getDrawable(R.mipmap.top_ico_connect));
                tvPianoConnection.setText(R.string.connect);
            } else {
                ivPlayMidi.setVisibility(View.GONE);
                ivPianoConnection.setImageDrawable(getResources().getDrawable(R.mipmap.uncollect_top));
                tvPianoConnection.setText(R.string.unconnect);
            }
        }
    };

    private void updateUI() {
        // Counts as connected when either the BLE or the Wi-Fi flag is set.
        boolean connect = application.isConnectBLE || application.isConnectWifi;
        if (connect) {
            tvPianoConnection.setText(R.string.connect);
            ivPianoConnection.setImageDrawable(getResources().getDrawable(R.mipmap.top_ico_connect));
        } else {
            tvPianoConnection.setText(R.string.unconnect);
            ivPianoConnection.setImageDrawable(getResources().getDrawable(R.mipmap.uncollect_top));
        }
    }

    private void initView() {
        // Four frames of 500 ms each, looped, give a 2-second cycle for the playing indicator.
        frameAnim = new AnimationDrawable();
        frameAnim.addFrame(getResources().getDrawable(R.drawable.play1), 500);
        frameAnim.addFrame(getResources().getDrawable(R.drawable.play2), 500);
        frameAnim.addFrame(getResources().getDrawable(R.drawable.play3), 500);
        frameAnim.addFrame(getResources().getDrawable(R.drawable.play4), 500);
        frameAnim.setOneShot(false);
        ivPlayMidi.setImageDrawable(frameAnim);
        adapter = new ReCommendMusicAdapter(mContext, resultDataBeans, R.layout.item_recommend_music);
        recyclelist.setLayoutManager(new LinearLayoutManager(mContext));
        recyclelist.setAdapter(adapter);

    }

    private void initData() {
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            // Offline, the empty state appears only if no topics were loaded before, so existing
            // results stay visible.
            if (resultDataBeans == null || resultDataBeans.size() == 0) {
                flContener.setVisibility(View.VISIBLE);
            }
            ToastUtil.showNoNetToast(mContext);
            stopProgressDialog();
            return;
        }

        RetrofitUtils.getInstance().getSongTopic().enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl url, Object data) {
        super.OnSuccess(url, data);
        flContener.setVisibility(View.GONE);
        if (data instanceof GsonSongTopicBean) {
            GsonSongTopicBean bean = (GsonSongTopicBean) data;
            // If the reply carries a null list, the null check in OnFailed still treats the list
            // as empty.
            resultDataBeans = bean.getResultData();
            adapter.setmData(resultDataBeans);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void OnFailed(int code, String msg) {
        super.OnFailed(code, msg);
        // A failure keeps any topics already shown and reveals the empty state only when there are
        // none.
        if (resultDataBeans == null || resultDataBeans.size() == 0) {
            flContener.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.iv_back)
    public void onIvBackClicked() {
        finish();
    }

    @OnClick(R.id.btn_send)
    public void onFlashClicked() {
        initData();
    }

    @OnClick(R.id.iv_search)
    public void onViewClicked() {
        openActivity(MusicHomeSearch.class);
    }

    @OnClick(R.id.rl_connection)
    public void onConnClicked() {
        openActivity(BleConnectActivity.class);
    }

    /**
     * Opens the current player only while the sequencer runs unpaused; the stored bizId and
     * playType pick the target screen.
     */
    @OnClick(R.id.iv_play_midi)
    public void onMidiClicked() {
        MyPianoService.MyBinder binder = application.getBinder();
        if (binder != null) {
            SequencerImpl sequencerImpl = (SequencerImpl) binder.getPlaySequencer();
            if (sequencerImpl != null && sequencerImpl.isRunning && !sequencerImpl.isPause) {
                String biz_id = SharedPreferencesUtils.getString("bizId");
                int play_type = SharedPreferencesUtils.getInt("playType");
                // With no stored bizId the general play list opens, whatever the playType.
                if (TextUtils.isEmpty(biz_id)) {
                    startActivity(new Intent(mContext, PlayListActivity.class));
                } else {
                    // Type 1 passes bizId as a string "id", type 2 passes it as an int "type", and
                    // type 3 ignores it; any other type opens nothing but still returns without
                    // the toast.
                    if (play_type == 1) {
                        Intent i = new Intent(mContext, PlayMusicListActivity.class);
                        i.putExtra("id", biz_id);
                        startActivity(i);
                    } else if (play_type == 2) {
                        Intent i_classic = new Intent(mContext, ClassicMusicActivity.class);
                        int id = 0;
                        try {
                            // A non-numeric bizId leaves id at 0, so "7" sends 7 but "abc" sends
                            // 0.
                            id = Integer.valueOf(biz_id);
                        } catch (Exception e) {

                        }
                        i_classic.putExtra("type", id);
                        startActivity(i_classic);
                    } else if (play_type == 3) {
                        startActivity(new Intent(mContext, PlayListActivity.class));
                    }
                }
                return;
            }
        }
        // Reached when there is no binder, no sequencer, or playback is stopped or paused.
        ToastUtil.showToast(mContext, getString(R.string.no_palying_music));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver is released exactly once per
        // activity instance.
        unregisterReceiver(receiver);
    }

}

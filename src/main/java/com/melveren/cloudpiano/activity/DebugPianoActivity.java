/*
 * Piano tuning screen: three seek bars set a buffer time, a play value and a collect value, and
 * buttons step through keys, adjust a value and start a self-calibration run. Saved settings are
 * restored from SharedPreferences on open and echoed to labels while dragging. They are saved and
 * sent to the piano only when a drag ends. Commands go through a PianoUtilSet whose write forwards
 * to the network MIDI device taken from the MyPianoService binder. That object exists only once a
 * binder is available, either cached in the application or obtained by binding.
 */
package com.melveren.cloudpiano.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.piano.MyNetMidiDevice;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.DialogUtils;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.PianoUtilSet;
import com.almevel.framework.utils.SharedPreferencesUtils;

/**
 * 调试钢琴
 *
 */

public class DebugPianoActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.sb_buffer_time)
    SeekBar sbBufferTime;
    @BindView(R.id.tv_buffer_time)
    TextView tvBufferTime;
    @BindView(R.id.sb_play)
    SeekBar sbPlay;
    @BindView(R.id.tv_play)
    TextView tvPlay;
    @BindView(R.id.sb_collect)
    SeekBar sbCollect;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    private MyPianoService.MyBinder binder;
    private MyNetMidiDevice myNetMidiDevice;
    private PianoUtilSet pianoUtilSet;
    private MyApplication myApplication;
    /**
     * Last progress seen in onProgressChanged for each bar, read back in onStopTrackingTouch when
     * the value is saved and sent.
     */
    private int timeProgress;
    private int midiProgress;
    private int collectProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debugpiano);
        ButterKnife.bind(this);
        initData();

    }

    private void initData() {
        myApplication = MyApplication.newInstance();
        binder = myApplication.getBinder();
        initService();
        toolbarTitle.setText(R.string.play_set);
        // Listeners are attached before the saved values are restored, so the restored progress
        // passes through onProgressChanged, which fills the labels and the cached progress fields.
        sbBufferTime.setOnSeekBarChangeListener(this);
        sbPlay.setOnSeekBarChangeListener(this);
        sbCollect.setOnSeekBarChangeListener(this);
        // Defaults when nothing is saved are 28 for buffer time (shown as 28 × 100 + 200 = 3000),
        // 100 for play and 8 for collect.
        int time = SharedPreferencesUtils.getInt("time", 28);
        sbBufferTime.setProgress(time);
        int midikey = SharedPreferencesUtils.getInt("midikey", 100);
        sbPlay.setProgress(midikey);
        int collect = SharedPreferencesUtils.getInt("collect", 8);
        sbCollect.setProgress(collect);
    }

    /**
     * Reuses the cached binder when it already holds a running service; otherwise binds to
     * MyPianoService with BIND_AUTO_CREATE and finishes setup in onServiceConnected.
     */
    public void initService() {
        if (binder == null || binder.getMyPianoService() == null){
            Intent intent = new Intent(mContext, MyPianoService.class);
            mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }else{
            initServie();
        }
    }

    private void initServie() {

        // Rereads the binder from the application, which onServiceConnected has just filled; if it
        // is still null, pianoUtilSet stays unset.
        binder = application.getBinder();
        if (binder == null){
            return;
        }

        myNetMidiDevice = binder.getMyNetMidiDevice();
        // The write hook sends its four bytes through the network MIDI device as a no-volume
        // config message.
        pianoUtilSet = new PianoUtilSet() {
            @Override
            public void write(byte config, byte type, byte value1, byte value2) {
                myNetMidiDevice.writeNoVolConfigMsg(config, type, value1, value2);
            }
        };
    }
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            //获取到MyPianoService中的MyBinder
            binder = (MyPianoService.MyBinder) service;
            // Stores the binder in the application, because initServie reads it from there rather
            // than from this field.
            application.setBinder(binder);
            initServie();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("onServiceDisconnected","onServiceDisconnected");
            //服务被销毁调用该方法
        }
    };

    @OnClick(R.id.ll_back)
    public void onLlBackClicked() {
        finish();
    }


    @OnClick(R.id.ll_atudebug)
    public void onLlAtudebugClicked() {
        // Waits 30 ms and sends the debug-confirm command, then asks the user to confirm a
        // self-calibration run. The dialog warns that the keys are struck one by one from left to
        // right, six times over, for about eight minutes. Only the confirm callback sends
        // setDebugSelf.
        try {
            Thread.sleep(30);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        pianoUtilSet.setDebugSure();
        DialogUtils dialogUtils = new DialogUtils(mContext);
        dialogUtils.initDialog("过程中钢琴琴键会从左到右逐个敲击六遍，整个过程会持续8分钟左右，请耐心等待.");
        dialogUtils.setCallBack(new DialogUtils.Callback() {
            @Override
            public void confim() {
                pianoUtilSet.setDebugSelf();
            }
        });

    }

    /**
     * The key and value buttons each send one PianoUtilSet command: previous or next key, confirm,
     * or raise or lower the value.
     */
    @OnClick(R.id.btn_upkey)
    public void onBtnUpkeyClicked() {
        pianoUtilSet.setLastKey();
    }

    @OnClick(R.id.btn_nexkey)
    public void onBtnNexkeyClicked() {
        pianoUtilSet.setNextKey();
    }

    @OnClick(R.id.btn_sure)
    public void onBtnSureClicked() {
        pianoUtilSet.setDebugSure();
    }

    @OnClick(R.id.btn_upvaule)
    public void onBtnUpvauleClicked() {
        pianoUtilSet.setDebugMax();
    }

    @OnClick(R.id.btn_downvaule)
    public void onBtnDownvauleClicked() {
        pianoUtilSet.setDebugMin();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // This only updates labels and cached progress; nothing is saved or sent while the thumb
        // moves. The buffer label shows progress × 100 + 200, e.g. 28 becomes 3000.
        if (seekBar == sbBufferTime) {
            timeProgress = progress;
            seekBar.setProgress(progress);
            tvBufferTime.setText(timeProgress * 100 + 200 + "");
        } else if (seekBar == sbPlay) {
            seekBar.setProgress(progress);
            midiProgress = progress;
            tvPlay.setText(midiProgress + "");
        } else if (seekBar == sbCollect) {
            collectProgress = progress;
            seekBar.setProgress(progress);
            tvCollect.setText(collectProgress + "");
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // Buffer time is progress × 100 + 200, clamped to 200–8000, divided by 5 and split into
        // high and low bytes. For example, progress 28 gives 3000, then 600, sent as big 2 and
        // small 88 (2 × 256 + 88 = 600).
        if (seekBar == sbBufferTime) {
            SharedPreferencesUtils.saveInt("time", timeProgress);
            int max = 8000;
            int min = 200;
            int time = timeProgress * 100 + min;

            if (time > max)
                time = max;
            if (time < min)
                time = min;
            time = time / 5;
            byte big = (byte) (time >> 0x08);
            byte small = (byte) (time & 0x00ff);
            pianoUtilSet.setFlashTime(big, small);
        } else if (seekBar == sbPlay) {
            // Play and collect values are cast to byte, keeping only the low eight bits, before
            // sending; the raw progress is what gets saved.
            pianoUtilSet.setPlayLidu((byte)midiProgress);
            SharedPreferencesUtils.saveInt("midikey", midiProgress);
        } else if (seekBar == sbCollect) {
            pianoUtilSet.setSaveLidu((byte)collectProgress);
            SharedPreferencesUtils.saveInt("collect", collectProgress);
        }
    }
}

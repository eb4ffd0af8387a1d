/*
 * Drives a small MIDI player bar. It gets the binder from MyApplication, or binds MyPianoService
 * if none is cached, then takes the service's net MIDI device and play sequencer and routes the
 * sequencer's progress messages into MyHandler. The play, next and previous buttons and the bar
 * itself all go through onClick. It shows a connection prompt when neither Wi-Fi nor BLE is up;
 * otherwise it starts, pauses or switches songs through the service on background threads. The
 * static fields position, isRun, isPause, isuserchangeplay and seekBarVolProgress are shared by
 * every instance in the process. setContentView must run before the click and setData paths, and
 * the receiver registered by initBrodcast keeps the send mode and the current song in step.
 */
package com.melveren.cloudpiano.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.BleConnectActivity;
import com.melveren.cloudpiano.activity.PlayMusicMidiActicity;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.entity.SelectionData;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.piano.MyNetMidiDevice;
import com.melveren.cloudpiano.piano.MyPianoService;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

import jp.selronia.javax.sound.midi.impl.SequencerImpl;

import retrofit2.Call;
import retrofit2.Response;

/**
 *播放midi的工具类
 */
public class PlayMidiUtils implements View.OnClickListener{

    private String TAG = "PlayMidiUtils";
    private AppCompatActivity mContext;
    private MyApplication application;
    private MyPianoService.MyBinder binder;
    public MyPianoService myPianoService;
    /**
     * Play type passed to playMidiStart on every start; the ll_play branch sends the same literal
     * as the "type" extra.
     */
    private String type = "网络";
    public MyNetMidiDevice myNetMidiDevice;
    public SequencerImpl sequencer;//放音序器
    private MyHandler handler;
    /**
     * Built in initServie and used by MyHandler case 3 for volume; its writes go to
     * myNetMidiDevice without a volume config byte.
     */
    public PianoUtilSet pianoUtilSet;

    private void initServie() {
        binder = application.getBinder();
        if (binder == null) return;
        myPianoService = binder.getMyPianoService();
        myNetMidiDevice = binder.getMyNetMidiDevice();
        if (application.getUseConnecttion() != null) {
            // Keeps the connection mode chosen at application level when one is recorded.
            myNetMidiDevice.setSendMode(application.getUseConnecttion());
        }
        sequencer = (SequencerImpl) binder.getPlaySequencer();
        sequencer.setType(null);
        sequencer.setPlayMode("enjoy");
        sequencer.setProgressHandler(handler);
        sequencer.setVolume(seekBarVolProgress);
        // isRun mirrors the sequencer's running-and-not-paused state, so a new bar picks up
        // playback that was started elsewhere.
        if (sequencer.isRunning && !sequencer.isPause) {
            isRun = true;
        } else {
            isRun = false;
        }
        pianoUtilSet = new PianoUtilSet() {
            @Override
            public void write(byte config, byte type, byte value1, byte value2) {
                myNetMidiDevice.writeNoVolConfigMsg(config, type, value1, value2);
            }
        };
        if (callBack != null){
            callBack.todo();
        }
    }
    //向外声明一个接口
    private ChangeCallBack callBack;



    public interface ChangeCallBack {
        public void getPosition(int position);

        public void todo();
    }

    public void setCallBack(ChangeCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Restores the spinning cover and pause icon for playback already in progress; any exception,
     * such as a null sequencer before binding, is swallowed and leaves the UI unchanged.
     */
    public void initPlay() {
        try {
            if (seekBarVolProgress > 0) {
                sequencer.setVolume(seekBarVolProgress);
            }
            if ((sequencer.isRunning && !sequencer.isPause)) {
                iv_circle_play.startAnimation(operatingAnim);
                iv_play.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pause));
            }
        } catch (Exception e) {
        }
    }

    /**
     * A null sequencer means the service is not bound yet; with no Wi-Fi or BLE link the prompt
     * dialog is shown instead of playing.
     */
    public void playMidi(int position) {
        if (sequencer == null) {
            return;
        }
        if (!application.isConnectWifi() && !application.isConnectBLE()) {
            showDialog();
            return;
        }
        myPianoService.playMidiStart(position, type);
        addSongPlay();
        iv_play.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pause));
        isRun = true;
    }

    public void setMyList(List<SelectionData> myList) {
        this.myList = myList;
    }

    public List<SelectionData> getMyList() {
        return myList;
    }

    public Handler getHandler() {
        return handler;
    }

    private Animation operatingAnim;
    private ImageView iv_circle_play;
    private List<SelectionData> myList;


    /**
     * Index into the service's song list shared by every instance and the receiver; -1 means
     * nothing has been selected.
     */
    public static int position = -1;
    private SeekBar sbPlay;
    private TextView tv_author;
    private TextView item_song_name;
    private ImageView iv_play;
    /**
     * Stays -1 until a volume is chosen; initPlay only reapplies it when it is positive.
     */
    public static int seekBarVolProgress = -1;


    public static boolean isRun;

    public static boolean isPause;

    /**
     * While true, MyHandler case 2 ignores progress messages so the seek bar is not moved under
     * the user's finger; case 4 clears it.
     */
    public static boolean isuserchangeplay;

    private Dialog alertDialog;



    /**
     * The default Handler constructor binds to the calling thread's Looper, so this must be built
     * on a looper thread. The 10000 ms duration with a linear interpolator gives one
     * constant-speed spin of the cover every ten seconds.
     */
    public PlayMidiUtils(AppCompatActivity context) {
        mContext = context;
        application = MyApplication.newInstance();
        operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.circle_img);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setDuration(10000);
        operatingAnim.setInterpolator(lin);
        handler = new MyHandler();
        random = new Random();
        initService();
    }

    /**
     * Clicks on the root view only reach the ll_play branch of onClick when its id is ll_play.
     */
    public void setContentView(View view) {
        sbPlay = (SeekBar) view.findViewById(R.id.sb_play);
        iv_play = (ImageView) view.findViewById(R.id.iv_play);
        iv_circle_play = (ImageView) view.findViewById(R.id.iv_circle_play);
        item_song_name = (TextView) view.findViewById(R.id.item_song_name);
        tv_author = (TextView) view.findViewById(R.id.tv_author);
        iv_play.setOnClickListener(this);
        view.findViewById(R.id.iv_next).setOnClickListener(this);
        view.findViewById(R.id.iv_last).setOnClickListener(this);
        view.setOnClickListener(this);
        initPlay();
    }

    /**
     * Caches the binder on the application so later instances skip binding and call initServie
     * directly.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e(TAG, "ServiceConnected");
            binder = (MyPianoService.MyBinder) service;
            application.setBinder(binder);
            initServie();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("onServiceDisconnected",
                    "onServiceDisconnected");
        }
    };

    /**
     * Binds with BIND_AUTO_CREATE when there is no usable binder. The result arrives
     * asynchronously in onServiceConnected, so the service fields stay null until then.
     */
    public void initService() {
        binder = application.getBinder();
        if (binder == null || binder.getMyPianoService() == null) {
            Intent intent = new Intent(mContext, MyPianoService.class);
            mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } else {
            initServie();
        }
    }

    /**
     * Builds a new dialog on each call and keeps it in alertDialog so the disconnect broadcast can
     * show it again. Cancel clears the application's play flag; confirm opens the BLE connect
     * screen.
     */
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater lf = LayoutInflater.from(mContext);

        View view = lf.inflate(R.layout.dialog_play_tip, null);
        builder.setView(view);
        Button sure = (Button) view.findViewById(R.id.btn_sure);
        Button cancel = (Button) view.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                application.setPlayMidi(false);
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                //启动蓝牙页面
                mContext.startActivity(new Intent(mContext, BleConnectActivity.class));
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
        // The 0.6 alpha makes the whole dialog window translucent and is applied after show().
        WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
        layoutParams.alpha = 0.6f;//调节透明度
        alertDialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Only resets the UI to its paused look and sets isPause; the sequencer itself is not touched.
     */
    public void clean() {
        isPause = true;
        iv_circle_play.clearAnimation();
        iv_play.setImageDrawable(mContext.getResources().getDrawable(R.drawable.play_small));
    }

    private Random random;

    public boolean isAdd = false;

    /**
     * The connection check guards every button, including opening the full player.
     */
    @Override
    public void onClick(View v) {
        if (!application.isConnectWifi() && !application.isConnectBLE()) {
            showDialog();
        } else {
            switch (v.getId()) {
                case R.id.iv_play:
                    if (sequencer == null) {
                        Log.e("ERROR", "mySequencer==null");
                        return;
                    }
                    //如果正在动 说明正在播放 则暂停
                    if ((sequencer.isRunning && !sequencer.isPause)) {
                        Log.e("Play", "Pause");
                        isPause = true;
                        iv_circle_play.clearAnimation();
                        iv_play.setImageDrawable(mContext.getResources().getDrawable(R.drawable.play_small));
                        myPianoService.playMidiPause();
                        isRun = false;
                        // Sends -1 only when the service is playing this bar's list, so the list
                        // screen drops its highlight.
                        if (callBack != null && myPianoService.getList().equals(myList)) {
                            callBack.getPosition(-1);
                        }
                    } else {
                        Log.e("Play", "Start");
                        iv_circle_play.startAnimation(operatingAnim);
                        iv_play.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pause));
                        if (sequencer == null) {
                            Log.e("ERROR", "mySequencer==null");
                            return;
                        }
                        isPause = false;
                        // playMidiStart runs off the UI thread and isRun turns true only after it
                        // returns, while the callback and play record below run at once.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                Log.e("aaa", "播放准备");
                                myPianoService.playMidiStart(position, type);
                                isRun = true;

                                Log.e("aaa", "开始播放");
                            }
                        }.start();
                        if (callBack != null && myPianoService.getList().equals(myList)) {
                            callBack.getPosition(position);
                        }
                        addSongPlay();
                    }
                    break;
                case R.id.iv_next:
                    // Modes 0 and 1 step forward and mode 2 picks a random index; for example,
                    // with 5 songs position 4 becomes 5 and wraps to 0.
                    isPause = false;
                    if (MyPianoService.playMode == 0) {
                        position++;
                    } else if (MyPianoService.playMode == 1) {
                        position++;
                    } else if (MyPianoService.playMode == 2) {
                        position = random.nextInt(myPianoService.getList().size());
                    }

                    if (position < myPianoService.getList().size()) {
                        Log.e("Playmidi", "next click");
                    } else {
                        position = 0;
                    }
                    playStart();
                    break;
                case R.id.iv_last:
                    // Going back from 0 gives -1, which becomes the last index, for example 4 for
                    // 5 songs. A null or empty list leaves -1, and setData then returns early.
                    if (MyPianoService.playMode == 0) {
                        position--;
                    } else if (MyPianoService.playMode == 1) {
                        position--;
                    } else if (MyPianoService.playMode == 2) {
                        position = random.nextInt(myPianoService.getList().size());
                    }
                    if (position < 0) {
                        if (myPianoService.getList() != null) {
                            if (myPianoService.getList().size() > 0) {
                                position = myPianoService.getList().size() - 1;
                            }
                        }
                    }
                    playStart();
                    break;
                // Opens the full player with the current position and the service's whole list.
                case R.id.ll_play:
                    Intent intent = new Intent(mContext, PlayMusicMidiActicity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("data", (Serializable) myPianoService.getList());
                    intent.putExtra("type", "网络");
                    mContext.startActivity(intent);
                    break;
            }
        }

    }

    /**
     * Stop and restart run on a background thread so switching songs does not block the UI. The
     * seek bar is reset, and isRun is set before playback has actually begun.
     */
    public void playStart() {
        isPause = false;
        iv_circle_play.clearAnimation();
        //切换播放
        new Thread() {
            @Override
            public void run() {
                super.run();
                Log.e("aaa", "切换播放开始");
                myPianoService.playMidiStop();
                myPianoService.playMidiStart(position, type);

                Log.e("aaa", "切换播放");
            }
        }.start();
        //将进度条设置为0
        sbPlay.setProgress(0);
        setData(1);
        isRun = true;
    }
    //选择歌曲时 更新界面
    public void setData(int isFromRecord) {
        if (position < 0 || position >= myPianoService.getList().size()) {
            return;
        }
        if (callBack != null && myPianoService.getList().equals(myList)) {
            callBack.getPosition(position);
        }
        SelectionData selectionData = myPianoService.getList().get(position);
        ImageLoader.getInstance().displayImage(selectionData.getCoverMax(), iv_circle_play, ImageLoadoptions.getfangOptions());
        item_song_name.setText(selectionData.getWorksName());
        tv_author.setText(selectionData.getAuthorName());
        if (application.isConnectWifi() || application.isConnectBLE()) {
            iv_circle_play.startAnimation(operatingAnim);
            iv_play.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pause));
        }
        addSongPlay();
    }

    //选择歌曲时 更新界面
    public void setData() {
        if (position < 0 || position >= myPianoService.getList().size()) {
            return;
        }
        if (callBack != null && myPianoService.getList().equals(myList)) {
            callBack.getPosition(position);
        }
        SelectionData selectionData = myPianoService.getList().get(position);
        ImageLoader.getInstance().displayImage(selectionData.getCoverMax(), iv_circle_play, ImageLoadoptions.getfangOptions());
        item_song_name.setText(selectionData.getWorksName());
        tv_author.setText(selectionData.getAuthorName());
        if (application.isConnectWifi() || application.isConnectBLE()) {
            handler.sendEmptyMessageDelayed(5, 200);
        }
        addSongPlay();
    }


    //选择歌曲时 更新界面
    public void setData(boolean isStart) {
        position = myPianoService.getCurrent();
        if (position < 0) {
            position = 0;
        }
        if (position >= myPianoService.getList().size()) {
            return;
        }
        SelectionData selectionData = myPianoService.getList().get(position);
        ImageLoader.getInstance().displayImage(selectionData.getCoverMax(), iv_circle_play, ImageLoadoptions.getfangOptions());
        item_song_name.setText(selectionData.getWorksName());
        tv_author.setText(selectionData.getAuthorName());
        if (application.isConnectWifi() || application.isConnectBLE()) {
            //如果正在播放
            if (isRun){
                iv_play.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pause));
                iv_circle_play.startAnimation(operatingAnim);
                if (callBack != null && myPianoService.getList().equals(myList)) {
                    callBack.getPosition(position);
                }
            }else {
                iv_play.setImageDrawable(mContext.getResources().getDrawable(R.drawable.play_small));
            }
        }
        if (isStart) {
            addSongPlay();
        }
    }


    /**
     * Registers on mContext; each call must be paired with unregisterReceiver on the same context.
     */
    public void initBrodcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ActionUtils.ACTION_CONNECT_DEVICE);
        intentFilter.addAction(ActionUtils.ACTION_DISCONNECT_DEVICE);
        intentFilter.addAction(ActionUtils.ACTION_PLAY_UPDATA);
        mContext.registerReceiver(receiver, intentFilter);
    }

    /**
     * 停止监听
     */
    public void unregisterReceiver() {
        mContext.unregisterReceiver(receiver);
    }

    /**
     * Connect switches sending to BLE. Disconnect shows the last dialog again only when Wi-Fi is
     * also down, picks a fallback send mode and resets the UI. A play update moves to the
     * service's current index and refreshes only when that index changed.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ActionUtils.ACTION_CONNECT_DEVICE)) {
                Log.e(TAG, "receiver connect");
                //刚连接成功的时候要重新设置一下使用的类型
                if (myNetMidiDevice != null) {
                    myNetMidiDevice.setSendMode("ble");
                }
            } else if (action.equals(ActionUtils.ACTION_DISCONNECT_DEVICE)) {
                Log.e(TAG, "receiver disconnect");
                if (!application.isConnectWifi()) {
                    if (alertDialog != null) {
                        alertDialog.show();
                    }
                }
                if (myNetMidiDevice != null) {
                    if (application.isConnectWifi()) {
                        myNetMidiDevice.setSendMode(application.getUseConnecttion());
                    } else {
                        myNetMidiDevice.setSendMode("null");
                    }
                }
                clean();
            }else if (action.equals(ActionUtils.ACTION_PLAY_UPDATA)){
                // A missing extra reads as 0, which moves the bar to the first song.
                int current = intent.getIntExtra("current", 0);
                Log.e("PlayMid", "current" + current);
                if (position!=current){
                    position = current;
                    setData(1);
                    if (sbPlay!=null){
                        sbPlay.setProgress(0);
                    }
                }
            }

        }
    };

    /**
     * Message 2 carries elapsed time in arg1, 3 applies the volume, 4 seeks after the user drags
     * the seek bar, and 5 refreshes the play icon from isRun.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    if (isuserchangeplay) {
                        return;
                    }
                    long elapsedTime = msg.arg1;
                    int totalTime = 0;
                    if (sequencer != null)
                        totalTime = (int) sequencer.getTotalTime();
                    // While inside the track, the application's play flag follows whether a link
                    // is up.
                    if (elapsedTime <= totalTime) {
                        if (application.isConnectBLE() || application.isConnectWifi()) {
                            MyApplication.newInstance().setPlayMidi(true);
                        } else {
                            MyApplication.newInstance().setPlayMidi(false);
                        }
                    }
                    if (sbPlay != null && totalTime > 0) {
                        // Scales progress to thousandths of the track, with long math to avoid int
                        // overflow: elapsed 30000 of 120000 gives 30000*1000/120000 = 250.
                        sbPlay.setProgress((int) (elapsedTime * 1000L / totalTime));
                    }
                    // Stops the cover spin one time unit before the end of the track.
                    if (elapsedTime == totalTime - 1) {
                        iv_circle_play.clearAnimation();
                    }
                    break;
                case 3:
                    Log.e("LTZ", "音量调节中。。。。。。");
                    // The volume is narrowed to a byte before it is written to the device.
                    pianoUtilSet.setVoice((byte) seekBarVolProgress);
                    break;

                case 4:
                    isuserchangeplay = false;
                    // After the track has ended, the service is told a seek is coming and the
                    // sequencer is moved off its end, with a 100 ms sleep on this thread before
                    // seeking to the seek bar's position.
                    if (sequencer.isEnd) {
                        if (myPianoService != null)
                            myPianoService.setIsSeek();
                        sequencer.seekforend();
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    sequencer.setSeek_pure_midiplay(sbPlay.getProgress());
                    break;
                case 5:
                    if (isRun) {
                        iv_circle_play.startAnimation(operatingAnim);
                        iv_play.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pause));
                    }else {
                        iv_play.setImageDrawable(mContext.getResources().getDrawable(R.drawable.play_small));
                    }
                    break;
            }
        }
    }

    /**
     * Reports the current song to the server as played. It is skipped when position is outside the
     * list or isAdd is true; the response is only logged and failures are dropped.
     */
    public void addSongPlay() {
        if (myPianoService.getList().size() <= position) {
            return;
        }
        if (position < 0) {
            return;
        }
        if (isAdd) return;

        String id = myPianoService.getList().get(position).getId();
        RetrofitUtils.getInstance().addSongPlay(application.getUid(), id).enqueue(new retrofit2.Callback<GsonSimpleBean>() {
            @Override
            public void onResponse(Call<GsonSimpleBean> call, Response<GsonSimpleBean> response) {
                Log.e("aaa", "最近播放");
            }

            @Override
            public void onFailure(Call<GsonSimpleBean> call, Throwable t) {

            }
        });
    }
}

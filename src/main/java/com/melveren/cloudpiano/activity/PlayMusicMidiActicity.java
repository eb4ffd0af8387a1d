/*
 * Runs a player screen that plays a list of MIDI songs on a connected piano through a bound
 * MyPianoService. onCreate builds the views first. It then either reuses the binder kept on the
 * application or binds the service; once a binder exists, initServie attaches the sequencer to
 * this page's handler, restores the volume, and has initData pick the list, type and position
 * before setData draws the cover and titles. The sequencer posts progress messages to the handler,
 * which updates the times and the play bar, while seeks and volume changes are held back through
 * delayed handler messages. A broadcast receiver follows device connects, disconnects and track
 * changes, and the click listener steps, pauses, likes or opens other screens.
 */
package com.melveren.cloudpiano.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.melveren.cloudpiano.PlayDialogListActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonGetMusicDetailBean;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.entity.SelectionData;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.piano.MyNetMidiDevice;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.ActionUtils;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.PianoUtilSet;
import com.melveren.cloudpiano.utils.PlayMidiUtils;
import com.melveren.cloudpiano.utils.TimeChange;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.view.CircleImageView;
import com.almevel.framework.utils.SharedPreferencesUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import jp.selronia.javax.sound.midi.impl.SequencerImpl;

import okhttp3.HttpUrl;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlayMusicMidiActicity extends BaseActivity {
    /**
     * Static, so every instance of this activity shares it. initServie loads it from the "Volume"
     * preferences and the volume bar overwrites it; message 3 sends it to the piano as a byte.
     */
    private static int seekBarVolProgress = -1;
    /**
     * Static; initUI puts it onto the play bar only when it is greater than zero.
     */
    private static int seekBarPlayProgress = -1;
    private String TAG = "PlayMidi";
    /**
     * Loaded in initUI with a fixed 10 s linear timing; it runs on the cover while a song is
     * playing and is cleared on pause, stop or song change.
     */
    private Animation operatingAnim;
    /**
     * Shared with the service: taken from the service's list when it has one, otherwise read from
     * the intent and handed to the service in initData.
     */
    private List<SelectionData> list;
    private ImageView ivBefore;
    private ImageView ivNext;
    private TextView tvSongName;
    private TextView tvSongWorker;
    private CircleImageView ivCorve;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private ImageView ivPlay;
    /**
     * Index last reported by an ACTION_PLAY_UPDATA broadcast; it is compared with position to
     * detect that the service moved to another song.
     */
    private int current;
    /**
     * Index of the song this page shows and passes to playMidiStart; setData resets it to 0 when
     * it is out of range.
     */
    private int position;
    /**
     * List category; "本地" and "work" make setData load the cover from the list item, and any other
     * value makes it fetch details from the server.
     */
    private String type;
    private SeekBar seekBarPlay;
    private TextView tvTitleSongName;
    private TextView tvTitleSongWorker;
    private ImageView ivPlayList;
    private TextView textViewVolume;
    private SeekBar seekBarVolume;
    private LinearLayout llMidivolume;
    private AlertDialog alertDialog;
    private ImageView ivPlayLike;
    /**
     * Comes from the binder; it posts progress to the handler, and its isPause, isRunning and
     * isEnd flags drive the play button, resume and seek logic here.
     */
    public SequencerImpl sequencer;
    private MyPianoService myPianoService;
    private MyPianoService.MyBinder binder;
    private TextView tvPianoConnectio;
    private MyNetMidiDevice myNetMidiDevice;
    private ImageView iv_piano_connectio;
    private PianoUtilSet pianoUtilSet;
    private Random random;
    private String mMusic;
    /**
     * True only when this instance called bindService itself, so onDestroy unbinds only in that
     * case.
     */
    private boolean isBound;


    /**
     * Used only when the application held no usable binder. onServiceConnected stores the binder
     * on the application before calling initServie, because initServie reads it back from there;
     * later instances then reuse it through initService.
     */
    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("onServiceDisconnected", "onServiceDisconnected");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e(TAG, "ServiceConnected");
            binder = (MyPianoService.MyBinder) service;
            myPianoService = binder.getMyPianoService();
            application.setBinder(binder);
            sequencer = (SequencerImpl) binder.getPlaySequencer();
            myNetMidiDevice = binder.getMyNetMidiDevice();
            initServie();
        }
    };

    /**
     * Handles three message kinds: 2 is a progress report from the sequencer with the current time
     * in arg1, 3 is the delayed volume send and 4 is the delayed seek.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // arg1 is an int widened to long; it is compared with getTotalTime, so both use the
            // same time unit.
            long currentTime = msg.arg1;
            int total = 0;
            switch (msg.what) {
                case 2:
                    // While the user drags the play bar, progress reports are dropped so they do
                    // not move the thumb under the finger; message 4 clears the flag.
                    if (isuserchangeplay) {
                        return;
                    }
                    if (sequencer != null) total = (int) sequencer.getTotalTime();
                    // Reports past the total are not shown, and the total label is only written
                    // once a sequencer exists.
                    if (tvEndTime != null && sequencer != null && currentTime <= total) {
                        tvEndTime.setText(TimeChange.generateTime(total));
                    }
                    if (tvStartTime != null && currentTime <= total) {
                        tvStartTime.setText(TimeChange.generateTime(currentTime));
                        // Each progress tick syncs the application's play flag with the link
                        // state: false when neither BLE nor Wi-Fi is connected, true otherwise.
                        if (!application.isConnectBLE() && !application.isConnectWifi()) {
                            MyApplication.newInstance().setPlayMidi(false);
                        } else {
                            MyApplication.newInstance().setPlayMidi(true);
                        }
                    }
                    if (seekBarPlay != null && total > 0) {
                        // Progress is kept on a 0..1000 scale, independent of song length. For
                        // example, currentTime 30000 of a total of 120000 gives 1000 * 30000 /
                        // 120000 = 250. The total > 0 check above prevents division by zero before
                        // the sequencer reports a length.
                        seekBarPlay.setProgress((int) (1000 * currentTime / total));
                    }
                    // The spin stops only on a report exactly one below the total; for a total of
                    // 120000 that is the tick at 119999.
                    if (currentTime == total - 1) {
                        ivCorve.clearAnimation();
                    }
                    break;
                // Fires 800 ms after the last volume bar move, because each move cancels and
                // re-posts it, so one drag sends one volume command to the piano.
                case 3:
                    Log.e("LTZ", "音量调节中。。。。。。");
                    pianoUtilSet.setVoice((byte) seekBarVolProgress);
                    break;
                // Fires 900 ms after the last user move of the play bar. If the sequencer has
                // already ended, the service is told a seek follows and seekforend is called
                // before the seek. The 0..1000 bar value is then handed to the sequencer as the
                // seek target.
                case 4:
                    isuserchangeplay = false;
                    if (sequencer.isEnd) {
                        if (myPianoService != null) {
                            myPianoService.setIsSeek();
                        }
                        sequencer.seekforend();
                        try {
                            // This 100 ms sleep runs on the main thread, so the seek below always
                            // follows seekforend by at least that delay.
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    sequencer.setSeek_pure_midiplay(seekBarPlay.getProgress());

                    break;
            }
        }
    };
    /**
     * Registered in initBrodcast and unregistered in onDestroy; each branch updates the connection
     * indicator, the volume row or the shown song.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "receiver ");
            String action = intent.getAction();
            // ACTION_FIND_DEVICE is part of the filter but has no effect here.
            if (action.equals(ActionUtils.ACTION_FIND_DEVICE)) {
            } else if (action.equals(ActionUtils.ACTION_CONNECT_DEVICE)) {
                Log.e(TAG, "receiver connect");
                // A device connect marks the page as connected, shows the volume row and switches
                // the device's send mode to "ble".
                tvPianoConnectio.setText(R.string.connect);
                iv_piano_connectio.setImageDrawable(getResources().getDrawable(R.mipmap.top_ico_connect_white));
                llMidivolume.setVisibility(View.VISIBLE);
                if (myNetMidiDevice != null) {
                    myNetMidiDevice.setSendMode("ble");
                }
            } else if (action.equals(ActionUtils.ACTION_DISCONNECT_DEVICE)) {
                Log.e(TAG, "receiver disconnect");
                // After a disconnect the page shows "unconnected" only when the active link is
                // "wifi" or the literal "null". It then hides the volume row and reshows the last
                // dialog built by showDialog; for any other link the indicator stays connected.
                if ("wifi".equals(application.getUseConnecttion()) || "null".equals(application.getUseConnecttion())) {
                    iv_piano_connectio.setImageDrawable(getResources().getDrawable(R.mipmap.uncollect_top_white));
                    tvPianoConnectio.setText(R.string.unconnect);
                    llMidivolume.setVisibility(View.GONE);
                    if (alertDialog != null) {
                        alertDialog.show();
                    }
                } else {
                    iv_piano_connectio.setImageDrawable(getResources().getDrawable(R.mipmap.top_ico_connect_white));
                    tvPianoConnectio.setText(R.string.connect);
                }
                if (myNetMidiDevice != null) {
                    // The send mode falls back to the application's link only while Wi-Fi is still
                    // connected, and otherwise to "null".
                    if (application.isConnectWifi()) {
                        myNetMidiDevice.setSendMode(application.getUseConnecttion());
                    } else {
                        myNetMidiDevice.setSendMode("null");
                    }
                }
                // Only the page switches to the paused look here; no pause command is sent to the
                // service.
                isPause = true;
                ivCorve.clearAnimation();
                ivPlay.setImageDrawable(getResources().getDrawable(R.mipmap.music_play));
            } else if (action.equals(ActionUtils.ACTION_PLAY_UPDATA)) {
                // The extra defaults to 0 when missing. Only a change of index redraws the song
                // and resets both time labels and the bar, so repeated broadcasts for the same
                // song do nothing.
                current = intent.getIntExtra("current", 0);
                Log.e("PlayMid", "current" + current);
                if (position != current) {
                    position = current;
                    setData();
                    if (tvEndTime != null) {
                        tvEndTime.setText("00:00");
                    }
                    if (tvStartTime != null) {
                        tvStartTime.setText("00:00");
                    }
                    if (seekBarPlay != null) {
                        seekBarPlay.setProgress(0);
                    }

                }
            }
        }
    };
    /**
     * Set to true on pause or disconnect and false when playback starts from this page.
     */
    boolean isPause;
    /**
     * True from the first user drag of the play bar until message 4 runs the seek.
     */
    boolean isuserchangeplay = false;
    /**
     * One listener serves both seek bars and tells them apart by view id.
     */
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            switch (seekBar.getId()) {
                case R.id.sb_play:
                    if (fromUser) {
                        // Each user move cancels the pending seek and re-posts it for 900 ms
                        // later, so only the final position is sought. The start label previews
                        // the target: with a total of 120000 and progress 250 it shows 120000 *
                        // 250 / 1000 = 30000.
                        isuserchangeplay = true;
                        handler.removeMessages(4);
                        handler.sendEmptyMessageDelayed(4, 900);
                        tvStartTime.setText(TimeChange.generateTime(sequencer.getTotalTime() * progress / 1000));
                    }
                    break;
                case R.id.seekBarVol:
                    if (fromUser) {
                        // The label shows the progress cast to a byte, and the send is held back
                        // the same way as the seek, with an 800 ms delay.
                        seekBarVolProgress = progress;
                        textViewVolume.setText("" + Byte.toString((byte) seekBarVolProgress));
                        handler.removeMessages(3);
                        handler.sendEmptyMessageDelayed(3, 800);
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
            // When the volume bar is released, the value goes at once to the piano and the
            // sequencer and is saved in the "Volume" preferences as "PlayMidi", with "ChangeMidi"
            // set to "true". A pending message 3 may still send the value afterwards.
            switch (seekBar.getId()) {
                case R.id.seekBarVol:
                    pianoUtilSet.setVoice((byte) seekBarVolume.getProgress());
                    sequencer.setVolume(seekBarVolume.getProgress());
                    SharedPreferences sharedPreferences = getSharedPreferences("Volume", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("PlayMidi", seekBarVolume.getProgress());
                    editor.putString("ChangeMidi", "true");
                    // commit writes the preferences synchronously, so initServie reads the new
                    // value on the next start.
                    editor.commit();
                default:
                    break;
            }
        }
    };
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.rl_ble_connec:
                    // Request code 3; onActivityResult only acts on code 1.
                    startActivityForResult(new Intent(PlayMusicMidiActicity.this, BleConnectActivity.class), 3);
                    break;
                case R.id.iv_play_list:
                    // The list screen gets the current index and the serialized list, and returns
                    // a chosen "position" under request code 1.
                    intent = new Intent(PlayMusicMidiActicity.this, PlayDialogListActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("data", (Serializable) list);
                    startActivityForResult(intent, 1);
                    break;
                case R.id.iv_show:
                    Bundle bundle = new Bundle();
                    // mMusic is the id of the shown song, set by setData or OnSuccess.
                    bundle.putString("musicId", mMusic);
                    openActivity(QupuMusicHomeActivity.class, bundle);
                    break;
                case R.id.iv_play_like:
                    saveLike();
                    break;
                case R.id.iv_play_midi:
                    if (sequencer == null) {
                        Log.e("ERROR", "mySequencer==null");
                        return;
                    }
                    // The toggle follows the sequencer's own isPause flag, not the page field.
                    // Starting needs a BLE or Wi-Fi link; without one the connect dialog appears
                    // and nothing plays. PlayMidiUtils.isRun is the running flag that setData and
                    // initPlay read to restore the spin and the pause icon.
                    if (sequencer.isPause) {
                        if (!application.isConnectWifi() && !application.isConnectBLE()) {
                            showDialog();
                            return;
                        }
                        Log.e("Play", "Start");
                        ivCorve.startAnimation(operatingAnim);
                        ivPlay.setImageDrawable(getResources().getDrawable(R.mipmap.music_pause));
                        if (sequencer == null) {
                            Log.e("ERROR", "mySequencer==null");
                            return;
                        }
                        isPause = false;
                        myPianoService.playMidiStart(position, type);
                        PlayMidiUtils.isRun = true;
                    } else {
                        Log.e("Play", "Pause");
                        isPause = true;
                        ivCorve.clearAnimation();
                        ivPlay.setImageDrawable(getResources().getDrawable(R.mipmap.music_play));
                        myPianoService.playMidiPause();
                        PlayMidiUtils.isRun = false;
                    }
                    break;
                case R.id.iv_play_before:
                    // Modes 0 and 1 step back one, mode 2 picks a random index and other modes
                    // keep the index. Stepping below 0 wraps to the last song; with 5 songs, index
                    // 0 goes to -1 and then to 4. The current song is then stopped, the new one
                    // started, the bar reset and the page redrawn.
                    if (MyPianoService.playMode == 0) {
                        position--;
                    } else if (MyPianoService.playMode == 1) {
                        position--;
                    } else if (MyPianoService.playMode == 2) {
                        position = random.nextInt(list.size());
                    }
                    if (position < 0) {
                        if (list != null && list.size() > 0) {
                            position = list.size() - 1;
                        }
                    }
                    ivCorve.clearAnimation();
                    myPianoService.playMidiStop();
                    myPianoService.playMidiStart(position, type);
                    ivPlay.setImageDrawable(getResources().getDrawable(R.mipmap.music_pause));
                    PlayMidiUtils.isRun = true;
                    seekBarPlay.setProgress(0);
                    setData();
                    break;
                case R.id.iv_play_next:
                    // Same as previous, in the other direction: reaching the list size wraps to 0,
                    // so with 5 songs index 4 goes to 5 and then to 0.
                    if (MyPianoService.playMode == 0) {
                        position++;
                    } else if (MyPianoService.playMode == 1) {
                        position++;
                    } else if (MyPianoService.playMode == 2) {
                        position = random.nextInt(list.size());
                    }
                    if (position < list.size()) {
                        Log.e("Playmidi", "next click");
                    } else {
                        position = 0;
                    }
                    ivCorve.clearAnimation();
                    myPianoService.playMidiStop();
                    myPianoService.playMidiStart(position, type);
                    ivPlay.setImageDrawable(getResources().getDrawable(R.mipmap.music_pause));
                    PlayMidiUtils.isRun = true;
                    seekBarPlay.setProgress(0);
                    setData();
                    break;
                case R.id.iv_back:
                    finish();
                    break;
            }
        }
    };

    /**
     * initUI must run before initService, because initServie and initData write to the views it
     * looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_music_midi);

        initUI();
        initService();
        initBrodcast();
        random = new Random();
    }


    /**
     * The receiver hears the four actions registered here until onDestroy unregisters it.
     */
    private void initBrodcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ActionUtils.ACTION_CONNECT_DEVICE);
        filter.addAction(ActionUtils.ACTION_DISCONNECT_DEVICE);
        filter.addAction(ActionUtils.ACTION_FIND_DEVICE);
        filter.addAction(ActionUtils.ACTION_PLAY_UPDATA);
        registerReceiver(receiver, filter);
    }

    /**
     * Asks the server for one song's details; OnSuccess below handles the result as a
     * GsonGetMusicDetailBean.
     */
    private void getMusicLibraryDetail(String mWorksId) {
        RetrofitUtils.getInstance().getMusicDetail(application.userId, mWorksId).enqueue(mcallpolicy.getCallbackInstance(this));

    }

    @Override
    public void OnSuccess(HttpUrl httpUrl, Object o) {
        super.OnSuccess(httpUrl, o);
        GsonGetMusicDetailBean musicDetail = (GsonGetMusicDetailBean) o;
        GsonGetMusicDetailBean.ResultDataBean resultDataBean = musicDetail.getResultData();
        String coverUrl = resultDataBean.getCoverMax();
        mMusic = list.get(position).getId();
        tvStartTime.setText("00:00");
        tvEndTime.setText("00:00");
        ImageLoader.getInstance().displayImage(coverUrl, ivCorve, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // A failed cover load shows the bundled default background instead.
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.play_default_bg);
                try {
                    ivCorve.setImageBitmap(bmp);
                } catch (Exception e) {
                    Log.e("bitmap", "error");
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Both cover listeners call saveFile while holding the activity's monitor.
                synchronized (PlayMusicMidiActicity.this) {
                    saveFile();
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

        tvTitleSongName.setText(resultDataBean.getWorksName());
        tvSongName.setText(resultDataBean.getWorksName());
        tvTitleSongWorker.setText(resultDataBean.getAuthorName());
        tvSongWorker.setText(resultDataBean.getAuthorName());
        if (1 == resultDataBean.getIscollect()) {//收藏
            ivPlayLike.setImageDrawable(getResources().getDrawable(R.mipmap.player_like_selected));
        } else {
            ivPlayLike.setImageDrawable(getResources().getDrawable(R.mipmap.player_like));
        }
        if (PlayMidiUtils.isRun) {//如果在运行
            ivCorve.startAnimation(operatingAnim);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
        if (ActionUtils.NONE_CONNECT.equals(application.getUseConnecttion())) {
            tvPianoConnectio.setText(R.string.unconnect);
            iv_piano_connectio.setImageDrawable(getResources().getDrawable(R.mipmap.uncollect_top_white));
            llMidivolume.setVisibility(View.GONE);
        } else if (application.isConnectWifi() && ActionUtils.WIFI_CONNECT.equals(application.getUseConnecttion())) {
            tvPianoConnectio.setText(R.string.connect);
            iv_piano_connectio.setImageDrawable(getResources().getDrawable(R.mipmap.top_ico_connect_white));
            if (application.getUseConnecttion() != null && myNetMidiDevice != null) {
                myNetMidiDevice.setSendMode(application.getUseConnecttion());
                int timeSetting = SharedPreferencesUtils.getInt("time", 28);
                // The piano's timing value is built from the stored "time" setting, which defaults
                // to 28. It is scaled to 200 + timeSetting * 100 and clamped to the range
                // 200..8000. With the default, 200 + 28 * 100 = 3000.
                int delayTime = 200 + timeSetting * 100;
                if (delayTime > 8000) {
                    delayTime = 8000;
                } else if (delayTime < 200) {
                    delayTime = 200;
                }
                // The clamped value is divided by 5 and sent as high and low bytes. The default
                // 3000 becomes 600, sent as 600 >> 8 = 2 and 600 & 0xff = 88; the maximum 8000
                // gives 1600, which still fits in 16 bits.
                delayTime = delayTime / 5;
                myNetMidiDevice.writeConfigTime((byte) 0x06, (byte) (delayTime >> 8), (byte) (delayTime & 0x00ff));
            }
            llMidivolume.setVisibility(View.VISIBLE);
        }
        //没有连接
        if (!application.isConnectBLE() && !application.isConnectWifi() && myPianoService != null) {
            // Runs only after the service is known. With no piano link a running sequencer is
            // paused and the page shows the paused state.
            if (sequencer.isRunning) {
                myPianoService.playMidiPause();//暂停
            }
            ivPlay.setImageDrawable(getResources().getDrawable(R.mipmap.music_play));
            isPause = true;
            ivCorve.clearAnimation();
        }
    }

    /**
     * Shared setup, run either directly from initService or from onServiceConnected, and it needs
     * the application's binder to be set. The sequencer is put in "enjoy" mode with a null type,
     * and its progress goes to this page's handler before the volume is restored (default 50).
     */
    private void initServie() {
        binder = application.getBinder();
        myPianoService = binder.getMyPianoService();
        myNetMidiDevice = binder.getMyNetMidiDevice();
        if (application.getUseConnecttion() != null) {
            myNetMidiDevice.setSendMode(application.getUseConnecttion());
        }
        sequencer = (SequencerImpl) binder.getPlaySequencer();
        sequencer.setType(null);
        sequencer.setPlayMode("enjoy");
        sequencer.setProgressHandler(handler);
        SharedPreferences sharedPreferences = getSharedPreferences("Volume", Context.MODE_PRIVATE);
        seekBarVolProgress = sharedPreferences.getInt("PlayMidi", 50);
        // A stored negative value leaves the bar, the label and the sequencer volume unchanged.
        if (seekBarVolProgress >= 0) {
            seekBarVolume.setProgress(seekBarVolProgress);
            textViewVolume.setText("" + Byte.toString((byte) seekBarVolume.getProgress()));
            sequencer.setVolume(seekBarVolProgress);
        }
        // Config writes made through pianoUtilSet go to the device's writeNoVolConfigMsg; setVoice
        // in the handler and on volume release both use this object.
        pianoUtilSet = new PianoUtilSet() {
            @Override
            public void write(byte config, byte type, byte value1, byte value2) {
                myNetMidiDevice.writeNoVolConfigMsg(config, type, value1, value2);
            }
        };
        // initPlay and initData run last, once the sequencer, the device and the volume are in
        // place.
        initPlay();
        initData();
    }

    /**
     * Reuses the application's binder when it already holds a service; otherwise binds with
     * BIND_AUTO_CREATE and the rest of setup waits for onServiceConnected.
     */
    private void initService() {
        binder = application.getBinder();
        if (binder != null && binder.getMyPianoService() != null) {
            initServie();
        } else {
            Intent intent = new Intent(mContext, MyPianoService.class);
            isBound = mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
    }

    private void initData() {
        // -2 means the intent carried no position; the service's current index is then used
        // instead.
        position = getIntent().getIntExtra("position", -2);
        // A non-empty service list wins, and its first item sets the type. Otherwise the intent's
        // list is given to the service along with the R.string.net play type.
        list = myPianoService.getList();
        if (list != null && list.size() != 0) {
            type = list.get(0).getmType();
        } else {
            Log.e(TAG, "list null");
            list = (List<SelectionData>) getIntent().getSerializableExtra("data");
            myPianoService.setList(list);
            myPianoService.setPlayType(getString(R.string.net));
        }
        // The intent's "type" is used when the list item gave none, including when the list came
        // from the intent.
        if (TextUtils.isEmpty(type)) {
            type = getIntent().getStringExtra("type");
        }
        if (position == -2) {
            position = myPianoService.getCurrent();
        } else {
            // A requested song that differs from the service's current one is started from its
            // beginning only for the "本地" type and only while a piano link exists; other types
            // just show it.
            if (position != myPianoService.getCurrent()) {
                Log.e(TAG, "myPianoService.getCurrent()" + myPianoService.getCurrent());
                if ("本地".equals(type)) {//播放本地的。
                    //头部开始重新播放
                     if(application.isConnectWifi()||application.isConnectBLE()){
                         playMidi(position);
                     }
                }
            }
        }
        //没有连接
        if (!application.isConnectBLE() && !application.isConnectWifi() && myPianoService != null) {
            if (sequencer.isRunning) {
                myPianoService.playMidiPause();//暂停
            }
            ivPlay.setImageDrawable(getResources().getDrawable(R.mipmap.music_play));
            isPause = true;
        }

        setData();
    }

    private void saveFile() {
        // Skips indexes past the end; with 3 songs, position 3 returns here.
        if (list.size()<=position){
            return;
        }
        String songId = list.get(position).getId();
        // Reports the song as played; a reply is only logged and failures are ignored.
        RetrofitUtils.getInstance().addSongPlay(application.getUid(), songId).enqueue(new Callback<GsonSimpleBean>() {
            @Override
            public void onResponse(Call<GsonSimpleBean> call, Response<GsonSimpleBean> response) {
                Log.e("aaa", "最近播放");
            }

            @Override
            public void onFailure(Call<GsonSimpleBean> call, Throwable t) {
            }
        });
    }

    /**
     * Sends a like with bizType 1 as a JSON body. On replyCode "0" it sets the icon, marks the
     * item with iscollect "1" and posts "adapter" on EventBus for other listeners.
     */
    private void saveLike() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", application.getUid());
        map.put("bizId", list.get(position).getId());
        map.put("bizType", 1);
        RetrofitUtils.getInstance().addSongLike(RetrofitUtils.getJsonRequestBody(map)).enqueue(new Callback<GsonSimpleBean>() {
            @Override
            public void onResponse(Call<GsonSimpleBean> call, Response<GsonSimpleBean> response) {
                if (response.isSuccessful()) {
                    GsonSimpleBean simpleBean = response.body();
                    if ("0".equals(simpleBean.getReplyCode())) {
                        ToastUtil.showToast(mContext, mContext.getString(R.string.add_success));
                        ivPlayLike.setImageDrawable(getResources().getDrawable(R.mipmap.player_like_selected));
                        list.get(position).setIscollect("1");
                        EventBus.getDefault().post("adapter");
                    } else {
                        // With a non-empty uid the server message is shown. Without one, code
                        // "1001" with the message "参数错误" opens the login screen, and any other
                        // reply shows the message. Non-successful HTTP replies and failures do
                        // nothing.
                        if (!TextUtils.isEmpty(MyApplication.newInstance().getUid())) {//已登录
                            ToastUtil.showToast(mContext, simpleBean.getReplyMsg());
                        } else if ("1001".equals(simpleBean.getReplyCode()) && "参数错误".equals(simpleBean.getReplyMsg())) {
                            mContext.startActivity(new Intent(mContext, CodeLoginActivity.class));
                        } else {
                            ToastUtil.showToast(mContext, simpleBean.getReplyMsg());
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<GsonSimpleBean> call, Throwable t) {
            }
        });
    }

    /**
     * An empty or null list leaves the page as it is. For types other than "本地" and "work", the
     * details request is sent and OnSuccess finishes the drawing instead.
     */
    private void setData() {
        if (list == null || list.size() == 0) {
            return;
        }
        String url;
        if (position < 0 || position >= list.size()) {
            position = 0;
        }
        if ("本地".equals(type)) {//传入的是本地的
            url = String.valueOf(list.get(position).getCoverMax());
        } else if ("work".equals(type)) {//从曲谱详情过来的
            url = String.valueOf(list.get(position).getCoverMax());
        } else {//传入的是网络的
            getMusicLibraryDetail(list.get(position).getId());
            return;
        }
        // A coverMax that is neither an http URL nor an existing file falls back to coverMin. A
        // null coverMax passes through String.valueOf as the text "null", which is not an existing
        // file, so coverMin is used for it too.
        if (!url.startsWith("http") && !new File(url).exists()) {
            url = list.get(position).getCoverMin();
        }
        if (url == null) {
            url = "";
        }
        if (!url.startsWith("http")) {
            url = "file://" + url;
        }
        mMusic = list.get(position).getId();
        Log.e("pic", "img url" + url);
        tvStartTime.setText("00:00");
        tvEndTime.setText("00:00");
        ImageLoader.getInstance().displayImage(url, ivCorve, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.play_default_bg);
                try {
                    ivCorve.setImageBitmap(bmp);
                } catch (Exception e) {
                    Log.e("bitmap", "error");
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                synchronized (PlayMusicMidiActicity.this) {
                    saveFile();
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
        // For the "work" type the title, author and like icon keep their earlier values.
        if (!"work".equals(type)) {
            if (list.get(position).getWorksName() != null) {
                tvTitleSongName.setText(list.get(position).getWorksName());
                tvSongName.setText(list.get(position).getWorksName());
            } else {
                tvTitleSongName.setText("");
                tvSongName.setText("");
            }
            if (list.get(position).getAuthorName() != null) {
                tvTitleSongWorker.setText(list.get(position).getAuthorName());
                tvSongWorker.setText(list.get(position).getAuthorName());
            } else {
                tvTitleSongWorker.setText("");
                tvSongWorker.setText("");
            }
            if ("1".equals(list.get(position).getIscollect())) {//收藏
                ivPlayLike.setImageDrawable(getResources().getDrawable(R.mipmap.player_like_selected));
            } else {
                ivPlayLike.setImageDrawable(getResources().getDrawable(R.mipmap.player_like));
            }
        }
        // The spin restarts after a redraw only while the running flag is set.
        if (PlayMidiUtils.isRun) {//如果在运行
            ivCorve.startAnimation(operatingAnim);
        }
    }

    /**
     * Shows the pause icon when a song is already running as the page opens; otherwise the
     * layout's default icon stays.
     */
    private void initPlay() {
        if (PlayMidiUtils.isRun) {//如果在运行
            ivPlay.setImageDrawable(getResources().getDrawable(R.mipmap.music_pause));
        }
    }

    /**
     * Finds the views, attaches listeners and prepares the cover animation. It then sets volume
     * row visibility and the connection indicator from the application state. With no BLE and no
     * Wi-Fi list in "wifi" mode, the row is made INVISIBLE, which keeps its space, and the connect
     * dialog opens at once.
     */
    private void initUI() {
        iv_piano_connectio = (ImageView) findViewById(R.id.iv_piano_connectio);
        tvPianoConnectio = (TextView) findViewById(R.id.tv_piano_connection);
        tvTitleSongName = (TextView) findViewById(R.id.toolbar_title);
        tvTitleSongWorker = (TextView) findViewById(R.id.toolbar_title_small);

        textViewVolume = (TextView) findViewById(R.id.textViewVol);
        seekBarVolume = (SeekBar) findViewById(R.id.seekBarVol);
        seekBarVolume.setOnSeekBarChangeListener(onSeekBarChangeListener);
        // This label shows the layout's default progress until initServie restores the saved
        // volume.
        textViewVolume.setText("" + Byte.toString((byte) seekBarVolume.getProgress()));

        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        seekBarPlay = (SeekBar) findViewById(R.id.sb_play);
        seekBarPlay.setOnSeekBarChangeListener(onSeekBarChangeListener);
        if (seekBarPlayProgress > 0) {
            seekBarPlay.setProgress(seekBarPlayProgress);
        }
        tvSongName = (TextView) findViewById(R.id.tv_song_name);
        tvSongWorker = (TextView) findViewById(R.id.tv_song);

        ivCorve = (CircleImageView) findViewById(R.id.iv_cover);
        ivPlayList = (ImageView) findViewById(R.id.iv_play_list);
        ivPlayLike = (ImageView) findViewById(R.id.iv_play_like);
        ivPlayList.setOnClickListener(onClickListener);
        ivPlayLike.setOnClickListener(onClickListener);
        findViewById(R.id.iv_show).setOnClickListener(onClickListener);

        ivPlay = (ImageView) findViewById(R.id.iv_play_midi);
        ivBefore = (ImageView) findViewById(R.id.iv_play_before);
        ivNext = (ImageView) findViewById(R.id.iv_play_next);
        ivBefore.setOnClickListener(onClickListener);
        ivNext.setOnClickListener(onClickListener);
        ivPlay.setOnClickListener(onClickListener);
        findViewById(R.id.rl_ble_connec).setOnClickListener(onClickListener);
        findViewById(R.id.iv_back).setOnClickListener(onClickListener);
        llMidivolume = (LinearLayout) findViewById(R.id.ll_piano_voice);
        //旋转
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.circle_img);
        LinearInterpolator lin = new LinearInterpolator();

        // The duration set in code replaces the one from the resource, and the linear interpolator
        // keeps the speed constant.
        operatingAnim.setDuration(10000);
        operatingAnim.setInterpolator(lin);


        if (application.isConnectBLE) {
            llMidivolume.setVisibility(View.VISIBLE);
        } else if (application.getWifiList() != null && application.getWifiList().size() > 0 && "wifi".equals(application.getUseConnecttion())) {
            llMidivolume.setVisibility(View.VISIBLE);
        } else {
            llMidivolume.setVisibility(View.INVISIBLE);
            showDialog();
        }
        if (application.isConnectBLE) {
            tvPianoConnectio.setText(R.string.connect);
            iv_piano_connectio.setImageDrawable(getResources().getDrawable(R.mipmap.top_ico_connect_white));
        } else if (ActionUtils.NONE_CONNECT.equals(application.getUseConnecttion())) {
            tvPianoConnectio.setText(R.string.unconnect);
            iv_piano_connectio.setImageDrawable(getResources().getDrawable(R.mipmap.uncollect_top_white));
        } else if (ActionUtils.WIFI_CONNECT.equals(application.getUseConnecttion())) {
            tvPianoConnectio.setText(R.string.connect);
            iv_piano_connectio.setImageDrawable(getResources().getDrawable(R.mipmap.top_ico_connect_white));
            if (application.getUseConnecttion() != null && myNetMidiDevice != null) {
                myNetMidiDevice.setSendMode(application.getUseConnecttion());
            }
        }

    }

    /**
     * Starts the given index through the service and shows the pause icon; unlike the play button,
     * it leaves PlayMidiUtils.isRun and the spin unchanged.
     */
    private void playMidi(int current) {
        if (sequencer == null) {
            Log.e("ERROR", "mySequencer==null");
            return;
        }
        myPianoService.playMidiStart(current, type);
        ivPlay.setImageDrawable(getResources().getDrawable(R.mipmap.music_pause));
    }

    /**
     * Each call builds a new dialog and keeps it in alertDialog, which the disconnect branch
     * reshows. Cancel clears the application's play flag, and Sure opens the connect screen with
     * request code 2. The window alpha of 0.6 is set after show, once the window exists.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_play_tip, null);
        Button btSure = (Button) dialogView.findViewById(R.id.btn_sure);
        Button btCancel = (Button) dialogView.findViewById(R.id.btn_cancel);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                application.setPlayMidi(false);
            }
        });
        btSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                startActivityForResult(new Intent(PlayMusicMidiActicity.this, BleConnectActivity.class), 2);
            }
        });
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        params.alpha = 0.6f;
        alertDialog.getWindow().setAttributes(params);
    }

    /**
     * Detaches the handler from the sequencer so no more progress reaches this page. It also drops
     * pending seek and volume messages and unbinds only if this instance did the binding.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        if (sequencer != null) {
            sequencer.setProgressHandler(null);
        }
        handler.removeCallbacksAndMessages(null);
        if (isBound) {
            mContext.unbindService(connection);
            isBound = false;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only a RESULT_OK from the list screen (code 1) acts: it plays the chosen index (default 0),
     * redraws and records the play. setData may record it again when the cover finishes loading.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                position = data.getIntExtra("position", 0);
                ivCorve.clearAnimation();
                myPianoService.playMidiStop();
                myPianoService.playMidiStart(position, type);
                setData();
                saveFile();

            }
        }
    }
}

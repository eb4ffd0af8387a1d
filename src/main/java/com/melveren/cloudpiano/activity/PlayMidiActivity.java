/*
 * Full-screen player for a video and an optional MIDI file whose paths arrive as intent extras. It
 * takes the piano service binder cached on the application, or binds MyPianoService and caches the
 * binder once connected. Only after that does it build the PlayerView. The connection label, icon
 * and the player's piano setting follow the application's BLE flag first and then its connection
 * mode. Playback paused in onPause resumes in onRestart, and any connection status event pauses
 * it.
 */
package com.melveren.cloudpiano.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.event.DeviceConnectStatus;
import com.melveren.cloudpiano.piano.MyNetMidiDevice;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.ActionUtils;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.widget.MediaManager;
import com.melveren.cloudpiano.widget.listener.OnShowThumbnailListener;
import com.melveren.cloudpiano.widget.media.PlayerView;

public class PlayMidiActivity extends BaseActivity {
    private String videoPath;
    private String midiPath;
    private PlayerView mVideoPlayer;
    /**
     * Set when onPause paused a playing video, so onRestart resumes only playback that was
     * running.
     */
    boolean isRun;
    private TextView tvPianoConnection;
    private ImageView ivPianoConnection;
    private MyNetMidiDevice myNetMidiDevice;
    private MyPianoService.MyBinder binder;
    private String TAG = this.getClass().getSimpleName();
    private MyPianoService myPianoService;
    private RelativeLayout rlPianoConnection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_play_midi);
        videoPath = getIntent().getStringExtra("videoPath");
        midiPath = getIntent().getStringExtra("midiPath");
        // A missing video path only shows a toast; the player is still set up with the null path.
        if(videoPath == null) {
            ToastUtil.showToast(mContext, getString(R.string.this_path_has_program));
        }
        // MIDI is optional, so an empty path is passed instead of null.
        if(midiPath == null) {
            midiPath = "";
        }
        initUI();
        initService();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Hooked to onRestart rather than onResume, so playback restarts only after the activity
        // was stopped.
        if(mVideoPlayer != null && isRun) {
            mVideoPlayer.clickstart();
            isRun = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mVideoPlayer != null && mVideoPlayer.isPlaying()) {
            mVideoPlayer.clickPause();
            isRun = true;
        }
    }


    private void initPlayer() {
        // Runs on the UI thread whichever path called it: initService directly or
        // onServiceConnected.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mVideoPlayer = new PlayerView(PlayMidiActivity.this, getWindow().getDecorView()) {
                    @Override
                    public PlayerView toggleProcessDurationOrientation() {
                        int screenOrientation = getScreenOrientation();
                        return setProcessDurationOrientation(screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ?
                                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE :
                                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }.setTitle("")
                        .setProcessDurationOrientation(0)
                        .setScaleType(1).forbidTouch(false).hideSteam(true)
                        .showThumbnail(new OnShowThumbnailListener() {
                            @Override
                            public void onShowThumbnail(ImageView ivThumbnail) {

                            }
                        })
                        .setup(videoPath, midiPath, null).setChargeTie(false, 60).Prepared();
                // Same priority as updateUI: a BLE connection wins, then no connection turns the
                // piano setting off and Wi-Fi turns it on. Any other mode leaves it unset here.
                if(application.isConnectBLE) {
                    mVideoPlayer.SetPianoVSettings(true);
                } else if(ActionUtils.NONE_CONNECT.equals(application.getUseConnecttion())) {
                    mVideoPlayer.SetPianoVSettings(false);
                } else if(ActionUtils.WIFI_CONNECT.equals(application.getUseConnecttion())) {
                    mVideoPlayer.SetPianoVSettings(true);
                }
            }
        });

    }

    private void initUI() {
        tvPianoConnection = (TextView) findViewById(R.id.tv_piano_connection);
        ivPianoConnection = (ImageView) findViewById(R.id.iv_piano_connection);
        findViewById(R.id.rl_ble_connect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the connection screen; onResume calls updateUI on return, so the indicator
                // shows any new connection.
                startActivityForResult(new Intent(PlayMidiActivity.this, BleConnectActivity.class),1);
            }
        });
        findViewById(R.id.ll_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back control is registered to this listener, so a click here closes the screen.
        super.onClick(v);
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        updateUI();
    }

    private void updateUI() {
        if(application.isConnectBLE) {
            tvPianoConnection.setText(R.string.connect);
            ivPianoConnection.setImageDrawable(getResources().getDrawable(R.mipmap.top_ico_connect_white));
        } else if(ActionUtils.NONE_CONNECT.equals(application.getUseConnecttion())) {
             tvPianoConnection.setText(R.string.unconnect);
            ivPianoConnection.setImageDrawable(getResources().getDrawable(R.mipmap.uncollect_top_white));
        } else if(ActionUtils.WIFI_CONNECT.equals(application.getUseConnecttion())) {
            tvPianoConnection.setText(R.string.connect);
            ivPianoConnection.setImageDrawable(getResources().getDrawable(R.mipmap.top_ico_connect_white));
            // The device is null until the service binder arrives, so the Wi-Fi mode is pushed
            // only once it is known. A later updateUI, from onResume or a status event, pushes it
            // then.
            if(application.getUseConnecttion()!= null&&myNetMidiDevice!= null){
                myNetMidiDevice.setSendMode(application.getUseConnecttion());
            }
        }
    }

    private void initService() {
        // Reuses the binder stored on the application when its service is present, so no second
        // bind is made.
        binder = application.getBinder();
        if(binder != null && binder.getMyPianoService() != null) {
            myPianoService = binder.getMyPianoService();
            myNetMidiDevice = binder.getMyNetMidiDevice();
            initPlayer();
        } else {
            Intent intent = new Intent(mContext, MyPianoService.class);
            mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
    }

    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e(TAG, "ServiceConnected");
            binder = (MyPianoService.MyBinder) service;
            myPianoService = binder.getMyPianoService();
            // Caches the binder on the application so the next initService call reuses it.
            application.setBinder(binder);
            myNetMidiDevice = binder.getMyNetMidiDevice();
            initPlayer();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("onServiceDisconnected", "onServiceDisconnected");
        }
    };
    /**
     * Any connection status change refreshes the indicator and pauses playback.
     */
    public void onEventMainThread(DeviceConnectStatus busEvent) {
        updateUI();
        if(mVideoPlayer != null) {
            mVideoPlayer.pausePlay();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown runs only if initPlayer created a player, which needs the service binder to
        // have been obtained.
        if(mVideoPlayer != null) {
            mVideoPlayer.stopPlay();
            mVideoPlayer.getCountPlayTime();
            MediaManager.release();
        }

    }
}

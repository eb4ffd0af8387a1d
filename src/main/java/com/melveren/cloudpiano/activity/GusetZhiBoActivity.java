/*
 * Plays a live RTMP stream into a full-screen renderer and passes MIDI bytes from that renderer to
 * the app's network MIDI device, so a connected piano follows the stream. onCreate builds the
 * player, and the RTMPGuestHelper callbacks then drive a watchdog Handler that tears down and
 * rebuilds the player when status reports stop or show nothing. A second Handler animates two play
 * indicators, and a broadcast receiver keeps a connection icon in step with device connect and
 * disconnect actions. The player, wake lock and receiver are released on close or in onDestroy.
 */
package com.melveren.cloudpiano.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.event.DeviceConnectStatus;
import com.melveren.cloudpiano.utils.ActionUtils;
import com.melveren.cloudpiano.utils.MyApplication;

import org.anyrtc.core.AnyRTMP;
import org.anyrtc.core.RTMPGuestHelper;
import org.anyrtc.core.RTMPGuestKit;
import org.webrtc.SendMidiCallBack;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoRenderer;

public class GusetZhiBoActivity extends Activity implements RTMPGuestHelper {

    /**
     * The two play indicators animate separately; the second one only starts once the first is
     * visible.
     */
    private ImageView ivPlayStatusOut, ivPlayStatusOut2;
    private ImageView ivConnection;
    private AlertDialog alertDialog;

    private RTMPGuestKit mGuest = null;
    /**
     * Default stream address, used when the launching intent's "videoPath" does not contain the
     * expected host and path prefix.
     */
    private String rtmpUrl = "stream.example/pianolive/live201806161048101529117290177?e=1529120890&token=YOUR_ACCESS_KEY:YOUR_SIGNATURE";
    private SurfaceViewRenderer mSurfaceView = null;
    private VideoRenderer mRenderer = null;

    /**
     * Frame indices into playDrawable for the first and second indicator; each is kept in 0..3 by
     * taking modulo 4 after every step.
     */
    int draw = 0, draw1 = 0;
    private int[] playDrawable = {R.mipmap.bofangzhong_1, R.mipmap.bofangzhong_2, R.mipmap.bofangzhong_3, R.mipmap.bofangzhong_4};
    /**
     * A message with what 1 advances the first indicator, and what -1, posted after each MIDI
     * write, advances the second. For example, draw 3 shows the fourth frame, then becomes 4 % 4 =
     * 0, so the next frame wraps to the first.
     */
    private Handler myUiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    ivPlayStatusOut.setVisibility(View.VISIBLE);
                    ivPlayStatusOut.setImageDrawable(getResources().getDrawable(playDrawable[draw]));
                    draw++;
                    draw = draw % 4;
                    break;
                case -1:
                    if (ivPlayStatusOut.getVisibility() == View.VISIBLE) {
                        ivPlayStatusOut2.setVisibility(View.VISIBLE);
                        ivPlayStatusOut2.setImageDrawable(getResources().getDrawable(playDrawable[draw1]));
                        draw1++;
                        draw1 = draw1 % 4;
                    }
                    break;
            }
        }
    };
    /**
     * Sets the connection icon on connect and disconnect broadcasts; a disconnect also opens the
     * reconnect dialog.
     */
    private BroadcastReceiver receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            if (ActionUtils.ACTION_CONNECT_DEVICE.equals(action)) {
                ivConnection.setImageDrawable(getResources().getDrawable(R.mipmap.lvzh_lianjie));
            }else if(ActionUtils.ACTION_DISCONNECT_DEVICE.equals(action)){
                ivConnection.setImageDrawable(getResources().getDrawable(R.mipmap.lvzhi_wlianjie));
                showDialog();
            }
        }
    };

    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guestzhibo);
        ivPlayStatusOut = (ImageView) findViewById(R.id.ivPlayStatusOut);
        ivPlayStatusOut2 = (ImageView) findViewById(R.id.ivPlayStatusOut2);
        ivConnection= (ImageView) findViewById(R.id.iv_piano_connection);
        ivConnection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(GusetZhiBoActivity.this, BleConnectActivity.class);
                startActivity(intent);
            }
        });
        // The extra replaces the default address only when it contains the expected prefix; any
        // other value leaves the default in place.
        String path = getIntent().getStringExtra("videoPath");
        if(path.contains("stream.example/pianolive")){
            rtmpUrl = path;
        }
        waiteconnect = (ImageView) findViewById(R.id.waitconnect);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the stream plays; it is released
        // together with the player teardown.
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "mywakelock");
        wakeLock.acquire();
        mSurfaceView = (SurfaceViewRenderer) findViewById(R.id.suface_view);
        // Each MIDI chunk from the renderer is written to the network MIDI device. Any exception
        // is swallowed, so a missing binder or device does not break playback, and the second
        // indicator only advances while Wi-Fi or BLE is connected.
        mSurfaceView.setSendMidiCall(new SendMidiCallBack() {
            @Override
            public void sendmidi(byte[] midi) {
                try {
                    MyApplication.newInstance().getBinder().getMyNetMidiDevice().write(midi);
                    if(MyApplication.newInstance().isConnectWifi||MyApplication.newInstance().isConnectBLE){
                        myUiHandler.sendEmptyMessage(-1);
                    }
                }catch (Exception e){}
            }
        });
        // The renderer must be initialised with the shared EGL context before VideoRenderer wraps
        // it, because its render pointer is handed to StartRtmpPlay.
        mSurfaceView.init(AnyRTMP.Inst().Egl().getEglBaseContext(), null);
        mSurfaceView.setHandler(myUiHandler);
        mRenderer = new VideoRenderer(mSurfaceView);
        mGuest = new RTMPGuestKit(this, this);
        mGuest.StartRtmpPlay(rtmpUrl, mRenderer.GetRenderPointer());
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(true);
        // First watchdog check after 8 s: message 1 restarts the player only if the last stored
        // status was zero cache and zero bitrate.
        retryHandler.sendEmptyMessageDelayed(1, 8000);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Teardown runs stop, clear, then null. The null check keeps onDestroy from
                // stopping the player, or releasing the wake lock, a second time.
                if (mGuest != null) {
                    wakeLock.release();
                    mGuest.StopRtmpPlay();
                    mGuest.Clear();
                    mGuest = null;
                }
                GusetZhiBoActivity.this.finish();
            }
        });
        initBroadCaster();
    }

    @Override
    protected void onResume(){
        super.onResume();

        // The device sends over BLE when BLE is connected, otherwise over Wi-Fi.
        if(MyApplication.newInstance().isConnectBLE){
            MyApplication.newInstance().getBinder().getMyNetMidiDevice().setSendMode("ble");
        }else
            MyApplication.newInstance().getBinder().getMyNetMidiDevice().setSendMode("wifi");
        // The play type and message are only sent while a device is connected; failures are
        // ignored, and the icon is still updated.
        if(MyApplication.newInstance().isConnectBLE||MyApplication.newInstance().isConnectWifi){
            try {
                MyApplication.newInstance().getBinder().getMyNetMidiDevice().sendPlayType("move");
                MyApplication.newInstance().getBinder().getMyNetMidiDevice().sendMsg("teach", 100);
            }catch (Exception e){}
            ivConnection.setImageDrawable(getResources().getDrawable(R.mipmap.lvzh_lianjie));
        }else {
            ivConnection.setImageDrawable(getResources().getDrawable(R.mipmap.lvzhi_wlianjie));
        }
    }

    /**
     * 注册广播
     */
    private void initBroadCaster(){
        IntentFilter filter=new IntentFilter();
        filter.addAction(ActionUtils.ACTION_CONNECT_DEVICE);
        filter.addAction(ActionUtils.ACTION_DISCONNECT_DEVICE);
        registerReceiver(receiver,filter);
    }
    /**
     * Sets the connection icon from the event's connectStatus flag: connected shows the linked
     * icon, otherwise the unlinked one.
     */
    public void onEventMainThread(DeviceConnectStatus status){
        if(!status.connectStatus){
            ivConnection.setImageDrawable(getResources().getDrawable(R.mipmap.lvzhi_wlianjie));
        }else {
            ivConnection.setImageDrawable(getResources().getDrawable(R.mipmap.lvzh_lianjie));
        }
    }

    /**
     * The dialog is kept in alertDialog so both button listeners can dismiss it. Confirm opens the
     * connect screen with request code 2.
     */
    private void showDialog(){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        View v= LayoutInflater.from(this).inflate(R.layout.dialog_play_tip,null);
        Button btnSubmit=(Button) v.findViewById(R.id.btn_sure);
        Button btnCancel=(Button) v.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                startActivityForResult(new Intent(GusetZhiBoActivity.this, BleConnectActivity.class), 2);
            }
        });
        builder.setView(v);
        alertDialog=builder.create();
        alertDialog.show();

        WindowManager.LayoutParams params=alertDialog.getWindow().getAttributes();
        // Makes the dialog window 60% opaque after it is shown, once its window attributes exist.
        params.alpha= 0.6f;
        alertDialog.getWindow().setAttributes(params);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mGuest != null) {
            wakeLock.release();
            mGuest.StopRtmpPlay();
            mGuest.Clear();
            mGuest = null;
        }
        unregisterReceiver(receiver);
    }

    /**
     * A successful start replaces any pending first-check message with a new check 5 s later.
     */
    @Override
    public void OnRtmplayerOK() {
        retryHandler.removeMessages(1);
        retryHandler.sendEmptyMessageDelayed(1, 5000);
    }

    /**
     * Last status values, starting at -1 so the first real report always differs and takes the
     * update branch.
     */
    private int mcacheTime = -1;
    private int mcurBitrate = -1;

    @Override
    public void OnRtmplayerStatus(int cacheTime, int curBitrate) {
        // Either value matching the stored one counts as a repeat, and the stored values are not
        // updated. For example, after (3000, 500) is stored, a report of (3000, 600) lands here
        // and mcurBitrate stays 500. A non-zero repeat pushes the reconnect (message 2) back
        // another 5 s, so reconnection only fires when reports stop arriving. A repeat containing
        // a zero reschedules nothing.
        if (cacheTime == mcacheTime || curBitrate == mcurBitrate) {
            if (cacheTime != 0 && curBitrate != 0) {
                retryHandler.removeMessages(1);
                retryHandler.removeMessages(2);
                if (waiteconnect.getVisibility() == View.VISIBLE) {
                    // The overlay is hidden through runOnUiThread so the view change happens on
                    // the UI thread, whichever thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            waiteconnect.setVisibility(View.GONE);
                        }
                    });
                }
                retryHandler.sendEmptyMessageDelayed(2, 5000);
            }

        } else {
            // New values are stored and the reconnect deadline is reset to 5 s, even when they are
            // zero. A stored (0, 0) lets a pending message 1 force a restart.
            mcacheTime = cacheTime;
            mcurBitrate = curBitrate;
            if (cacheTime > 0 && curBitrate > 0 && waiteconnect.getVisibility() == View.VISIBLE) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        waiteconnect.setVisibility(View.GONE);
                    }
                });
            }
            retryHandler.removeMessages(1);
            retryHandler.removeMessages(2);
            retryHandler.sendEmptyMessageDelayed(2, 5000);
        }

    }

    @Override
    public void OnRtmplayerCache(int cacheSize) {

    }

    /**
     * A reconnect is scheduled only if none is pending, so repeated close callbacks do not stack
     * restarts.
     */
    @Override
    public void OnRtmplayerClosed(int err) {
        if (!retryHandler.hasMessages(2))
            retryHandler.sendEmptyMessageDelayed(2, 5000);
    }

    private ImageView waiteconnect;
    private PowerManager.WakeLock wakeLock;
    private Handler retryHandler = new RetryRtmplayerHandler();

    /**
     * Message 2 always rebuilds the player while one exists. Message 1 rebuilds it only when the
     * stored cache time and bitrate are both 0; if no status ever arrived they are still -1 and
     * nothing happens.
     */
    class RetryRtmplayerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                if (mGuest != null) {
                    // The toast appears only when the waiting overlay is already hidden, meaning
                    // playback had started and then dropped.
                    if (waiteconnect.getVisibility() == View.GONE) {
                        Toast.makeText(GusetZhiBoActivity.this, "正在重连", Toast.LENGTH_SHORT).show();
                    }
                    mGuest.StopRtmpPlay();
                    mGuest.Clear();
                    mGuest = null;
                    try {
                        // Pauses 200 ms between clearing the old kit and creating the new one;
                        // this blocks the thread this handler runs on for that time.
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mGuest = new RTMPGuestKit(GusetZhiBoActivity.this, GusetZhiBoActivity.this);
                    // The new kit reuses the same renderer pointer and stream address, so the
                    // surface view keeps showing the restarted stream.
                    mGuest.StartRtmpPlay(rtmpUrl, mRenderer.GetRenderPointer());
                }
            } else if (msg.what == 1) {
                // Both stored values must be exactly 0 (a stream that reported but delivered
                // nothing) for this check to restart playback.
                if (mcurBitrate == 0 && mcacheTime == 0) {
                    if (mGuest != null) {
                        if (waiteconnect.getVisibility() == View.GONE) {
                            Toast.makeText(GusetZhiBoActivity.this, "正在重连", Toast.LENGTH_SHORT).show();
                        }
                        mGuest.StopRtmpPlay();
                        mGuest.Clear();
                        mGuest = null;
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        mGuest = new RTMPGuestKit(GusetZhiBoActivity.this, GusetZhiBoActivity.this);
                        mGuest.StartRtmpPlay(rtmpUrl, mRenderer.GetRenderPointer());
                    }
                }
            }

        }

    }
}

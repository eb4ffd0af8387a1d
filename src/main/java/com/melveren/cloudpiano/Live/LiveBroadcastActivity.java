/*
 * Shows one live room's stream. onCreate reads the room id from the intent, then getData requests
 * the room details. handleHttpMessage fills the header image and title from the reply and starts
 * the video player with the stream URL. A toggleable volume panel keeps its seekbar tied to
 * STREAM_MUSIC, and the volume broadcast receiver and the hardware volume keys keep the bar in
 * step. A WebSocket is opened in onCreate and closed in onDestroy, and its text messages are only
 * logged.
 */
package com.melveren.cloudpiano.Live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.bean.GetLiveRoomsBean;
import com.melveren.cloudpiano.net.BaseBean;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.utils.ValidateUtil;
import com.melveren.cloudpiano.view.CircleImageView;
import com.melveren.cloudpiano.websockets.WebSocketClient;
import com.melveren.cloudpiano.widget.video.VideoPlayer;
import com.melveren.cloudpiano.widget.video.VideoPlayerController;

import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.lang.reflect.Type;
import java.net.URI;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class LiveBroadcastActivity extends ToolBarActivity {

    /**
     * Whether the volume panel is showing; it starts false, so the first tap on modulation makes
     * the panel visible and the next one hides it.
     */
    boolean visibility_Flag = false;
    String id;
    SeekBar seekBar;
    Button sound_max;
    Button sound_min;
    Button modulation;
    RelativeLayout linearLayout_sound;
    CircleImageView iv_toux;
    TextView live_name;
    private VideoPlayer mVideoPlayer;

    String url;
    private WebSocketClient client;

    /**
     * Assigned in initView; the button, seekbar and key handlers and VolumeReceiver all read it,
     * so initView must run before any of them can fire.
     */
    public AudioManager audiomanage;
    private int maxVolume, currentVolume;

    private int volume = 0;
    private VolumeReceiver volumeReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_broadcast);
        // Room id passed by the caller under the "id" extra; getData sends it as the request
        // parameter.
        id = getIntent().getExtras().getString("id");
        modulation = (Button) findViewById(R.id.modulation);
        linearLayout_sound = (RelativeLayout) findViewById(R.id.linearLayout_sound);
        sound_min = (Button) findViewById(R.id.sound_min);
        iv_toux = (CircleImageView) findViewById(R.id.iv_toux);
        live_name = (TextView) findViewById(R.id.live_name);

        // Runs before the receiver is registered, because VolumeReceiver.onReceive uses seekBar
        // and audiomanage, which initView sets.
        initView();
        volumeReceiver = new VolumeReceiver();
        IntentFilter filter = new IntentFilter();
        // Volume-change broadcasts let the seekbar follow volume changes made outside this screen.
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        registerReceiver(volumeReceiver, filter);
        modulation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (visibility_Flag) {
                    linearLayout_sound.setVisibility(View.GONE);
                    visibility_Flag = false;
                } else {
                    linearLayout_sound.setVisibility(View.VISIBLE);
                    visibility_Flag = true;
                }
            }
        });

        // The request is asynchronous; the player only starts once handleHttpMessage receives the
        // room detail reply.
        getData();

        initSocket();
    }


    /**
     * 初始化音量seekbar
     */
    private void initView() {
        sound_max = (Button) findViewById(R.id.sound_max);
        sound_max.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving the bar to the maximum fires onProgressChanged, which already sets the
                // stream volume; the following call sets it again with FLAG_SHOW_UI so the system
                // volume panel appears.
                seekBar.setProgress(audiomanage.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                audiomanage = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, audiomanage.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_SHOW_UI);
            }
        });
        sound_min = (Button) findViewById(R.id.sound_min);
        sound_min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Progress 0 makes onProgressChanged set volume 0 without unmuting, and the stream
                // is then muted explicitly.
                seekBar.setProgress(0);
                audiomanage.setStreamMute(AudioManager.STREAM_MUSIC, true);
            }
        });
        // SeekBar进度条
        seekBar = (SeekBar) findViewById(R.id.verticalSeekBar);
        audiomanage = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audiomanage.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 获取系统最大音量

        // Progress maps one-to-one to a volume index; with a stream maximum of 15, the bar runs
        // from 0 to 15.
        seekBar.setMax(maxVolume);// 拖动条最高值与系统最大声匹配

        currentVolume = audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);// 获取当前值
        seekBar.setProgress(currentVolume);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Unmutes only for a nonzero value, so the mute applied by sound_min stays in
                // place while the bar sits at 0.
                if (progress > 0) {
                    audiomanage.setStreamMute(AudioManager.STREAM_MUSIC, false);
                }
                audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC,
                        progress, 0); // 音量绝对值
                // Reads back the volume the system actually applied and snaps the bar to it, so
                // the bar never shows a level the stream does not have.
                currentVolume = audiomanage
                        .getStreamVolume(AudioManager.STREAM_MUSIC); // 获取当前值
                seekBar.setProgress(currentVolume);

            }
        });
    }

    /**
     * Consumes both the press and release events of the volume keys so the system does not handle
     * them too. Only ACTION_DOWN changes the volume, by one step. The seekbar then catches up
     * through VolumeReceiver, and every other key goes to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 当调低音量导引指针指向左侧或者调高音量导引指针向右侧滑动。
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                audiomanage.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, 0);
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                audiomanage.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, 0);
            }
        } else {
            return super.dispatchKeyEvent(event);
        }
        return true;
    }

    /**
     * Undoes the two registrations made in onCreate: the volume receiver and the WebSocket
     * connection.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(volumeReceiver);
        client.disconnect();

    }

    /**
     * Sends the room id as form data; the reply comes back through handleHttpMessage tagged with
     * GETROOMDETAIL.
     */
    public void getData() {

        RequestParams params = new RequestParams();
        params.put("id", id);
        netHelper.getFormRequest(NetConstant.getRoomDetail, params, NetConstant.GETROOMDETAIL);
    }

    /**
     * Dispatches replies by request code; GETROOMDETAIL is the only code acted on here.
     */
    @Override
    public void handleHttpMessage(BaseBean baseBean) {
        boolean is_RequestSuccess = baseBean.isSuccess();
        int requestCode = baseBean.getRequestCode();
        String replyMsg = baseBean.getReplyMsg();
        int replyCode = baseBean.getReplyCode();
        try {
            // A failed request or a non-OK reply code shows the server message. Parse errors are
            // printed and a load error is shown.
            if (is_RequestSuccess) {
                if (NetConstant.RESULT_OK == replyCode) {
                    if (NetConstant.GETROOMDETAIL == requestCode) {
                        //直播详情
                        Gson gson = new Gson();
                        // Reads the "data" object, passes its JSON text through
                        // ValidateUtil.convertToChinese and then parses it with Gson into
                        // GetLiveRoomsBean.
                        JSONObject jsonObject = baseBean.getJsonObject().getJSONObject("data");
                        Type collectionType = new TypeToken<GetLiveRoomsBean>() {
                        }.getType();
                        GetLiveRoomsBean infors = gson.fromJson(ValidateUtil.convertToChinese(jsonObject.toString()), collectionType);
                        // The header image loads only when a URL is present; otherwise iv_toux
                        // keeps whatever the layout gives it.
                        if (!TextUtils.isEmpty(infors.getLiveimg())) {
                            ImageLoader.getInstance().displayImage(infors.getLiveimg(), iv_toux, ImageLoadoptions.getHeadOptions());
                        }
                        live_name.setText(infors.getTitle());
                        // Stored in a field because the Runnable in initPlayer reads it when it
                        // runs.
                        url = infors.getRtmpurl();
                        initPlayer();
                    }
                } else {

                    ToastUtil.showToast(getApplicationContext(), replyMsg);
                }
            } else {
                ToastUtil.showToast(getApplicationContext(), replyMsg);
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(getApplicationContext(), getString(R.string.load_error));
        }
    }

    /**
     * Connects on every onCreate and disconnects in onDestroy; incoming text messages are only
     * logged.
     */
    public void initSocket() {
        // Headers sent with the WebSocket handshake.
        List<BasicNameValuePair> extraHeaders = Arrays.asList(
                new BasicNameValuePair("Cookie", "session=abcd")
        );

        // The base address comes from the "live.ws" system property, with a built-in fallback, and
        // the socket path is appended to it.
        client = new WebSocketClient(URI.create(System.getProperty("live.ws", "ws://192.168.0.111:8080") + "/yp-web//midiSocket"), new SocketListener(), extraHeaders);
        client.connect();
    }

    /**
     * Socket callbacks for this screen; only text messages are handled, by logging them.
     */
    class SocketListener implements WebSocketClient.Listener {
        @Override
        public void onConnect() {

        }

        @Override
        public void onMessage(String message) {
            Log.v("", message);
        }

        @Override
        public void onMessage(byte[] data) {

        }

        @Override
        public void onDisconnect(int code, String reason) {

        }

        @Override
        public void onError(Exception error) {

        }
    }

    /**
     * Posts to the UI thread so the view lookup and player setup happen there, whatever thread
     * delivered the reply; it runs once for each detail reply.
     */
    private void initPlayer() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mVideoPlayer = (VideoPlayer) findViewById(R.id.nice_video_player);
                mVideoPlayer.setUp(url, null, null, null);
                VideoPlayerController controller = new VideoPlayerController(LiveBroadcastActivity.this);
                mVideoPlayer.setController(controller);
                mVideoPlayer.startMediaPlayer();
            }
        });

    }

    /**
     * Copies the current STREAM_MUSIC volume into the seekbar. The resulting onProgressChanged
     * writes that same volume back to the stream.
     */
    private class VolumeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                seekBar.setProgress(audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC));
            }
        }
    }

}

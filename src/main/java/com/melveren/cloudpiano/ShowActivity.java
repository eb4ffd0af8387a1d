/*
 * Records a piano performance as video while the bound piano service records the keyboard's MIDI.
 * The video comes from a USB camera through UVCCameraHelper when its texture view is visible, and
 * otherwise from the built-in camera through MediaRecorder. A tap on the record button starts the
 * video, and starts MIDI recording when a BLE or Wi-Fi link exists. A once-a-second runnable
 * advances the progress arc and ends the take at the time limit. Stopping measures del, the gap
 * between wall-clock recording time and the file's playback length, and subtracts it from the
 * static MyPianoService.time. The finished MIDI sequence is queued for SaveThread to write;
 * message 1 then reveals the delete and next buttons, which remove the take's files or pass
 * fileName on to ShowNextActivity.
 */
package com.melveren.cloudpiano;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.hardware.usb.UsbDevice;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jiangdg.usbcamera.UVCCameraHelper;
import com.mylhyl.circledialog.CircleDialog;
import com.serenegiant.usb.common.AbstractUVCCameraHandler;
import com.serenegiant.usb.encoder.RecordParams;
import com.serenegiant.usb.widget.CameraViewInterface;
import com.serenegiant.usb.widget.UVCCameraTextureView;
import com.melveren.cloudpiano.activity.BleConnectActivity;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bus.EventConstat;
import com.melveren.cloudpiano.dialogs.ColorArcProgressBar;
import com.melveren.cloudpiano.dialogs.RecordDialog;
import com.melveren.cloudpiano.event.DeviceConnectStatus;
import com.melveren.cloudpiano.piano.MyNetMidiDevice;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.ActionUtils;
import com.melveren.cloudpiano.utils.BitmapSave;
import com.melveren.cloudpiano.utils.FileUtil;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import jp.selronia.javax.sound.midi.InvalidMidiDataException;
import jp.selronia.javax.sound.midi.Sequence;
import jp.selronia.javax.sound.midi.Track;
import jp.selronia.javax.sound.midi.impl.SequencerImpl;
import jp.selronia.javax.sound.midi.io.StandardMidiFileWriter;

public class ShowActivity extends BaseActivity implements CameraViewInterface.Callback {
    /**
     * Built-in camera used by the SurfaceView preview and by MediaRecorder; it is opened in
     * surfaceCreated, by the switch and torch buttons, or by startRecoder when still null.
     */
    private Camera camera;
    private ImageView rlClose;
    private ImageView ivCamera;
    private ImageView ivLight;
    private ImageView rlPianoConnection;
    private ImageView ivConnection;
    private ColorArcProgressBar ivRecoder;
    private ImageView ivDelete;
    private ImageView ivNext;
    /**
     * Gives the 14-digit timestamp prefix of fileName; startRecoder appends the millisecond clock
     * to it, so two takes in the same second still get different names.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
    private RelativeLayout mBufferingIndicator;
    private ImageView ivPlayStatusOut;
    private static final String TAG = "ShowActivity";
    private MediaRecorder mediaRecorder;

    private int screenheight, screenwidth;
    private SurfaceHolder mSurfaceHolder;
    private SurfaceView mSurfaceView;
    private boolean isCameraBack = true;

    /**
     * Static timing shared with other code: startTime is when video began (MediaRecorder start, or
     * the first H264 frame from the USB camera), endTime is when stop was requested, and del is
     * endTime minus startTime minus the recorded file's duration. Example: 60,500 ms of wall time
     * and a 60,200 ms file give del = 300.
     */
    public static long startTime;
    public static long endTime;
    public static long del;
    /**
     * Seconds elapsed in the current take, advanced by runnable and reset to 0 by init; it drives
     * the arc, the 10-second minimum and the time limit.
     */
    private int current = 0;
    /**
     * isRecoder is true between a successful startRecoder and the stop; isPreview tracks whether
     * the USB preview is running; isLight tracks the torch state.
     */
    private boolean isRecoder;
    private boolean isPreview;
    private boolean isLight;
    /**
     * Directory of the take's video, also passed to BitmapSave.saveFile together with fileName.
     */
    private String path;
    private String fileName; //文件名定义时保证唯一性了
    private MyApplication application;
    private SequencerImpl recordSequencer;
    private SequencerImpl playSequencer;
    private MyPianoService.MyBinder binder;
    private MyNetMidiDevice myNetMidiDevice;
    private MyPianoService myPianoService;
    private String logStr = "";
    private String errorStr = "";
    private String byteStr = "";
    private String saveStr = "";
    SaveThread saveThread;
    public String midibyteStr = "";
    private boolean isRelease;
    /**
     * Full paths of the take's .mp4 and .mid files; urlMp4 is set in startRecoder and urlMidi in
     * recoderMidiStop, and init clears both before each take.
     */
    private String urlMp4;
    private String urlMidi;
    private AlertDialog alertDialog;
    /**
     * Take limit in seconds and the maximum of the progress arc; initUI lowers it to 60 for the
     * homework type.
     */
    private int time = 300;
    /**
     * Main-thread handler. Message 1 ends a take's processing by showing delete and next and
     * hiding the buffering indicator, message 2 steps the playing animation, and message 3 applies
     * a debounced screen orientation.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (ivDelete != null) {
                    ivDelete.setVisibility(View.VISIBLE);
                }
                if (ivNext != null) {
                    ivNext.setVisibility(View.VISIBLE);
                }
                if (mBufferingIndicator != null) {
                    mBufferingIndicator.setVisibility(View.GONE);
                }
            }else if(msg.what==2){
                ivPlayStatusOut.setVisibility(View.VISIBLE);
                // draw cycles through the four playDrawable frames: after index 3 the increment
                // gives 4, and 4 % 4 brings it back to 0.
                ivPlayStatusOut.setImageDrawable(getResources().getDrawable(playDrawable[draw]));
                draw++;
                draw = draw%4;
                // A take that has received any MIDI message is treated as having a MIDI file,
                // which changes how the stop paths finish.
                isnomidifile=false;
            }else if(msg.what==3){
                // The message carries raw sensor degrees, so they are converted again here;
                // reverse landscape is not in the accepted list and is ignored.
                requestedOrientation=msg.getData().getInt("Orientation");
                requestedOrientation =   convert2Orientation(requestedOrientation);
                if (canRotate && (requestedOrientation==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || requestedOrientation==ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || requestedOrientation==ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) && canRotate){
                    setRequestedOrientation(requestedOrientation);
                }
            }
        }
    };
    /**
     * Recording kind taken from the intent; initUI maps anything other than classes, open class or
     * homework to the release string, and it is forwarded to ShowNextActivity.
     */
    private String type;
    /**
     * Set once a camera has been opened or a USB device connected; record taps are ignored until
     * then.
     */
    private boolean isOpen = false;
    /**
     * False from the start of a take until it is deleted or forwarded, so a new take cannot start
     * over an unhandled one.
     */
    private boolean isManage = true;
    /**
     * Queue of finished MIDI sequences handed from recoderMidiStop to SaveThread; every access
     * that changes it is synchronized on the list itself.
     */
    private LinkedList<Sequence> sequenceLinkedList = new LinkedList<Sequence>();
    /**
     * Ticks once a second while a take runs. The record button, made unclickable at start, becomes
     * clickable again at the second tick. When current passes time the take is stopped here
     * exactly as the stop button would, apart from the MIDI timing passed to the service.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            current++;
            if (current == 2 && ivRecoder != null) {
                ivRecoder.setClickable(true);
            }
            ivRecoder.setCurrentValues(current);
            if (isRecoder) {
                // With time = 60 the runnable reschedules on ticks 1 to 60 and stops the take on
                // tick 61.
                if (current <= time) {
                    mHandler.postDelayed(this, 1000);
                } else {
                    logStr += "time end stop ;";
                    mOrientationListener.enable();
                    stopRecoder();
                    if (myPianoService != null) {
                    // Removes the measured video offset from the service's MIDI time, then a
                    // further 80 ms for BLE or 100 ms for Wi-Fi. Example: 60,000 with del 300 over
                    // BLE becomes 59,620.
                    MyPianoService.time=MyPianoService.time-del;
                    if (application.isConnectBLE()){
                        MyPianoService.time-=80L;
                    }else if (application.isConnectWifi()){
                        MyPianoService.time-=100L;
                    }
                        // For the USB camera the service gets the gap between the first MIDI
                        // message and the video start instead of the adjusted total.
                        if (camerapreview.getVisibility()==View.VISIBLE){
                            myPianoService.stopRecoder(MyPianoService.firstMsgTime - startTime);
                        }else {
                            myPianoService.stopRecoder(MyPianoService.time);
                        }
                        myPianoService.closeNotify();
                    } else {
                        Log.e("show", "recoder service null");
                    }
                    isRecoder = false;
                    if (ivCamera != null) {
                        mBufferingIndicator.setVisibility(View.VISIBLE);
                        ivLight.setVisibility(View.VISIBLE);
                        ivCamera.setVisibility(View.VISIBLE);
                        rlPianoConnection.setVisibility(View.VISIBLE);
                        rlClose.setVisibility(View.VISIBLE);
                        ivPlayStatusOut.setVisibility(View.GONE);
                    }
                    // With a keyboard link or received MIDI, message 1 is left to SaveThread after
                    // the MIDI file is written; otherwise the thumbnail is saved here after a 20
                    // ms pause and message 1 is sent directly.
                    if (MyApplication.newInstance().isConnectBLE || MyApplication.newInstance().isConnectWifi() || !isnomidifile) {
                        return;
                    }else {
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        try {
                            BitmapSave.saveFile(fileName, path, true);
                        } catch (Exception e) {
                            Log.e(" BitmapSave", "error");
                        }
                    }
                    mHandler.sendEmptyMessage(1);
                }
            }

        }
    };
    /**
     * True for a take with no BLE or Wi-Fi link; handler message 2 clears it when MIDI arrives,
     * and it is forwarded to ShowNextActivity.
     */
    private boolean isnomidifile=true;
    /**
     * Last orientation chosen from the sensor; it decides the preview rotation, MediaRecorder's
     * orientation hint and the isPort extra.
     */
    int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /**
     * Lets only the first H264 frame of a USB take set startTime; UVCstartRecord sets it back to
     * true for each take.
     */
    boolean recordstarttime=true;
    /**
     * Recording start as "yyyy-MM-dd HH:mm:ss" and whole seconds recorded, filled when a take
     * stops and forwarded to ShowNextActivity.
     */
    private String stime;
    private String cduration;
    private UVCCameraTextureView camerapreview;
    private UVCCameraHelper mCameraHelper;
    private CameraViewInterface mUVCCameraView;

    /**
     * USB camera events. Attachment requests permission for device 0 when the helper reports any
     * device, connection sets isOpen and records whether preview is possible, and disconnection
     * closes the camera and allows rotation again unless the USB preview is still showing.
     */
    private UVCCameraHelper.OnMyDevConnectListener listener = new UVCCameraHelper.OnMyDevConnectListener() {
        @Override
        public void onAttachDev(UsbDevice device) {
            if (mCameraHelper == null || mCameraHelper.getUsbDeviceCount() == 0) {

            }else {
                if (mCameraHelper != null) {
                    mCameraHelper.requestPermission(0);
                }
            }
        }

        @Override
        public void onDettachDev(UsbDevice device) {

        }

        @Override
        public void onConnectDev(UsbDevice device, boolean isConnected) {
            isOpen=true;
            if (!isConnected){
                isPreview=false;
                return;
            }else {
                isPreview = true;
            }

        }

        @Override
        public void onDisConnectDev(UsbDevice device) {
            if (camerapreview.getVisibility() != View.VISIBLE) {
                canRotate=true;
            }
            if (mCameraHelper!=null)
                mCameraHelper.closeCamera();
        }
    };

    /**
     * Broadcasts from the connection code: a device connection updates the connection icon, a
     * disconnect updates it and shows the recording tip dialog, and MIDI completion clears the
     * error strings and finishes the MIDI take through recoderMidiStop.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String IntentAction = intent.getAction();
            Log.e("test", "receiver ");
            if (IntentAction == "com.melveren.ble.connect.device") {
                Log.e("test", "receiver connect");
                ivConnection.setImageDrawable(getResources().getDrawable(R.mipmap.lvzh_lianjie));
            } else if (IntentAction == ActionUtils.ACTION_DISCONNECT_DEVICE) {
                ivConnection.setImageDrawable(getResources().getDrawable(R.mipmap.lvzhi_wlianjie));
                showDialog();
            } else if (IntentAction == ActionUtils.ACTION_Midi_COMPLETE) {
                errorStr = "";
                saveStr = "";
                String str = intent.getStringExtra("str");
                logStr += "" + str + " recoderMidiStop() ;";
                recoderMidiStop();
            }
        }
    };
    /**
     * Gates orientation changes; it is false during a take, while the tip dialog is open and when
     * a USB camera fixed the screen to landscape.
     */
    boolean canRotate=true;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_close:
                    finish();
                    break;
                // Switches between camera ids 0 and 1. The torch button is hidden while id 1 is in
                // use. If opening fails the method returns with camera null and delete and next
                // still hidden.
                case R.id.iv_camera:
                    ivDelete.setVisibility(View.INVISIBLE);
                    ivNext.setVisibility(View.INVISIBLE);
                    if (isCameraBack) {
                        ivLight.setVisibility(View.GONE);
                        isCameraBack = false;
                        if (camera != null) {
                            camera.stopPreview();
                            camera.release();
                        }
                        try {
                            camera = null;
                            camera = Camera.open(1);
                        } catch (Exception e) {
                            return;
                        }
                        isOpen=true;
                        setView(mSurfaceHolder);
                    } else {
                        ivLight.setVisibility(View.VISIBLE);
                        isCameraBack = true;
                        if (camera != null) {
                            camera.stopPreview();
                            camera.release();
                        }
                        try {
                            camera = null;
                            camera = Camera.open(0);
                        } catch (Exception e) {
                            return;
                        }
                        isOpen=true;
                        setView(mSurfaceHolder);
                    }
                    break;
                // Turns the torch on or off through the camera parameters, opening camera 0 first
                // if none is held; failures are swallowed and leave isLight unchanged.
                case R.id.iv_light:
                    if (!isLight) {
                        if (camera == null) {
                            try {
                                camera = Camera.open(0);
                            } catch (Exception e){
                                return;
                            }
                        }
                        try {
                            Camera.Parameters parameters = camera.getParameters();
                            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                            camera.setParameters(parameters);
                            camera.startPreview();
                            isLight = true;
                        } catch (Exception e) {
                        }
                    } else {
                        if (camera == null) {
                            return;
                        }
                        try {
                            Camera.Parameters parameters = camera.getParameters();
                            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                            camera.setParameters(parameters);
                            isLight = false;
                        } catch (Exception e) {
                        }
                    }
                    break;
                case R.id.iv_piano_connection:
                    Intent intent = new Intent(ShowActivity.this, BleConnectActivity.class);
                    startActivity(intent);
                    break;
                // Starts a take on the first tap and stops it on the next. Controls are hidden
                // before startRecoder runs so that they do not show during recording, and restored
                // if the take fails to start.
                case R.id.iv_recoder:
                    //连接钢琴开始录制
                    MyApplication application = MyApplication.newInstance();
                    if (!isOpen) {
                        return;
                    }
                    if (!isRecoder) {
                        // A previous take that was neither deleted nor forwarded blocks a new one.
                        // Nothing has been hidden yet at this point.
                        if (!isManage) {
                            Toast.makeText(ShowActivity.this, getResources().getString(R.string.next_tip), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        rlPianoConnection.setVisibility(View.INVISIBLE);
                        ivLight.setVisibility(View.INVISIBLE);
                        rlClose.setVisibility(View.INVISIBLE);
                        ivRecoder.setClickable(false);
                        // Clears the previous take's names and stops any MIDI still being recorded
                        // before startRecoder assigns new ones.
                        init();
                        Log.e(TAG, "recoder start");
                        ivCamera.setVisibility(View.GONE);

                        if (!startRecoder()) {
                            // The take did not start: the screen is as it was before the tap.
                            rlPianoConnection.setVisibility(View.VISIBLE);
                            ivLight.setVisibility(View.VISIBLE);
                            rlClose.setVisibility(View.VISIBLE);
                            ivCamera.setVisibility(View.VISIBLE);
                            ivRecoder.setClickable(true);
                            canRotate = true;
                            return;
                        }
                        // Freezes the orientation for the length of the take; both stop paths
                        // enable the listener again.
                        mOrientationListener.disable();
                        if (myPianoService != null) {
                            myPianoService.startRecoder("null");
                            myPianoService.setNotify();
                        }
                        // MIDI recording only starts when a BLE or Wi-Fi link is reported;
                        // otherwise the take is video-only and isnomidifile stays true.
                        if (application.isConnectBLE || application.isConnectWifi()) {
                            isnomidifile = false;
                            recoderMidiStart();
                        } else {
                            isnomidifile = true;
                        }
                        isRecoder = true;
                        ivDelete.setVisibility(View.INVISIBLE);
                        ivNext.setVisibility(View.INVISIBLE);
                        // The first tick comes one second after the start, so current counts whole
                        // seconds.
                        mHandler.postDelayed(runnable, 1000);
                        isManage = false;
                        logStr += "recoder set end ;";
                    } else {
                        // A manual stop needs at least 10 ticks; taps before that only show a
                        // toast.
                        if (current < 10) {
                            ToastUtil.showToast(mContext,"录制至少10秒");
                            return;
                        }
                        mOrientationListener.enable();
                        stopRecoder();
                        if (myPianoService != null) {
                            // Same MIDI time adjustment as the timed stop, but here the adjusted
                            // total is passed even when the USB camera recorded.
                            MyPianoService.time=MyPianoService.time-del;
                            if (application.isConnectBLE()){
                                MyPianoService.time-=80L;
                            }else if (application.isConnectWifi()){
                                MyPianoService.time-=100L;
                            }

                            myPianoService.closeNotify();
                            myPianoService.stopRecoder(MyPianoService.time);
                        } else {
                            Log.e("show", "recoder service null");
                        }
                        mBufferingIndicator.setVisibility(View.VISIBLE);
                        ivLight.setVisibility(View.VISIBLE);
                        ivCamera.setVisibility(View.VISIBLE);
                        rlPianoConnection.setVisibility(View.VISIBLE);
                        rlClose.setVisibility(View.VISIBLE);
                        ivPlayStatusOut.setVisibility(View.GONE);
                        isRecoder = false;
                        // A video-only take finishes at once. A MIDI take shows its buttons after
                        // 8000 ms at the latest; SaveThread removes that pending message and sends
                        // its own once the MIDI file is written.
                        if (isnomidifile) {
                            try {
                                Thread.sleep(20);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            try {
                                BitmapSave.saveFile(fileName, path, true);
                            } catch (Exception e) {
                                Log.e(" BitmapSave", "error");
                            }
                            mHandler.sendEmptyMessage(1);
                        }else {
                            mHandler.sendEmptyMessageDelayed(1,8000);
                        }
                    }
                    break;
                case R.id.iv_recoder_delete:
                    showTipsDialog();
                    break;
                // Hands the take to ShowNextActivity and closes this screen; isManage is set back
                // to true even when fileName is null and nothing is started.
                case R.id.iv_recoder_next:
                    isManage = true;
                    Intent nextIntent = new Intent(ShowActivity.this, ShowNextActivity.class);
                    nextIntent.putExtra("whereFrom",getIntent().getStringExtra("whereFrom"));
                    nextIntent.putExtra("isnomidifile", isnomidifile);
                    if (fileName != null) {
                        Log.e("show", "fileName" + fileName);
                        nextIntent.putExtra("fileName", fileName);
                        nextIntent.putExtra("type", type);
                        // Only plain portrait counts as portrait; reverse portrait and both
                        // landscapes send false.
                        if (requestedOrientation==ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
                            nextIntent.putExtra("isPort",true);
                        }else {
                            nextIntent.putExtra("isPort",false);
                        }
                        nextIntent.putExtra("classname",getIntent().getStringExtra("classname"));
                        nextIntent.putExtra("stime", stime);
                        nextIntent.putExtra("cduration", cduration);
                        startActivity(nextIntent);
                        finish();
                    }
                    break;
            }
        }
    };
    /**
     * Frames of the playing animation shown while MIDI arrives during a take, indexed by draw.
     */
    private int[] playDrawable = {R.mipmap.bofangzhong_1, R.mipmap.bofangzhong_2, R.mipmap.bofangzhong_3,
            R.mipmap.bofangzhong_4};
    private int draw = 0;

    protected void hideBottomUIMenu() {
        // Between Honeycomb and KitKat a single numeric flag is used; from KitKat on the sticky
        // immersive flags hide both the status and navigation bars.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(8);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * The USB check runs before super.onCreate so that the landscape request and canRotate = false
     * are in place before the layout is built; showDialog then skips the tip dialog because the
     * requested orientation is landscape.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //接有USB摄像头时固定横屏
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mCameraHelper = UVCCameraHelper.getInstance();
            mCameraHelper.initUSBMonitor(this, new UVCCameraTextureView(this, null), null);
            if (mCameraHelper.getUsbDeviceCount() > 0) {
                canRotate = false;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideBottomUIMenu();
        setContentView(R.layout.activity_show);
        application = MyApplication.newInstance();
        initUI();
        addListener();
        initService();
        if (application.isConnectBLE || application.isConnectWifi()) {
            ivConnection.setImageDrawable(getResources().getDrawable(R.mipmap.lvzh_lianjie));
        }
        showDialog();
        initBroadCaster();
        // The save thread is created only once per activity; OpenSave must run before start or its
        // loop exits at once.
        if (saveThread == null) {
            saveThread = new SaveThread();
            saveThread.OpenSave();
            saveThread.start();
        }
        Log.e("show", "oncrete");
        ToastUtil.showLongToast(mContext, "横屏拍摄效果更佳");
    }

    OrientationEventListener mOrientationListener;
    /**
     * Watches the sensor and, when rotation is allowed and the bucketed orientation differs from
     * the last one, posts message 3 after 300 ms. Removing any pending message 3 first means only
     * the last change in a burst is applied.
     */
    private void addListener() {
        mOrientationListener = new OrientationEventListener(ShowActivity.this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int rotation) {
                //0为横屏正接  1为竖屏  8为横屏反接9为反转竖屏
                int orientation = convert2Orientation(rotation);
                if (canRotate && orientation != requestedOrientation) {
                    requestedOrientation = orientation;
                    mHandler.removeMessages(3);
                    Message msg = new Message();
                    msg.what = 3;
                    Bundle data = new Bundle();
                    data.putInt("Orientation", rotation);
                    msg.setData(data);
                    mHandler.sendMessageDelayed(msg, 300);
                }
            }
        };
        // The listener is enabled only when the device can detect orientation.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ivPlayStatusOut.setImageBitmap(null);
        // Refreshes the connection icon on each return to the screen, since BleConnectActivity may
        // have changed the link.
        if (application.isConnectBLE() || application.isConnectWifi()) {
            ivConnection.setImageDrawable(getResources().getDrawable(R.mipmap.lvzh_lianjie));
        } else {
            ivConnection.setImageDrawable(getResources().getDrawable(R.mipmap.lvzhi_wlianjie));
        }
        Log.e("show","onResume");
    }

    /**
     * Takes the record and play sequencers, the piano service and the network MIDI device from the
     * binder held by the application, stopping playback if it is running. With no binder they all
     * stay null, and the MIDI steps return early.
     */
    private void initService() {
        binder = application.getBinder();
        if (binder != null) {
            recordSequencer = (SequencerImpl) binder.getRecordSequencer();
            playSequencer = (SequencerImpl) binder.getPlaySequencer();
            if (playSequencer.isRunning) {
                playSequencer.stop();
            }
            myPianoService = binder.getMyPianoService();
            myNetMidiDevice = binder.getMyNetMidiDevice();
        } else {
            Log.e(TAG, "binder null");
        }
    }

    /**
     * Only the stop time is taken here; the video length, del, stime and cduration for a USB take
     * are computed later in onRecordResult.
     */
    private void UVCstopRecord() {
        endTime = System.currentTimeMillis();
        mCameraHelper.stopPusher();
    }

    private void UVCstartRecord() {
        RecordParams params = new RecordParams();
        // The pusher gets urlMp4 cut at its first dot; for ".../video/abc.mp4" that is
        // ".../video/abc".
        params.setRecordPath(urlMp4.split("[.]")[0]);
        params.setRecordDuration(0);
        params.setVoiceClose(false);
        recordstarttime=true;
        mCameraHelper.startPusher(params, new AbstractUVCCameraHandler.OnEncodeResultListener() {
            @Override
            public void onEncodeResult(byte[] data, int offset, int length, long timestamp, int type) {
                // type = 1,h264 video stream
                if (type == 1 && recordstarttime) {
                    recordstarttime = false;
                    startTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onRecordResult(String videoPath) {
                Log.i("RecordClassActivity", "videoPath = " + videoPath);
                // Reads the finished file's duration to compute del, stime and cduration, as
                // stopRecoder does for the built-in camera; cduration uses integer division, so
                // 61,800 ms gives "61".
                MediaPlayer mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(urlMp4);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    mediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss SSSS");
                Date date = new Date(startTime);
                del = endTime - startTime - mediaPlayer.getDuration();
                Log.e("saver", "时间差" + sdf.format(new Date((endTime - startTime))) + " 实际视频时间：" + sdf.format(new Date(mediaPlayer.getDuration())));
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date2 = new Date(startTime);
                stime=sdf2.format(date2);
                cduration=""+(endTime - startTime)/1000;
                mediaPlayer.release();
            }
        });
    }

    private void initUI() {
        // Classes and open classes keep the 300-second limit, homework gets 60 seconds, and any
        // other or missing type is replaced by the release string.
        type = getIntent().getStringExtra("type");
        if (getString(R.string.classes).equals(type)||getString(R.string.open_class).equals(type)) {
            //课程保持默认时长
        } else if (getString(R.string.homework).equals(type)) {
            time = 60;
        } else {
            type = getString(R.string.release);
        }
        rlClose = findViewById(R.id.iv_close);
        ivCamera = findViewById(R.id.iv_camera);
        ivLight = findViewById(R.id.iv_light);
        rlPianoConnection = findViewById(R.id.iv_piano_connection);
        rlPianoConnection.setOnClickListener(onClickListener);
        // ivConnection is the same view as rlPianoConnection, so the connection icon is also the
        // button that opens BleConnectActivity.
        ivConnection = findViewById(R.id.iv_piano_connection);
        ivRecoder = (ColorArcProgressBar)findViewById(R.id.iv_recoder);
        ivRecoder.setMaxValues(time);
        ivRecoder.setCurrentValues(0);
        // mUVCCameraView and camerapreview refer to the same view; its visibility is what every
        // other method checks to choose the USB or the built-in recording path.
        mUVCCameraView=camerapreview= findViewById(R.id.camerapreview);
        mUVCCameraView.setCallback(this);

        ivDelete = findViewById(R.id.iv_recoder_delete);
        ivNext = findViewById(R.id.iv_recoder_next);
        ivPlayStatusOut = findViewById(R.id.ivPlayStatusOut);
        // Re-initialises the helper with the real preview view and the device listener, replacing
        // the temporary view and null listener used in onCreate; a failure to set the frame format
        // is ignored.
        mCameraHelper = UVCCameraHelper.getInstance();
        try {
            mCameraHelper.setDefaultFrameFormat(1);
        } catch (Exception e) {

        }
        mCameraHelper.initUSBMonitor(this, mUVCCameraView, listener);
        ivPlayStatusOut.setVisibility(View.GONE);
        mBufferingIndicator = findViewById(R.id.buffering_indicator);
        mSurfaceView = findViewById(R.id.sv_move);
        // With a USB device present, the USB preview is shown and the built-in camera's surface is
        // hidden, which switches the whole screen to the USB path.
        if (mCameraHelper.getUsbDeviceCount() > 0) {
            camerapreview.setVisibility(View.VISIBLE);
            mSurfaceView.setVisibility(View.INVISIBLE);
        }
        // The built-in preview surface is sized to the full display.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mSurfaceView.getLayoutParams();
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        screenheight = display.getHeight();
        screenwidth = display.getWidth();
        params.width = screenwidth;
        params.height = screenheight;
        mSurfaceView.setLayoutParams(params);
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Log.e("showActivity", "surfaceDestroyed");
                if (camera != null) {
                    camera.release();
                }
                if (mSurfaceHolder != null) {
                    mSurfaceHolder = null;
                }
                if (mediaRecorder != null) {
                    mediaRecorder = null;
                }
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                //清醒释放camera
                Log.e("showActivity", "surfaceCreated");

                // Any camera already held is released before a new one is opened for the new
                // surface.
                mSurfaceHolder = holder;
                if (camera != null) {
                    camera.release();
                    camera = null;
                }
                cameraState = "";
                    // From Android M, the camera opens only if both camera and storage-read
                    // permissions are held; the audio and storage checks then follow. Otherwise
                    // request code 1 resumes the work in onRequestPermissionsResult.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if ((ContextCompat.checkSelfPermission(ShowActivity.this,
                                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                                &&(ContextCompat.checkSelfPermission(ShowActivity.this,Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                            try {
                                camera = Camera.open();
                            } catch (Exception e) {

                            }
                            setView(mSurfaceHolder);
                            GETAUDIO();
                        } else {
                            ActivityCompat.requestPermissions(ShowActivity.this,
                                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                                    1);
                        }
                    }else {
                        try {
                            // Before M, isCameraBack picks the back or front facing camera, and a
                            // failure only shows a toast.
                            if (isCameraBack) {
                                camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
                            } else {
                                camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
                            }
                        } catch (Exception e) {
                            Toast.makeText(ShowActivity.this,R.string.open_camera_fail, Toast.LENGTH_SHORT).show();
                        }
                        setView(mSurfaceHolder);
                    }
                    cameraState+= "Camera.open init ";
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Log.e("showActivity", "surfaceChanged");
                mSurfaceHolder = holder;
            }
        });
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        rlClose.setOnClickListener(onClickListener);
        ivCamera.setOnClickListener(onClickListener);
        ivLight.setOnClickListener(onClickListener);
        ivConnection.setOnClickListener(onClickListener);
        ivRecoder.setOnClickListener(onClickListener);
        ivDelete.setOnClickListener(onClickListener);
        ivNext.setOnClickListener(onClickListener);
    }
    String cameraState;
    /**
     * Asks for read and write storage together under request code 2 when either is missing.
     */
    public void GETSTORAGE() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if((ContextCompat.checkSelfPermission(ShowActivity.this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    ||(ContextCompat.checkSelfPermission(ShowActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    ) {
                ActivityCompat.requestPermissions(ShowActivity.this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);

            }

        }
    }
    /**
     * Asks for the microphone under request code 3; when it is already granted, the storage check
     * follows directly.
     */
    public void GETAUDIO() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(ContextCompat.checkSelfPermission(ShowActivity.this,Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                try {
                    ActivityCompat.requestPermissions(ShowActivity.this,new String[]{Manifest.permission.RECORD_AUDIO},3);
                }catch (Exception e){}
            } else {
                GETSTORAGE();
            }
        }
    }

    /**
     * Runs only when rotation is allowed: the layout is rebuilt and initUI, initService and the
     * receiver registration are repeated so that the new views are wired. The orientation listener
     * and an existing save thread are kept.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!canRotate) {
            return;
        }
        setContentView(R.layout.activity_show);
        if (mCameraHelper.getUsbDeviceCount() > 0) {
            mCameraHelper.requestPermission(0);
        }
        initUI();
        initService();
        if (application.isConnectBLE() || application.isConnectWifi()) {
            ivConnection.setImageDrawable(getResources().getDrawable(R.mipmap.lvzh_lianjie));
        }
        initBroadCaster();
        if (saveThread == null) {
            saveThread = new SaveThread();
            saveThread.OpenSave();
            saveThread.start();
        }
        Log.e("show", "oncrete");
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 1, 2 and 3 belong to the camera, storage and microphone requests. Only the first
        // result of each is checked, and a denial closes the activity.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    camera = Camera.open();
                    setView(mSurfaceHolder);
                    GETAUDIO();
                } else {
                    Toast.makeText(this, R.string.plase_open_carme_power, Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            case 2:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, R.string.get_storage_success, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, R.string.plase_open_storage, Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            case 3:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, R.string.get_record_success, Toast.LENGTH_SHORT).show();
                    GETSTORAGE();
                } else {
                    Toast.makeText(this, R.string.plase_open_record, Toast.LENGTH_SHORT).show();
                    finish();
                }
        }
    }

    /**
     * Binds the built-in camera to the surface and starts preview. It picks the closest supported
     * preview size, sets a picture rotation of 90 when the surface is taller than wide, then frame
     * rate 24 and continuous video focus. A rejected parameter set is ignored, so preview still
     * starts with the camera's earlier settings.
     */
    private void setView(SurfaceHolder surfaceHolder) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        isOpen = true;
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size optimalPreviewSize = getOptimalPreviewSizeN(parameters.getSupportedPreviewSizes(), mSurfaceView.getWidth(), mSurfaceView.getHeight());
        if (optimalPreviewSize != null) {
            try {
                parameters.setPreviewSize(optimalPreviewSize.width, optimalPreviewSize.height);
            } catch (Exception e) {

            }
        }
        if (mSurfaceView.getWidth() < mSurfaceView.getHeight()) {
            parameters.setRotation(90);
        }
        parameters.setPreviewFrameRate(24);
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        setDispaly(parameters, camera);
        try {
            camera.setParameters(parameters);
        } catch (Exception e) {
        }
        camera.startPreview();
        camera.cancelAutoFocus();
    }

    private void setDispaly(Camera.Parameters parameters, Camera camera) {
        int previewDegree;
        //如果流的方向为横屏
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            previewDegree = 0;
        } else {
            previewDegree = 90;
        }
        if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
            setDisplayOrientation(camera, previewDegree);
        } else {
            parameters.setRotation(previewDegree);
        }

    }


    private void setDisplayOrientation(Camera camera, int degrees) {
        Method method;
        try {
            // setDisplayOrientation is called by reflection; any failure is only logged.
            method = camera.getClass().getMethod("setDisplayOrientation", new Class[]{int.class});
            if (method != null) {

                method.invoke(camera, new Object[]{degrees});

            }

        } catch (Exception e) {

            Log.e("Came_e", "图像出错");

        }

    }

    private void showDialog(){
        // Not shown when landscape is requested, the case set in onCreate for a USB camera. The
        // dialog shows while the "need_record_tip" preference is true, which is its default.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            return;
        }
        SharedPreferences preferences=getSharedPreferences("normal_setting", Context.MODE_PRIVATE);
        boolean needTip=preferences.getBoolean("need_record_tip",true);
        if (needTip){
            // Rotation is blocked while the dialog is open; its button taps the record button, and
            // dismissing it allows rotation again unless the USB preview is showing.
            canRotate=false;
            RecordDialog recordDialog=new RecordDialog(ShowActivity.this);
            recordDialog.bindListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ivRecoder.callOnClick();//开始录制或结束
                }
            });
            recordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                        if (camerapreview.getVisibility() != View.VISIBLE) {
                            canRotate = true;
                        }
                }
            });
            recordDialog.show();
        }
    }

    /**
     * Find and connect actions are in the filter, but onReceive acts only on the literal connect
     * action, disconnect and MIDI complete.
     */
    private void initBroadCaster() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ActionUtils.ACTION_FIND_DEVICE);
        intentFilter.addAction(ActionUtils.ACTION_CONNECT_DEVICE);
        intentFilter.addAction(ActionUtils.ACTION_DISCONNECT_DEVICE);
        intentFilter.addAction(ActionUtils.ACTION_Midi_COMPLETE);
        registerReceiver(receiver, intentFilter);
    }

    /**
     * Resets counters and names for a new take. The sequencer and service steps are skipped when
     * there is no record sequencer.
     */
    private void init() {
        logStr = "init";
        current = 0;
        path = null;
        fileName = null;
        urlMidi = null;
        urlMp4 = null;
        if (recordSequencer == null) {
            return;
        }
        recordSequencer.stop();
        if (myPianoService != null) {
            myPianoService.stopResolve();
        }
    }


    /**
     * Starts MIDI recording into a fresh sequence with 100 ticks per quarter note from tick 0; it
     * does nothing without both the record sequencer and the network MIDI device.
     */
    private void recoderMidiStart() {
        if (recordSequencer == null) {
            return;
        }
        if (myNetMidiDevice == null) {
            return;
        }
        Sequence sequence = null;
        try {
            sequence = new Sequence(Sequence.PPQ, 100);
            recordSequencer.setSequence(sequence);
            recordSequencer.setTickPosition(0);
            recordSequencer.setType(null);
            recordSequencer.startRecording();
        } catch (InvalidMidiDataException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the MIDI path from the current fileName, queues the recorded sequence and wakes
     * SaveThread, which writes it to urlMidi.
     */
    private void recoderMidiStop() {
        urlMidi = FileUtil.getFile("mid") + "/" + fileName + ".mid";
        if (recordSequencer == null) {
            return;
        }
        recordSequencer.stop();
        Sequence sequence = recordSequencer.getSequence();
        synchronized (sequenceLinkedList) {
            sequenceLinkedList.add(sequence);
        }
        myPianoService.stopResolve();
        if (saveThread != null) {
            saveThread.startSave();
        }
    }

    /**
     * Cancels the ticker, then ends the video. For the built-in camera it stops and releases the
     * recorder, ignoring stop errors, and then measures the file to fill del, stime and cduration.
     * Example: start at 0 and stop at 62,400 with a 62,100 ms file gives del = 300 and cduration =
     * "62".
     */
    private void stopRecoder() {
        if (ivRecoder != null) {
            mHandler.removeCallbacks(runnable);
        }
        if (camerapreview.getVisibility() == View.VISIBLE) {
            UVCstopRecord();
        } else {
            if (mediaRecorder != null) {
                mediaRecorder.setOnErrorListener(null);
                mediaRecorder.setPreviewDisplay(null);
                endTime = System.currentTimeMillis();
                try {
                    mediaRecorder.stop();
                    mediaRecorder.reset();
                    mediaRecorder.release();
                } catch (Exception e) {
                }

                mediaRecorder = null;
                isRelease = true;
            }
            final MediaPlayer mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(urlMp4);
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                mediaPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss SSSS");
            Date date = new Date(startTime);
            del = endTime - startTime - mediaPlayer.getDuration();
            Log.e("saver", "时间差" + sdf.format(new Date((endTime - startTime))) + " 实际视频时间：" + sdf.format(new Date(mediaPlayer.getDuration())));
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date2 = new Date(startTime);
            stime=sdf2.format(date2);
            cduration=""+(endTime - startTime)/1000;
            mediaPlayer.release();
        }
    }

    /**
     * This starts one take under a new unique fileName. A visible USB preview records through
     * UVCCameraHelper; otherwise MediaRecorder records from the built-in camera. It returns false
     * when the built-in camera's take could not start.
     */
    private boolean startRecoder() {
        // Drops any pending orientation change and blocks rotation so the layout cannot rebuild
        // during the take.
        mHandler.removeMessages(3);
        String fileStr = FileUtil.getFile("video");
        Log.e("file", "" + fileStr);
        canRotate = false;
        fileName = format.format(new Date()) + System.currentTimeMillis();
        path = fileStr;
        urlMp4 = path + "/" + fileName + ".mp4";
        if (camerapreview.getVisibility() == View.VISIBLE) {
            UVCstartRecord();
        } else {
            if (mediaRecorder == null) {
                mediaRecorder = new MediaRecorder();
            }
            if (camera == null) {
                camera = Camera.open(0);
            }
            if (camera == null) {
                return false;
            }
            try {
                // The camera must be unlocked before MediaRecorder can take it over.
                camera.unlock();
            } catch (Exception e) {
                Toast.makeText(this, "摄像头初始化失败！", Toast.LENGTH_SHORT).show();
                return false;
            }
            mediaRecorder.setCamera(camera);
            // MediaRecorder requires sources before the output format and the encoders and sizes
            // after it; changing this order makes the setters throw.
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.VOICE_RECOGNITION);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // Only the 720p profile's frame size is used; bitrate and encoder are set separately
            // below, 3,072,000 bits per second with H264.
            CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_720P);
            mediaRecorder.setVideoSize(profile.videoFrameWidth, profile.videoFrameHeight);
            //竖屏录制时旋转视频
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                mediaRecorder.setOrientationHint(90);
            }
            Log.e("audio", "44");
            mediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
            mediaRecorder.setVideoEncodingBitRate(3072000);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setOutputFile(urlMp4);
            try {
                mediaRecorder.prepare();
                mediaRecorder.start();
                startTime = System.currentTimeMillis();
            } catch (RuntimeException | IOException e) {
                // The take did not start: the recorder is given up, as stopRecoder does.
                e.printStackTrace();
                mediaRecorder.release();
                mediaRecorder = null;
                Toast.makeText(this, "摄像头初始化失败！", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Stops MIDI recording and resolving and releases the USB monitor while hidden; onStart
     * registers it again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (recordSequencer != null) {
            recordSequencer.stop();
        }
        if (myPianoService != null) {
            myPianoService.stopResolve();
        }
        if (mCameraHelper!=null) {
            mCameraHelper.unregisterUSB();
        }
    }

    @Override
    public void onStart(){
        super.onStart();
        if (mCameraHelper!=null) {
            mCameraHelper.registerUSB();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("show", "onPause");
        // A take running at pause is ended at once, with 0 passed to the service instead of the
        // adjusted time, and delete and next are shown directly rather than through message 1.
        if (isRecoder) {
            if (myPianoService != null) {
                myPianoService.stopRecoder(0);
                myPianoService.closeNotify();
            } else {
                Log.e("show", "recoder service null");
            }
            logStr += " onPause() stopRecoder ;";
            stopRecoder();
            isRecoder = false;
            ivDelete.setVisibility(View.VISIBLE);
            ivNext.setVisibility(View.VISIBLE);
            ivCamera.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Shuts down in order: orientation listener, recorder and camera, save thread, queued
     * sequences, USB helper, pending handler work and finally the receiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("show", "onDestroy");
        logStr += "onDestroy ;";
        if (mOrientationListener != null) {
            mOrientationListener.disable();
            mOrientationListener = null;
        }
        if (mediaRecorder != null) {
            mediaRecorder.stop();
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            isRelease = true;
        }
        if (camera != null) {
            camera.release();
            camera = null;
        }
        if (mSurfaceHolder != null) {
            mSurfaceHolder = null;
        }
        if (mSurfaceView != null) {
            mSurfaceView = null;
        }
        if (saveThread != null) {
            saveThread.CloseSave();
            saveThread = null;
        }
        if (sequenceLinkedList != null) {
            sequenceLinkedList.clear();
        }
        if (mCameraHelper != null) {
            mCameraHelper.release();
        }
        mHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(receiver);
    }

    /**
     * 获取最优预览尺寸
     */
    public Camera.Size getOptimalPreviewSizeN(List<Camera.Size> sizes, int w, int h) {
        final double ASPECT_TOLERANCE = 0.1;
        if (sizes == null) {
            return null;
        }
        Camera.Size optimalSize = null;
        int position = sizes.size() - 1;
        //以长边为宽、短边为高比较
        int targetWidth;
        int targetHeight;
        if (w <= h) {
            targetWidth = h;
            targetHeight = w;
        } else {
            targetWidth = w;
            targetHeight = h;
        }
        double targetRatio = (double) targetWidth / targetHeight;

        for (int index = position; index >= 0; index--) {
            Camera.Size size = sizes.get(index);
            if (size.width == targetWidth && size.height == targetHeight) {
                optimalSize = size;
                break;
            }
        }

        if (optimalSize == null) {
            double minDiff = Double.MAX_VALUE;
            for (; position >= 0; position--) {
                Camera.Size size = sizes.get(position);
                if (Math.abs((double) size.width / size.height - targetRatio) > ASPECT_TOLERANCE) {
                    continue;
                }
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    minDiff = Math.abs(size.height - targetHeight);
                    optimalSize = size;
                }
            }
        }

        return optimalSize;
    }

    /**
     * Buckets sensor degrees: 0 to 45 and 316 to 359 give portrait, 46 to 135 reverse landscape,
     * 136 to 225 reverse portrait and 226 to 315 landscape. A negative value, such as the
     * listener's unknown reading, falls through to portrait.
     */
    private int convert2Orientation(int rotation) {
        int orientation;
        if (rotation < 0 || rotation > 45) {
            if (rotation > 45 && rotation <= 135) { //横屏反接
                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            } else if (rotation > 135 && rotation <= 225) { //反向竖屏
                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            } else if (rotation > 225 && rotation <= 315) { //横屏正接
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            } else {
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
        } else {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        return orientation;
    }

    /**
     * After confirmation, deletes the take's video, MIDI and image files found by fileName. It
     * then resets the arc and flags so a new take can start, allowing rotation again unless the
     * USB preview is showing.
     */
    private void showTipsDialog() {
        new CircleDialog.Builder()
                .setTitle(getString(R.string.remind))
                .setText(getString(R.string.you_will_delete))
                .setNegative(getString(R.string.cancel), null)
                .setPositive(getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String videoPath = FileUtil.getFile("video") + "/" + fileName + ".mp4";
                        String midiPath = FileUtil.getFile("mid") + "/" + fileName + ".mid";
                        String imagePath = FileUtil.getFile("img") + "/" + fileName + ".jpeg";
                        FileUtil.deleteFile(videoPath);
                        FileUtil.deleteFile(midiPath);
                        FileUtil.deleteFile(imagePath);
                        isManage = true;
                        ivDelete.setVisibility(View.INVISIBLE);
                        ivNext.setVisibility(View.INVISIBLE);
                        ivRecoder.setCurrentValues(0);
                        ivRecoder.setClickable(true);
                        isOpen = true;
                        isRecoder = false;
                        if (camerapreview.getVisibility() != View.VISIBLE) {
                            canRotate = true;
                        }
                    }
                })
                .show(getSupportFragmentManager());
    }


    /**
     * Writer thread for queued MIDI takes. It waits until startSave wakes it, then drains the
     * queue. Each sequence with more than 3 events across its tracks is written to urlMidi as a
     * type 1 standard MIDI file, with logStr beside it. A thumbnail is saved for each non-null
     * sequence, and each pass ends by posting message 1.
     */
    class SaveThread extends Thread {
        private boolean isOpenSave = false;

        private boolean isStart = false;

        @Override
        public void run() {
            super.run();
            while (isOpenSave) {
                synchronized (this) {
                    // The wait is entered only when no save was requested and the thread is still
                    // open, so a notify sent before the wait is not lost when isStart is already
                    // true.
                    if (isStart == false && isOpenSave) {
                        try {
                            Log.e("save", "sequence wait");
                            wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                Log.e("save", "start save!");
                while (sequenceLinkedList.size() > 0) {
                    Sequence sequence = null;
                    try {
                        synchronized (sequenceLinkedList) {
                            sequence = sequenceLinkedList.removeFirst();
                        }
                    } catch (Exception e) {
                        Log.e("save", "sequence null");
                    }
                    Log.e("save", "before write!");
                    if (sequence != null) {
                        Track[] tracks = sequence.getTracks();
                        int size = 0;
                        for (Track track : tracks) {
                            size += track.size();
                        }
                        // Takes with 3 or fewer events get no MIDI file but still get the
                        // thumbnail below.
                        if (size > 3) {
                            logStr += "(saveThread  run)";
                            String logStrPath = FileUtil.getPlayFile("mid") + "/" + "logstr.txt";
                            Log.e("save", "before logfile write!");
                            try {
                                FileUtil.deleteFile(logStrPath);
                                File file = new File(logStrPath);
                                FileOutputStream logOutputStream = new FileOutputStream(file);
                                logOutputStream.write(logStr.getBytes());
                                logOutputStream.flush();
                                logOutputStream.close();
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            Log.e("save", "sequence != null");
                            StandardMidiFileWriter standardMidiFileWriter = new StandardMidiFileWriter();
                            // urlMidi is read when the write happens, so it names the take most
                            // recently passed through recoderMidiStop.
                            File fileResolve = new File(urlMidi);
                            FileOutputStream fileOutputStream = null;
                            try {
                                fileOutputStream = new FileOutputStream(fileResolve);
                            } catch (FileNotFoundException ee) {
                                Log.e("save", "FileNotFoundException");
                                ee.printStackTrace();
                            }
                            Log.e("save", "before midi write");
                            try {
                                // If the stream could not be opened it is null here; the resulting
                                // exception is caught and logged like any other write failure.
                                standardMidiFileWriter.write(sequence, 1, fileOutputStream);
                                fileOutputStream.flush();
                                fileOutputStream.close();
                            } catch (Exception e) {
                                Log.e("save", "异常日志详情 " + e.getMessage() + " \n");
                                ToastUtil.showToast(ShowActivity.this, e.getMessage());
                                e.printStackTrace();
                            }finally {
                                if (fileOutputStream != null) {
                                    try {
                                        fileOutputStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            Log.e("save", "before img save");
                        }

                        try {
                            sleep(20);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        try {
                            BitmapSave.saveFile(fileName, path, true);
                        } catch (Exception e) {
                            Log.e(" BitmapSave", "error");
                        }
                    }
                }

                // Replaces any pending message 1, including the 8-second fallback from the stop
                // button, so the buttons appear once the file is written.
                mHandler.removeMessages(1);
                mHandler.sendEmptyMessage(1);
                Log.e("save", "sendEmptyMessage ");
                // isStart is cleared only once the queue is empty, letting the next startSave wake
                // the thread again.
                if (sequenceLinkedList.size() <= 0) {
                    isStart = false;
                }
            }
        }

        private void OpenSave() {
            isOpenSave = true;
        }

        /**
         * Clears the run flag and wakes the thread; it finishes the pass it is in, posts message 1
         * and leaves its loop.
         */
        void CloseSave() {
            isOpenSave = false;
            synchronized (this) {
                notifyAll();
            }
        }

        /**
         * Ignored while a pass is already running; that pass still picks up the new entry because
         * it loops until the queue is empty.
         */
        public void startSave() {
            if (isStart) {
                return;
            }
            isStart = true;
            synchronized (this) {
                notifyAll();
            }
            Log.e("save", "sequence notify");
        }
    }

    /**
     * Event-bus callback: MIDI completion ends the MIDI take like the broadcast does, and each
     * MIDI message during a take steps the playing animation; outside a take the animation view is
     * hidden.
     */
    public void onEvent(String string) {

        if (ActionUtils.ACTION_Midi_COMPLETE.equals(string)) {
            recoderMidiStop();
        } else {
            if (isRecoder) {
                if (EventConstat.RECIVER_MIDI_MESSAGE.equals(string)) {
                    mHandler.sendEmptyMessage(2);
                }
            } else {
                ivPlayStatusOut.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the playing animation when the application reports no connection.
     */
    public void onEventMainThread(DeviceConnectStatus deviceConnectStatus) {
        if (ActionUtils.NONE_CONNECT.equals(application.getUseConnecttion())) {
            ivPlayStatusOut.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSurfaceCreated(CameraViewInterface cvi, Surface surface) {
        // Starts the USB preview when the camera is opened but not yet previewing; the resolution
        // is set to 1280x720 on every surface creation.
        if (!isPreview && mCameraHelper.isCameraOpened()){
            mCameraHelper.startPreview(mUVCCameraView);
            isOpen=true;
            isPreview=true;
        }
        mCameraHelper.updateResolution(1280,720);
    }

    @Override
    public void onSurfaceChanged(CameraViewInterface cvi, Surface surface, int width, int height) {

    }

    @Override
    public void onSurfaceDestroy(CameraViewInterface cvi, Surface surface) {
        // Stops the USB preview with its surface so that onSurfaceCreated can start it again
        // later.
        if (isPreview && mCameraHelper.isCameraOpened()){
            mCameraHelper.stopPreview();
            isPreview=false;
        }
    }
}

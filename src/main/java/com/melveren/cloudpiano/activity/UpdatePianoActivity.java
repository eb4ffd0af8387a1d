/*
 * Drives a firmware update for a Bluetooth-connected piano. It fetches the latest firmware entry
 * from an update server, asks the piano for its own version, compares the two, downloads the
 * firmware file into the "mid" folder and then hands it to MyPianoService to transfer. Each stage
 * starts from a button click, and the stages report through one Handler whose message codes update
 * the UI and start the next step. The server and piano versions and the firmware file name are
 * kept in fields, so the server query must succeed before the comparison or the download can do
 * anything useful. The service binding made in onCreate supplies the service, device and command
 * helper that later steps use, and all of them stay null until it connects.
 */
package com.melveren.cloudpiano.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.piano.MyNetMidiDevice;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.ActionUtils;
import com.melveren.cloudpiano.utils.FileUtil;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.PianoUtilSet;
import com.melveren.cloudpiano.utils.SingleVolleyRequest;
import com.melveren.cloudpiano.utils.ToastUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePianoActivity extends Activity {
    /**
     * Version text from the server, such as "2.13", kept for display and split into mainVersion
     * and otherVersion.
     */
    private String versionNum;
    /**
     * Server major and minor numbers parsed from versionNum; both stay 0 until a successful reply
     * with exactly two dot-separated parts arrives.
     */
    private int mainVersion;
    private int otherVersion;
    /**
     * Piano's reported major version, set by handler message 5; potherVersion holds the minor part
     * and pversion the joined text.
     */
    int pmainVersion;
    private String pversion;
    int potherVersion;
    /**
     * Server's versionOrder value; it is stored and logged but not used in the version comparison.
     */
    int lineVersion;
    private TextView tvLineVersion, tvPianoVersion, tvProgress, tvTips;
    /**
     * Firmware file name inside the "mid" folder; it is null when the server's name would resolve
     * outside that folder, and the update button refuses to start while it is null.
     */
    private String yfileName;
    /**
     * Download address for the firmware, taken from the server's versionAddress.
     */
    private String binUrl;
    private RelativeLayout rlProgess;
    /**
     * The device, service, binder and pianoUtilSet are set only in onServiceConnected, so all of
     * them are null until the bind completes.
     */
    private MyNetMidiDevice myNetMidiDevice;
    private MyPianoService myPianoService;
    private MyPianoService.MyBinder binder;
    private PianoUtilSet pianoUtilSet;
    private Button btnConnect, down, btnGetPiano, btnGetline, btnUp;
    private MyApplication application;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_piano);
        application=(MyApplication) getApplication();
        initUI();
        // Starts the service bind before any button needs it; the storage permission request
        // follows because the download writes files to storage.
        initService();
        GETSTORAGE();
    }

    /**
     * Queries the update server through the shared Volley queue, and Volley delivers the reply on
     * the main thread. yfileName, lineVersion, versionNum and binUrl are assigned before the
     * success text is checked, so they are stored even when the message differs. The displayed
     * version and the parsed major and minor numbers change only on success.
     */
    private void initData() {
        Log.e("updata", "url" + System.getProperty("update.ip", "http://piano-update.example") + "/yp-web/i/ysystem/getPianoSystemVersion");
        // The base address comes from the update.ip system property, with a built-in default when
        // the property is unset.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                System.getProperty("update.ip", "http://piano-update.example") + "/yp-web/i/ysystem/getPianoSystemVersion",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.e("Login", "s" + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            JSONObject pianoVersion = jsonObject.getJSONObject("pianoVersion");
                            String message = jsonObject.getString("message");
                            String fileName = pianoVersion.getString("yfileName");
                            // For example, a name like "../x.bin" resolves outside the folder, so
                            // yfileName becomes null and a later update tap shows the
                            // fetch-version prompt instead of writing anywhere.
                            yfileName = isInMidFolder(fileName) ? fileName : null;
                            lineVersion = pianoVersion.getInt("versionOrder");
                            versionNum = pianoVersion.getString("versionNum");
                            binUrl = pianoVersion.getString("versionAddress");
                            if ("操作成功".equals(message)) {
                                tvLineVersion.setText(getString(R.string.new_gj_version) + versionNum);
                                // Splits on a literal dot: "2.13" gives major 2 and minor 13,
                                // while "2.1.3" or "2" has the wrong part count, so the previous
                                // numbers are kept.
                                String[] split = versionNum.split("\\.");
                                if (split.length == 2) {
                                    mainVersion = Integer.parseInt(split[0]);
                                    otherVersion = Integer.parseInt(split[1]);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return super.getParams();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headerMap = new HashMap<>();
                headerMap.put("Connection","close");
                headerMap.put("Content-Type", "application/json");
                return headerMap;
            }
        };
        SingleVolleyRequest.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Resolves both the folder and the joined path to canonical form, which removes ".." segments
     * and follows symbolic links. It then requires the target to start with the folder path plus a
     * separator. Because of the separator, a sibling such as "mid2/x" does not match "mid", and
     * the folder itself does not count. A null name or an IOException returns false.
     */
    private boolean isInMidFolder(String fileName) {
        if (fileName == null) return false;
        try {
            File base = new File(String.valueOf(FileUtil.getFile("mid"))).getCanonicalFile();
            File target = new File(base, fileName).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void initService() {
        Intent myPianoServiceIntent = new Intent(this, MyPianoService.class);
        // BIND_AUTO_CREATE creates the service if needed; the result arrives later,
        // asynchronously, in connection.
        bindService(myPianoServiceIntent, connection, BIND_AUTO_CREATE);
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast only works when the service's onBind returns a MyBinder.
            binder = (MyPianoService.MyBinder) service;
            myPianoService = binder.getMyPianoService();
            // Also passes the binder to the application object.
            application.setBinder(binder);
            myNetMidiDevice = binder.getMyNetMidiDevice();
            // Command helper whose write calls go to the device's writeNoVolConfigMsg; handler
            // messages 3 and 8 call through it.
            pianoUtilSet = new PianoUtilSet() {
                @Override
                public void write(byte config, byte type, byte value1, byte value2) {
                    myNetMidiDevice.writeNoVolConfigMsg(config, type, value1, value2);
                }
            };
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only logs; the service and device fields keep their last values after a disconnect.
            Log.e("onServiceDisconnected", "onServiceDisconnected");
        }
    };

    private void initUI() {
        tvLineVersion = (TextView) findViewById(R.id.tv_line_version);
        tvPianoVersion = (TextView) findViewById(R.id.tv_piano_version);
        tvTips = (TextView) findViewById(R.id.tv_tip);
        btnConnect = (Button) findViewById(R.id.btn_connect);
        down = (Button) findViewById(R.id.btn_down);

        btnGetPiano = (Button) findViewById(R.id.btn_r_get_piano);
        btnGetline = (Button) findViewById(R.id.btn_r_get_line);
        btnUp = (Button) findViewById(R.id.btn_up_piano);
        // One shared listener handles all five buttons and dispatches by view id.
        btnConnect.setOnClickListener(onClickListener);
        down.setOnClickListener(onClickListener);
        btnGetPiano.setOnClickListener(onClickListener);
        btnUp.setOnClickListener(onClickListener);
        btnGetline.setOnClickListener(onClickListener);
        rlProgess = (RelativeLayout) findViewById(R.id.buffering_indicator);
        tvProgress = (TextView) findViewById(R.id.buffering_msg);
    }

    /**
     * Registers for device, playback, media-load and download-complete actions, but the receiver
     * acts only on connect and disconnect.
     */
    private void initBroadCaster() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ActionUtils.ACTION_CONNECT_DEVICE);
        intentFilter.addAction(ActionUtils.ACTION_DISCONNECT_DEVICE);
        intentFilter.addAction(ActionUtils.ACTION_PLAY_START);
        intentFilter.addAction(ActionUtils.ACTION_PLAY_STOP);
        intentFilter.addAction(ActionUtils.ACTION_PLAY_PAUSE);
        intentFilter.addAction(ActionUtils.ACTION_MP4_LOAD);
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(receiver, intentFilter);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e("test", "receiver ");
            // A connect broadcast sets the button text to the connect label and a disconnect sets
            // the unconnected label; other actions are only logged.
            if (action == "com.melveren.ble.connect.device") {
                Log.e("test", "receiver connect");
                btnConnect.setText(R.string.connect);
            } else if (action == "com.melveren.ble.disconnect.device") {
                Log.e("MUSIC", "Action" + application.getUseConnecttion());
                btnConnect.setText(R.string.unconnect);
            }
        }
    };

    /**
     * Created without an explicit Looper, so it runs on the thread that builds the activity, the
     * main thread, and messages posted from downAPK's worker thread are handled there. Codes: 1
     * download progress, 2 transfer progress, 3 and 8 piano queries, 4 close notifications, 5
     * version reply, 9 download done, 10 update success, 11 failure.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Download percent from downAPK in arg1; any value of 100 or more is shown as 95%,
                // so arg1 = 100 displays "95%".
                case 1:
                    if (tvProgress != null) {
                        int arg1 = msg.arg1;
                        if (arg1 < 100) {
                            tvProgress.setText(getString(R.string.down_gj_step) + arg1 + "%");
                        } else {
                            tvProgress.setText(getString(R.string.down_gj_step) + "95%");
                        }
                    }
                    break;
                // Transfer progress, with arg1 as the current count and arg2 as the total: current
                // 50 of count 200 gives 50*100/200 = 25%, and results above 100 are capped. A zero
                // total only makes the indicator visible.
                case 2:
                    if (rlProgess != null) {
                        rlProgess.setVisibility(View.VISIBLE);
                        tvProgress.setVisibility(View.VISIBLE);
                        int current = msg.arg1;
                        int count = msg.arg2;
                        Log.e("up", "current" + current + "total" + count);
                        if (count != 0) {
                            int jindu = current * 100 / count;
                            if (jindu > 100) {
                                jindu = 100;
                            }
                            if (tvProgress != null)
                                tvProgress.setText(getString(R.string.uodata_step) + jindu + "%");
                        }
                    }
                    break;
                // Posted 200 ms after the get-piano-version tap; it needs pianoUtilSet, which
                // exists only once the service is connected.
                case 3://获取版本号
                    pianoUtilSet.getPianoVersion();
                    break;
                case 4:
                    if (myPianoService != null)
                        myPianoService.closeNotify();
                    break;
                // Version reply from the piano, accepted only when it is 8 or 16 bytes long.
                case 5:
                    byte[] value = (byte[]) msg.obj;
                    if (value == null) return;
                    if (value.length == 8 || value.length == 16) {
                        // Masking with 0xff turns each signed byte into a value from 0 to 255.
                        int data0 = value[0] & 0x00ff;
                        int data1 = value[1] & 0x00ff;
                        int data2 = value[2] & 0x00ff;
                        int data3 = value[3] & 0x00ff;//大版本
                        int data4 = value[4] & 0x00ff;//小版本
                        Log.e("PianoCALL", "HANDLER : " + (data0 & 0xf0) + "data0 = " + data0 + "data1 = " + data1 + " data2 =" + data2 + "data3 = " + data3 + "ticks=" + data4);
                        pversion = data3 + "." + data4;
                        pmainVersion = data3;
                        potherVersion = data4;
                        Log.e("call", "pversion" + pversion + "lineVersion" + lineVersion);
                        tvPianoVersion.setText(getString(R.string.piano_gj_version) + pversion);
                        // Compares the major numbers first, then the minor ones. Piano 2.10
                        // against server 2.13 has equal majors and 10 < 13, so the update button
                        // appears. Piano 3.0 against 2.13 only shows the already-newest toast
                        // without hiding the button. If the server version was never fetched, both
                        // server parts are 0, so any piano counts as up to date.
                        if (pmainVersion < mainVersion) {
                            ToastUtil.showToast(UpdatePianoActivity.this, getString(R.string.can_updata));
                            btnUp.setVisibility(View.VISIBLE);
                        } else if (pmainVersion > mainVersion) {
                            ToastUtil.showToast(UpdatePianoActivity.this, getString(R.string.has_new));
                        } else if (pmainVersion == mainVersion) {
                            if (potherVersion < otherVersion) {
                                ToastUtil.showToast(UpdatePianoActivity.this, getString(R.string.can_updata));
                                btnUp.setVisibility(View.VISIBLE);
                            } else {
                                ToastUtil.showToast(UpdatePianoActivity.this, getString(R.string.has_new));
                                btnUp.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
                // Both codes only show the already-newest toast.
                case 6:
                case 7:
                    ToastUtil.showToast(UpdatePianoActivity.this, getString(R.string.has_new));
                    break;
                case 8:
                    // Requests the piano ID once the device reference exists.
                    if (myNetMidiDevice != null) {
                        pianoUtilSet.getPianoId();
                    }
                    break;
                // Firmware download finished: the progress display is hidden first. If the file is
                // on disk, the service's notifications and receiving are turned on, its update run
                // gets the file name and this handler, and writeUpdate is sent to the device with
                // two bytes of 0x04. If the file is missing, nothing else happens and isUp stays
                // true.
                case 9://下载成功
                    if (rlProgess != null) {
                        tvProgress.setText("");
                        rlProgess.setVisibility(View.GONE);
                    }
                    ToastUtil.showToast(UpdatePianoActivity.this, getString(R.string.download_over));
                    String filePath = FileUtil.getFile("mid") + "/" + yfileName;

                    File file = new File(filePath);
                    if (file.exists()) {
                        tvTips.setVisibility(View.VISIBLE);
                        if (myPianoService != null) {
                            myPianoService.setNotify();
                            myPianoService.startReceive(true);
                            myPianoService.setUpdateRun(true, yfileName, handler);
                        }
                        if (myNetMidiDevice != null) {
                            myNetMidiDevice.writeUpdate((byte) 0x04, (byte) 0x04);
                        }
                    }
                    break;
                // Success and failure both clear the progress display and isUp, so another update
                // can start; only failure shows the update button again.
                case 10://更新成功
                    tvProgress.setText("");
                    rlProgess.setVisibility(View.GONE);
                    btnUp.setVisibility(View.GONE);
                    tvTips.setVisibility(View.GONE);
                    isUp = false;
                    ToastUtil.showToast(UpdatePianoActivity.this, getString(R.string.gj_updata_success));
                    break;
                case 11://更新失败
                    tvProgress.setText("");
                    rlProgess.setVisibility(View.GONE);
                    isUp = false;
                    btnUp.setVisibility(View.VISIBLE);
                    tvTips.setVisibility(View.GONE);
                    ToastUtil.showToast(UpdatePianoActivity.this, getString(R.string.gj_update_fail));
                    break;
            }
        }
    };
    /**
     * Blocks a second update while one is running; it is set once the update button passes its
     * checks and cleared only by messages 10 and 11.
     */
    private boolean isUp;
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_connect:
                    startActivity(new Intent(UpdatePianoActivity.this, BleConnectActivity.class));
                    break;
                // Fetches the server version; this has to succeed before the update button can
                // work, because it supplies yfileName and binUrl.
                case R.id.btn_r_get_line:
                    initData();
                    break;
                case R.id.btn_r_get_piano:
                    // Shows a prompt when BLE is not connected, but still goes on to ask the
                    // service.
                    if (!application.isConnectBLE) {
                        ToastUtil.showToast(UpdatePianoActivity.this, getString(R.string.connect_piano_toget_version));
                    }
                    if (myPianoService == null) return;
                    // Sets the service up to hand piano replies to this handler, then waits 200 ms
                    // before message 3 sends the version request.
                    myPianoService.setNotify();
                    myPianoService.setBinder(true, "up");
                    myPianoService.setHandler(handler);
                    handler.sendEmptyMessageDelayed(3, 200);
                    break;
                case R.id.btn_up_piano:
                    if (isUp) {
                        ToastUtil.showToast(UpdatePianoActivity.this, getString(R.string.not_again));
                        return;
                    }
                    if (yfileName == null) {
                        ToastUtil.showToast(UpdatePianoActivity.this, getString(R.string.toget_new_version));
                        return;
                    }
                    // Deletes any earlier copy so the download starts with an empty file.
                    String filePath = FileUtil.getFile("mid") + "/" + yfileName;
                    File file = new File(filePath);
                    if (file.exists())
                        file.delete();
                    tvTips.setVisibility(View.VISIBLE);
                    // binUrl is null only when no server reply has set it; the download runs with
                    // type "up", which downAPK treats as firmware.
                    if (binUrl == null) {
                        ToastUtil.showToast(UpdatePianoActivity.this, getString(R.string.get_version_to_down));
                    } else {
                        ToastUtil.showToast(UpdatePianoActivity.this, getString(R.string.download_begin));
                        rlProgess.setVisibility(View.VISIBLE);
                        tvProgress.setText(R.string.gj_down_step);
                        downAPK(binUrl, "up");
                    }
                    isUp = true;
                    break;
            }
        }
    };


    public void GETSTORAGE() {
        // Only on Android 6.0 and above, asks at run time for both storage permissions when either
        // one is missing, using request code 2; older versions grant them at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //两个需要动态申请的权限
            String[] permissions = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, 2);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, the read permission, is checked. On grant it calls GETSTORAGE
        // again, which asks once more if write is still missing.
        if (requestCode == 2 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {//选择了“始终允许”
                Toast.makeText(this, R.string.get_power_success, Toast.LENGTH_SHORT).show();
                GETSTORAGE();
            } else {//选择了“拒绝”
                Toast.makeText(this, R.string.power_fail, Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * 下载APK或固件文件
     *
     * @param uriStr 下载地址
     * @param type   "apk" 为安装包，其他为固件
     */
    private void downAPK(final String uriStr, final String type) {
        // Runs on a new thread because Android does not allow network access on the main thread;
        // progress and the outcome go back through the handler.
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (uriStr == null) return;
                try {
                    URL url = new URL(uriStr);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    // Only the connect timeout is set; reads use the connection's default.
                    urlConnection.setConnectTimeout(5 * 1000);//设置超时时间
                    InputStream inputStream = urlConnection.getInputStream();

                    File file = null;
                    // "apk" saves as updata.apk in the external storage root; any other type
                    // writes to the firmware name in the mid folder, which depends on yfileName
                    // being set.
                    if ("apk".equals(type)) {
                        file = new File(Environment.getExternalStorageDirectory(), "updata.apk");
                    } else {
                        String filePath = FileUtil.getFile("mid") + "/" + yfileName;

                        file = new File(filePath);
                    }
                    if (!file.exists()) {
                        file.createNewFile();
                    }//创建文件对象接收下载的文件
                    FileOutputStream fos = new FileOutputStream(file);//获取文件对应的输出流
                    BufferedInputStream bis = new BufferedInputStream(inputStream);//开启缓冲区
                    byte[] bytes = new byte[1024];
                    int len = 0;
                    int jindu = 0;
                    // Total size from the response header, read after the stream is opened.
                    int totalSize = urlConnection.getContentLength();
                    // Copies in chunks of up to 1 KB and posts a percent after each read: for a
                    // 10240-byte file, a first read of 1024 bytes posts 1024*100/10240 = 10.
                    while ((len = bis.read(bytes)) != -1) {
                        fos.write(bytes, 0, len);
                        jindu += len;
                        if (totalSize != 0) {
                            Log.e("jindu", "other" + jindu + "total" + totalSize);
                            Message message = Message.obtain();
                            message.what = 1;
                            message.arg1 = jindu * 100 / totalSize;
                            handler.sendMessage(message);
                        }
                    }
                    fos.close();
                    bis.close();
                    inputStream.close();
                    // Waits 3 seconds after the streams are closed before reporting completion.
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Log.e("Login", "down finish");
                    // APK mode opens the package installer on a file URI; firmware mode posts
                    // message 9 to start the transfer.
                    if ("apk".equals(type)) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                        startActivity(intent);
                    } else {
                        handler.sendEmptyMessage(9);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(11);
                }
            }
        }.start();
    }
}

/*
 * Drives piano firmware upgrades in steps a screen calls in order: getServercePianoVersion stores
 * the server's file name and URL, checkPianoVersion asks the piano for its version, and upPinao
 * downloads the file, after which startUpdate, on the main thread, puts MyPianoService into update
 * mode and sends the upgrade command. Progress and the result come back as messages on the
 * main-looper handler, which turns them into UpPianoListener calls. The listener may be null or
 * replaced at any time, so it is checked before each call.
 */
package com.melveren.cloudpiano.setwifi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.piano.MyNetMidiDevice;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.FileUtil;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.PianoCallBack;

import org.json.JSONObject;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 钢琴固件：取服务器上的最新版本、问钢琴当前版本、下载固件并经 MyPianoService 用 YMODEM 传给钢琴
 */
public class UpdatePianoUtils {
    private static final String TAG = "UpdatePianoUtils";

    private UpPianoListener upPianoListener;
    /** 服务器上的固件文件名和下载地址 */
    private String yfileName;
    /**
     * Both stay null until a server version reply parses, and upPinao fails with 11 without them.
     */
    private String binUrl;

    /**
     * 升级进度：what 2 进度（arg1 已发送，arg2 总数），10 完成，11 失败
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (upPianoListener == null) {
                return;
            }
            switch (msg.what) {
                case 2:
                    upPianoListener.onProgress(msg.arg1, msg.arg2);
                    break;
                case 10:
                    upPianoListener.onUpdateFinish();
                    break;
                case 11:
                    upPianoListener.onFail();
                    break;
            }
        }
    };

    /**
     * The context is not kept.
     */
    public UpdatePianoUtils(Context context) {
    }

    public void setUpPianoListener(UpPianoListener upPianoListener) {
        this.upPianoListener = upPianoListener;
    }

    /**
     * 取服务器上的最新固件版本
     */
    public void getServercePianoVersion() {
        RetrofitUtils.getInstance().getPianoSystemVersion().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() == null) {
                        return;
                    }
                    // body().string() reads the body once; a missing field or unparsable JSON ends
                    // in the catch and no callback runs.
                    JSONObject pianoVersion = new JSONObject(response.body().string()).getJSONObject("pianoVersion");
                    String versionNum = pianoVersion.getString("versionNum");
                    // Only the last path segment is kept, e.g. "bin/piano_1.6.bin" becomes
                    // "piano_1.6.bin", which names the local download.
                    yfileName = new File(pianoVersion.getString("yfileName")).getName();
                    binUrl = pianoVersion.getString("versionAddress");
                    if (upPianoListener != null) {
                        upPianoListener.onServercePianoVersion(versionNum);
                        // If versionNum is not a number, parseDouble throws after the string
                        // callback has already run, so only the double callback is skipped.
                        upPianoListener.onServercePianoVersion(Double.parseDouble(versionNum));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "getPianoSystemVersion fail " + t);
            }
        });
    }

    /**
     * 问钢琴当前固件版本。蓝牙的回复由界面从 BusEvent 读取；Wi-Fi 的回复在这里收到后以
     * OnPianoVersion("主.次") 给出
     */
    public void checkPianoVersion() {
        // Without a bound service nothing is sent and no version callback ever comes.
        MyPianoService.MyBinder binder = MyApplication.newInstance().getBinder();
        if (binder == null || binder.getMyPianoService() == null) {
            return;
        }
        final MyPianoService service = binder.getMyPianoService();
        MyNetMidiDevice device = binder.getMyNetMidiDevice();
        // The callback is set and receiving is started before the query is written, so an early
        // reply still finds them.
        service.setPianoCallBack(new PianoCallBack() {
            @Override
            public void CallMsg(LinkedList<int[]> lists) {
                for (final int[] msg : lists) {
                    // Bytes 1 and 2 equal to 0F 02 mark the version reply; bytes 3 and 4 are major
                    // and minor, so 1 and 5 give "1.5". Other messages in the batch are ignored.
                    if (msg[1] == 0x0F && msg[2] == 0x02) {
                        // Receiving stops at the first version reply.
                        service.stopReceive();
                        // Posted so the listener runs on the main looper.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (upPianoListener != null) {
                                    upPianoListener.OnPianoVersion(msg[3] + "." + msg[4]);
                                }
                            }
                        });
                    }
                }
            }
        });
        service.startReceive(true);
        service.setNotify();
        // Sent through writeConfigMsg as F0 0F 02, so over BLE it goes through the resend queue.
        device.writeConfigMsg((byte) 0xF0, (byte) 0x0F, (byte) 0x02);
    }

    /**
     * 下载服务器上的固件，然后让钢琴进入升级模式并开始传输
     */
    public void upPinao() {
        if (TextUtils.isEmpty(binUrl) || TextUtils.isEmpty(yfileName)) {
            handler.sendEmptyMessage(11);
            return;
        }
        // Copied to finals so a later version fetch cannot change the file during the download.
        final String url = binUrl;
        final String name = yfileName;
        new Thread("UpdatePianoDown") {
            @Override
            public void run() {
                // Saved in the mid folder under the server file name; an older file of that name
                // is overwritten.
                File file = new File(FileUtil.getFile("mid"), name);
                HttpURLConnection con = null;
                InputStream in = null;
                OutputStream out = null;
                try {
                    con = (HttpURLConnection) new URL(url).openConnection();
                    con.setConnectTimeout(5000);
                    in = con.getInputStream();
                    out = new FileOutputStream(file);
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    // Closed here so the file is complete before startUpdate reads it;
                    // closeQuietly in finally swallows any error from the second close.
                    out.close();
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Closed before delete, so the file is no longer open when it is removed.
                    closeQuietly(out);
                    file.delete();
                    handler.sendEmptyMessage(11);
                    return;
                } finally {
                    closeQuietly(out);
                    closeQuietly(in);
                    if (con != null) {
                        con.disconnect();
                    }
                }
                // startUpdate runs on the main thread through the handler, and removeMsg() cancels
                // it if it has not run yet.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        startUpdate(name);
                    }
                });
            }
        }.start();
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }

    private void startUpdate(String name) {
        MyPianoService.MyBinder binder = MyApplication.newInstance().getBinder();
        if (binder == null || binder.getMyPianoService() == null) {
            handler.sendEmptyMessage(11);
            return;
        }
        MyPianoService service = binder.getMyPianoService();
        // Notification, receiving, the file name and the handler are all set before the upgrade
        // command, so the service is ready for the piano's 'C' reply.
        service.setNotify();
        service.startReceive(true);
        service.setUpdateRun(true, name, handler);
        binder.getMyNetMidiDevice().writeUpdate(4, 4);
    }

    /**
     * 界面关闭时丢掉还没处理的进度消息
     */
    public void removeMsg() {
        // null removes every message and posted Runnable, including a pending startUpdate or
        // version callback.
        handler.removeCallbacksAndMessages(null);
    }
}

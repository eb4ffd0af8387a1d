/*
 * Runs a firmware-style update for the connected piano. Confirming downloads the file at the "url"
 * extra on a background thread into the "mid" directory, under the name from the "name" extra.
 * After the download, the thread posts message 1 to mHandler; if the file exists, the handler
 * starts the update on the piano service and hands it fileName and itself. The handler treats
 * message 2 as progress (current and total in arg1 and arg2) and message 3 as success, which sets
 * isFinish and closes the screen. The service and MIDI device come from the application binder in
 * onCreate, before any click can reach the handler.
 */
package com.melveren.cloudpiano;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.piano.MyNetMidiDevice;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.FileUtil;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.ToastUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpPianoActivity extends BaseActivity {


    /**
     * Name taken from the "name" extra; it is both the file name inside the mid directory and the
     * name passed to the service.
     */
    private String fileName;
    private int version;
    String versionNum;
    private Button btnCancel;
    private Button btnSure;
    private MyApplication application;
    private MyPianoService.MyBinder myBinder;
    private MyNetMidiDevice myNetMidiDevice;
    private MyPianoService myPianoService;
    /**
     * Set from versionNum only when it splits into exactly two dot-separated parts, such as "3.12"
     * giving 3 and 12; otherwise both stay 0.
     */
    int mainVersion ;
    int otherVersion ;
    /**
     * Blocks a second download from repeated confirm taps; only a failed download sets it back to
     * false.
     */
    private boolean isUp = false;
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    // A getMidFile failure is treated like a missing file, so in that case the
                    // update is never started.
                    if (myPianoService != null) {
                        File file;
                        try {
                            file = getMidFile();
                        } catch (IOException e) {
                            file = null;
                        }
                        if (file != null && file.exists()) {
                            if (myPianoService != null) {
                                myPianoService.setNotify();
                                myPianoService.startReceive(true);
                                // The service receives this handler, so the progress and success
                                // codes below can be delivered back to this screen.
                                myPianoService.setUpdateRun(true, fileName, mHandler);
                            }
                            if (myNetMidiDevice != null) {
                                myNetMidiDevice.writeUpdate(4, 4);
                            }
                        }
                    }
                    break;
                case 2:
                    pbUpGress.setVisibility(View.VISIBLE);
                    tvProgerss.setVisibility(View.VISIBLE);
                    // Example: arg1 30 and arg2 120 give 30*100/120 = 25, shown as "25%"; values
                    // above 100 are clamped.
                    int current = msg.arg1;
                    int total = msg.arg2;
                    Log.e("up", "current" + current + "total" + total);
                    // A zero total skips the division, but the bar and text were already made
                    // visible above.
                    if (total != 0) {
                        int result = current*100/total;
                        if (result > 100) {
                            result = 100;
                        }
                        if (pbUpGress != null) {
                            pbUpGress.setProgress(result);
                        }
                        if (tvProgerss != null) {
                            tvProgerss.setText(result + "%");
                        }


                    }
                    break;
                case 3:
                    Toast.makeText(UpPianoActivity.this,getString(R.string.gj_updata_success),Toast.LENGTH_SHORT).show();

                    // Must be set before finish() so that finish reports result code 1 rather than
                    // 2.
                    isFinish = true ;
                    finish();
                    break;
            }
        }
    };
    private boolean isFinish;
    private String url;
    /**
     * Cancel closes with result code 2. Confirm starts at most one download; isUp is set even when
     * url is null, so later taps then do nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel:
                    finish();
                    break;
                case R.id.btn_sure:
                    if (!isUp) {
                        if (url != null) {
                            downAPK(url, "bin");
                        }
                        isUp = true;
                    }
                    break;
            }
        }
    };
    private ProgressBar pbUpGress;
    private TextView tvProgerss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_piano);
        application = MyApplication.newInstance();
        // Runs before initUI so the service and device fields are filled before any click can lead
        // to message 1.
        initService();
        initUI();
    }

    /**
     * If the application has no binder, both the device and the service stay null, and handler
     * message 1 then does nothing.
     */
    private void initService() {
        myBinder = application.getBinder();
        if (myBinder != null) {
            myNetMidiDevice = myBinder.getMyNetMidiDevice();
        }
        if (myPianoService == null && myBinder != null) {
            myPianoService = myBinder.getMyPianoService();
        }
    }

    private void close() {

    }

    /**
     * Resolves fileName inside the mid directory and rejects a null name or any name whose
     * canonical path leaves that directory. The trailing separator keeps a sibling such as
     * /x/midold from matching /x/mid. Example: the name "../a.bin" resolves to /x/a.bin, which
     * does not start with "/x/mid/", so an IOException is thrown.
     */
    private File getMidFile() throws IOException {
        String dirName = String.valueOf(FileUtil.getFile("mid"));
        File file = new File(dirName + "/" + fileName);
        String dirPath = new File(dirName).getCanonicalPath();
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        if (fileName == null || !file.getCanonicalPath().startsWith(dirPath)) {
            throw new IOException("Invalid file name: " + fileName);
        }
        return file;
    }

    private void initUI() {
        fileName = getIntent().getStringExtra("name");
        version = getIntent().getIntExtra("version", 0);
        versionNum = getIntent().getStringExtra("versionNum");
        // The intent must carry "versionNum", because split is called on it directly; non-numeric
        // parts make parseInt throw.
        String[] num = versionNum.split("\\.");
        if (num.length == 2) {
            mainVersion = Integer.parseInt(num[0]);
            otherVersion = Integer.parseInt(num[1]);
        }
        url = getIntent().getStringExtra("url");
        Log.e("UpPianoActivity ", "fileName" + fileName + "version" + version + "url" + url);
        pbUpGress = (ProgressBar) findViewById(R.id.pb_up);
        tvProgerss = (TextView) findViewById(R.id.tv_progress);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnSure = (Button) findViewById(R.id.btn_sure);
        btnCancel.setOnClickListener(onClickListener);
        btnSure.setOnClickListener(onClickListener);


    }

    /**
     * Streams the response in 1024-byte chunks on a new thread. The only caller passes "bin", so
     * the file goes through getMidFile. Any exception shows the failure toast and clears isUp so
     * that confirm can be tapped again.
     */
    private void downAPK(final String path, final String filetype) {

        new Thread() {
            public void run() {
                super.run();
                if (path == null) {
                    return;
                }
                File file = null;
                try {
                    URL url = new URL(path);
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();

                    // Only the connect timeout is set, to 5 seconds.
                    conn.setConnectTimeout(5 * 1000);
                    InputStream is = conn.getInputStream();
                    if ("apk".equals(filetype)) {
                        file = new File(Environment.getExternalStorageDirectory(), "updata.apk");
                    } else {
                        file = getMidFile();
                    }

                    // Opening the stream replaces any earlier file of the same name.
                    FileOutputStream fos = new FileOutputStream(file);
                    BufferedInputStream bis = new BufferedInputStream(is);
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = bis.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);

                    }
                    fos.close();
                    bis.close();
                    is.close();
                } catch (Exception e) {
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.download_gj_fail));
                    //弹出下载失败提示
                    e.printStackTrace();
                    isUp = false;
                    return;
                }
                try {
                    // If the 3-second pause is interrupted, the interruption is only logged and
                    // the flow carries on.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Log.e("Login", "down finish");
                // With "apk", the file saved to external storage is handed to the package
                // installer instead of the piano service.
                if ("apk".equals(filetype)) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(file),
                            "application/vnd.android.package-archive");
                    startActivity(intent);
                } else {

                    // After this toast, message 1 is sent so that the service calls run on the
                    // handler instead of this download thread.
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.download_success_updata));
                    //弹出下载成功提示
                    mHandler.sendEmptyMessage(1);

                }
            }

        }.start(); // 这个是下载的重点，是下载的过程


    }

    @Override
    public void finish() {
        // Result code 1 only after the handler's success path; cancel, back and every other exit
        // return 2.
        Intent it=new Intent()   ;
        if(isFinish)
            setResult(1,it);
        else
            setResult(2,it);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // close() has an empty body, so nothing is released here.
        close();
    }
}

/*
 * Started service that downloads an update APK on its own thread for each start command. It raises
 * MyApplication's down flag for the whole download and, on success, hands the file to
 * DownLoadUtils.showUpDate.
 */
package com.melveren.cloudpiano.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.melveren.cloudpiano.utils.DownLoadUtils;
import com.melveren.cloudpiano.utils.FileUtil;
import com.melveren.cloudpiano.utils.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包：intent 里的 "path" 是下载地址，"versionNum" 是版本号，
 * "versionIntroduce" 是版本介绍。下到 app 目录下的 "版本号updata.apk"（和检查更新时找的文件一样），
 * 下完弹出安装提示。下载中途失败时删掉没下完的文件，下次检查更新再下。
 */
public class DownLoadService extends Service {

    private static final String TAG = "DownLoadService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        // A null intent carries no download data, so that start is ended at once.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final String path = intent.getStringExtra("path");
        final String versionNum = intent.getStringExtra("versionNum");
        final String introduce = intent.getStringExtra("versionIntroduce");
        // 下载中再点检查更新只提示等待（UserManageActivity 看 isDown）
        MyApplication.newInstance().setDown(true);
        new Thread() {
            @Override
            public void run() {
                // e.g. versionNum "2.1" gives the file "2.1updata.apk" in the app folder.
                String filePath = FileUtil.getFile("app") + "/" + versionNum + "updata.apk";
                boolean done = download(path, filePath);
                // Cleared on success and on failure, so a failed download does not block the next
                // check.
                MyApplication.newInstance().setDown(false);
                if (done) {
                    DownLoadUtils.showUpDate(DownLoadService.this, filePath, introduce, versionNum);
                }
                // stopSelf(startId) stops the service only if no later start has arrived, so an
                // overlapping download is not cut short.
                stopSelf(startId);
            }
        }.start();
        return START_NOT_STICKY;
    }

    private boolean download(String url, String filePath) {
        File file = new File(filePath);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            // The file is created only after a 200 reply, so a rejected request leaves nothing on
            // disk.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "download failed: " + conn.getResponseCode());
                return false;
            }
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                // Closed in finally, so a failed read or write still releases the file before the
                // delete below.
                out.close();
                in.close();
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "download failed: " + e.getMessage());
            file.delete();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}

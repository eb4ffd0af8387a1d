/*
 * Caches played network songs on disk in the background. addData queues a SelectionData, and the
 * one daemon thread started by OpenSave takes each song in order and downloads its MIDI file into
 * the play "mid" folder, named by song id. Songs added before OpenSave wait in the queue.
 */
package com.melveren.cloudpiano.piano;

import android.text.TextUtils;
import android.util.Log;

import com.melveren.cloudpiano.entity.SelectionData;
import com.melveren.cloudpiano.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 播放过的网络歌曲缓存到本地（FileUtil.getPlayFile("mid")/歌曲id.mid），已缓存的不再下载
 */
public class PlaySave {
    private static final String TAG = "PlaySave";
    private final LinkedBlockingQueue<SelectionData> datas = new LinkedBlockingQueue<>();
    private Thread saveThread;

    /**
     * 开启保存线程
     */
    public void OpenSave() {
        if (saveThread != null) {
            return;
        }
        saveThread = new Thread("PlaySave") {
            @Override
            public void run() {
                while (true) {
                    SelectionData data;
                    try {
                        data = datas.take();
                    } catch (InterruptedException e) {
                        return;
                    }
                    save(data);
                }
            }
        };
        saveThread.setDaemon(true);
        saveThread.start();
    }

    /**
     * 加入一首要缓存的歌曲
     */
    public void addData(SelectionData data) {
        // Null items are refused because save() would fail on them in the thread.
        if (data != null) {
            datas.offer(data);
        }
    }

    private void save(SelectionData data) {
        String path = data.getMidiPath();
        // Local paths, empty paths and songs without an id are not cached.
        if (TextUtils.isEmpty(path) || !path.startsWith("http") || TextUtils.isEmpty(data.getId())) {
            return;
        }
        File file = new File(FileUtil.getPlayFile("mid"), data.getId() + ".mid");
        // An existing non-empty file counts as cached; a zero-length file is downloaded again.
        if (file.exists() && file.length() > 0) {
            return;
        }
        HttpURLConnection con = null;
        // Data goes to a .tmp file first and is renamed only when complete, so a partial download
        // never looks cached.
        File tmp = new File(file.getPath() + ".tmp");
        try {
            con = (HttpURLConnection) new URL(path).openConnection();
            con.setConnectTimeout(6000);
            try (InputStream in = con.getInputStream();
                 OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            if (!tmp.renameTo(file)) {
                Log.e(TAG, "rename fail " + file);
            }
        } catch (Exception e) {
            Log.e(TAG, "save fail " + path);
            // On any failure the partial .tmp is removed; the song is tried again the next time it
            // is added.
            tmp.delete();
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }
}

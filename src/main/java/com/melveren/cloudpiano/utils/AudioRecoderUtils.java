/*
 * Wraps one MediaRecorder for voice clips. startRecord configures and starts it and begins a 100
 * ms level-polling loop on the main-looper Handler; stopRecord or cancelRecord end the loop and
 * release the recorder. The first level update runs on the thread that called startRecord and
 * later ones on the main thread, while onStop runs on the thread that called stopRecord.
 */
package com.melveren.cloudpiano.utils;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * 录音（老师的语音点评）：录到 audio 目录下以开始时间命名的 .m4a 文件。
 * 录音中每 100 毫秒回调一次音量（分贝）和已录时长，停止后回调文件路径。
 */
public class AudioRecoderUtils {

    private static final String TAG = "AudioRecoderUtils";
    private static final int SPACE = 100;

    private MediaRecorder mMediaRecorder;
    private String filePath;
    private long startTime;
    private OnAudioStatusUpdateListener audioStatusUpdateListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface OnAudioStatusUpdateListener {
        /**
         * 录音中：db 音量分贝，time 已录毫秒数
         */
        void onUpdate(double db, long time);

        /**
         * 停止录音，filePath 是录好的文件
         */
        void onStop(String filePath);
    }

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener listener) {
        this.audioStatusUpdateListener = listener;
    }

    public void startRecord() {
        // A recorder left from before is reused; stop and cancel set it to null, so a new one is
        // made after them.
        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
        }
        try {
            // MediaRecorder needs this order: source, format, encoder, output file, prepare,
            // start; a different order throws IllegalStateException.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            filePath = FileUtil.getFile("audio") + "/" + System.currentTimeMillis() + ".m4a";
            mMediaRecorder.setOutputFile(filePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            // startTime is taken after start(), so the reported duration leaves out setup.
            startTime = System.currentTimeMillis();
            updateMicStatus();
        } catch (IllegalStateException e) {
            Log.e(TAG, "start record failed: " + e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, "start record failed: " + e.getMessage());
        }
    }

    /**
     * 停止录音，返回录音时长（毫秒）；没在录时为 0
     */
    public long stopRecord() {
        if (mMediaRecorder == null) {
            return 0L;
        }
        long time = System.currentTimeMillis() - startTime;
        // The timer is removed before release, so it never polls a released recorder.
        mHandler.removeCallbacks(mUpdateMicStatusTimer);
        boolean stopped = false;
        try {
            mMediaRecorder.stop();
            stopped = true;
        } catch (RuntimeException e) {
            // 刚开始就停止时 stop 会抛异常，这时文件不可用
            Log.e(TAG, "stop record failed: " + e.getMessage());
        }
        mMediaRecorder.reset();
        mMediaRecorder.release();
        mMediaRecorder = null;
        // A failed stop leaves an unusable file, which is deleted and onStop is skipped; the
        // measured time is still returned.
        if (!stopped) {
            if (filePath != null) {
                new File(filePath).delete();
                filePath = null;
            }
        } else if (audioStatusUpdateListener != null) {
            audioStatusUpdateListener.onStop(filePath);
        }
        return time;
    }

    /**
     * 取消录音，删掉已录的文件
     */
    public void cancelRecord() {
        mHandler.removeCallbacks(mUpdateMicStatusTimer);
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                Log.e(TAG, "cancel record: " + e.getMessage());
            }
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        if (filePath != null) {
            new File(filePath).delete();
            filePath = null;
        }
    }

    private final Runnable mUpdateMicStatusTimer = new Runnable() {
        public void run() {
            updateMicStatus();
        }
    };

    private void updateMicStatus() {
        if (mMediaRecorder == null) {
            return;
        }
        // getMaxAmplitude 是上次取之后的最大振幅（0~32767）
        double ratio = mMediaRecorder.getMaxAmplitude();
        // Amplitude to dB: 1000 gives 60 and 32767 about 90.3; 0 or 1 gives 0, which avoids
        // log10(0).
        double db = ratio > 1 ? 20 * Math.log10(ratio) : 0;
        if (audioStatusUpdateListener != null) {
            audioStatusUpdateListener.onUpdate(db, System.currentTimeMillis() - startTime);
        }
        // Posts itself again until removeCallbacks or a null recorder ends the loop.
        mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
    }
}

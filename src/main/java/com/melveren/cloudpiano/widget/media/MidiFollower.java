/*
 * Keeps a piano's MIDI playback in step with a video. load reads a MIDI sequence on a background
 * thread and hands it to the main thread. start, pause, stop and setEnabled mirror the video's
 * state onto the sequencer taken from the piano service binder. mPlaying and mPositionMs are
 * recorded even when nothing can be sent, so a later sequence arrival or enable call can begin
 * from that position. mStarted tells pause and stop whether this object put its sequence into the
 * sequencer.
 */
package com.melveren.cloudpiano.widget.media;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.MyApplication;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import jp.selronia.javax.sound.midi.MidiSystem;
import jp.selronia.javax.sound.midi.Sequence;
import jp.selronia.javax.sound.midi.impl.SequencerImpl;

/**
 * 视频带MIDI时让钢琴跟着视频弹：下载MIDI，随视频开始、暂停、跳转、停止。
 * 用钢琴服务的播放器发给已连接的钢琴；没连钢琴时不发。
 */
public class MidiFollower {

    /**
     * Bound to the main looper, so the loaded sequence is stored, and any start it triggers runs,
     * on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Sequence mSequence;
    // 钢琴已连接才发送
    private boolean mEnabled;
    // 视频是否在播放，以及播放位置（MIDI下载完成时从这里接上）
    private boolean mPlaying;
    private long mPositionMs;
    // 播放器里正放着本序列
    private boolean mStarted;

    /**
     * 在后台读取MIDI文件（网络地址或本地路径）
     */
    public void load(final String midiPath) {
        if (TextUtils.isEmpty(midiPath)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream in = null;
                HttpURLConnection con = null;
                try {
                    // A path starting with http, which includes https, is opened as a URL;
                    // anything else is read as a local file.
                    if (midiPath.startsWith("http")) {
                        con = (HttpURLConnection) new URL(midiPath).openConnection();
                        con.setConnectTimeout(6000);
                        in = con.getInputStream();
                    } else {
                        in = new FileInputStream(midiPath);
                    }
                    final Sequence sequence = MidiSystem.getSequence(in);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mSequence = sequence;
                            // If the video started before the download finished, playback begins
                            // at mPositionMs, the position given to the last start call.
                            if (mPlaying) {
                                start(mPositionMs);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (in != null) {
                            in.close();
                        }
                    } catch (Exception ignored) {
                    }
                    if (con != null) {
                        con.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * 钢琴连接状态：断开时停止发送，连上且视频在播放时从当前位置接着弹
     */
    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
        if (!enabled) {
            stopSequencer();
        } else if (mPlaying) {
            start(mPositionMs);
        }
    }

    /**
     * 视频从 positionMs 开始播放
     */
    public void start(long positionMs) {
        mPlaying = true;
        mPositionMs = positionMs;
        // Playing state is recorded before this check, so a follower that is disabled or still
        // waiting for its sequence can pick up from here later.
        if (!mEnabled || mSequence == null) {
            return;
        }
        SequencerImpl sequencer = getSequencer();
        if (sequencer == null) {
            return;
        }
        try {
            // A running sequencer is stopped first so the new sequence and position replace the
            // old playback.
            if (sequencer.isRunning) {
                sequencer.stop();
            }
            sequencer.setSequence(mSequence);
            // 播完不切换到服务播放列表的下一首
            sequencer.setHandler(mHandler);
            // Converts milliseconds to the microseconds the sequencer expects: 2500 ms becomes
            // 2,500,000.
            sequencer.setMicrosecondPosition(positionMs * 1000);
            sequencer.start();
            mStarted = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 视频暂停
     */
    public void pause() {
        mPlaying = false;
        SequencerImpl sequencer = getSequencer();
        // mStarted stays true after a pause, so a later stop still reaches the sequencer.
        if (mStarted && sequencer != null && sequencer.isRunning) {
            sequencer.pause();
        }
    }

    /**
     * 视频停止
     */
    public void stop() {
        mPlaying = false;
        stopSequencer();
    }

    private void stopSequencer() {
        SequencerImpl sequencer = getSequencer();
        if (mStarted && sequencer != null && sequencer.isRunning) {
            sequencer.stop();
        }
        // Cleared even when no sequencer was reachable, so the next pause or stop does nothing
        // until start succeeds again.
        mStarted = false;
    }

    private SequencerImpl getSequencer() {
        MyPianoService.MyBinder binder = MyApplication.newInstance().getBinder();
        if (binder == null) {
            return null;
        }
        // Returns null when the piano service is not bound; every caller then skips the sequencer.
        return (SequencerImpl) binder.getPlaySequencer();
    }
}

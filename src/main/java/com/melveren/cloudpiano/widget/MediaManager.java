/*
 * Plays one sound at a time through a single static MediaPlayer shared by all callers. playSound
 * creates the player on first use, or resets it to stop the previous sound. It then prepares the
 * new source asynchronously, and the prepared callback starts playback. release frees the player,
 * and the next playSound builds a new one.
 */
package com.melveren.cloudpiano.widget;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 语音播放（老师的语音点评等）：全局只有一个MediaPlayer，播放新的声音前先停掉上一个
 */
public class MediaManager {

    private static MediaPlayer mMediaPlayer;

    /**
     * 播放本地文件或网络地址的声音，准备好后自动开始
     */
    public static void playSound(String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Resets so the next playSound can reuse the player; returning false makes
                    // MediaPlayer also call the completion listener.
                    mp.reset();
                    return false;
                }
            });
        } else {
            // reset stops any current playback and returns the player to the idle state that
            // setDataSource requires.
            mMediaPlayer.reset();
        }
        try {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(onCompletionListener);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mMediaPlayer.setDataSource(filePath);
            // Returns at once; playback begins in onPrepared.
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            // 地址为空或无法读取
            e.printStackTrace();
            // Back to idle, so the next call can set a new source.
            mMediaPlayer.reset();
        }
    }

    /**
     * 释放播放器
     */
    public static void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}

package com.melveren.cloudpiano.widget.video;

/**
 * 管理当前的视频播放器：同一时间只播放一个，返回键先退出全屏
 */
public class VideoPlayerManager {

    private static VideoPlayerManager sInstance;
    private VideoPlayer mVideoPlayer;

    private VideoPlayerManager() {
    }

    public static synchronized VideoPlayerManager instance() {
        if (sInstance == null) {
            sInstance = new VideoPlayerManager();
        }
        return sInstance;
    }

    /**
     * 开始播放新的播放器时，释放之前的播放器
     */
    void setCurrentVideoPlayer(VideoPlayer videoPlayer) {
        if (mVideoPlayer != videoPlayer) {
            releaseVideoPlayer();
            mVideoPlayer = videoPlayer;
        }
    }

    void releaseVideoPlayer() {
        if (mVideoPlayer != null) {
            VideoPlayer player = mVideoPlayer;
            mVideoPlayer = null;
            player.release();
        }
    }

    /**
     * 播放器已释放时不再管理
     */
    void clear(VideoPlayer videoPlayer) {
        if (mVideoPlayer == videoPlayer) {
            mVideoPlayer = null;
        }
    }

    /**
     * 处理返回键：全屏时退出全屏并返回 true
     */
    public boolean onBackPressd() {
        if (mVideoPlayer != null && mVideoPlayer.isFullScreen()) {
            mVideoPlayer.exitFullScreen();
            return true;
        }
        return false;
    }
}

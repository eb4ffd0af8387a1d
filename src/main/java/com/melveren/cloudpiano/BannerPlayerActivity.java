/*
 * Plays the video at the url from the "work" extra in a VideoPlayer with a VideoPlayerController,
 * and starts playback as soon as the screen is created.
 */
package com.melveren.cloudpiano;

import android.os.Bundle;

import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.widget.video.VideoPlayer;
import com.melveren.cloudpiano.widget.video.VideoPlayerController;

/**
 * 播放一段视频，地址在 extra "work" 里（上课页的课堂视频）。
 */
public class BannerPlayerActivity extends ToolBarActivity {

    private VideoPlayer mVideoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_player);
        setTopBar("视频");
        String url = getIntent().getStringExtra("work");
        mVideoPlayer = (VideoPlayer) findViewById(R.id.nice_video_player);
        // Only the url is given; the other three setUp arguments are null.
        mVideoPlayer.setUp(url, null, null, null);
        VideoPlayerController controller = new VideoPlayerController(this);
        mVideoPlayer.setController(controller);
        mVideoPlayer.startMediaPlayer();
    }
}

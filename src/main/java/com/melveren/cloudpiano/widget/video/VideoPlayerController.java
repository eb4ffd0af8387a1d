package com.melveren.cloudpiano.widget.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melveren.cloudpiano.R;

import java.util.Locale;

/**
 * VideoPlayer 的控制层：标题、播放/暂停、进度、全屏
 */
public class VideoPlayerController extends FrameLayout {

    private VideoPlayer mVideoPlayer;
    private final View topBox;
    private final TextView tvTitle;
    private final ImageView ivCenterPlay;
    private final ProgressBar pbLoading;
    private final View bottomBar;
    private final ImageView ivPlay;
    private final TextView tvPosition;
    private final SeekBar seekBar;
    private final TextView tvDuration;
    private final TextView tvFullScreen;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDragging;

    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
                mHandler.postDelayed(this, 500);
            }
        }
    };

    public VideoPlayerController(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_player_controls, this, true);
        topBox = view.findViewById(R.id.app_video_top_box);
        tvTitle = (TextView) view.findViewById(R.id.app_video_title);
        view.findViewById(R.id.app_video_stream).setVisibility(View.GONE);
        ivCenterPlay = (ImageView) view.findViewById(R.id.play_icon);
        pbLoading = (ProgressBar) view.findViewById(R.id.app_video_loading);
        bottomBar = view.findViewById(R.id.ll_bottom_bar);
        ivPlay = (ImageView) view.findViewById(R.id.app_video_play);
        tvPosition = (TextView) view.findViewById(R.id.app_video_currentTime);
        seekBar = (SeekBar) view.findViewById(R.id.app_video_seekBar);
        tvDuration = (TextView) view.findViewById(R.id.app_video_endTime);
        tvFullScreen = (TextView) view.findViewById(R.id.app_video_fullscreen);

        OnClickListener playClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoPlayer == null) {
                    return;
                }
                if (mVideoPlayer.isPlaying()) {
                    mVideoPlayer.pause();
                } else {
                    mVideoPlayer.restart();
                }
            }
        };
        ivPlay.setOnClickListener(playClick);
        ivCenterPlay.setOnClickListener(playClick);
        tvFullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoPlayer == null) {
                    return;
                }
                if (mVideoPlayer.isFullScreen()) {
                    mVideoPlayer.exitFullScreen();
                } else {
                    mVideoPlayer.enterFullScreen();
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击画面显示/隐藏控制栏
                int visibility = bottomBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
                bottomBar.setVisibility(visibility);
                topBox.setVisibility(visibility);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && mVideoPlayer != null) {
                    tvPosition.setText(formatTime((long) mVideoPlayer.getDuration() * progress / 1000));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                mDragging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                mDragging = false;
                if (mVideoPlayer != null) {
                    mVideoPlayer.seekTo((int) ((long) mVideoPlayer.getDuration() * bar.getProgress() / 1000));
                }
            }
        });
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    void setVideoPlayer(VideoPlayer videoPlayer) {
        mVideoPlayer = videoPlayer;
    }

    void onPreparing() {
        pbLoading.setVisibility(View.VISIBLE);
        ivCenterPlay.setVisibility(View.GONE);
    }

    void onPlayError() {
        pbLoading.setVisibility(View.GONE);
        ivCenterPlay.setVisibility(View.VISIBLE);
        Toast.makeText(getContext(), "视频播放失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * 播放状态变化时刷新按钮和进度
     */
    void onPlayStateChanged() {
        boolean playing = mVideoPlayer != null && mVideoPlayer.isPlaying();
        if (playing) {
            pbLoading.setVisibility(View.GONE);
        }
        ivPlay.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        ivCenterPlay.setVisibility(playing || pbLoading.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        tvFullScreen.setText(mVideoPlayer != null && mVideoPlayer.isFullScreen() ? "退出" : "全屏");
        updateProgress();
        mHandler.removeCallbacks(mProgressRunnable);
        if (playing) {
            mHandler.postDelayed(mProgressRunnable, 500);
        }
    }

    private void updateProgress() {
        if (mVideoPlayer == null || mDragging) {
            return;
        }
        int position = mVideoPlayer.getCurrentPosition();
        int duration = mVideoPlayer.getDuration();
        seekBar.setSecondaryProgress(mVideoPlayer.getBufferPercentage() * 10);
        seekBar.setProgress(duration > 0 ? (int) (1000L * position / duration) : 0);
        tvPosition.setText(formatTime(position));
        tvDuration.setText(formatTime(duration));
    }

    private static String formatTime(long time) {
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
    }
}

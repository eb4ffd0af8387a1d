/*
 * Plays a MediaPlayer video on a TextureView inside the app_video_box container, overlays the
 * inflated controls, and drives a MidiFollower so a connected piano plays the video's MIDI in
 * step. Callers chain the setters, call setup with the paths, then call Prepared to build the
 * player and prepare it asynchronously. clickstart starts at once, or before preparation ends sets
 * mStartOnPrepared so that onPrepared starts it. Start, pause, seek, completion and error are each
 * passed on to the MIDI follower. While playing, a main-thread runnable refreshes the seek bar
 * every 500 ms and enforces the trial limit, and play time accumulates across pauses.
 */
package com.melveren.cloudpiano.widget.media;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.widget.listener.OnShowThumbnailListener;

import java.util.Locale;
import java.util.Map;

/**
 * 视频播放器（带MIDI跟弹）：放进页面里 id 为 app_video_box 的 FrameLayout 中。
 * 链式设置后调用 Prepared() 准备视频，点播放开始，钢琴已连接时MIDI跟着视频弹。
 */
public class PlayerView {

    private final Activity mActivity;
    private final ViewGroup mBox;
    private final TextureView mTextureView;
    private final ImageView ivThumbnail;
    private final View topBox;
    private final TextView tvTitle;
    private final TextView tvStream;
    private final ImageView ivPlayIcon;
    private final ProgressBar pbLoading;
    private final View bottomBar;
    private final ImageView ivPlay;
    private final LinearLayout processPanel;
    private final TextView tvCurrentTime;
    private final SeekBar seekBar;
    private final TextView tvEndTime;
    private final TextView tvFullScreen;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final MidiFollower mMidiFollower = new MidiFollower();

    private MediaPlayer mMediaPlayer;
    private Surface mSurface;
    private String mVideoPath;
    private Map<String, String> mHeaders;
    /**
     * True only between onPrepared and the next release; it guards the duration, position and
     * video size queries.
     */
    private boolean mPrepared;
    // 准备好后立即播放
    private boolean mStartOnPrepared;
    // 0 适应（保持比例）, 1 铺满
    private int mScaleType;
    /**
     * When true, taps on the box no longer toggle the bars and the seek bar is disabled.
     */
    private boolean mForbidTouch;
    // 收费视频试看时长（秒）
    private boolean mIsCharge;
    private int mMaxPlaytime;
    // 进度条的排列：0 横向, 1 竖向
    private int mProcessOrientation;
    // 累计播放时长（毫秒）
    private long mCountPlayTime;
    /**
     * Wall-clock time of the latest start, or 0 when no timed segment is open; countPlayTime adds
     * the segment to mCountPlayTime.
     */
    private long mPlayStartTime;
    // 竖屏时的高度，横屏前记下
    private int mPortraitHeight = Integer.MIN_VALUE;
    /**
     * Set while the user holds the seek bar thumb, so updateProgress does not move it under the
     * finger.
     */
    private boolean mDragging;

    /**
     * Reposts itself only while playing, so a pause, completion or error ends the loop on its next
     * run.
     */
    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (isPlaying()) {
                mHandler.postDelayed(this, 500);
            }
        }
    };

    public PlayerView(Activity activity, View rootView) {
        mActivity = activity;
        mBox = (ViewGroup) rootView.findViewById(R.id.app_video_box);

        // The TextureView is added before the controls so the controls draw on top of the video.
        mTextureView = new TextureView(activity);
        mBox.addView(mTextureView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER));
        View controls = LayoutInflater.from(activity).inflate(R.layout.layout_player_controls, mBox, false);
        mBox.addView(controls);

        ivThumbnail = (ImageView) controls.findViewById(R.id.iv_trumb);
        topBox = controls.findViewById(R.id.app_video_top_box);
        tvTitle = (TextView) controls.findViewById(R.id.app_video_title);
        tvStream = (TextView) controls.findViewById(R.id.app_video_stream);
        ivPlayIcon = (ImageView) controls.findViewById(R.id.play_icon);
        pbLoading = (ProgressBar) controls.findViewById(R.id.app_video_loading);
        bottomBar = controls.findViewById(R.id.ll_bottom_bar);
        ivPlay = (ImageView) controls.findViewById(R.id.app_video_play);
        processPanel = (LinearLayout) controls.findViewById(R.id.app_video_process_panl);
        tvCurrentTime = (TextView) controls.findViewById(R.id.app_video_currentTime);
        seekBar = (SeekBar) controls.findViewById(R.id.app_video_seekBar);
        tvEndTime = (TextView) controls.findViewById(R.id.app_video_endTime);
        tvFullScreen = (TextView) controls.findViewById(R.id.app_video_fullscreen);

        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Either this callback or Prepared may run first; whichever comes second attaches
                // the surface to the player.
                mSurface = new Surface(surface);
                if (mMediaPlayer != null) {
                    mMediaPlayer.setSurface(mSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (mMediaPlayer != null) {
                    mMediaPlayer.setSurface(null);
                }
                if (mSurface != null) {
                    mSurface.release();
                }
                mSurface = null;
                // Returning true lets the TextureView release its SurfaceTexture; a fresh Surface
                // is built when a texture becomes available again.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });

        View.OnClickListener playClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying()) {
                    clickPause();
                } else {
                    clickstart();
                }
            }
        };
        ivPlay.setOnClickListener(playClick);
        ivPlayIcon.setOnClickListener(playClick);
        tvFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 横竖屏切换，界面随 onConfigurationChanged 调整
                mActivity.setRequestedOrientation(getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
        mBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击画面显示/隐藏控制栏
                if (mForbidTouch) {
                    return;
                }
                int visibility = bottomBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
                bottomBar.setVisibility(visibility);
                topBox.setVisibility(visibility);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && mPrepared) {
                    // Progress is per mille of the duration. The long cast avoids int overflow: a
                    // one-hour video of 3,600,000 ms times 1000 exceeds Integer.MAX_VALUE. For
                    // example, a duration of 200,000 ms at progress 250 shows 00:50.
                    tvCurrentTime.setText(generateTime((long) mMediaPlayer.getDuration() * progress / 1000));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                mDragging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                mDragging = false;
                if (!mPrepared) {
                    return;
                }
                // The video seeks only when the thumb is released. MIDI follows only while
                // playing; otherwise clickstart passes the new position later.
                int position = (int) ((long) mMediaPlayer.getDuration() * bar.getProgress() / 1000);
                mMediaPlayer.seekTo(position);
                if (isPlaying()) {
                    mMidiFollower.start(position);
                }
            }
        });
    }

    /**
     * 横竖屏切换时调整进度条的排列，子类可改写
     */
    public PlayerView toggleProcessDurationOrientation() {
        // Flips between 0 and 1, so the layout stays right only if this is called exactly once per
        // orientation change.
        return setProcessDurationOrientation(mProcessOrientation == 0 ? 1 : 0);
    }

    /**
     * 当前屏幕方向：ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE(0) 或 SCREEN_ORIENTATION_PORTRAIT(1)
     */
    public int getScreenOrientation() {
        // Any orientation other than landscape, including undefined, is reported as portrait.
        return mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * 进度条与时间的排列：0 横向一行，1 竖向（进度条在上）
     */
    public PlayerView setProcessDurationOrientation(int orientation) {
        mProcessOrientation = orientation;
        // The same three views are removed and re-added in the new order; any value other than 0
        // gives the vertical layout.
        processPanel.removeAllViews();
        if (orientation == 0) {
            processPanel.setOrientation(LinearLayout.HORIZONTAL);
            processPanel.addView(tvCurrentTime);
            // Zero width with weight 1 makes the seek bar take all the space between the two time
            // labels.
            processPanel.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            processPanel.addView(tvEndTime);
        } else {
            processPanel.setOrientation(LinearLayout.VERTICAL);
            processPanel.addView(seekBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            processPanel.addView(tvCurrentTime);
            processPanel.addView(tvEndTime);
        }
        return this;
    }

    public PlayerView setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    /**
     * 画面缩放：0 适应（保持比例），1 铺满
     */
    public PlayerView setScaleType(int scaleType) {
        mScaleType = scaleType;
        // Before preparation or before the box is laid out, this falls back to filling the box;
        // onPrepared and the size listener apply it again.
        applyScaleType();
        return this;
    }

    /**
     * 是否禁止触摸（点击显示控制栏、拖动进度）
     */
    public PlayerView forbidTouch(boolean forbidTouch) {
        mForbidTouch = forbidTouch;
        seekBar.setEnabled(!forbidTouch);
        return this;
    }

    /**
     * 是否隐藏码流（清晰度）显示
     */
    public PlayerView hideSteam(boolean isHide) {
        tvStream.setVisibility(isHide ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * 显示封面，封面由调用方加载，开始播放后隐藏
     */
    public PlayerView showThumbnail(OnShowThumbnailListener onShowThumbnailListener) {
        ivThumbnail.setVisibility(View.VISIBLE);
        if (onShowThumbnailListener != null) {
            // The listener runs synchronously and receives the same ImageView that clickstart
            // later hides.
            onShowThumbnailListener.onShowThumbnail(ivThumbnail);
        }
        return this;
    }

    /**
     * 设置视频地址、MIDI地址和请求头（可为空）
     */
    public PlayerView setup(String videoPath, String midiPath, Map<String, String> headers) {
        mVideoPath = videoPath;
        mHeaders = headers;
        // The MIDI download starts at once on a background thread; the video itself is not opened
        // until Prepared.
        mMidiFollower.load(midiPath);
        return this;
    }

    /**
     * 收费视频：isCharge 为 true 时只能看 maxPlaytime 秒
     */
    public PlayerView setChargeTie(boolean isCharge, int maxPlaytime) {
        mIsCharge = isCharge;
        // The limit is in seconds and is compared with millisecond positions after multiplying by
        // 1000, so 30 stops playback at 30,000 ms.
        mMaxPlaytime = maxPlaytime;
        return this;
    }

    /**
     * 准备视频，准备好后等待点击播放
     */
    public PlayerView Prepared() {
        // Time and MIDI are settled first because releasePlayer makes isPlaying return false.
        if (isPlaying()) {
            countPlayTime();
            mMidiFollower.stop();
        }
        releasePlayer();
        if (TextUtils.isEmpty(mVideoPath)) {
            // With no path there is no player, so clickstart does nothing until a path is set and
            // Prepared runs again.
            return this;
        }
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                applyScaleType();
                pbLoading.setVisibility(View.GONE);
                tvEndTime.setText(generateTime(mp.getDuration()));
                // A start requested while preparation was still running is carried out here.
                if (mStartOnPrepared) {
                    mStartOnPrepared = false;
                    clickstart();
                }
            }
        });
        mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                applyScaleType();
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                countPlayTime();
                mMidiFollower.stop();
                updatePlayButton();
                // Moves the bar to the end, because the last 500 ms refresh may have left it
                // short.
                seekBar.setProgress(1000);
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                countPlayTime();
                mMidiFollower.stop();
                updatePlayButton();
                pbLoading.setVisibility(View.GONE);
                Toast.makeText(mActivity, "视频播放失败", Toast.LENGTH_SHORT).show();
                // Returning true marks the error as handled, so MediaPlayer does not follow it
                // with a completion callback.
                return true;
            }
        });
        try {
            mMediaPlayer.setDataSource(mActivity, Uri.parse(mVideoPath), mHeaders);
            if (mSurface != null) {
                mMediaPlayer.setSurface(mSurface);
            }
            pbLoading.setVisibility(View.VISIBLE);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            // 地址无法打开
            e.printStackTrace();
            // The player is dropped so that clickstart returns at its null check.
            releasePlayer();
            pbLoading.setVisibility(View.GONE);
            Toast.makeText(mActivity, "视频播放失败", Toast.LENGTH_SHORT).show();
        }
        return this;
    }

    /**
     * 钢琴是否已连接：连接时MIDI跟着视频弹
     */
    public void SetPianoVSettings(boolean isConnect) {
        mMidiFollower.setEnabled(isConnect);
    }

    /**
     * 开始或继续播放
     */
    public void clickstart() {
        if (mMediaPlayer == null) {
            return;
        }
        // Before onPrepared the start is only remembered; onPrepared calls this method again.
        if (!mPrepared) {
            mStartOnPrepared = true;
            return;
        }
        // Trial limit: with mMaxPlaytime of 30, any position at or past 30,000 ms refuses to
        // start.
        if (mIsCharge && mMediaPlayer.getCurrentPosition() >= mMaxPlaytime * 1000L) {
            Toast.makeText(mActivity, "试看已结束", Toast.LENGTH_SHORT).show();
            return;
        }
        mMediaPlayer.start();
        // Opens a timed segment, which countPlayTime closes on pause, stop, completion or error.
        mPlayStartTime = System.currentTimeMillis();
        ivThumbnail.setVisibility(View.GONE);
        mMidiFollower.start(mMediaPlayer.getCurrentPosition());
        updatePlayButton();
        // Removing the runnable first keeps only one progress loop running when start is pressed
        // repeatedly.
        mHandler.removeCallbacks(mProgressRunnable);
        mHandler.post(mProgressRunnable);
    }

    /**
     * 点击暂停
     */
    public void clickPause() {
        pausePlay();
    }

    /**
     * 暂停视频和MIDI
     */
    public void pausePlay() {
        if (isPlaying()) {
            mMediaPlayer.pause();
            countPlayTime();
        }
        // Also cancels a start that is still waiting for preparation.
        mStartOnPrepared = false;
        // Called whatever the video state, so the follower records that the video is no longer
        // playing.
        mMidiFollower.pause();
        updatePlayButton();
    }

    /**
     * 停止播放并释放
     */
    public void stopPlay() {
        if (isPlaying()) {
            countPlayTime();
        }
        mMidiFollower.stop();
        // After this the player is gone, and Prepared must run before playback can resume.
        releasePlayer();
        updatePlayButton();
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying();
    }

    /**
     * 累计播放时长（毫秒）
     */
    public long getCountPlayTime() {
        if (isPlaying()) {
            // Adds the running segment without closing it. For example, 40,000 ms stored plus a
            // start 5,000 ms ago returns 45,000.
            return mCountPlayTime + System.currentTimeMillis() - mPlayStartTime;
        }
        return mCountPlayTime;
    }

    /**
     * 横屏时铺满屏幕，竖屏时恢复原来的高度
     */
    public void onConfigurationChanged(Configuration newConfig) {
        ViewGroup.LayoutParams params = mBox.getLayoutParams();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The portrait height is captured only on the first switch to landscape, with
            // MIN_VALUE marking it unset, and is restored on every return to portrait.
            if (mPortraitHeight == Integer.MIN_VALUE) {
                mPortraitHeight = params.height;
            }
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            tvFullScreen.setText("退出");
        } else {
            if (mPortraitHeight != Integer.MIN_VALUE) {
                params.height = mPortraitHeight;
            }
            tvFullScreen.setText("全屏");
        }
        mBox.setLayoutParams(params);
        toggleProcessDurationOrientation();
        // The box size is not final until the next layout, so the scale is applied once after it.
        // The listener removes itself and posts the work, so the new width and height are the ones
        // read.
        mBox.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                v.removeOnLayoutChangeListener(this);
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        applyScaleType();
                    }
                });
            }
        });
    }

    private void countPlayTime() {
        // The check stops a second call from counting the same segment twice. For example, a start
        // at 10,000 and a pause at 25,000 add 15,000, then the marker is reset.
        if (mPlayStartTime > 0) {
            mCountPlayTime += System.currentTimeMillis() - mPlayStartTime;
            mPlayStartTime = 0;
        }
    }

    private void releasePlayer() {
        // Stops the progress loop before the player it reads is released.
        mHandler.removeCallbacks(mProgressRunnable);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
        mStartOnPrepared = false;
        pbLoading.setVisibility(View.GONE);
    }

    private void updatePlayButton() {
        boolean playing = isPlaying();
        ivPlay.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        ivPlayIcon.setVisibility(playing ? View.GONE : View.VISIBLE);
    }

    private void updateProgress() {
        if (!mPrepared || mMediaPlayer == null || mDragging) {
            return;
        }
        int position = mMediaPlayer.getCurrentPosition();
        int duration = mMediaPlayer.getDuration();
        // Avoids dividing by zero when the duration is unknown. For example, position 45,000 of
        // 180,000 gives progress 250.
        if (duration > 0) {
            seekBar.setProgress((int) (1000L * position / duration));
        }
        tvCurrentTime.setText(generateTime(position));
        tvEndTime.setText(generateTime(duration));
        // Reaching the trial limit pauses playback; the progress loop then stops because isPlaying
        // is false.
        if (mIsCharge && position >= mMaxPlaytime * 1000L) {
            pausePlay();
            Toast.makeText(mActivity, "试看已结束", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 按缩放方式设置画面大小
     */
    private void applyScaleType() {
        ViewGroup.LayoutParams lp = mTextureView.getLayoutParams();
        int boxWidth = mBox.getWidth();
        int boxHeight = mBox.getHeight();
        int videoWidth = mMediaPlayer != null && mPrepared ? mMediaPlayer.getVideoWidth() : 0;
        int videoHeight = mMediaPlayer != null && mPrepared ? mMediaPlayer.getVideoHeight() : 0;
        // Fill mode, or any size still unknown, stretches the view over the whole box.
        if (mScaleType == 1 || videoWidth == 0 || videoHeight == 0 || boxWidth == 0 || boxHeight == 0) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            // Fit mode uses the smaller ratio so the whole frame stays visible. A 1080x600 box
            // with a 1920x1080 video takes min(0.5625, 0.5556), about 1066x600, centred by the
            // gravity set in the constructor.
            float scale = Math.min((float) boxWidth / videoWidth, (float) boxHeight / videoHeight);
            lp.width = (int) (videoWidth * scale);
            lp.height = (int) (videoHeight * scale);
        }
        mTextureView.setLayoutParams(lp);
    }

    private static String generateTime(long time) {
        // Truncates to whole seconds and shows hours only when they are non-zero: 3,725,000 ms
        // gives 01:02:05 and 125,000 ms gives 02:05.
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
    }
}

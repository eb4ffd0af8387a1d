/*
 * A video view that holds a MediaPlayer, a lazily created TextureView and a controller in one
 * inner container, and keeps a MidiFollower in step with playback. startMediaPlayer releases any
 * previous player, enables MIDI from the application's BLE and Wi-Fi connection flags, and starts
 * the video as soon as it is prepared. Each state change is reported to the controller through
 * onPlayStateChanged. Full screen moves the inner container into the activity's content view and
 * back, and a kept SurfaceTexture lets the video keep drawing across the move. Detaching outside
 * full screen releases the player, surface and texture.
 */
package com.melveren.cloudpiano.widget.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.widget.media.MidiFollower;

import java.util.Map;

/**
 * 视频播放器控件（MediaPlayer + TextureView），控制层由 VideoPlayerController 提供。
 * 有MIDI地址且钢琴已连接时，MIDI跟着视频弹。
 */
public class VideoPlayer extends FrameLayout {

    /**
     * Holds the texture and the controller; this container is the view moved for full screen, not
     * the VideoPlayer itself.
     */
    private final FrameLayout mContainer;
    private TextureView mTextureView;
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;
    private VideoPlayerController mController;
    private MediaPlayer mMediaPlayer;
    private final MidiFollower mMidiFollower = new MidiFollower();

    private String mUrl;
    private Map<String, String> mHeaders;
    private boolean mPrepared;
    private boolean mFullScreen;
    /**
     * The last value from the buffering listener, reset to 0 by release.
     */
    private int mBufferPercentage;

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContainer = new FrameLayout(context);
        mContainer.setBackgroundColor(0xff000000);
        // Everything visible goes into this black container rather than directly into this view.
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * @param url      视频地址
     * @param midiPath MIDI地址，可为空
     * @param clientId 客户端标识，可为空
     * @param headers  请求头，可为空
     */
    public void setUp(String url, String midiPath, String clientId, Map<String, String> headers) {
        mUrl = url;
        mHeaders = headers;
        // Only the MIDI download starts here; the video is opened later by startMediaPlayer.
        mMidiFollower.load(midiPath);
    }

    public void setController(VideoPlayerController controller) {
        if (mController != null) {
            // The previous controller is removed so only one sits over the video.
            mContainer.removeView(mController);
        }
        mController = controller;
        mController.setVideoPlayer(this);
        mContainer.addView(mController, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 打开视频，准备好后开始播放
     */
    public void startMediaPlayer() {
        VideoPlayerManager.instance().setCurrentVideoPlayer(this);
        // Stops MIDI and any old player and notifies the controller before a new player is built.
        release();
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        MyApplication application = MyApplication.newInstance();
        // MIDI is sent only if the piano is connected over BLE or Wi-Fi when this call is made.
        mMidiFollower.setEnabled(application.isConnectBLE || application.isConnectWifi);
        if (mTextureView == null) {
            mTextureView = new TextureView(getContext());
            mTextureView.setSurfaceTextureListener(mSurfaceTextureListener);
            // The TextureView is made once and reused; index 0 keeps the video below the
            // controller.
            mContainer.addView(mTextureView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                // Playback starts as soon as preparation finishes, with MIDI starting from the
                // same position.
                mp.start();
                mMidiFollower.start(mp.getCurrentPosition());
                notifyController();
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mMidiFollower.stop();
                notifyController();
            }
        });
        mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                mBufferPercentage = percent;
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mMidiFollower.stop();
                if (mController != null) {
                    mController.onPlayError();
                }
                // Returning true marks the error as handled, so MediaPlayer does not follow it
                // with a completion callback.
                return true;
            }
        });
        try {
            mMediaPlayer.setDataSource(getContext(), Uri.parse(mUrl), mHeaders);
            if (mSurface != null) {
                mMediaPlayer.setSurface(mSurface);
            }
            mMediaPlayer.prepareAsync();
            if (mController != null) {
                mController.onPreparing();
            }
        } catch (Exception e) {
            // 地址无法打开
            e.printStackTrace();
            if (mController != null) {
                mController.onPlayError();
            }
        }
    }

    private final TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            // The first texture is kept for the life of the view. When the container is attached
            // elsewhere for full screen, the new texture view is given that same texture, so the
            // player's Surface stays valid.
            if (mSurfaceTexture == null) {
                mSurfaceTexture = surfaceTexture;
                mSurface = new Surface(surfaceTexture);
                if (mMediaPlayer != null) {
                    mMediaPlayer.setSurface(mSurface);
                }
            } else {
                // 全屏切换后接回原来的画面
                mTextureView.setSurfaceTexture(mSurfaceTexture);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Returns false once a texture is kept, so the TextureView does not release it;
            // onDetachedFromWindow releases it instead.
            return mSurfaceTexture == null;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    boolean isPlaying() {
        return mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying();
    }

    void pause() {
        if (isPlaying()) {
            mMediaPlayer.pause();
        }
        mMidiFollower.pause();
        notifyController();
    }

    void restart() {
        // Resumes a paused, prepared player and opens a missing one from scratch. A player still
        // preparing is left alone, because onPrepared starts it.
        if (mMediaPlayer != null && mPrepared && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
            mMidiFollower.start(mMediaPlayer.getCurrentPosition());
            notifyController();
        } else if (mMediaPlayer == null) {
            startMediaPlayer();
        }
    }

    void seekTo(int position) {
        if (mMediaPlayer != null && mPrepared) {
            mMediaPlayer.seekTo(position);
            // MIDI moves only while playing; after a pause, restart passes the current position.
            if (mMediaPlayer.isPlaying()) {
                mMidiFollower.start(position);
            }
        }
    }

    int getDuration() {
        // Returns 0 before preparation, when MediaPlayer cannot report a duration.
        return mMediaPlayer != null && mPrepared ? mMediaPlayer.getDuration() : 0;
    }

    int getCurrentPosition() {
        return mMediaPlayer != null && mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
    }

    int getBufferPercentage() {
        return mBufferPercentage;
    }

    boolean isFullScreen() {
        return mFullScreen;
    }

    /**
     * 横屏全屏：把画面移到页面最上层
     */
    void enterFullScreen() {
        if (mFullScreen) {
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        // The container, with its texture and controller, moves into the activity's content view,
        // while this view stays in the layout empty.
        removeView(mContainer);
        contentView.addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mFullScreen = true;
        notifyController();
    }

    /**
     * 退出全屏，画面放回原处
     */
    boolean exitFullScreen() {
        if (!mFullScreen) {
            // Returning false tells the caller that nothing changed.
            return false;
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
            contentView.removeView(mContainer);
        }
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mFullScreen = false;
        notifyController();
        return true;
    }

    /**
     * 停止并释放播放器
     */
    void release() {
        // MIDI stops first, then the player is released; the controller is notified so it can
        // refresh.
        mMidiFollower.stop();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
        mBufferPercentage = 0;
        notifyController();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 页面关闭时释放（全屏时画面不在本控件里，本控件仍在页面上）
        if (!mFullScreen) {
            release();
            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }
            if (mSurfaceTexture != null) {
                mSurfaceTexture.release();
                mSurfaceTexture = null;
            }
            VideoPlayerManager.instance().clear(this);
        }
    }

    private void notifyController() {
        if (mController != null) {
            mController.onPlayStateChanged();
        }
    }

    private Activity getActivity() {
        Context context = getContext();
        // Walks the ContextWrapper chain to the first Activity, returning null if there is none.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}

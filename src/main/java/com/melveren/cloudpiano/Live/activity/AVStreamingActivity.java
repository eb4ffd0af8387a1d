/*
 * Camera live-push screen on the streaming SDK. onCreate builds the MediaStreamingManager on the
 * preview views and calls startPublish. preparePublish sets the url and prepares the manager, and
 * from then on onResume and onPause resume and pause it. The SDK reports states through
 * onStateChanged, which sets the ready and streaming flags that decide what the toggle button
 * does. Subclasses can change the encoding and the place the url comes from.
 */
package com.melveren.cloudpiano.Live.activity;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;
import com.melveren.cloudpiano.Live.utils.Util;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.BaseActivity;

import java.net.URISyntaxException;

/**
 * 摄像头推流（硬编码）：推流地址在 extra "INPUT_TEXT" 里。
 * 预览一打开就准备好，点按钮开始或停止直播。
 */
public class AVStreamingActivity extends BaseActivity implements StreamingStateChangedListener {

    protected MediaStreamingManager mMediaStreamingManager;
    private TextView mStatusTextView;
    private TextView mToggleButton;
    /**
     * Set once the SDK reports READY; starting is refused before that.
     */
    private boolean mIsReady;
    private boolean mIsStreaming;
    /**
     * True only after prepare has run, so resume and pause are skipped while the url is invalid or
     * still being fetched.
     */
    private boolean mIsPrepared;
    /**
     * True between onResume and onPause, so a late preparePublish knows it must resume the manager
     * itself.
     */
    private boolean mIsResumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_av_streaming);
        AspectFrameLayout afl = (AspectFrameLayout) findViewById(R.id.cameraPreview_afl);
        GLSurfaceView glSurfaceView = (GLSurfaceView) findViewById(R.id.cameraPreview_surfaceView);
        mStatusTextView = (TextView) findViewById(R.id.streamingStatus_textView);
        mToggleButton = (TextView) findViewById(R.id.toggleRecording_button);
        // The encoding is fixed when the manager is built; getEncodingType is read only here.
        mMediaStreamingManager = new MediaStreamingManager(this, afl, glSurfaceView, getEncodingType());
        mMediaStreamingManager.setStreamingStateListener(this);
        mToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleStreaming();
            }
        });
        // Must run after the manager exists, since preparePublish calls into it.
        startPublish();
    }

    /**
     * 编码方式，这里用硬编码
     */
    protected AVCodecType getEncodingType() {
        return AVCodecType.HW_VIDEO_SURFACE_AS_INPUT_WITH_HW_AUDIO_CODEC;
    }

    /**
     * 拿到推流地址后准备推流
     */
    protected void startPublish() {
        preparePublish(getIntent().getStringExtra("INPUT_TEXT"));
    }

    protected void preparePublish(String url) {
        StreamingProfile profile = new StreamingProfile();
        try {
            // A malformed url throws URISyntaxException; the manager is then never prepared and
            // mIsPrepared stays false.
            profile.setPublishUrl(url);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            Util.showToast(this, "推流地址不正确");
            return;
        }
        mMediaStreamingManager.prepare(new CameraStreamingSetting(), profile);
        mIsPrepared = true;
        // 地址晚到时页面已经在前台，这里补上 resume
        if (mIsResumed) {
            mMediaStreamingManager.resume();
        }
    }

    private void toggleStreaming() {
        // Stopping is chosen by the flag; the SHUTDOWN callback then clears the flag and restores
        // the button label.
        if (mIsStreaming) {
            mMediaStreamingManager.stopStreaming();
        } else if (mIsReady) {
            // 连接推流服务器会阻塞，放到子线程
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // startStreaming returns false when it cannot start; the flag becomes true
                    // only when the STREAMING state arrives.
                    if (!mMediaStreamingManager.startStreaming()) {
                        Util.showToast(AVStreamingActivity.this, "开始直播失败");
                    }
                }
            }).start();
        } else {
            Util.showToast(this, "推流还没准备好");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsResumed = true;
        // Only a prepared manager is resumed here; an unprepared one is resumed later by
        // preparePublish.
        if (mIsPrepared) {
            mMediaStreamingManager.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsResumed = false;
        // pause 会同时停掉推流
        if (mIsPrepared) {
            mMediaStreamingManager.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The manager is destroyed whether or not it was ever prepared.
        mMediaStreamingManager.destroy();
    }

    /**
     * 推流状态可能在 SDK 的线程里回调，界面放到主线程改
     */
    @Override
    public void onStateChanged(final StreamingState streamingState, Object extra) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // READY enables starting, and STREAMING sets the streaming flag and the stop
                // label. SHUTDOWN, IOERROR and DISCONNECTED all clear the flag and restore the
                // start label; other states are ignored.
                switch (streamingState) {
                    case READY:
                        mIsReady = true;
                        mStatusTextView.setText("准备就绪");
                        break;
                    case CONNECTING:
                        mStatusTextView.setText("连接中");
                        break;
                    case STREAMING:
                        mIsStreaming = true;
                        mStatusTextView.setText("直播中");
                        mToggleButton.setText("停止直播");
                        break;
                    case SHUTDOWN:
                        mIsStreaming = false;
                        mStatusTextView.setText("直播已停止");
                        mToggleButton.setText("开始直播");
                        break;
                    case IOERROR:
                        mIsStreaming = false;
                        mStatusTextView.setText("网络错误");
                        mToggleButton.setText("开始直播");
                        break;
                    case DISCONNECTED:
                        mIsStreaming = false;
                        mStatusTextView.setText("连接已断开");
                        mToggleButton.setText("开始直播");
                        break;
                    default:
                        break;
                }
            }
        });
    }
}

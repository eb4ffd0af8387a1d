// Stand-in for the Qiniu Pili streaming SDK (not served): the encoder choice.
package com.qiniu.pili.droid.streaming;

/**
 * 编码方式：硬编码（摄像头画面直接进编码器）或软编码
 */
public enum AVCodecType {
    HW_VIDEO_SURFACE_AS_INPUT_WITH_HW_AUDIO_CODEC,
    SW_VIDEO_WITH_SW_AUDIO_CODEC
}

// Stand-in for the UVCCamera library (not served; no USB camera here): recording parameters.
package com.serenegiant.usb.encoder;

/**
 * 录制参数：文件路径（不含扩展名）、时长（分钟，0 为不限）、是否关闭声音
 */
public class RecordParams {
    private String recordPath;
    private int recordDuration;
    private boolean voiceClose;

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }

    public void setRecordDuration(int recordDuration) {
        this.recordDuration = recordDuration;
    }

    public void setVoiceClose(boolean voiceClose) {
        this.voiceClose = voiceClose;
    }
}

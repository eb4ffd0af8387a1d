// Stand-in for the Qiniu Pili streaming SDK (not served): camera settings (the app keeps the defaults).
package com.qiniu.pili.droid.streaming;

/**
 * 推流用的摄像头设置，使用默认值
 */
public class CameraStreamingSetting {
}

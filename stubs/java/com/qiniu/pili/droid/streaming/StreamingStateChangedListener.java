// Stand-in for the Qiniu Pili streaming SDK (not served): the stream state listener.
package com.qiniu.pili.droid.streaming;

public interface StreamingStateChangedListener {
    void onStateChanged(StreamingState state, Object extra);
}

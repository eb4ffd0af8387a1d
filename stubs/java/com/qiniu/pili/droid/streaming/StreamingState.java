// Stand-in for the Qiniu Pili streaming SDK (not served): the states a stream goes through.
package com.qiniu.pili.droid.streaming;

public enum StreamingState {
    READY,
    CONNECTING,
    STREAMING,
    SHUTDOWN,
    IOERROR,
    DISCONNECTED
}

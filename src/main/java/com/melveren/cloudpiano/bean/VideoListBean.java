/*
 * Course video entry; because it is Serializable it can be put into an Intent or Bundle extra.
 */
package com.melveren.cloudpiano.bean;

import java.io.Serializable;

/**
 * 课程视频（示范、知识点、点评）
 */
public class VideoListBean implements Serializable {

    private String id;
    private String cover;
    private String videoPath;
    private String midiPath;
    private String niceng;

    public String getId() {
        return id;
    }

    public String getCover() {
        return cover;
    }

    /**
     * Every field except id has a setter, so a caller can patch the cover, paths or name in place
     * without changing which video this is.
     */
    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getMidiPath() {
        return midiPath;
    }

    public void setMidiPath(String midiPath) {
        this.midiPath = midiPath;
    }

    public String getNiceng() {
        return niceng;
    }

    public void setNiceng(String niceng) {
        this.niceng = niceng;
    }
}

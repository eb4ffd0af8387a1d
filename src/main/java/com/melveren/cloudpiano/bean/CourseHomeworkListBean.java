/*
 * Homework video record. Name and title are read-only, while cover, video and MIDI paths can be
 * reset after parsing. Because it implements Serializable, it can be passed whole through a Bundle
 * or an Intent extra.
 */
package com.melveren.cloudpiano.bean;

import java.io.Serializable;

/**
 * 课程作业视频
 */
public class CourseHomeworkListBean implements Serializable {

    private String name;
    private String title;
    private String videoCover;
    private String videoPath;
    private String midiPath;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoCover() {
        return videoCover;
    }

    /**
     * The three setters cover only the media paths; name and title are fixed once the object is
     * filled.
     */
    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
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
}

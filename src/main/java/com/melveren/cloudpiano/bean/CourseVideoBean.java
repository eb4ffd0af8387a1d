/*
 * Getter-only video entry with cover, video path and MIDI path.
 */
package com.melveren.cloudpiano.bean;

/**
 * 课程视频
 */
public class CourseVideoBean {

    private String cover;
    private String videoPath;
    private String midiPath;

    public String getCover() {
        return cover;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getMidiPath() {
        return midiPath;
    }
}

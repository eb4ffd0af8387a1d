/*
 * Mutable public fields that travel as the data of a video-upload-done event.
 */
package com.melveren.cloudpiano.bean;

/**
 * 上传完成的视频：标题、描述、视频、封面和 MIDI 地址
 */
public class VedioURL {

    public String title;
    public String content;
    public String video;
    public String videoCover;
    public String midiUrl;
}

/*
 * Read-only play-history entry with name, author, cover and playback paths.
 */
package com.melveren.cloudpiano.bean;

/**
 * 播放记录
 */
public class SongPlayBean {

    /**
     * Two ids: id belongs to this history record and midiId to the piece, so look the piece up
     * with midiId.
     */
    private String id;
    private String midiId;
    private String name;
    private String authorName;
    private String cover;
    private String midiPath;
    private String music;

    public String getId() {
        return id;
    }

    public String getMidiId() {
        return midiId;
    }

    public String getName() {
        return name;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getCover() {
        return cover;
    }

    public String getMidiPath() {
        return midiPath;
    }

    public String getMusic() {
        return music;
    }
}

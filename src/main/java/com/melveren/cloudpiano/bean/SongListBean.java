/*
 * Read-only piece in a song list, with its playback paths and a collected flag.
 */
package com.melveren.cloudpiano.bean;

/**
 * 歌单中的曲目
 */
public class SongListBean {

    private String midiId;
    private String worksName;
    private String authorName;
    private String cover;
    private String midiPath;
    private String music;
    /**
     * A string flag, so compare it with String.equals, never with == or as an int.
     */
    private String iscollect;

    public String getMidiId() {
        return midiId;
    }

    public String getWorksName() {
        return worksName;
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

    public String getIscollect() {
        return iscollect;
    }
}

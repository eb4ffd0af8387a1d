/*
 * Read-only liked-song entry with what playback needs: name, author, cover, MIDI path and music
 * address.
 */
package com.melveren.cloudpiano.bean;

/**
 * 喜欢的曲目：bizId 为曲目 id
 */
public class SongLikeBean {

    /**
     * id belongs to the like record itself; bizId is the value to use when opening the piece.
     */
    private String id;
    private String bizId;
    private String name;
    private String authorName;
    private String cover;
    private String midiPath;
    private String music;

    public String getId() {
        return id;
    }

    public String getBizId() {
        return bizId;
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

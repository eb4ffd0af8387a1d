/*
 * Holds one track of the play list: its name, author, cover images, MIDI path, collect flag and
 * release date, with setters so tracks can be built on the client. Identity is defined only by
 * midiPath, so list lookups and removals treat two objects with the same path as one track.
 */
package com.melveren.cloudpiano.entity;

import java.io.Serializable;

/**
 * 播放列表中的一首曲目。两首曲目的 midiPath 相同即视为同一首
 * （播放列表按 midiPath 比较和删除曲目）。
 */
public class SelectionData implements Serializable {

    private String id;
    private String worksName;
    private String authorName;
    private String coverMin;
    private String coverMax;
    private String midiPath;
    private String music;
    private String iscollect;
    private String releasedate;
    /**
     * Has a getter but no setter, so a track built locally always has a play count of 0.
     */
    private int playAmount;
    /**
     * Read through getmType, whose name follows the field's spelling.
     */
    private String mType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWorksName() {
        return worksName;
    }

    public void setWorksName(String worksName) {
        this.worksName = worksName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getCoverMin() {
        return coverMin;
    }

    public void setCoverMin(String coverMin) {
        this.coverMin = coverMin;
    }

    public String getCoverMax() {
        return coverMax;
    }

    public void setCoverMax(String coverMax) {
        this.coverMax = coverMax;
    }

    public String getMidiPath() {
        return midiPath;
    }

    public void setMidiPath(String midiPath) {
        this.midiPath = midiPath;
    }

    public void setMusic(String music) {
        this.music = music;
    }

    public String getIscollect() {
        return iscollect;
    }

    public void setIscollect(String iscollect) {
        this.iscollect = iscollect;
    }

    public String getReleasedate() {
        return releasedate;
    }

    public void setReleasedate(String releasedate) {
        this.releasedate = releasedate;
    }

    public int getPlayAmount() {
        return playAmount;
    }

    public String getmType() {
        return mType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SelectionData)) return false;
        SelectionData that = (SelectionData) o;
        // Compares midiPath only. Two tracks with the same path are equal even if their ids or
        // names differ, and two tracks with a null path are also equal. Because the check uses
        // instanceof, subclasses can be equal to this class.
        return midiPath != null ? midiPath.equals(that.midiPath) : that.midiPath == null;
    }

    @Override
    public int hashCode() {
        // Hashes only midiPath to stay consistent with equals, so tracks can be used in hash sets
        // and maps. A null path hashes to 0, which puts every track without a path in one bucket.
        return midiPath != null ? midiPath.hashCode() : 0;
    }
}

/*
 * Holds one work sent for a teacher's review: its id, title and text, video, cover and MIDI file,
 * author, counts and competition labels. All fields are read-only Strings.
 */
package com.melveren.cloudpiano.entity;

/**
 * 请老师点评的作品详情
 */
public class MUserWorkData {

    private String id;
    private String title;
    private String content;
    private String videoCover;
    private String videoPath;
    private String midiPath;
    /**
     * Like, comment and play counts arrive as Strings, not ints, so callers must parse them before
     * comparing or adding.
     */
    private String likeAmount;
    private String commentAmount;
    private String playAmount;
    private String createTime;
    private String authorName;
    private String authorHeadpic;
    /**
     * Competition group and type names; these are the only fields that tie the work to a
     * competition.
     */
    private String competitionGroupName;
    private String competitionTypeName;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getMidiPath() {
        return midiPath;
    }

    public String getLikeAmount() {
        return likeAmount;
    }

    public String getCommentAmount() {
        return commentAmount;
    }

    public String getPlayAmount() {
        return playAmount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorHeadpic() {
        return authorHeadpic;
    }

    public String getCompetitionGroupName() {
        return competitionGroupName;
    }

    public String getCompetitionTypeName() {
        return competitionTypeName;
    }
}

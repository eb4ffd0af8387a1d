/*
 * Mostly read-only course record, but the setters for name, remarks and title let code build or
 * relabel rows in place, such as a stage heading row that reuses this class. Every other field can
 * only be read.
 */
package com.melveren.cloudpiano.bean;

/**
 * 钢琴课程；title 为 true 时是阶段标题行
 */
public class MusicClass {

    private String id;
    private String name;
    private String remarks;
    /**
     * Kept as text, so parse it before doing any arithmetic with it.
     */
    private String classHour;
    /**
     * An int, not a boolean; no meaning for its values is given here, and it reads 0 when unset.
     */
    private int isOpen;
    private String explainVideo;
    private String explainMidi;
    private String music;
    private String keynote;
    private String study;
    private String job;
    private String brief;
    private String jobCover;
    /**
     * A primitive boolean, so every course reads false, an ordinary row, unless setTitle(true) is
     * called.
     */
    private boolean title;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getClassHour() {
        return classHour;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public String getExplainVideo() {
        return explainVideo;
    }

    public String getExplainMidi() {
        return explainMidi;
    }

    public String getMusic() {
        return music;
    }

    public String getKeynote() {
        return keynote;
    }

    public String getStudy() {
        return study;
    }

    public String getJob() {
        return job;
    }

    public String getBrief() {
        return brief;
    }

    public String getJobCover() {
        return jobCover;
    }

    public boolean isTitle() {
        return title;
    }

    public void setTitle(boolean title) {
        this.title = title;
    }
}

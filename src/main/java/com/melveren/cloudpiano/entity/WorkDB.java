/*
 * Holds one locally saved work draft: the save time and recorded file name, the name and
 * description typed by the user, and the addresses returned after uploading the video, MIDI and
 * image. It also holds the server work id, the piano id, the work type, the competition group and
 * the owning user. Every field has a setter, so a draft can be filled step by step and stored as a
 * Serializable object.
 */
package com.melveren.cloudpiano.entity;

import java.io.Serializable;

/**
 * 本地作品库中的一条作品（草稿）：录制的文件、作品名称和描述、上传后的地址。
 * type："1" 演奏作品，"2" 比赛作品。
 */
public class WorkDB implements Serializable {

    /**
     * The save time and the file name are local values set when the work is recorded, unlike the
     * upload addresses that are filled in later.
     */
    private String saveTime;
    private String fileName;
    private String workName;
    private String workDesc;
    /**
     * The MP4, MIDI and image addresses stay null until each file has been uploaded.
     */
    private String urlMp4;
    private String urlMid;
    private String urlImg;
    /**
     * Server id of the published work, kept apart from the local file name.
     */
    private String workId;
    /**
     * Field and accessors both use the spelling pinaoId.
     */
    private String pinaoId;
    /**
     * "1" for a performance work and "2" for a competition work, as a String.
     */
    private String type;
    /**
     * Competition group name, relevant when type is "2".
     */
    private String groupName;
    /**
     * Owner of the draft, so drafts from different accounts can be told apart.
     */
    private String userid;

    public String getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(String saveTime) {
        this.saveTime = saveTime;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getWorkName() {
        return workName;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }

    public String getWorkDesc() {
        return workDesc;
    }

    public void setWorkDesc(String workDesc) {
        this.workDesc = workDesc;
    }

    public String getUrlMp4() {
        return urlMp4;
    }

    public void setUrlMp4(String urlMp4) {
        this.urlMp4 = urlMp4;
    }

    public String getUrlMid() {
        return urlMid;
    }

    public void setUrlMid(String urlMid) {
        this.urlMid = urlMid;
    }

    public String getUrlImg() {
        return urlImg;
    }

    public void setUrlImg(String urlImg) {
        this.urlImg = urlImg;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public String getPinaoId() {
        return pinaoId;
    }

    public void setPinaoId(String pinaoId) {
        this.pinaoId = pinaoId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}

/*
 * Flat record for one homework entry and the element type of several response lists shown here;
 * ids and times are text, while playAmount is an int that defaults to 0.
 */
package com.melveren.cloudpiano.bean;

/**
 * 作业（示范作业/优秀作业）
 */
public class HomeworkBean {

    private String id;
    private String title;
    private String niceng;
    private String videoCover;
    private String createTime;
    private int playAmount;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getNiceng() {
        return niceng;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getPlayAmount() {
        return playAmount;
    }
}

/*
 * Serializable document record whose title and path can be replaced after parsing; its id stays
 * read-only.
 */
package com.melveren.cloudpiano.bean;

import java.io.Serializable;

/**
 * 课程文档（教案）：标题即文件名，videoPath 为文件地址
 */
public class DocListBean implements Serializable {

    private String id;
    private String title;
    private String videoPath;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoPath() {
        return videoPath;
    }

    /**
     * The file address is kept in a field named videoPath even for documents.
     */
    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}

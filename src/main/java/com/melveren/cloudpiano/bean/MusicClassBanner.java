/*
 * Flat banner record offering cover, video and midi paths, plus a flag and an address for an
 * external link.
 */
package com.melveren.cloudpiano.bean;

/**
 * 轮播图：isOut 为 "1" 时打开外部链接 outHref
 */
public class MusicClassBanner {

    private String coverPath;
    private String videoPath;
    private String midiPath;
    /**
     * Compare it with "1".equals(isOut), so a null value gives false instead of throwing.
     */
    private String isOut;
    private String outHref;

    public String getCoverPath() {
        return coverPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getMidiPath() {
        return midiPath;
    }

    public String getIsOut() {
        return isOut;
    }

    public String getOutHref() {
        return outHref;
    }
}

/*
 * Holds a single image path, with a getter only.
 */
package com.melveren.cloudpiano.bean;

/**
 * 琴行相册图片
 */
public class BranchImageBean {

    private String imagePath;

    public String getImagePath() {
        return imagePath;
    }
}

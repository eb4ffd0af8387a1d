package com.melveren.cloudpiano.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Universal Image Loader 的显示配置：封面（方图 fang、长图 chang）和头像各一套。
 * 加载中、地址为空和加载失败时都显示浅灰底色，图片缓存在内存和磁盘。
 */
public class ImageLoadoptions {

    private static DisplayImageOptions fangOptions;
    private static DisplayImageOptions changOptions;
    private static DisplayImageOptions headOptions;

    private ImageLoadoptions() {
    }

    private static DisplayImageOptions build(int color) {
        ColorDrawable empty = new ColorDrawable(color);
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(empty)
                .showImageForEmptyUri(empty)
                .showImageOnFail(empty)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * 方形封面（曲谱、作品、课程等）
     */
    public static DisplayImageOptions getfangOptions() {
        if (fangOptions == null) {
            fangOptions = build(Color.parseColor("#EEEEEE"));
        }
        return fangOptions;
    }

    /**
     * 长方形封面（视频封面）
     */
    public static DisplayImageOptions getchangOptions() {
        if (changOptions == null) {
            changOptions = build(Color.parseColor("#EEEEEE"));
        }
        return changOptions;
    }

    /**
     * 用户头像
     */
    public static DisplayImageOptions getHeadOptions() {
        if (headOptions == null) {
            headOptions = build(Color.parseColor("#DDDDDD"));
        }
        return headOptions;
    }

    /**
     * 按类别取：大师（master）用的是课程和作品封面，达人等其余类别是用户头像。
     */
    public static DisplayImageOptions getOptions(String type) {
        if ("大师".equals(type)) {
            return getchangOptions();
        }
        return getHeadOptions();
    }
}

package com.melveren.cloudpiano.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Map;

/**
 * 本地文件目录和文件工具。
 * 应用的文件都放在 SD 卡根目录的 yfyh 文件夹下，按类别分子目录：
 * mid（录下和下载的 midi）、video（录像）、img（封面）、app（更新安装包）、log（日志）。
 * 例如 getFile("mid") 得到 "/sdcard/yfyh/mid"（结尾不带 "/"），目录不存在时先建好。
 * openFile 用系统里装的应用打开教案文档（Word、PPT）。
 */
public class FileUtil {

    /**
     * 应用在 SD 卡上的根目录名，搜索本地 midi 时会跳过它
     */
    private static final String ROOT = "yfyh";

    /**
     * 正在演奏 / 录制时写的临时文件（如演奏日志）放在这个子目录下
     */
    private static final String PLAY = "play";

    /**
     * SD 卡根目录
     */
    public static String getSDPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * 类别 type 的目录路径，不存在时建好
     */
    public static String getFile(String type) {
        File dir = new File(getSDPath() + File.separator + ROOT + File.separator + type);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    /**
     * 演奏时临时文件的目录：yfyh/play/类别
     */
    public static String getPlayFile(String type) {
        return getFile(PLAY + File.separator + type);
    }

    /**
     * 删除一个文件，不存在时什么也不做
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /**
     * 在 path 下（含子目录）找文件名以 suffixs 之一结尾的文件，放进 map，键是文件名，
     * 同名的文件只留一个。隐藏目录（名字以 "." 开头）不进去找。
     */
    public static void getSuffixFile(Map<String, File> map, String path, String[] suffixs) {
        File[] files = new File(path).listFiles();
        // 目录不可读时返回 null
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                if (!f.getName().startsWith(".")) {
                    getSuffixFile(map, f.getPath(), suffixs);
                }
            } else {
                for (String suffix : suffixs) {
                    if (f.getName().endsWith(suffix)) {
                        map.put(f.getName(), f);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 文件大小（字节）
     */
    public static long getFileSize(File file) {
        return file.length();
    }

    /**
     * 字节数换成好读的大小，例如 1536 得到 "1.50KB"，3145728 得到 "3.00MB"
     */
    public static String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * 用系统里能打开的应用打开文档：title 是文件名（按后缀定类型），path 是网络地址或本地路径。
     * 没有能打开的应用时提示一下。
     */
    public void openFile(Context context, String title, String path) {
        Uri uri = path.startsWith("http") ? Uri.parse(path) : Uri.fromFile(new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, getMimeType(title));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(context, "没有可以打开该文件的应用");
        }
    }

    private static String getMimeType(String name) {
        if (name.endsWith("doc")) {
            return "application/msword";
        } else if (name.endsWith("docx")) {
            return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        } else if (name.endsWith("ppt")) {
            return "application/vnd.ms-powerpoint";
        } else if (name.endsWith("pptx")) {
            return "application/vnd.openxmlformats-officedocument.presentationml.presentation";
        }
        return "*/*";
    }
}

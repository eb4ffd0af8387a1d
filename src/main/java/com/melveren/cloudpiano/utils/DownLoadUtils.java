package com.melveren.cloudpiano.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.melveren.cloudpiano.activity.InstallDialogActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 应用更新：安装包的校验、安装提示和安装。
 */
public class DownLoadUtils {

    private DownLoadUtils() {
    }

    /**
     * 弹出安装提示（InstallDialogActivity），file 是安装包路径，introduce 是新版本介绍
     */
    public static void showUpDate(Context context, String file, String introduce, String versionNum) {
        Intent intent = new Intent(context, InstallDialogActivity.class);
        intent.putExtra("file", file);
        intent.putExtra("cotent", introduce);
        intent.putExtra("versionNum", versionNum);
        // 也会从下载服务里调用，那里没有 Activity 的任务栈
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开系统的安装界面安装 apk
     */
    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 安装包的 md5（32 位小写十六进制），和服务器版本信息里的 md5 比较；读不了文件时为 null
     */
    public static String checkApkMd5(String path) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(path);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return StringUtils.bytesToHexString(digest.digest());
        } catch (IOException e) {
            return null;
        } catch (NoSuchAlgorithmException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 文件大小（字节），文件不存在时为 0
     */
    public static long loadFileSize(String path) {
        return new File(path).length();
    }
}

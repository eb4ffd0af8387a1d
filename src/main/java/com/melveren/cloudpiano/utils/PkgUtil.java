/*
 * Reads the app's own package data from PackageManager and checks runtime permissions.
 * getClientVersion goes through the private getPackageInfo, which turns a missing package into
 * null so the caller gets 0, while getClientVersionName queries directly and passes
 * NameNotFoundException on to its caller.
 */
package com.melveren.cloudpiano.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 应用包信息和权限
 */
public class PkgUtil {

    private PkgUtil() {
    }

    /**
     * 版本号（versionCode），和服务器的 versionOrder 比较看有没有新版本；取不到时为 0
     */
    public static int getClientVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 版本名（versionName），例如 "3.72"
     */
    public static String getClientVersionName(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Returning null here is what makes getClientVersion fall back to 0 instead of
            // throwing.
            return null;
        }
    }

    /**
     * 是否缺少权限 permission（没有授予时为 true）
     */
    public static boolean lacksPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }
}

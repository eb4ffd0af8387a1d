// Stand-in for RxPermissions (not served): the answer for one runtime permission.
package com.tbruyelle.rxpermissions2;

/**
 * 一项权限的结果：granted 已授予；未授予时 shouldShowRequestPermissionRationale 表示还能再问（没勾“不再询问”）
 */
public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}

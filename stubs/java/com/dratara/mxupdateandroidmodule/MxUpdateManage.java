// Stand-in for the outside update/banner module (no registry serves it): asks the update server for the newest version and offers it.
package com.dratara.mxupdateandroidmodule;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 版本更新：GET {update.url}/version?appId=应用号，回答
 * {"versionCode":数字,"versionName":"名称","content":"更新说明","downloadUrl":"安装包地址"}；
 * versionCode 比已安装的大时弹框，“立即更新”用浏览器/下载器打开安装包地址。
 * 没有设置 update.url 时什么也不做。
 */
public class MxUpdateManage {
    private final Context context;

    public MxUpdateManage(Context context) {
        this.context = context;
    }

    public void update(String appId, final Activity activity) {
        String base = MxServer.baseUrl();
        if (base == null) {
            return;
        }
        MxServer.getJson(base + "/version?appId=" + Uri.encode(appId), new MxServer.JsonCallback() {
            @Override
            public void onJson(JSONObject json) {
                if (json == null || activity.isFinishing()) {
                    return;
                }
                int newest = json.optInt("versionCode", 0);
                String downloadUrl = json.optString("downloadUrl", "");
                if (newest > installedVersion() && !TextUtils.isEmpty(downloadUrl)) {
                    offer(activity, json.optString("versionName", String.valueOf(newest)), json.optString("content", ""), downloadUrl);
                }
            }
        });
    }

    private int installedVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private void offer(final Activity activity, String versionName, String content, final String downloadUrl) {
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + versionName)
                .setMessage(content)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
                        } catch (ActivityNotFoundException ignored) {
                            // 没有能打开下载地址的应用
                        }
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}

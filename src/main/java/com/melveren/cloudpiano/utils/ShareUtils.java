/*
 * Builds a plain-text ACTION_SEND intent from the title, description and link, and opens it
 * through the system chooser. An optional Umeng UMShareListener is told about the start, the
 * result or the error. The shorter overload passes a null listener, and every callback is guarded,
 * so null is allowed. Each callback reports SHARE_MEDIA.MORE because no single target app is
 * chosen here.
 */
package com.melveren.cloudpiano.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享链接：交给系统的分享面板（微信、QQ 等装了的应用自己会出现在里面）。
 * 分享的是文字：标题、描述和链接；系统分享带不了网络图片，所以 imageUrl 不发出去。
 */
public class ShareUtils {

    private ShareUtils() {
    }

    public static void share(Activity activity, String url, String title, String imageUrl, String desc) {
        share(activity, url, title, imageUrl, desc, null);
    }

    /**
     * listener 收到 onStart，面板打开后收到 onResult，没有能分享的应用时收到 onError。
     */
    public static void share(Activity activity, String url, String title, String imageUrl, String desc, UMShareListener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The three parts are joined with newlines, e.g. title "A", desc "B" and url "u" give
        // "A\nB\nu"; a null desc shows up as the text "null".
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + desc + "\n" + url);
        if (listener != null) {
            listener.onStart(SHARE_MEDIA.MORE);
        }
        try {
            activity.startActivity(Intent.createChooser(intent, title));
            if (listener != null) {
                // This runs right after startActivity returns, so it only means the chooser
                // opened, not that anything was shared.
                listener.onResult(SHARE_MEDIA.MORE);
            }
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError(SHARE_MEDIA.MORE, e);
            }
        }
    }
}

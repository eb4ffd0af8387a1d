/*
 * Callback through which a caller loads cover art into the player's thumbnail view.
 */
package com.melveren.cloudpiano.widget.listener;

import android.widget.ImageView;

/**
 * 播放器显示封面图：由调用方把封面加载进播放器的缩略图
 */
public interface OnShowThumbnailListener {
    void onShowThumbnail(ImageView ivThumbnail);
}

package com.melveren.cloudpiano.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具：录像的封面截图，头像 / 封面的模糊背景。
 */
public class BitmapSave {

    private BitmapSave() {
    }

    /**
     * 从录像 path/fileName.mp4 取第一帧，存成封面 img 目录下的 fileName.jpeg
     * （和 ShowNextActivity 上传时找的路径一样）。overwrite 为 false 时已有的封面不再重存。
     */
    public static void saveFile(String fileName, String path, boolean overwrite) throws IOException {
        File out = new File(FileUtil.getFile("img") + "/" + fileName + ".jpeg");
        if (out.exists() && !overwrite) {
            return;
        }
        Bitmap bitmap;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path + "/" + fileName + ".mp4");
            bitmap = retriever.getFrameAtTime();
        } finally {
            retriever.release();
        }
        if (bitmap == null) {
            return;
        }
        FileOutputStream fos = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
        } finally {
            fos.close();
        }
    }

    /**
     * 模糊处理：先缩小到 1/8 再做两遍均值模糊，然后放大回原尺寸，用作背景图。
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap) {
        int width = Math.max(1, bitmap.getWidth() / 8);
        int height = Math.max(1, bitmap.getHeight() / 8);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < 2; pass++) {
            pixels = boxBlur(pixels, width, height, 3);
        }
        small.setPixels(pixels, 0, width, 0, 0, width, height);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }

    /**
     * 每个像素取周围 (2r+1)x(2r+1) 范围内的平均色
     */
    private static int[] boxBlur(int[] src, int w, int h, int r) {
        int[] dst = new int[src.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, red = 0, green = 0, blue = 0, n = 0;
                for (int dy = -r; dy <= r; dy++) {
                    int yy = y + dy;
                    if (yy < 0 || yy >= h) continue;
                    for (int dx = -r; dx <= r; dx++) {
                        int xx = x + dx;
                        if (xx < 0 || xx >= w) continue;
                        int c = src[yy * w + xx];
                        a += c >>> 24;
                        red += (c >> 16) & 0xff;
                        green += (c >> 8) & 0xff;
                        blue += c & 0xff;
                        n++;
                    }
                }
                dst[y * w + x] = ((a / n) << 24) | ((red / n) << 16) | ((green / n) << 8) | (blue / n);
            }
        }
        return dst;
    }
}

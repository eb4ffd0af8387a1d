// Stand-in for the youth Banner 1.x library (only the AndroidX 2.x is served): the caller's image loader for banner pages.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * 由调用者实现：把 setImages 里的一项（地址或对象）显示到 imageView
 */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}

/*
 * Pages through score images in a ViewPager, one full-size ImageView per MusicListBean, loaded
 * from its cover URL. A page view is created when the pager asks for it and removed when the pager
 * drops it. The view itself serves as the page key.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.bean.MusicListBean;
import com.melveren.cloudpiano.utils.ImageLoadoptions;

import java.util.List;

/**
 * 曲谱翻页：每页一张曲谱图片
 */
public class QupuPageAdapter extends PagerAdapter {
    private List<MusicListBean> list;
    private Context context;

    public QupuPageAdapter(List<MusicListBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives no pages.
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the key, so comparing by identity
        // matches a page to its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // FIT_CENTER keeps the whole score visible without cropping or stretching it.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader.getInstance().displayImage(list.get(position).getCover(), imageView, ImageLoadoptions.getfangOptions());
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added; the pager passes that same key back.
        container.removeView((View) object);
    }
}

/*
 * Shows MusicListBean covers as square images sized to half the screen width less a margin, and
 * opens ClassQuPuActivity with the whole bean when a cover is tapped.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.ClassQuPuActivity;
import com.melveren.cloudpiano.bean.MusicListBean;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.ScreenUtil;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.List;

/**
 * @Description: 曲谱推荐列表
 */
public class QupuAdapter extends CommonRecyclerAdapter<MusicListBean> {
    private int width;

    public QupuAdapter(Context context, List<MusicListBean> data, int layoutId) {
        super(context, data, layoutId);
        // Cell side is (screen width minus 45dp) / 2, e.g. a 1080px screen where 45dp converts to
        // 135px gives 472px; it is computed once here, so a later width change does not resize
        // cells.
        width = ScreenUtil.getScreenWidth(context)-ScreenUtil.dip2px(mContext,45);
        width = width/2;
    }

    @Override
    public void convert(ViewHolder holder, final MusicListBean bean) {
        ImageView imageView = holder.getView(R.id.iv_qupu);
        ScreenUtil.setWH(imageView,width,width);
        String url = bean.getCover();
        ImageLoader.getInstance().displayImage(url, imageView, ImageLoadoptions.getfangOptions());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ClassQuPuActivity.class);
                // The bean itself goes into the intent under data, so MusicListBean must be
                // storable as an intent extra.
                intent.putExtra("data",bean);
                mContext.startActivity(intent);
            }
        });
    }
}

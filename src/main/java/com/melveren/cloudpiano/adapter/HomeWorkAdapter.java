/*
 * Binds course homework entries into a RecyclerView built on CommonRecyclerAdapter, showing each
 * entry's name over a square cover image. The cover's side length is computed once in the
 * constructor and applied on every bind. Tapping a row opens PlayMidiActivity with the entry's
 * video and MIDI paths.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.PlayMidiActivity;
import com.melveren.cloudpiano.bean.CourseHomeworkListBean;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.ScreenUtil;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.List;

public class HomeWorkAdapter extends CommonRecyclerAdapter<CourseHomeworkListBean> {
    private int width;

    public HomeWorkAdapter(Context context, List<CourseHomeworkListBean> mData, int layoutId) {
        super(context, mData, layoutId);
        // Fits two tiles per row with 45dp of total gaps. On a 1080px screen where 45dp converts
        // to 135px, this gives (1080 - 135) / 2 = 472 after integer division.
        width = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(mContext, 45)) / 2;
    }

    @Override
    public void convert(ViewHolder holder, final CourseHomeworkListBean bean) {
        // The width is also used as the height, so the cover is always square.
        ScreenUtil.setWH(holder.getView(R.id.iv_qupu), width, width);
        holder.setText(R.id.tv_name, bean.getName());
        holder.setImageByUrl(R.id.iv_qupu, new ViewHolder.HolderImageLoader(bean.getVideoCover()) {

            @Override
            public void displayImage(Context context, ImageView imageView, String url) {
                ImageLoader.getInstance().displayImage(url, imageView, ImageLoadoptions.getfangOptions());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PlayMidiActivity.class);
                intent.putExtra("videoPath", bean.getVideoPath());
                intent.putExtra("midiPath", bean.getMidiPath());
                mContext.startActivity(intent);
            }
        });

    }
}

/*
 * Binds course homework entries into a RecyclerView via CommonRecyclerAdapter, putting the title
 * into two text views, the content text below them and a cover image into iv_circle_bg. The
 * rl_circle_info section is hidden on every row. Only the fl_circle_play view reacts to taps,
 * opening WoksHomeWorkDetailsActivity with the entry's homework id.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.WoksHomeWorkDetailsActivity;
import com.melveren.cloudpiano.bean.CourseHomeworkBean;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.List;

public class MoreHomeworkAdapter extends CommonRecyclerAdapter<CourseHomeworkBean> {
    /**
     * Holds the context passed to the constructor, and the click handler uses it to start the
     * details activity.
     */
    private Context mContext;

    public MoreHomeworkAdapter(Context context, List mData, int layoutId) {
        super(context, mData, layoutId);
        mContext = context;
    }

    @Override
    public void convert(ViewHolder holder, final CourseHomeworkBean bean) {
        holder.setText(R.id.tv_circle_username, "" + bean.getTitle());
        holder.setText(R.id.tv_homework, bean.getTitle());
        holder.setText(R.id.content, bean.getContent());
        holder.setViewVisibility(R.id.rl_circle_info, View.GONE);
        // A null or empty cover skips the load and clears the image left by a previous binding.
        if (null != bean.getVideoCover() &&
                !"".equals(bean.getVideoCover())) {
            holder.setImageByUrl(R.id.iv_circle_bg, new ViewHolder.HolderImageLoader(bean.getVideoCover()) {
                @Override
                public void displayImage(Context context, ImageView imageView, String url) {
                    ImageLoader.getInstance().displayImage(url, imageView, ImageLoadoptions.getfangOptions());
                }
            });
        } else {
            ImageView coverView = holder.getView(R.id.iv_circle_bg);
            // Cancelling any pending load first stops an earlier request for this recycled view
            // from finishing later and replacing the placeholder.
            ImageLoader.getInstance().cancelDisplayTask(coverView);
            coverView.setImageResource(R.drawable.ph_image);
        }
        // The bound bean is attached as the play view's tag; the listener below uses its own
        // captured reference to the bean instead.
        holder.getView(R.id.fl_circle_play).setTag(bean);
        holder.getView(R.id.fl_circle_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WoksHomeWorkDetailsActivity.class);
                intent.putExtra("homeworkId", bean.getId());
                mContext.startActivity(intent);
            }
        });
    }
}

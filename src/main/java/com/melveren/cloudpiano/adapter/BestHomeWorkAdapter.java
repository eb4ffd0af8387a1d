/*
 * Binds each homework entry in a recycler list to a row showing its play count, nickname, creation
 * time and video cover, and opens the work's detail screen when the row is tapped. The shared base
 * adapter supplies the data list, the context and the view holder, and calls convert once for each
 * bound row.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.WoksDetailsActivity;
import com.melveren.cloudpiano.bean.HomeworkBean;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.List;

public class BestHomeWorkAdapter extends CommonRecyclerAdapter<HomeworkBean> {
    public BestHomeWorkAdapter(Context context, List data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final HomeworkBean homework) {
        // Appending an empty string turns the play count into its text form before it is shown.
        holder.setText(R.id.tv_play_num, homework.getPlayAmount() + "");
        holder.setText(R.id.tv_name, homework.getNiceng());
        holder.setText(R.id.tv_time, homework.getCreateTime());
        // The cover goes through the image loader singleton with the options from getfangOptions,
        // not through the holder's own loading.
        holder.setImageByUrl(R.id.iv_new, new ViewHolder.HolderImageLoader(homework.getVideoCover()) {
            @Override
            public void displayImage(Context context, ImageView imageView, String url) {
                ImageLoader.getInstance().displayImage(url, imageView, ImageLoadoptions.getfangOptions());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The work id travels under the "workId" extra, the same key the square feed uses
                // when it opens the detail screen.
                Intent intent = new Intent(mContext, WoksDetailsActivity.class);
                intent.putExtra("workId", homework.getId());
                mContext.startActivity(intent);

            }
        });
    }
}

/*
 * Binds work entries into a RecyclerView via CommonRecyclerAdapter, filling in the title, author
 * name, cover and head image for each row. A lock flag fixed at construction controls two things
 * together. It decides whether the iv_cover2 view is shown on each row, and whether tapping the
 * row opens WoksDetailsActivity with the work id.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.WoksDetailsActivity;
import com.melveren.cloudpiano.bean.GrantListBean;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.List;

public class MasterListAdapter extends CommonRecyclerAdapter<GrantListBean> {
    /**
     * Only the exact string "1" counts as locked; null or any other value leaves rows unlocked.
     */
    private String lock;

    public MasterListAdapter(Context context, List<GrantListBean> mData, int layoutId, String lock) {
        super(context, mData, layoutId);
        this.lock = lock;
    }

    @Override
    public void convert(ViewHolder holder, final GrantListBean item) {
        // Prepending "" converts the title to a String, and a null title becomes the text "null".
        holder.setText(R.id.item_song_name, "" + item.getTitle());
        holder.setText(R.id.tv_name, item.getNiceng());
        // Visibility is set in both branches because recycled rows carry the previous row's state.
        if (!"1".equals(lock)) {
            holder.setViewVisibility(R.id.iv_cover2, View.GONE);
        } else {
            holder.setViewVisibility(R.id.iv_cover2, View.VISIBLE);
        }


        holder.setImageByUrl(R.id.iv_cover, new ViewHolder.HolderImageLoader(item.getVideoCover()) {
            @Override
            public void displayImage(Context context, ImageView imageView, String url) {
                ImageLoader.getInstance().displayImage(url, imageView, ImageLoadoptions.getfangOptions());
            }
        });
        holder.setImageByUrl(R.id.iv_head, new ViewHolder.HolderImageLoader(item.getHeadpic()) {
            @Override
            public void displayImage(Context context, ImageView imageView, String url) {
                ImageLoader.getInstance().displayImage(url, imageView, ImageLoadoptions.getfangOptions());
            }
        });


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locked rows keep the listener, but a tap on them does nothing.
                if (!"1".equals(lock)) {
                    Intent intent = new Intent(mContext, WoksDetailsActivity.class);
                    intent.putExtra("workId", item.getId());
                    mContext.startActivity(intent);
                }
            }
        });
    }
}

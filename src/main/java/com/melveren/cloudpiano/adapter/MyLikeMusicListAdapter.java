/*
 * Shows the user's liked song lists as cover-and-name rows and opens PlayMusicListActivity for the
 * tapped one. Covers are drawn by the shared image loader with the same square display options the
 * other lists here use.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.PlayMusicListActivity;
import com.melveren.cloudpiano.bean.WorksSongTopicBean;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.List;

/**
 * 我喜欢的歌单：封面和名称，点击打开歌单（bizId 是歌单id）
 */
public class MyLikeMusicListAdapter extends CommonRecyclerAdapter<WorksSongTopicBean> {

    public MyLikeMusicListAdapter(Context context, List<WorksSongTopicBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final WorksSongTopicBean bean) {
        holder.setText(R.id.item_song_name, bean.getName());
        // The holder passes the cover URL to this loader, which draws it with the shared square
        // options.
        holder.setImageByUrl(R.id.item_cover, new ViewHolder.HolderImageLoader(bean.getCover()) {
            @Override
            public void displayImage(Context context, ImageView imageView, String url) {
                ImageLoader.getInstance().displayImage(url, imageView, ImageLoadoptions.getfangOptions());
            }
        });
        // A new listener on each bind keeps a recycled row from opening the list it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PlayMusicListActivity.class);
                // The list screen reads its id from the "id" extra; here that value is bizId, not
                // the bean's own id.
                intent.putExtra("id", bean.getBizId());
                mContext.startActivity(intent);
            }
        });
    }
}

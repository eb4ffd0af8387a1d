/*
 * Binds OpenClassBean items into recycler rows showing title, author, branch name, play, like and
 * comment counts and a video cover, and opens MusicClassDetailActivity for the tapped item.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.MusicClassDetailActivity;
import com.melveren.cloudpiano.bean.OpenClassBean;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.List;

public class PublicClassAdapter extends CommonRecyclerAdapter<OpenClassBean> {

    private Context mContext;

    public PublicClassAdapter(Context context, List data, int layoutId) {
        super(context, data, layoutId);
        this.mContext = context;
    }

    /**
     * Swaps the inherited data list for the given one and redraws every row; the raw List type
     * means element types are not checked here.
     */
    public void bindData(List mData){
        this.mData = mData;
        this.notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, final OpenClassBean openClassBean) {
        holder.setText(R.id.tv_name, openClassBean.getTitle());
        holder.setText(R.id.tv_tearcher, openClassBean.getAuthor());
        holder.setText(R.id.tv_msg, openClassBean.getBranchName());
        // Appending an empty string turns each numeric count into its decimal text, e.g. 42
        // becomes "42".
        holder.setText(R.id.tv_play_num, openClassBean.getPlayAmount() + "");
        holder.setText(R.id.tv_like_num, openClassBean.getLikeAmount() + "");
        holder.setText(R.id.tv_comment_num, openClassBean.getCommentAmount() + "");
        // The cover URL is handed to the holder together with a loader that draws it through
        // ImageLoader with the getfangOptions display options.
        ViewHolder.HolderImageLoader coverLoader = new ViewHolder.HolderImageLoader(openClassBean.getVideoCover()) {
            @Override
            public void displayImage(Context context, ImageView imageView, String url) {
                ImageLoader.getInstance().displayImage(url, imageView, ImageLoadoptions.getfangOptions());
            }
        };
        holder.setImageByUrl(R.id.iv_stu, coverLoader);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MusicClassDetailActivity.class);
                // The detail screen gets the item id under workId and a fixed title from the
                // openclass_msg string resource.
                intent.putExtra("workId", openClassBean.getId());
                intent.putExtra("name", mContext.getString(R.string.openclass_msg));
                mContext.startActivity(intent);
            }
        });
    }
}

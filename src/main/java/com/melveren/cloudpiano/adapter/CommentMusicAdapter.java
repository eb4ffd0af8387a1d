/*
 * Binds MusicListCommentBean entries to rows with the commenter's nickname, time, comment text and
 * head image, loaded with the head-image options. Tapping the head image, not the whole row, opens
 * OtherMainActivity with the commenter's user id as "uid".
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.OtherMainActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.bean.MusicListCommentBean;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.List;

public class CommentMusicAdapter extends CommonRecyclerAdapter<MusicListCommentBean> {
    public CommentMusicAdapter(Context context, List data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final MusicListCommentBean comment) {
        holder.setText(R.id.tv_name,comment.getNiceng());
        holder.setText(R.id.tv_time,comment.getCreateDate());
        holder.setText(R.id.tv_msg,comment.getComment());
        holder.setImageByUrl(R.id.user_img_show, new ViewHolder.HolderImageLoader(comment.getHeadpic()) {
            @Override
            public void displayImage(Context context, ImageView imageView, String imageURL) {
                ImageLoader.getInstance().displayImage(imageURL,imageView, ImageLoadoptions.getHeadOptions());
            }
        });

        // The listener is replaced on every bind, so on a recycled view the tap opens the profile
        // of the comment it currently shows.
        holder.getView(R.id.user_img_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,OtherMainActivity.class);
                intent.putExtra("uid",comment.getUserId());
                mContext.startActivity(intent);
            }
        });
    }
}

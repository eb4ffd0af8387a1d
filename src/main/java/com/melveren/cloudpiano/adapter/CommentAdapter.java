/*
 * Lists the user's comments as MyComment rows with the comment text, time and the commented work's
 * video cover. Tapping a row opens WoksDetailsActivity for the work id. The delete button first
 * opens a confirmation dialog through DialogUtils. Only on confirm is the delete request sent with
 * the app's user id and the comment id. On reply code "0" the comment is removed from the base
 * adapter's mData and the list is redrawn.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.WoksDetailsActivity;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.entity.MyComment;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.DialogUtils;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.MyApplication;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentAdapter extends CommonRecyclerAdapter<MyComment> {

    public CommentAdapter(Context context, List<MyComment> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final MyComment myComment) {
        holder.setText(R.id.item_song_name,myComment.getPlContent());
        holder.setText(R.id.item_song_date,myComment.getPlTime());
        holder.setImageByUrl(R.id.item_cover, new ViewHolder.HolderImageLoader(myComment.getVideoCover()) {
            @Override
            public void displayImage(Context context, ImageView imageView, String imageURL) {
                ImageLoader.getInstance().displayImage(imageURL, imageView, ImageLoadoptions.getfangOptions());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, WoksDetailsActivity.class);
                intent.putExtra("workId",myComment.getWorksId());
                mContext.startActivity(intent);
            }
        });
        holder.getView(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new DialogUtils is built on every tap: initDialog receives the prompt text,
                // and the callback's confim runs the network delete.
                final DialogUtils utils = new DialogUtils(mContext);
                utils.initDialog("\u662f\u5426\u5220\u9664\u8bc4\u8bba");
                utils.setCallBack(new DialogUtils.Callback() {
                    @Override
                    public void confim() {
                        RetrofitUtils.getInstance().delWorksComment(MyApplication.newInstance().userId, myComment.getId()).enqueue(new Callback<GsonSimpleBean>() {
                            @Override
                            public void onResponse(Call<GsonSimpleBean> call, Response<GsonSimpleBean> response) {
                                // Removal needs all three: a successful HTTP status, a non-null
                                // body, and reply code "0". Any other outcome leaves the row in
                                // place.
                                if (response.isSuccessful() && response.body() != null && "0".equals(response.body().getReplyCode())) {
                                    // Removal is by object rather than by position, so the right
                                    // entry goes even if other rows moved while the request was
                                    // pending. notifyDataSetChanged then rebinds all rows.
                                    mData.remove(myComment);
                                    notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onFailure(Call<GsonSimpleBean> call, Throwable t) {

                            }
                        });
                    }
                });
            }
        });
    }
}

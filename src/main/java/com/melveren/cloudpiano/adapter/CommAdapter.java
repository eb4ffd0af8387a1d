/*
 * Binds OrgHomeWork entries to rows showing a head picture, user name, title, content, creation
 * time, video cover and course name. Head and cover images are loaded only when their URL is
 * non-empty. Otherwise clearImage cancels any pending load and sets a placeholder. Two views hold
 * the row's item as a tag and, when tapped, open WoksHomeWorkDetailsActivity or
 * StartClassDetailActivity from it. setDatas swaps both the local list and the base adapter's
 * mData, then redraws every row.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.StartClassDetailActivity;
import com.melveren.cloudpiano.activity.WoksHomeWorkDetailsActivity;
import com.melveren.cloudpiano.entity.OrgHomeWork;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CommAdapter extends CommonRecyclerAdapter<OrgHomeWork> {
    private Context mContext;
    /**
     * Mirrors the base class's mData; the constructor and setDatas both point it at the same list
     * the rows are bound from.
     */
    private List<OrgHomeWork> datas = new ArrayList<>();
    private String shareUrl1 = "https://open.weixin.qq.com/connect/oauth2/authorize?appid=YOUR_WECHAT_APP_ID&redirect_uri=http%3a%2f%2fwww.piano-app.example%2fyp-web%2fi%2fwk%2fwork%2f%2f";
    private String shareUrl2 = "&response_type=code&scope=snsapi_base&state=11#wechat_redirect";

    /**
     * Replaces the list that the rows are bound from and redraws every row.
     */
    public void setDatas(List list) {
        this.datas = list;
        this.mData = list;
        notifyDataSetChanged();
    }

    public CommAdapter(Context context, List data, int layoutId) {
        super(context, data, layoutId);
        this.mContext = context;
        this.datas = data;
    }

    @Override
    public void convert(ViewHolder holder, final OrgHomeWork item) {
        // A load starts only when a URL is present. With a null or empty URL this image view is
        // cleared.
        if (item.getHeadpic() != null && !"".equals(item.getHeadpic())) {
            holder.setImageByUrl(R.id.iv_circle_toux, new ViewHolder.HolderImageLoader(item.getHeadpic()) {
                @Override
                public void displayImage(Context context, ImageView imageView, String imageURL) {
                    ImageLoader.getInstance().displayImage(imageURL, imageView, ImageLoadoptions.getfangOptions());
                }
            });
        } else {
            clearImage(holder.getView(R.id.iv_circle_toux), R.drawable.headsculpture_default);
        }
        // Concatenating with an empty string means a null name shows as the text "null" instead of
        // passing null to setText.
        holder.setText(R.id.tv_circle_username, "" + item.getName());
        holder.setText(R.id.tv_homework, item.getTitle());
        holder.setText(R.id.content, item.getContent());
        // A null or blank date shows as empty text; any other value is trimmed, so a date padded
        // with spaces shows without them.
        holder.setText(R.id.tv_circle_time, item.getCreateDate() == null || "".equals(item.getCreateDate().trim()) ? "" : item.getCreateDate().trim());
        if (item.getVideoCover() != null && !"".equals(item.getVideoCover())) {
            holder.setImageByUrl(R.id.iv_circle_bg, new ViewHolder.HolderImageLoader(item.getVideoCover()) {
                @Override
                public void displayImage(Context context, ImageView imageView, String imageURL) {
                    ImageLoader.getInstance().displayImage(imageURL, imageView, ImageLoadoptions.getfangOptions());
                }
            });
        } else {
            clearImage(holder.getView(R.id.iv_circle_bg), R.drawable.ph_image);
        }

        // The click handler reads the item back from the view's tag. Both the tag and the listener
        // are set on every bind, so a recycled view always refers to its current item.
        holder.getView(R.id.fl_circle_play).setTag(item);
        holder.getView(R.id.fl_circle_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WoksHomeWorkDetailsActivity.class);
                OrgHomeWork tag = (OrgHomeWork) v.getTag();

                intent.putExtra("isCommented", tag.getIscomment());
                intent.putExtra("homeworkId", tag.getId());

                mContext.startActivity(intent);

            }
        });
        holder.setText(R.id.tv_lession, item.getCourseName());
        holder.getView(R.id.tv_lession).setTag(item);
        holder.getView(R.id.tv_lession).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrgHomeWork tag = (OrgHomeWork) v.getTag();
                Intent intent = new Intent(mContext, StartClassDetailActivity.class);
                intent.putExtra("name", tag.getCourseName());
                intent.putExtra("courseId", tag.getCourseId());
                mContext.startActivity(intent);
            }

        });

    }

    /**
     * Cancelling before setting the placeholder matters on recycled rows. Without it, a load
     * started for the row's previous item could finish later and overwrite the placeholder with
     * that item's image.
     */
    private void clearImage(ImageView imageView, int defaultImage) {
        ImageLoader.getInstance().cancelDisplayTask(imageView);
        imageView.setImageResource(defaultImage);
    }

}

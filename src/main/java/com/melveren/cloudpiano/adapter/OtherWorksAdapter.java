/*
 * Shows a list of works in a ListView, each row holding a title, description, cover image and
 * play, like and comment counts. `getView` inflates a row only when no recycled view is offered.
 * It keeps that row's child views in a holder stored as the view's tag. A null list counts as
 * empty. Item ids are simply positions.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.bean.WorksBean;
import com.melveren.cloudpiano.utils.ImageLoadoptions;

import java.util.List;

public class OtherWorksAdapter extends BaseAdapter {

    private Context context;
    private List<WorksBean> list;
    /**
     * Holds whichever row's holder the latest `getView` call used. It is not kept per row outside
     * that call.
     */
    private ViewHolder holder;

    public OtherWorksAdapter(Context context, List<WorksBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Recycled views carry their holder in the tag, so lookups happen only when a row is first
        // inflated.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_other_work, null);
            holder.tvSongDsc = (TextView) view.findViewById(R.id.item_song_dsc);
            holder.tvSongName = (TextView) view.findViewById(R.id.item_song_name);
            holder.tvCount = (TextView) view.findViewById(R.id.item_count);
            holder.ivCover = (ImageView) view.findViewById(R.id.item_cover);
            holder.tv_circle_like = (TextView) view.findViewById(R.id.tv_circle_like);
            holder.tv_circle_comment = (TextView) view.findViewById(R.id.tv_circle_comment);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Every field is rebound, so a recycled row shows nothing from its earlier work. Appending
        // "" turns counts into text, so a like count of 0 shows "0".
        WorksBean work = list.get(i);
        holder.tvSongName.setText(work.getTitle() + "");
        holder.tvSongDsc.setText(work.getContent() + "");
        ImageLoader.getInstance().displayImage(work.getVideoCover(), holder.ivCover, ImageLoadoptions.getfangOptions());
        holder.tvCount.setText(work.getPlayAmount() + "");
        holder.tv_circle_like.setText(work.getLikeAmount() + "");
        holder.tv_circle_comment.setText(work.getCommentAmount() + "");
        return view;
    }

    class ViewHolder {
        public TextView tvSongName;
        public TextView tvSongDsc;
        public TextView tvTime;
        public TextView tvCount;
        public TextView tv_circle_like;
        public TextView tv_circle_comment;
        public ImageView ivCover;
    }
}

/*
 * Binds a list of MyCollect entries to rows inflated from item_collect. Each row shows a cover
 * image, the title, the author name and the creation time. getView inflates a row only when no
 * recycled view is offered, and caches the four child views in a ViewHolder stored as the view's
 * tag. On reuse it reads that tag back instead of searching the layout again. The cover loads
 * asynchronously through the shared ImageLoader with the options from
 * ImageLoadoptions.getfangOptions.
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
import com.melveren.cloudpiano.entity.MyCollect;
import com.melveren.cloudpiano.utils.ImageLoadoptions;

import java.util.List;

/**
 * 我的收藏：每行显示作品封面、标题、作者和收藏时间
 */
public class CollectAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference, so later changes to the caller's list appear after notifyDataSetChanged;
     * a null list gives zero rows through getCount.
     */
    private List<MyCollect> list;

    class ViewHolder {
        private ImageView ivCover;
        private TextView tvTitle;
        private TextView tvAuthor;
        private TextView tvTime;
    }

    public CollectAdapter(Context context, List<MyCollect> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id follows the slot and not the entry when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_collect, parent, false);
            holder = new ViewHolder();
            holder.ivCover = (ImageView) convertView.findViewById(R.id.item_cover);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.item_song_name);
            holder.tvAuthor = (TextView) convertView.findViewById(R.id.tv_author);
            holder.tvTime = (TextView) convertView.findViewById(R.id.item_song_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyCollect collect = list.get(position);
        holder.tvTitle.setText(collect.getTitle());
        holder.tvAuthor.setText(collect.getAuthorName());
        holder.tvTime.setText(collect.getCreateTime());
        // Runs on every bind, not only on inflation, so a recycled row is given this position's
        // cover instead of keeping the previous one.
        ImageLoader.getInstance().displayImage(collect.getVideoCover(), holder.ivCover, ImageLoadoptions.getfangOptions());
        return convertView;
    }
}

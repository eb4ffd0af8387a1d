/*
 * Fills a ListView with a master's works, and tapping a row opens that work's detail screen. Rows
 * are recycled through a ViewHolder kept in the view's tag, so inflation and view lookups happen
 * once per recycled view. The whole list is replaced through setList, which also refreshes the
 * view. Until a list is set, the adapter reports zero rows.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.WoksDetailsActivity;
import com.melveren.cloudpiano.bean.UserDynamic;
import com.melveren.cloudpiano.utils.ImageLoadoptions;

import java.util.List;

/**
 * 大师详情页的作品列表：封面、标题、演奏者、播放量，点击打开作品详情
 */
public class MasterDetailAdapter extends BaseAdapter {
    private Context context;
    private List<UserDynamic> list;

    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    class ViewHolder {
        private ImageView ivCover;
        private TextView tvTitle;
        private TextView tvPlayerName;
        private TextView tvCount;
    }

    public MasterDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list appear only after another
     * notify call.
     */
    public void setList(List<UserDynamic> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list means no data yet, so the ListView shows nothing instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row needs inflating; a recycled row already carries its holder in its tag.
        if (convertView == null) {
            // Passing parent with false gives the row the ListView's layout params without adding
            // it to the parent twice.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_prouction_master, parent, false);
            holder = new ViewHolder();
            holder.ivCover = (ImageView) convertView.findViewById(R.id.item_cover);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.item_song_name);
            holder.tvPlayerName = (TextView) convertView.findViewById(R.id.item_player_name);
            holder.tvCount = (TextView) convertView.findViewById(R.id.item_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final UserDynamic dynamic = list.get(position);
        holder.tvTitle.setText(dynamic.getTitle());
        holder.tvPlayerName.setText(dynamic.getUserName());
        // The number comes before a localized suffix, e.g. 120 followed by the play_times string.
        holder.tvCount.setText(dynamic.getPlayAmount() + context.getString(R.string.play_times));
        ImageLoader.getInstance().displayImage(dynamic.getVideoCover(), holder.ivCover, ImageLoadoptions.getfangOptions());
        // The listener is set again on every bind, because a recycled row would otherwise still
        // open the work it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WoksDetailsActivity.class);
                // The detail screen reads the work's id from the "workId" extra.
                intent.putExtra("workId", dynamic.getId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}

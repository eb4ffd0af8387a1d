/*
 * Fills rows from item_prouction_master with a cover, work name, author name and play amount for
 * each MMasterData. It inflates a row and caches its four child views in a ViewHolder tag when no
 * view is recycled, and reuses that tag otherwise. Cover thumbnails come from getCoverMin and load
 * through the shared ImageLoader. The load options are looked up with the text of the master
 * string resource.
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
import com.melveren.cloudpiano.entity.MMasterData;
import com.melveren.cloudpiano.utils.ImageLoadoptions;

import java.util.List;

/**
 * 大师/达人作品列表：封面、曲名、演奏者、播放量
 */
public class MasterAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference; a null list gives an empty list view through getCount.
     */
    private List<MMasterData> list;

    class ViewHolder {
        private ImageView ivCover;
        private TextView tvSongName;
        private TextView tvPlayerName;
        private TextView tvCount;
    }

    public MasterAdapter(Context context, List<MMasterData> list) {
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
        // The position serves as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_prouction_master, parent, false);
            holder = new ViewHolder();
            holder.ivCover = (ImageView) convertView.findViewById(R.id.item_cover);
            holder.tvSongName = (TextView) convertView.findViewById(R.id.item_song_name);
            holder.tvPlayerName = (TextView) convertView.findViewById(R.id.item_player_name);
            holder.tvCount = (TextView) convertView.findViewById(R.id.item_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MMasterData data = list.get(position);
        holder.tvSongName.setText(String.valueOf(data.getWorksName()));
        holder.tvPlayerName.setText(String.valueOf(data.getAuthorName()));
        // If getPlayAmount returns a number, passing it straight to setText would pick the
        // resource-id overload; String.valueOf makes it plain text.
        holder.tvCount.setText(String.valueOf(data.getPlayAmount()));
        // Loaded on every bind, so a recycled row shows this item's thumbnail and not the cover it
        // held before.
        ImageLoader.getInstance().displayImage(data.getCoverMin(), holder.ivCover,
                ImageLoadoptions.getOptions(context.getString(R.string.master)));
        return convertView;
    }
}

/*
 * Adapter for user search results. Each row shows an avatar, a nickname and an "ID:" label.
 * setDatas swaps in the caller's list and refreshes. Each inflated row keeps a ViewHolder in its
 * tag, so views are bound once per row. The avatar is loaded by Universal Image Loader using the
 * head-picture display options.
 */
package com.melveren.cloudpiano.musicroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.bean.PopularityRankingBean;
import com.melveren.cloudpiano.utils.ImageLoadoptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 关键字搜索用户的结果：头像、昵称、id
 */
public class SeachBoxAdapter extends BaseAdapter {
    private Context context;
    private List<PopularityRankingBean> datas = new ArrayList<>();

    public SeachBoxAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<PopularityRankingBean> datas) {
        // Keeps the caller's list object itself, so the caller's later changes show on the next
        // refresh. A null list is allowed and gives zero rows.
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing the parent with false applies its layout params without attaching the row
            // yet.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_seach_box, parent, false);
            holder = new ViewHolder(convertView);
            // A recycled row gets its holder back from the tag instead of being bound again.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PopularityRankingBean bean = datas.get(position);
        ImageLoader.getInstance().displayImage(bean.getHeadpic(), holder.imgPhoto, ImageLoadoptions.getHeadOptions());
        holder.tvName.setText(bean.getNiceng());
        holder.tvId.setText("ID:" + bean.getId());
        return convertView;
    }
}

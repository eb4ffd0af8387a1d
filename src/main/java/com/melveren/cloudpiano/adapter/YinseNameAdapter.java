/*
 * Lists category names and keeps one highlighted position. A row click moves the highlight,
 * redraws all rows and passes the picked index to ChoseYinseActivity. All binding happens in the
 * position-based convert; the item-based one is left empty.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.ChoseYinseActivity;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.List;

/**
 * 音色分类名列表：选中的分类高亮，点击后右边显示该分类的音色
 */
public class YinseNameAdapter extends CommonRecyclerAdapter<String> {
    /**
     * Starts at 0, so the first name is highlighted before any click. It is an index, so it points
     * at another name if the list changes.
     */
    private int chosePosition = 0;

    public YinseNameAdapter(Context context, List<String> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final int position) {
        TextView tvName = holder.getView(R.id.tv_yinse_name);
        tvName.setText(mData.get(position));
        // The highlight is recomputed on every bind, which clears it from the row that held it
        // before.
        tvName.setSelected(position == chosePosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosePosition = position;
                // Runs before the activity call, which receives a plain index. The context must be
                // a ChoseYinseActivity, or the cast throws ClassCastException.
                notifyDataSetChanged();
                ((ChoseYinseActivity) mContext).chose(position);
            }
        });
    }

    /**
     * 绑定都在按位置的方法里完成
     */
    @Override
    public void convert(ViewHolder holder, String name) {

    }
}

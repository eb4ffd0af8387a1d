/*
 * Works like the highlighted instrument list but without a selection mark. Each row shows an
 * Instrument's name. A click posts that Instrument on the default EventBus and then finishes the
 * host when it is an Activity.
 */
package com.melveren.cloudpiano.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.utils.XmlParseUtils;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 智慧课堂给学生琴选音色：点击音色把它发给钢琴管理页
 */
public class YinseAdapter2 extends CommonRecyclerAdapter<XmlParseUtils.Instrument> {

    public YinseAdapter2(Context context, List<XmlParseUtils.Instrument> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final XmlParseUtils.Instrument instrument) {
        TextView tvYinse = holder.getView(R.id.tv_yinse);
        tvYinse.setText(instrument.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both instrument lists post the same type, so the result depends on which
                // subscribers are registered when the click happens.
                EventBus.getDefault().post(instrument);
                // A context that is not an Activity leaves the screen open after posting.
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }
        });
    }
}

/*
 * Binds each Instrument to a text row and marks the row selected when its name equals the string
 * stored under the "yinse" preference key. A click posts that Instrument object on the default
 * EventBus and closes the host when it is an Activity. The highlight is read from preferences on
 * each bind, so it shows the stored value as of the row's last draw.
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
import com.almevel.framework.utils.SharedPreferencesUtils;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 音色选择（常用音色、全部音色）：点击音色把它发给设置页，当前使用的音色高亮
 */
public class YinseAdapter extends CommonRecyclerAdapter<XmlParseUtils.Instrument> {

    public YinseAdapter(Context context, List<XmlParseUtils.Instrument> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final XmlParseUtils.Instrument instrument) {
        TextView tvYinse = holder.getView(R.id.tv_yinse);
        tvYinse.setText(instrument.getName());
        // The name is null-checked first, so an instrument without a name is always shown
        // unselected. The comparison is exact and case-sensitive.
        tvYinse.setSelected(instrument.getName() != null
                && instrument.getName().equals(SharedPreferencesUtils.getString("yinse")));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The posted event is the Instrument itself, so subscribers must take that type.
                EventBus.getDefault().post(instrument);
                // Finishes only when the adapter's context is an Activity; with any other context
                // the click posts the event and leaves the screen open.
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }
        });
    }
}

/*
 * Lists MIDI files found on the phone, each with its name and a check box, and reports each toggle
 * to the search page through its AdapterListener. Check state is kept in a SparseBooleanArray
 * keyed by row position rather than in the views, so recycled rows show the right state. A tap on
 * either the row or the box flips the stored state, updates the box, then tells the listener.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.SearchActivity;
import com.melveren.cloudpiano.entity.SelectionData;

import java.util.List;

/**
 * 手机里搜到的MIDI文件：文件名和勾选框，勾选变化告诉页面
 */
public class SearchAdapter extends BaseAdapter {
    private Context context;
    private List<SelectionData> list;
    private SearchActivity.AdapterListener listener;
    // 每行是否勾选
    private SparseBooleanArray selected = new SparseBooleanArray();

    class ViewHolder {
        private TextView tvName;
        private CheckBox cbLead;
    }

    public SearchAdapter(Context context, List<SelectionData> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Optional; with no listener, toggles are still tracked here.
     */
    public void setListener(SearchActivity.AdapterListener listener) {
        this.listener = listener;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_midi, parent, false);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.item_song_name);
            holder.cbLead = (CheckBox) convertView.findViewById(R.id.cb_lead);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(list.get(position).getWorksName());
        // Reading from the array on every bind clears a check the recycled view carried from
        // another row.
        holder.cbLead.setChecked(selected.get(position));
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new value comes from the array, not the CheckBox, because the box has
                // already toggled itself when it is the view tapped; this keeps both tap paths in
                // step.
                boolean isSelected = !selected.get(position);
                selected.put(position, isSelected);
                // Set explicitly so a row tap, which the box itself did not receive, also shows
                // the change.
                holder.cbLead.setChecked(isSelected);
                if (listener != null) {
                    listener.onSelected(position, isSelected);
                }
            }
        };
        holder.cbLead.setOnClickListener(onClick);
        // The same listener on the row and on the box makes both areas toggle the same way.
        convertView.setOnClickListener(onClick);
        return convertView;
    }
}

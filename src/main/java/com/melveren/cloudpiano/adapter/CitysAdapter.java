/*
 * Lists city names from a string array in a ListView, one text row per name, reusing rows through
 * a holder kept in the view tag.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melveren.cloudpiano.R;

public class CitysAdapter extends BaseAdapter {
    private String[] names;
    private Context context;
    /**
     * Holds the holder for the row being bound and is reassigned on every getView call.
     */
    private ViewHolder holder;

    class ViewHolder {
        private TextView tvCity;
    }

    public CitysAdapter(String[] names, Context context) {
        this.names = names;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null array counts as empty.
        if (names == null) {
            return 0;
        }
        return names.length;
    }

    @Override
    public Object getItem(int position) {

        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city, null);
            holder = new ViewHolder();
            holder.tvCity = (TextView) convertView.findViewById(R.id.tv_item_city);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Logs the position and the array length on every bind.
        Log.e("city","i"+position+"len"+names.length);
        // String.valueOf shows a null entry as "null" instead of throwing.
        holder.tvCity.setText(String.valueOf(names[position]));
        return convertView;
    }
}

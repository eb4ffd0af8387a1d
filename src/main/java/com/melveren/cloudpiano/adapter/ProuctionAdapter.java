/*
 * Backs a ListView of SelectionData rows whose layout and bindings depend on the type string given
 * at construction, compared against string resources. getView inflates one of four row layouts,
 * keeps its views in a ViewHolder stored as the row's tag, then fills in text and a cover image.
 * The local midi lists (recent and favorite) also show a delete button. Tapping it removes the row
 * from the shared list, redraws, and passes the removed row's name, type, midi path and large
 * cover to the DBMsgListener. The static helpers turn a release-date string into milliseconds for
 * display.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.entity.SelectionData;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.StringUtils;

import java.util.List;

public class ProuctionAdapter extends BaseAdapter {
    private Context context;
    private List<SelectionData> list;
    private ViewHolder holder;
    /**
     * Must be non-null, since getView calls equals on it for every row.
     */
    private String type;
    private DBMsgListener dbMsgListener;

    public List<SelectionData> getList() {
        return list;
    }

    /**
     * The new list may be null, in which case getCount reports 0 rows.
     */
    public void setList(List<SelectionData> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public ProuctionAdapter(Context context, List<SelectionData> list, String type,DBMsgListener listener) {
        this.context = context;
        this.list = list;
        this.type = type;
        this.dbMsgListener = listener;
    }

    @Override
    public int getCount() {
        if (list == null)
            return 0;
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row reuses the holder from its tag, so inflating and the findViewById lookups
        // run once per row view rather than once per bind.
        if (convertView == null) {
            if (type.equals(context.getString(R.string.talent))) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_prouction_talent, null);
            } else if (type.equals(context.getString(R.string.master))) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_prouction_master, null);
            } else if (type.equals(context.getString(R.string.midi_recent)) || type.equals(context.getString(R.string.midi_favorite))) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_play_list, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_songbook, null);
            }
            holder = new ViewHolder();
            holder.tvPlayerName = (TextView) convertView.findViewById(R.id.item_player_name);
            holder.tvSongName = (TextView) convertView.findViewById(R.id.item_song_name);
            holder.tvCount = (TextView) convertView.findViewById(R.id.item_count);
            holder.ivCover = (ImageView) convertView.findViewById(R.id.item_cover);
            holder.rlDelete = (LinearLayout) convertView.findViewById(R.id.rl_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String url = "file://";
        SelectionData entity = list.get(position);
        if (type.equals(context.getString(R.string.midi_recent)) || type.equals(context.getString(R.string.midi_favorite))) {
            String authorName = "";
            authorName += entity.getAuthorName();
            holder.tvSongName.setText(entity.getWorksName());
            holder.tvCount.setText(authorName);//播放量,做为部分项目本地列表的显示变量
            holder.rlDelete.setVisibility(View.VISIBLE);
            // A new listener is made on every bind and captures the current position, so a
            // recycled row deletes the item it now shows.
            holder.rlDelete.setOnClickListener(new DetailListener(position));
            // The release date is first turned into milliseconds by timestamp2Date, and that
            // result is passed to StringUtils.time2Date.
            holder.tvPlayerName.setText(StringUtils.time2Date(timestamp2Date(entity.getReleasedate())));
            url = "file://";
        } else {
            String playName = entity.getAuthorName();
            url = "";

            holder.tvSongName.setText(String.valueOf(entity.getWorksName()));
            holder.tvCount.setText(String.valueOf(entity.getPlayAmount()));
            holder.tvPlayerName.setText(String.valueOf(playName));
        }
        if (!TextUtils.isEmpty(entity.getCoverMin())) {
            url += entity.getCoverMin();
        } else if (!TextUtils.isEmpty(entity.getCoverMax())) {
            url += entity.getCoverMax();
        } else {
            url = "file://";
        }
        Log.e("adapter","url"+url);
        ImageLoader.getInstance().displayImage(url, holder.ivCover, ImageLoadoptions.getfangOptions());
        return convertView;
    }

    /**
     * 时间戳转换成时间
     *
     * @param s
     * @return
     */
    public static long timestamp2Date(String s) {
        // A 13-character string is read as milliseconds; anything else is read as seconds and
        // multiplied by 1000, e.g. "1500000000" gives 1500000000000. Unparseable input gives 0,
        // and second values above Integer.MAX_VALUE fail in toInt and also give 0.
        if (s.length() == 13) {
            return toLong(s);
        }
        return toInt(s) * 1000L;
    }

    /**
     * 转换成long类型
     *
     * @param str
     * @return
     */
    public static long toLong(String str) {
        // Any parse failure, null input included, leaves the result at 0.
        long temp = 0;
        try {
            temp = Long.parseLong(str);
        } catch (final Exception e) {
        }

        return temp;
    }

    /**
     * Safely converts the given object to an Integer value.
     *
     * @param obj the object to convert to an Integer
     * @return the Integer value of the object, or zero if the object cannot
     * be converted to an Integer
     */
    public static int toInt(Object obj) {
        if (obj == null) {
            return 0;
        }
        try {
            // Parses the object's toString form, so e.g. " 12" with a leading space fails and
            // returns 0.
            return Integer.parseInt(obj.toString());
        } catch (final Exception e) {
            return 0;
        }
    }

    class ViewHolder {
        public TextView tvSongName;
        public TextView tvPlayerName;
        public TextView tvCount;
        public ImageView ivCover;
        private LinearLayout rlDelete;
    }

    /**
     * 项目列表删除接口
     */
    public interface DBMsgListener {
        /**
         * Called after the row has already left the adapter's list, with its works name, the
         * adapter's type, its midi path and its large cover path.
         */
        public void deleteMid(String pingYuName,String type,String midiPath,String fileMax);
    }

    class DetailListener implements View.OnClickListener {
        private int position;

        public DetailListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.rl_delete) {
                // The fields are read before remove, because removing shifts later items down into
                // this index; the listener, if one is set, runs only after the redraw.
                String pingYuName = list.get(position).getWorksName();
                String midiPath = list.get(position).getMidiPath();
                String fileMax = list.get(position).getCoverMax();
                list.remove(position);
                notifyDataSetChanged();
                if(dbMsgListener!=null){
                    dbMsgListener.deleteMid(pingYuName,type,midiPath,fileMax);
                }
            }
        }
    }
}

/*
 * Feeds SquareData posts into an AdapterView as item_square rows, caching each row's child views
 * in a ViewHolder kept as the row's tag. getView fills the avatar, nickname, play count, time,
 * cover, title and description, along with the like, collect and comment counts. It picks pressed
 * or normal icons from each post's like and collect flags. Images load through Universal Image
 * Loader with presets from ImageLoadoptions. The list is shared by reference: getList hands out
 * the same instance, and clearData empties it in place before redrawing.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.entity.SquareData;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.SingleVolleyRequest;
import com.melveren.cloudpiano.utils.TimeChange;
import com.melveren.cloudpiano.utils.Url;
import com.melveren.cloudpiano.view.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广场界面grideview适配器
 */
public class SquareAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied; whatever the caller passed in is what getList returns and
     * what clearData empties.
     */
    private List<SquareData> list;
    private Context context;
    /**
     * These flags only hold the value for the row most recently bound; getView recomputes both for
     * every row before choosing icons, so they carry no per-row state between calls.
     */
    private boolean isGood;
    private boolean isCollect;
    private boolean isComment;
    /**
     * One holder field shared by all calls; getView reassigns it first thing on each call, so it
     * refers only to the row being bound at that moment.
     */
    private ViewHolder holder;

    public List<SquareData> getList() {
        return list;
    }

    public SquareAdapter(Context context, List<SquareData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        if (null == list) {
            return 0;
        } else {
            return list.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Expects a non-null list and a position below getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.e("item", "position" + position);
        // A new row inflates item_square once and caches every findViewById result in a fresh
        // holder set as the tag. A recycled row skips both by reading that holder back from its
        // tag.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_square, null);

            holder.llContent = (RelativeLayout) convertView.findViewById(R.id.ll_item_content);
            holder.llComment = (LinearLayout) convertView.findViewById(R.id.ll_comment);
            holder.llGood = (LinearLayout) convertView.findViewById(R.id.ll_good);
            holder.llCollect = (LinearLayout) convertView.findViewById(R.id.ll_collect);
            holder.ivToux = (CircleImageView) convertView.findViewById(R.id.iv_toux);//头像
            holder.tvUserName = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);

            holder.ivCover = (ImageView) convertView.findViewById(R.id.iv_work);
            holder.tvSongName = (TextView) convertView.findViewById(R.id.tv_work_name);
            holder.tvSongDsc = (TextView) convertView.findViewById(R.id.tv_work_dsc);

            holder.tvGood = (TextView) convertView.findViewById(R.id.tv_good);
            holder.ivGood = (ImageView) convertView.findViewById(R.id.iv_good);

            holder.tvComments = (TextView) convertView.findViewById(R.id.tv_comments);
            holder.tvCollect = (TextView) convertView.findViewById(R.id.tv_collect);

            holder.ivCollect = (ImageView) convertView.findViewById(R.id.iv_collect);
            holder.ivComments = (ImageView) convertView.findViewById(R.id.iv_comments);
            holder.midi = (ImageView) convertView.findViewById(R.id.midi);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The framework only asks for positions below getCount, which is nonzero only when list is
        // non-null, so list is safe to read here.
        SquareData squareData = list.get(position);
        // A null entry skips all binding, so the row's views keep whatever they already held.
        if (null != squareData) {
            holder.ivToux.setOnClickListener(new DetailListener(position));
            holder.llContent.setOnClickListener(new DetailListener(position));
            holder.llComment.setOnClickListener(new DetailListener(position));
            holder.llGood.setOnClickListener(new DetailListener(position));
            holder.llCollect.setOnClickListener(new DetailListener(position));
            // The MIDI marker shows only for a path that is neither empty nor the literal text
            // "null". For example, "" and "null" both hide it, while any other text shows it.
            if (!TextUtils.isEmpty(squareData.getMidiPath())) {
                if (!squareData.getMidiPath().equals("null")) {
                    holder.midi.setVisibility(View.VISIBLE);
                } else {
                    holder.midi.setVisibility(View.GONE);
                }
            } else {
                holder.midi.setVisibility(View.GONE);
            }
            // An empty or null avatar URL falls back to the bundled toux drawable. Otherwise the
            // URL loads with the head options.
            if (TextUtils.isEmpty(squareData.getHeadpic())) {
                holder.ivToux.setImageDrawable(context.getResources().getDrawable(R.drawable.toux));
            } else {
                ImageLoader.getInstance().displayImage(squareData.getHeadpic(), holder.ivToux, ImageLoadoptions.getHeadOptions());
            }
            // Checking "".equals first keeps a null nickname from throwing. Both empty and null
            // show the app name instead.
            if ("".equals(squareData.getNiceng()) || null == squareData.getNiceng()) {
                holder.tvUserName.setText(context.getString(R.string.app_name));
            } else {
                holder.tvUserName.setText(String.valueOf(squareData.getNiceng()));
            }
            holder.tvCount.setText(String.valueOf(squareData.getPlayAmount()));
            holder.tvTime.setText(TimeChange.simpleTime(squareData.getCreateTime()));

            // The cover uses the getchangOptions preset rather than the head preset used for
            // avatars.
            ImageLoader.getInstance().displayImage(squareData.getVideoCover(), holder.ivCover, ImageLoadoptions.getchangOptions());
            holder.tvSongName.setText(String.valueOf(squareData.getTitle()));
            // Only the literal text "null" is blanked. Because equals is called on the returned
            // value, getContent must not return null here.
            if (squareData.getContent().equals("null")) {
                holder.tvSongDsc.setText(String.valueOf(""));
            } else {
                holder.tvSongDsc.setText(String.valueOf(squareData.getContent()));
            }

            // Flags arrive as strings and only "1" counts as set. "0", null or any other value
            // gives false, and putting the literal first keeps a null flag from throwing.
            if ("1".equals(squareData.getIsLike())) {
                isGood = true;
                Log.e("good", "true:" + "isGood" + isGood);
            } else {
                isGood = false;
            }

            if ("1".equals(squareData.getIsCollect())) {
                isCollect = true;
            } else {
                isCollect = false;
            }
            // Both branches set the icon explicitly, so a recycled row never keeps the previous
            // post's pressed state.
            if (isGood) {
                holder.ivGood.setImageDrawable(context.getResources().getDrawable(R.mipmap.good_press));
            } else {
                holder.ivGood.setImageDrawable(context.getResources().getDrawable(R.mipmap.good_norma));
            }
            holder.tvGood.setText(String.valueOf(squareData.getLikeAmount()));

            if (isCollect) {
                holder.ivCollect.setImageDrawable(context.getResources().getDrawable(R.mipmap.collect_press));
            } else {
                holder.ivCollect.setImageDrawable(context.getResources().getDrawable(R.mipmap.collect_norma));
            }
            holder.tvCollect.setText(String.valueOf(squareData.getCollectionAmount()));
            // The comment icon is always the normal one; only its count changes from post to post.
            holder.ivComments.setImageDrawable(context.getResources().getDrawable(R.mipmap.comments_norma));
            holder.tvComments.setText(String.valueOf(squareData.getCommentAmount()));
        }


        return convertView;
    }


    /**
     * Empties the existing list instead of replacing it, so any caller holding the same instance,
     * such as one obtained from getList, sees it emptied too. A null list leaves nothing to clear
     * and skips the redraw.
     */
    public void clearData() {
        if (null != list) {
            list.clear();
            notifyDataSetChanged();
        }
    }


    //点赞请求
    private void setLike(final String worksId, final String action) {
        String url = null;
        if (context.getString(R.string.thumbs_up).equals(action)) {//点赞
            url = Url.URL_Work_Like + MyApplication.newInstance().getUserInfo().getId() + "&worksId=" + worksId;
        } else if (context.getString(R.string.collect).equals(action)) {//收藏
            url = Url.URL_Work_collect + MyApplication.newInstance().getUserInfo().getId() + "&worksId=" + worksId;
        } else if (context.getString(R.string.dont_like).equals(action)) {//取消点赞
            url = Url.delUserLike + MyApplication.newInstance().getUserInfo().getId() + "&worksId=" + worksId;

        } else if (context.getString(R.string.dont_collect).equals(action)) {//取消收藏
            url = Url.delUserCollect + MyApplication.newInstance().getUserInfo().getId() + "&worksId=" + worksId;
        }
        Log.e("square", "url" + url);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e("s", s);
                try {
                    JSONObject json = new JSONObject(s);
                    String result = json.getString("result");
                    if ("1".equals(result)) {

                        Log.e("do like", "true");
                    } else {

                        Log.e("error", "do like");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                return super.getParams();
            }

            //添加头部信息
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // 创建一个Map类型的对象head
                Map<String, String> head = new HashMap<String, String>();
                // 在head内加入数据（相当于传递的键值对）。
                head.put("Connection", "close");
                // 返回head对象内的请求数据。
                return head;
            }
        };
        //发送请求
        SingleVolleyRequest.getInstance(context).addToRequestQueue(request);
    }

    //点击区域监听事件
    class DetailListener implements View.OnClickListener {
        private int position;

        public DetailListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Caches the child views of one inflated row; as an inner class its private fields are still
     * reachable from getView.
     */
    class ViewHolder {
        private CircleImageView ivToux;
        private TextView tvUserName, tvCount, tvTime, tvSongName, tvSongDsc, tvGood, tvComments, tvCollect;
        private RelativeLayout llContent;
        private LinearLayout llComment, llGood, llCollect;
        private ImageView ivGood, ivCollect, ivComments, ivCover,midi;

    }

}

/*
 * Shows the live rooms of one category in a list and opens LiveBroadcastActivity for the tapped
 * room. newInstance stores the category id in the arguments, and onCreateView reads it, builds the
 * list once and posts the room request. handleHttpMessage then fills the shared data list that
 * MyAdapter reads, and refreshes both the rows and the empty-state text. The room id passed on a
 * tap is read from that same list by position, so the list and the adapter must stay in step.
 */
package com.melveren.cloudpiano.Live.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.Live.LiveBroadcastActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.bean.GetLiveRoomsBean;
import com.melveren.cloudpiano.fragment.BaseFragment;
import com.melveren.cloudpiano.net.BaseBean;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.utils.ValidateUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一个分类下的直播间列表，点一个直播间进去看直播。
 */
public class NewsFragment extends BaseFragment {

    /**
     * Argument key under which newInstance stores the category id and onCreateView reads it back.
     */
    private static final String ARG_TYPE = "type";

    /**
     * Kept across view re-creation. Once it is inflated, onCreateView returns the same view and
     * skips setup and the request, so the rooms are fetched only the first time.
     */
    View rootView;
    ListView listView;
    TextView textView;
    MyAdapter adapter;
    /**
     * Category id sent as "catid"; it stays null if the fragment was created without arguments.
     */
    String type;
    /**
     * Rows shown by MyAdapter. Each successful reply replaces them as a whole; it never appends.
     */
    private List<GetLiveRoomsBean> data = new ArrayList<>();

    /**
     * @param type 直播分类 id
     */
    public static NewsFragment newInstance(String type) {
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_news, container, false);
            if (getArguments() != null) {
                type = getArguments().getString(ARG_TYPE);
            }
            listView = (ListView) rootView.findViewById(R.id.listview);
            textView = (TextView) rootView.findViewById(R.id.textView);
            adapter = new MyAdapter(inflater);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(context, LiveBroadcastActivity.class);
                    // The position indexes data directly, because the list has no header rows and
                    // getItemId returns the position unchanged.
                    intent.putExtra("id", data.get(position).getId());
                    startActivity(intent);
                }
            });
            getData();
        }
        return rootView;
    }

    //直播间列表
    public void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("catid", type);
        // The reply comes back through handleHttpMessage tagged with GETLIVEROOMS, and that tag is
        // how it is told apart from other requests.
        netHelper.postJsonRequest(NetConstant.getLiveRooms, params, NetConstant.GETLIVEROOMS);
    }

    @Override
    public void handleHttpMessage(BaseBean baseBean) {
        // Three checks in turn: the transport flag, replyCode against RESULT_OK, and then the
        // body's own "code", which must be 0 before "data" is parsed. A failed transport is
        // dropped silently, a non-OK replyCode shows replyMsg as a toast, and a non-zero body code
        // leaves the list as it was.
        boolean isSuccess = baseBean.isSuccess();
        int requestCode = baseBean.getRequestCode();
        String replyMsg = baseBean.getReplyMsg();
        int replyCode = baseBean.getReplyCode();
        if (isSuccess) {
            try {
                if (NetConstant.RESULT_OK == replyCode) {
                    if (NetConstant.GETLIVEROOMS == requestCode) {
                        JSONObject jsonObject = baseBean.getJsonObject();
                        if (jsonObject.getInt("code") == 0) {
                            JSONArray rooms = jsonObject.getJSONArray("data");
                            // The anonymous TypeToken subclass keeps the generic element type, so
                            // Gson builds GetLiveRoomsBean objects rather than maps.
                            Type listType = new TypeToken<ArrayList<GetLiveRoomsBean>>() {
                            }.getType();
                            // The array text goes through ValidateUtil.convertToChinese before
                            // Gson parses it.
                            List<GetLiveRoomsBean> list = new Gson().fromJson(ValidateUtil.convertToChinese(rooms.toString()), listType);
                            // Clearing comes before the null check, so a reply that parses to null
                            // also empties the screen and shows the empty hint.
                            data.clear();
                            if (list != null) {
                                data.addAll(list);
                            }
                            // 没有直播间时显示提示
                            textView.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    ToastUtil.showToast(getContext(), replyMsg);
                }
            } catch (Exception e) {
                // A missing key or bad JSON lands here and is only printed; the previous rows stay
                // on screen.
                e.printStackTrace();
            }
        }
    }

    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        /**
         * The constructor is private, so only the enclosing fragment builds this adapter, and it
         * reads the fragment's data list directly.
         */
        private MyAdapter(LayoutInflater inflater) {
            this.mInflater = inflater;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GetLiveRoomsBean bean = data.get(position);
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // With a null parent, the root layout params of item_news are not applied to the
                // row.
                convertView = mInflater.inflate(R.layout.item_news, null);
                holder.iv_liveimg = (ImageView) convertView.findViewById(R.id.iv_liveimg);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The image is requested only when liveimg is non-empty, while the title is set on
            // every call.
            if (!TextUtils.isEmpty(bean.getLiveimg())) {
                ImageLoader.getInstance().displayImage(bean.getLiveimg(), holder.iv_liveimg, ImageLoadoptions.getfangOptions());
            }
            holder.tv_title.setText(bean.getTitle());
            return convertView;
        }

        /**
         * Kept in the row's tag so that recycled rows skip the findViewById lookups.
         */
        class ViewHolder {
            ImageView iv_liveimg;
            TextView tv_title;
        }
    }
}

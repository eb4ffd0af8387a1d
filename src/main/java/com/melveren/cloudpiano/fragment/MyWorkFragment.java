/*
 * Shows the current user's works (workType "2") in a grid, fetched page by page from the findWork
 * endpoint, and opens PleaseTeacherActivity for the tapped cell. onCreateView inflates the view
 * once, reads strings from the host activity's intent extras, builds the shared page map, attaches
 * MyAdapterGrid and requests the first page. handleHttpMessage parses resultData.list into
 * AskMyworkBean items, appends them to data, advances pageNo and the page map, and refreshes the
 * grid. The adapter reads data directly and forwards the saved extras, together with the tapped
 * work's title and id.
 */
package com.melveren.cloudpiano.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.bean.AskMyworkBean;
import com.melveren.cloudpiano.net.BaseBean;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.teacheranswer.PleaseTeacherActivity;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.utils.ValidateUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class MyWorkFragment extends BaseFragment {
    GridView gridView;
    View rootView;
    MyAdapterGrid myAdapterGrid;
    /**
     * Backing list for MyAdapterGrid; it only grows, by appending each non-empty page.
     */
    private List<AskMyworkBean> data = new ArrayList<>();
    private DisplayImageOptions options = ImageLoadoptions.getOptions("达人");
    /**
     * Sent as the "page" parameter; it is cleared and refilled with the next pageNo after every
     * non-empty reply.
     */
    private Map<String, Object> page;

    int pageNo = 1;
    String pageSize = "30";
    String second_num;
    String item_teacherName;
    String iv_toux;
    String id;
    String content;
    /**
     * Turns false once a reply's list size differs from 10, and from then on later FINDWORK
     * replies are ignored.
     */
    boolean isCanRefresh = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is cached, so a recreated view is reused without reading the extras again
        // or sending another request.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_my_work, container, false);
            gridView = (GridView) rootView.findViewById(R.id.gridView);
            /*
            * 获取传来的参数
            * */
            Bundle bundle = getActivity().getIntent().getExtras();
            // These extras are only stored here; the cell click copies them unchanged into the
            // next activity's bundle.
            content = bundle.getString("content");
            second_num = bundle.getString("second_num");
            item_teacherName = bundle.getString("item_teacherName");
            iv_toux = bundle.getString("iv_toux");
            id = bundle.getString("id");

            // pageSize is stored as the string "30" and pageNo as an integer.
            page = new HashMap<>();
            page.put("pageSize", pageSize);
            page.put("pageNo", pageNo);

            myAdapterGrid = new MyAdapterGrid(getContext());
            gridView.setAdapter(myAdapterGrid);
            getData();
            initViews();
        }
        return rootView;
    }

    public void getData() {

        Map<String, Object> map = new HashMap<>();
        map.put("workType", "2");
        map.put("authorId", application.getUserInfo().getId());
        map.put("page", page);
        // The reply comes back through handleHttpMessage, tagged with request code FINDWORK.
        netHelper.postJsonRequest(NetConstant.findWork, map, NetConstant.FINDWORK);
    }

    @Override
    public void handleHttpMessage(BaseBean baseBean) {
        boolean isSuccess = baseBean.isSuccess();
        int requestCode = baseBean.getRequestCode();
        String replyMsg = baseBean.getReplyMsg();
        int replyCode = baseBean.getReplyCode();
        // Replies with isSuccess false are dropped without a message.
        if (isSuccess) {
            try {
                if (NetConstant.RESULT_OK == replyCode) {
                    if (NetConstant.FINDWORK == requestCode) {
                        if (!isCanRefresh) {
                            return;
                        }
                        final Gson gson = new Gson();
                        JSONArray mJsonArray = baseBean.getJsonObject().getJSONObject("resultData").getJSONArray("list");
                        Type listType = new com.google.gson.reflect.TypeToken<ArrayList<AskMyworkBean>>() {
                        }.getType();
                        // The list's JSON text passes through ValidateUtil.convertToChinese before
                        // Gson reads it, and the TypeToken keeps the element type AskMyworkBean.
                        List<AskMyworkBean> mList = gson.fromJson(ValidateUtil.convertToChinese(mJsonArray.toString()), listType);
                        // An empty or null list leaves data and the page map unchanged, but the
                        // grid is still notified below.
                        if (mList != null && mList.size() > 0) {
                            // Example: after the first non-empty reply, pageNo goes from 1 to 2
                            // and page becomes {pageSize "30", pageNo 2}.
                            page.clear();
                            pageNo++;
                            page.put("pageSize", pageSize);
                            page.put("pageNo", pageNo);
                            // Example: a reply of 30 items sets isCanRefresh false, while a reply
                            // of exactly 10 keeps it true.
                            if (mList.size() != 10) {
                                isCanRefresh = false;
                            }
                            data.addAll(mList);

                        }

                        myAdapterGrid.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(getContext(), replyMsg);
                    }
                } else {
                    ToastUtil.showToast(getContext(), replyMsg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void initViews() {
    }

    /**
     * Each cell shows one entry of data: its title as text and its video cover as an image.
     */
    public class MyAdapterGrid extends BaseAdapter {
        private LayoutInflater mInflater = null;

        private MyAdapterGrid(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position rather than the bean; getView reads data by position itself.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            final AskMyworkBean askMyworkBean = data.get(position);
            ViewHolder holder = null;
            // A recycled cell reuses the ViewHolder stored in its tag, which skips the inflate and
            // the id lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.club_item, null);
                holder.num_Name = (TextView) view.findViewById(R.id.num_Name);
                holder.get_cup = (ImageView) view.findViewById(R.id.get_cup);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            holder.num_Name.setText(askMyworkBean.getTitle());

            // The cover is loaded by the shared ImageLoader using the fragment's display options.
            ImageLoader.getInstance().displayImage(askMyworkBean.getVideoCover(), holder.get_cup, options);
            // The listener is replaced on every bind, so a recycled cell opens the work it shows
            // now, not the one it showed before.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("realName", askMyworkBean.getTitle());
                    bundle.putString("workid", askMyworkBean.getId());
                    bundle.putString("type", "3");
                    bundle.putString("content", content);
                    bundle.putString("second_num", second_num);
                    bundle.putString("item_teacherName", item_teacherName);
                    bundle.putString("iv_toux", iv_toux);
                    bundle.putString("id", id);
                    openActivity(PleaseTeacherActivity.class, bundle);
                }
            });

            return view;

        }

        /**
         * Caches a cell's two child views and is stored as the cell's tag.
         */
        public class ViewHolder {
            TextView num_Name;
            ImageView get_cup;
        }
    }

}

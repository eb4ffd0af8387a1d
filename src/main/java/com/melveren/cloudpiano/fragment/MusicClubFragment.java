/*
 * Shows the current user's works (workType "1") in a grid. Each tapped cell opens
 * PleaseTeacherActivity with that work plus five extras copied from the host activity's intent.
 * getData sends the request with a nested page map, and handleHttpMessage parses the returned list
 * and appends it to data, which the grid adapter reads directly. After each non-empty page,
 * handleHttpMessage advances the page map. isCanRefresh, once cleared, makes later FINDWORK
 * replies be dropped.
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

public class MusicClubFragment extends BaseFragment {
    private List<AskMyworkBean> data = new ArrayList<>();
    View rootView;
    GridView gridView;
    /**
     * Sent as the nested "page" object. It holds pageSize and the number of the next page to
     * request.
     */
    private Map<String, Object> page;
    private DisplayImageOptions options = ImageLoadoptions.getOptions("达人");
    /**
     * The next page to ask for. It starts at 1 and goes up by one after each non-empty reply.
     */
    int pageNo = 1;
    String pageSize = "30";
    MusicClubFragment.MyAdapterGrid myAdapterGrid;
    String content;
    String second_num;
    String item_teacherName;
    String iv_toux;
    String id;
    /**
     * Cleared after a short page. From then on, FINDWORK replies return before parsing.
     */
    boolean isCanRefresh = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Everything is built once. getExtras is used without a null check, so the host activity
        // must be started with extras.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_misic_club, container, false);
            gridView = (GridView) rootView.findViewById(R.id.gridView);
            Bundle bundle = getActivity().getIntent().getExtras();
            content = bundle.getString("content");
            second_num = bundle.getString("second_num");
            item_teacherName = bundle.getString("item_teacherName");
            iv_toux = bundle.getString("iv_toux");
            id = bundle.getString("id");
            page = new HashMap<>();
            page.put("pageSize", pageSize);
            page.put("pageNo", pageNo);
            myAdapterGrid = new MusicClubFragment.MyAdapterGrid(getContext());
            gridView.setAdapter(myAdapterGrid);
            getData();
            initViews();
        }
        return rootView;
    }

    /**
     * Tagged with FINDWORK so handleHttpMessage can match the reply. It reads the user id from
     * application.getUserInfo(), which must already be set.
     */
    public void getData() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("workType", "1");
        params.put("authorId", application.getUserInfo().getId());
        params.put("page", page);
        netHelper.postJsonRequest(NetConstant.findWork, params, NetConstant.FINDWORK);
    }

    @Override
    public void handleHttpMessage(BaseBean bean) {
        boolean isSuccess = bean.isSuccess();
        final int requestCode = bean.getRequestCode();
        String replyMsg = bean.getReplyMsg();
        int replyCode = bean.getReplyCode();
        // An unsuccessful transport result is ignored silently, with no toast.
        if (isSuccess) {
            try {
                if (NetConstant.RESULT_OK == replyCode) {
                    if (NetConstant.FINDWORK == requestCode) {
                        if (!isCanRefresh) {
                            return;
                        }
                        Gson gson = new Gson();
                        // The works sit under resultData.list. A missing key throws and lands in
                        // the catch below.
                        JSONArray jsonArray = bean.getJsonObject().getJSONObject("resultData").getJSONArray("list");
                        Type listType = new TypeToken<ArrayList<AskMyworkBean>>() {
                        }.getType();
                        List<AskMyworkBean> works = gson.fromJson(
                                ValidateUtil.convertToChinese(jsonArray.toString()), listType);
                        if (works != null && works.size() > 0) {
                            // Rebuilds the map for the next call. For example, after page 1 the
                            // map holds pageSize "30" and pageNo 2.
                            page.clear();
                            pageNo += 1;
                            page.put("pageSize", pageSize);
                            page.put("pageNo", pageNo);
                            // Loading continues only after a full page of pageSize items. A
                            // shorter page stops it.
                            if (works.size() < Integer.parseInt(pageSize)) {
                                // Example: a reply of 12 works with pageSize "30" clears the flag,
                                // while exactly 30 keeps it set.
                                isCanRefresh = false;
                            }
                            data.addAll(works);
                        }
                        // Runs even for an empty reply, which leaves data unchanged.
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

    /**
     * Reads the enclosing fragment's data list directly, so rows change only after
     * notifyDataSetChanged.
     */
    public class MyAdapterGrid extends BaseAdapter {
        private LayoutInflater mInflater = null;

        private MyAdapterGrid(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself rather than the bean; getView takes the bean from data
            // instead.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            final AskMyworkBean askMyworkBean = data.get(position);
            // A new cell is inflated only when there is no view to recycle. Recycled cells reuse
            // the holder stored in their tag.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = mInflater.inflate(R.layout.club_item, null);
                viewHolder.num_Name = (TextView) view.findViewById(R.id.num_Name);
                viewHolder.get_cup = (ImageView) view.findViewById(R.id.get_cup);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.num_Name.setText(askMyworkBean.getTitle());
            ImageLoader.getInstance().displayImage(askMyworkBean.getVideoCover(), viewHolder.get_cup, options);
            // The listener is set on every bind so a recycled cell opens its current work, not the
            // one it first showed.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The work title travels as "realName" and the id as "workid", with type "3",
                    // alongside the five extras taken from the host intent.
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


        public class ViewHolder {
            TextView num_Name;
            ImageView get_cup;
        }
    }

    private void initViews() {

    }
}

/*
 * Lists comment orders for the logged-in user as one page of up to 100 entries, and opens a detail
 * screen when a row is tapped. onCreate sets up the list and adapter, builds the paging map, then
 * calls getTeacherComment. The reply is handled in handleHttpMessage, which appends the parsed
 * beans to data and refreshes the adapter. The inner adapter reads the outer data list directly
 * and keeps no list of its own.
 */
package com.melveren.cloudpiano.wallet;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.bean.MyWorkTeacherCommBean;
import com.melveren.cloudpiano.net.BaseBean;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.teacheranswer.TeacherCommentActivity;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.utils.ValidateUtil;
import com.melveren.cloudpiano.widget.FillListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 我的评语
 *
 */

public class MyCommentActivity extends ToolBarActivity {
    MyAdapter myAdspter;
    FillListView fillListView;
    /**
     * Holds the paging parameters sent with each request, both stored as strings. Nothing here
     * changes pageNo, so it stays at 1.
     */
    private Map<String, Object> page;
    private List<MyWorkTeacherCommBean> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mt_comment);
        setTopBar(R.string.my_comment);
        fillListView= (FillListView) findViewById(R.id.listView);
        myAdspter=new MyAdapter(this);
        fillListView.setAdapter(myAdspter);
        // The page map must exist before getTeacherComment runs, because that method puts it into
        // the request body.
        page = new HashMap<>();
        page.put("pageSize", "100");
        page.put("pageNo", "1");
        getTeacherComment();



    }
    public void getTeacherComment() {
        Map mapValues=new HashMap();
        // A logged-in user is required, since getUserInfo() is dereferenced here. The user's id is
        // sent under the key teacherId.
        mapValues.put("teacherId",application.getUserInfo().getId());
        mapValues.put("page",page);

        // The reply is routed back to handleHttpMessage under the request code FINDCOMMENTORDER.
        netHelper.postJsonRequest(NetConstant.findCommentOrder,mapValues, NetConstant.FINDCOMMENTORDER);

    }
    public  class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;

        private MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }


        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            // getItem returns the position rather than the bean; getView takes each bean straight
            // from data.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final MyWorkTeacherCommBean myWorkTeacherCommBean = data.get(position);
            ViewHolder holder = null;
            // The row layout is inflated only for a new row, and its child views are cached in a
            // ViewHolder tag. Recycled rows reuse those cached views and only get new content.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.mywallet_item, null);
                holder.item_name = (TextView) convertView.findViewById(R.id.item_name);
                holder.item_problem = (TextView) convertView.findViewById(R.id.item_problem);
                holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout);
                holder.item_time = (TextView) convertView.findViewById(R.id.item_time);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();
            // A row without a picture URL still calls displayImage, with null, instead of skipping
            // it. This lets the loader decide, under the head options, what a recycled ImageView
            // shows in place of the last row's picture.
            if (!TextUtils.isEmpty(myWorkTeacherCommBean.getTeacherHeadpic())) {
                ImageLoader.getInstance().displayImage(myWorkTeacherCommBean.getTeacherHeadpic(), holder.image,
                        ImageLoadoptions.getHeadOptions());
            } else {
                ImageLoader.getInstance().displayImage(null, holder.image,
                        ImageLoadoptions.getHeadOptions());
            }
            holder.item_problem.setText(myWorkTeacherCommBean.getLastCommentContent());
            holder.item_name.setText(myWorkTeacherCommBean.getTeacherNiceng());
            holder.item_time.setText(myWorkTeacherCommBean.getCreateDate());
            // The listener is replaced on every bind so it captures the bean at the current
            // position. A recycled row therefore opens its own comment and not that of the row it
            // last showed.
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // The detail screen gets the work id and the comment order id under the keys
                    // workId and id.
                    bundle.putString("workId",myWorkTeacherCommBean.getWorkId());
                    bundle.putString("id", myWorkTeacherCommBean.getId());
                    openActivity(TeacherCommentActivity.class,bundle);
                }
            });

            return convertView;
        }

        public class ViewHolder {
            ImageView image;
            TextView item_name;
            TextView item_problem;
            TextView item_time;
            RelativeLayout relativeLayout;

        }



    }
    @Override
    public void handleHttpMessage(BaseBean baseBean) {
        boolean requestIsSuccess = baseBean.isSuccess();
        //根据请求码判断是哪个接口返回问题
        int requestCode = baseBean.getRequestCode();
        String replyMsg = baseBean.getReplyMsg();
        int replyCode = baseBean.getReplyCode();
        // Failed requests are dropped with no message and no change to the list.
        if(requestIsSuccess){
            try {
                if (NetConstant.RESULT_OK==replyCode) {
                    if (NetConstant.FINDCOMMENTORDER==requestCode){
                        Gson gson = new Gson();
                        // Here resultData is an object that holds the array under "list". If
                        // either key is missing, a JSONException is thrown and caught below, and
                        // the list is left unchanged.
                        JSONArray resultData = baseBean.getJsonObject().getJSONObject("resultData").getJSONArray("list");
                        Type listType = new TypeToken<ArrayList<MyWorkTeacherCommBean>>() {}.getType();
                        List<MyWorkTeacherCommBean> list = gson.fromJson(ValidateUtil.convertToChinese(resultData.toString()), listType);
                        if(null != list && list.size() > 0){
                            // Entries are appended, so any repeat of the request would add the
                            // same comments again.
                            data.addAll(list);

                        }
                        // The refresh runs even when the parsed list is empty or null, which
                        // leaves the list view as it was.
                        myAdspter.notifyDataSetChanged();

                    }
                    else{
                        ToastUtil.showToast(getApplicationContext(), replyMsg);

                    }
                } else{
                    ToastUtil.showToast(getApplicationContext(), replyMsg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Shows a paged list of teachers, each with an introduction, a price and a head picture, and
 * passes a tapped teacher on to PleaseTeacherActivity along with the incoming work details.
 * onCreate reads the type, workid and realName extras, builds the shared page map and posts the
 * first request through getTeachers. handleHttpMessage appends each parsed page to data, advances
 * the page map and notifies MyAdapter, which reads data directly. Once a short page clears
 * isCanRefresh, later replies to the teacher request are ignored.
 */
package com.melveren.cloudpiano.competition;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.bean.TeacherCommentBean;
import com.melveren.cloudpiano.net.BaseBean;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.teacheranswer.PleaseTeacherActivity;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.utils.ValidateUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * introduce:老师评论界面
 */

public class TeacherCommentsActivity extends ToolBarActivity {
    ListView listview;
    MyAdapter madapter;
    private List<TeacherCommentBean> data = new ArrayList<>();
    /**
     * Cleared once a page comes back with anything other than ten items. After that, replies to
     * the teacher request no longer change the list.
     */
    boolean isCanRefresh = true;
    int pageNo = 1;
    /**
     * Kept as a string for the request body, while the end-of-list check compares against the
     * literal 10.
     */
    String pageSize = "10";
    /**
     * Paging parameters shared by onCreate, getTeachers and handleHttpMessage; the map always
     * holds the page to ask for next.
     */
    private Map<String, Object> page;
    String realName;
    String workid;
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_comments);
        setTopBar(R.string.teacher_comments);
        listview = (ListView) findViewById(R.id.listview);
        // Requires the launching intent to carry extras, since getExtras() is used without a null
        // check. For type "5" the work id and real name are not read and stay null, and those
        // nulls are passed on to PleaseTeacherActivity.
        type=getIntent().getExtras().getString("type");
        if(!"5".equals(type)) {
            workid = getIntent().getExtras().getString("workid");
            realName = getIntent().getExtras().getString("realName");
        }

        page = new HashMap<>();
        page.put("pageSize", pageSize);
        page.put("pageNo", pageNo);

        // The adapter is attached before the first request, so the reply only needs
        // notifyDataSetChanged.
        madapter = new MyAdapter(this);
        listview.setAdapter(madapter);
        getTeachers();
        initViews();
    }

    //获取老师数据
    public void getTeachers() {
        Map<String, Object> map = new HashMap<>();
        // The paging values are sent nested under a "page" key in the JSON body, not at its top
        // level.
        map.put("page", page);
        netHelper.postJsonRequest(NetConstant.findCoachCommentTeacher, map, NetConstant.FINDCOACHCMMENTEACHER);

    }
    @Override
    public void handleHttpMessage(BaseBean baseBean) {
        // Requests where isSuccess is false are dropped without a message. Only successful ones
        // reach the reply-code checks and toasts.
        boolean success = baseBean.isSuccess();
        int requestCode = baseBean.getRequestCode();
        String replyMsg = baseBean.getReplyMsg();
        int replyCode = baseBean.getReplyCode();
        if (success) {
            try {
                if (NetConstant.RESULT_OK == replyCode) {
                    if (NetConstant.FINDCOACHCMMENTEACHER == requestCode) {
                        Gson gson = new Gson();
                        if (!isCanRefresh) {
                            return;
                        }
                        // Items are read from resultData.list. A missing key throws a
                        // JSONException, which the catch below logs, and data stays unchanged.
                        JSONArray jsonArray = baseBean.getJsonObject().getJSONObject("resultData").getJSONArray("list");

                        Type listType = new TypeToken<ArrayList<TeacherCommentBean>>() {
                        }.getType();
                        // The array text passes through ValidateUtil.convertToChinese before Gson
                        // maps it to TeacherCommentBean objects.
                        List<TeacherCommentBean> dataTemp = gson.fromJson(ValidateUtil.convertToChinese(jsonArray.toString()), listType);
                        if (dataTemp != null && dataTemp.size() > 0) {
                            // The page map is rebuilt with the incremented page number. For
                            // example, a first reply of 10 teachers sets pageNo to 2 and keeps
                            // isCanRefresh true. A next reply of 4 then sets pageNo to 3, clears
                            // isCanRefresh and leaves 14 rows.
                            page.clear();
                            //重置page
                            pageNo++;
                            page.put("pageSize", pageSize);
                            page.put("pageNo", pageNo);
                            if (dataTemp.size() != 10) {
                                isCanRefresh = false;
                            }
                            data.addAll(dataTemp);
                        }
                        // Also called for an empty page, which leaves the list as it was.
                        madapter.notifyDataSetChanged();
                    } else {
                        // An OK reply to any other request code just shows its message.
                        ToastUtil.showToast(getApplicationContext(), replyMsg);
                    }
                } else {
                    ToastUtil.showToast(getApplicationContext(), replyMsg);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }



    private void initViews() {
    }

    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;

        private MyAdapter(Context context){
            //根据context上下文加载布局
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // How many items are in the data set represented by this Adapter.
            //在此适配器中所代表的数据集中的条目数
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            // Get the data item associated with the specified position in the data set.
            //获取数据集中与指定索引对应的数据项
            return position;
        }

        @Override
        public long getItemId(int position) {
            // Get the row id associated with the specified position in the list.
            //取在列表中与指定索引对应的行id
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Get a View that displays the data at the specified position in the data set.
            //获取一个在数据集中指定索引的视图来显示数据
            final TeacherCommentBean teacherCommentBean = data.get(position);
            //如果缓存convertView为空，则需要创建View
            if (convertView == null) {
                // Each new row gets a holder whose views are looked up once; recycled rows fetch
                // the holder back from the tag.
                holder = new ViewHolder();
                //根据自定义的item布局加载布局
                convertView = mInflater.inflate(R.layout.teachercom_item, null);
                holder.second_num = (TextView) convertView.findViewById(R.id.second_num);
                holder.item_teacherName = (TextView) convertView.findViewById(R.id.item_teacherName);
                holder.content = (TextView) convertView.findViewById(R.id.content);
                holder.iv_toux = (ImageView) convertView.findViewById(R.id.iv_toux);
                holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout);
                holder.second = (TextView) convertView.findViewById(R.id.second);

                //将设置好的布局保存到缓存中，并将其设置在Tag里，以便后面方便取出Tag
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.item_teacherName.setText(teacherCommentBean.getTeacherName());
            holder.content.setText(teacherCommentBean.getIntroduce());
            // second_num shows the teacher's cost, and second always shows the fixed unit label of
            // gold beans per session.
            holder.second_num.setText(teacherCommentBean.getCostBean());
            if (!TextUtils.isEmpty(teacherCommentBean.getTeacherHeadpic())) {
                ImageLoader.getInstance().displayImage(teacherCommentBean.getTeacherHeadpic(), holder.iv_toux);
            } else {
                // Cancelling any pending load before setting the default picture stops an earlier
                // image request for this recycled row from replacing it later.
                ImageLoader.getInstance().cancelDisplayTask(holder.iv_toux);
                holder.iv_toux.setImageResource(R.drawable.headsculpture_default);
            }
            holder.second.setText("金豆/次");
            // Only the relativeLayout area is clickable. It passes the teacher's name,
            // introduction, cost, picture and id, plus this screen's realName, workid and type.
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle =new Bundle();
                    bundle.putString("item_teacherName",teacherCommentBean.getTeacherName());
                    bundle.putString("content",teacherCommentBean.getIntroduce());
                    bundle.putString("second_num",teacherCommentBean.getCostBean());
                    bundle.putString("iv_toux",teacherCommentBean.getTeacherHeadpic());
                    bundle.putString("id",teacherCommentBean.getId());
                    bundle.putString("realName",realName);
                    bundle.putString("workid",workid);
                    bundle.putString("type",type);
                    openActivity(PleaseTeacherActivity.class,bundle);
                }
            });

            //返回已绑定数据的视图
            return convertView;
        }

        //ViewHolder
        private ViewHolder holder;

        public class ViewHolder {
            TextView second_num;
            TextView item_teacherName;
            TextView content;
            ImageView iv_toux;
            RelativeLayout relativeLayout;
            TextView second;
        }

    }
}

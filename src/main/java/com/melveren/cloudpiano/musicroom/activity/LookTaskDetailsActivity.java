/*
 * Shows the practice task cards for the task id passed in the launching Intent and lets the user
 * start practice, remind a student, or request an evaluation. On create it requests the card list
 * through MHttpUtils, and every reply comes back through success or fail, keyed by request code.
 * The adapter builds one row per card and, from the first card's date, sets the Boolean tag on the
 * evaluation view that lianQinChePing checks before sending its request. A start-practice click
 * records startTime and opens ShowActivity, and the later bus event carrying the recorded video
 * sends that same startTime with the upload.
 */
package com.melveren.cloudpiano.musicroom.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.ShowActivity;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.bean.EvaluatBean;
import com.melveren.cloudpiano.bean.TaskDetailBean;
import com.melveren.cloudpiano.bean.VedioURL;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.bus.EventConstat;
import com.melveren.cloudpiano.net.MHttpUtils;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.utils.DateUtil;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.utils.UtilsTool;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class LookTaskDetailsActivity extends ToolBarActivity implements MHttpUtils.HttpCallback {

    /**
     * Receives the adapter each time a non-empty card list arrives.
     */
    private ListView listView_contener;
    Gson gson = new Gson();
    private String taskId;
    /**
     * Read from the Intent; when true, today's card shows the start-practice label even for type
     * "2" users.
     */
    boolean isFromPractice;
    private boolean isTeacher;
    /**
     * Its tag holds a Boolean meaning "evaluation allowed", read by lianQinChePing and written by
     * MyAdapter's constructor.
     */
    private TextView evaluating;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_task_details);
        taskId = getIntent().getStringExtra("taskId");

        isFromPractice = getIntent().getBooleanExtra("isFromPractice", false);
        isTeacher = getIntent().getBooleanExtra("isTeacher", false);

        evaluating = (TextView) findViewById(R.id.tv_evaluating);
        // The tag must hold a Boolean before any data arrives, because lianQinChePing unboxes it
        // with a cast and a null tag would throw.
        evaluating.setTag(false);
        listView_contener = (ListView) findViewById(R.id.list_cards);
        getLookDetail(true);
        setTopBar("练琴任务卡");
        // The evaluation view keeps its layout visibility unless the caller passes showButton as
        // true.
        if (getIntent().getBooleanExtra("showButton", false))
            evaluating.setVisibility(View.VISIBLE);
    }

    /**
     * The flag only decides whether a progress dialog is shown; success or fail dismisses it.
     */
    private void getLookDetail(boolean flag) {
        if (flag)
            showProgressDialog("正在获取任务卡");
        RequestParams params = new RequestParams();
        params.put("taskId", taskId);
        MHttpUtils.connect(this, NetConstant.myTaskDetail, params, NetConstant.MYTASKDETAIL, this);
    }

    @Override
    public void onEvent(BusEvent event) {
        // Handles the event fired after a practice video is recorded. startTime stays null if no
        // start-practice click happened in this activity.
        if (EventConstat.UPDATE_VEDIO_DONE_LOOK_DETAIL.equals(event.getMsg())) {
            if (event.getData() != null) {
                VedioURL videoURL = (VedioURL) event.getData();

                RequestParams params = new RequestParams();
                params.put("userId", MyApplication.newInstance().getUid());
                params.put("video", videoURL.video);
                params.put("midiUrl", videoURL.midiUrl);
                params.put("startTime", startTime);
                MHttpUtils.connect(this, NetConstant.addVideo2, params, NetConstant.ADDVIDEO2, this);
            }else {
                // A null payload means no video is available, so nothing is uploaded.
                ToastUtil.showToast(this, "视屏文件已损坏");
            }

        }
    }

    @Override
    public void success(int requestCode, String result) {
        // Replies are told apart only by request code. Codes not matched here, such as the video
        // upload, only close the dialog below.
        if (requestCode == NetConstant.MYTASKDETAIL) {//练琴任务卡返回
            TaskDetailBean data = gson.fromJson(result, TaskDetailBean.class);
            // A non-zero replyCode leaves the list and hint as they were, with no message.
            if (data.replyCode == 0) {
                // An empty list keeps the old adapter and shows the hint. A non-empty one replaces
                // the adapter and hides the hint.
                if (data.resultData.size() > 0) {
                    MyAdapter myAdapter = new MyAdapter(this, data.resultData);
                    listView_contener.setAdapter(myAdapter);
                    if (findViewById(R.id.look_task_hint).getVisibility() == View.VISIBLE) {
                        findViewById(R.id.look_task_hint).setVisibility(View.INVISIBLE);
                    }

                } else {
                    findViewById(R.id.look_task_hint).setVisibility(View.VISIBLE);
                }

            }
        }
        else if (requestCode == NetConstant.GETEVALUATING) {//练琴测评返回
            try {
                JSONObject j = new JSONObject(result);
                // A missing replyCode or replyMsg throws JSONException, which is only printed. The
                // dialog is still stopped because stopProgressDialog sits outside the try.
                int code = j.getInt("replyCode");
                if (code == 0) {
                    final EvaluatBean data = gson.fromJson(result, EvaluatBean.class);
                } else {
                    ToastUtil.showToast(this, j.getString("replyMsg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (NetConstant.NOTICE == requestCode) {
            ToastUtil.showToast(this, "提醒成功");
        }
        stopProgressDialog();
    }


    @Override
    public void fail(int requestCode, int errorCode, Throwable error, String message) {
        // The same toast is shown for every request code and error.
        ToastUtil.showToast(this, "联网失败");
        stopProgressDialog();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_record, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.record) {

            // Opens the practice record screen for the same task, forwarding the teacher flag from
            // the launching Intent.
            Intent intent = new Intent(this,PracticeRecordActivity.class);
            intent.putExtra("isTeacher", getIntent().getBooleanExtra("isTeacher", false));
            intent.putExtra("getData", true);
            intent.putExtra("isFromLookTaskDetails",true);
            intent.putExtra("taskId",taskId);
            startActivity(intent);

        }
        return super.onOptionsItemSelected(item);
    }

    public void lianQinChePing(View view) {
        // The tag is true only after a loaded first card is dated before today (see MyAdapter's
        // constructor). Otherwise the user only gets a toast.
        if ((boolean)view.getTag()) {
            showProgressDialog("后台正在测评");
            RequestParams params = new RequestParams();
            params.put("taskId", taskId);
            MHttpUtils.connect(this, NetConstant.getEvaluating, params, NetConstant.GETEVALUATING, this);
        } else {
            ToastUtil.showToast(this,"任务未完成不能测评");
        }
    }

    class MyAdapter extends BaseAdapter {
        ArrayList<TaskDetailBean.TaskDetailData> data;
        private LayoutInflater mInflater;

        /**
         * Building the adapter also decides whether evaluation is enabled. The tag is only ever
         * set to true here, never back to false, so one qualifying load keeps it enabled.
         */
        private MyAdapter(Activity act, ArrayList<TaskDetailBean.TaskDetailData> data) {
            this.mInflater = LayoutInflater.from(act);
            this.data = data;
            if(data.size()>0)
            {
                // Parses only the first card's date as year-dash-month-dash-day. The month is read
                // from index 5, so the code assumes a four-digit year followed by a dash.
                int lastDash = data.get(0).date.lastIndexOf("-");
                int day = Integer.valueOf(data.get(0).date.substring(lastDash + 1));
                int month = Integer.valueOf(data.get(0).date.substring(5,lastDash));
                int year = Integer.valueOf(data.get(0).date.substring(0, data.get(0).date.indexOf("-")));
                int currentYear = Calendar.getInstance().get(Calendar.YEAR);

                // Enabled when the current year is later, or in the same year when the month matches
                // and today is after that day, or when the current month is later. A card dated today
                // leaves evaluation disabled.
                if(currentYear>year) {
                    evaluating.setTag(true);
                }
                else if(currentYear==year&&getCurrentMonth()==month&&getToday()>day) {
                    evaluating.setTag(true);
                }
                else if(currentYear==year&&getCurrentMonth()>month) {
                    evaluating.setTag(true);
                }
            }

        }
        private int getToday() {
            return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        }

        private int getCurrentMonth() {
            // Calendar.MONTH counts from 0, so 1 is added to compare with the 1–12 month parsed
            // from the card date.
            return Calendar.getInstance().get(Calendar.MONTH) + 1;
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
            // Rows have no stable id, so the position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // This local shadows the adapter's list field for the rest of the method.
            TaskDetailBean.TaskDetailData data = this.data.get(position);
            ViewHolder holder;
            // Recycled rows reuse the ViewHolder stored in the view's tag, so the findViewById
            // lookups run once per inflated row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.card_item, null);
                holder.date = (TextView) convertView.findViewById(R.id.card_date);
                holder.week = (TextView) convertView.findViewById(R.id.card_week);
                holder.length = (TextView) convertView.findViewById(R.id.card_length);
                holder.AgreedTime = (TextView) convertView.findViewById(R.id.card_agreedTime);
                holder.plantime = (TextView) convertView.findViewById(R.id.card_plantime);
                holder.tvRatio = (TextView) convertView.findViewById(R.id.tv_retio);
                holder.practise1 = (TextView) convertView.findViewById(R.id.item_start_practise1);
                holder.practise2 = (TextView) convertView.findViewById(R.id.item_start_practise2);
                holder.seekBar = (SeekBar) convertView.findViewById(R.id.item_seekBar);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.date.setText(data.date);
            holder.week.setText(holder.getWeek(data.week));
            holder.AgreedTime.setText(data.AgreedTime);

            // planTime is divided as minutes into hours, e.g. 90 becomes 1.5 and is shown as
            // "期间练琴时长1.5h".
            String plantime = String.format("%.1f", ((float) data.planTime / 60));
            holder.plantime.setText("期间练琴时长" + plantime + "h");

            String complete = String.format("%.1f", (data.completeTime / 60));
            String taskLength = String.format("%.1f", (data.length / 60));
            holder.tvRatio.setText(complete + "/" + taskLength + "h");

            // Only the card whose date string exactly equals DateUtil.getCurrentDate() gets the
            // action label and remaining-time text. Other cards get a status label, so the
            // text-based dispatch in onClick ignores them.
            if (DateUtil.getCurrentDate().equals(data.date)) {
                // For today's card, users of type "2" who did not come from the practice page get
                // the reminder label. Otherwise the label is set to the start-practice text.
                if(holder.practise1.getId()==R.id.item_start_practise1)
                    // 是老师端 && 不是从练琴页进入的
                    if("2".equals(MyApplication.newInstance().getUserInfo().getUserType())&&!isFromPractice)
                        holder.practise1.setText("提醒练琴");
                    else
                        holder.practise1.setText("开始练琴");
                // Shows the gap in hours in either direction, e.g. a length of 120 and a
                // completeTime of 60 give "练琴任务还差1.0小时" when both hold fractional values.
                if (data.length > data.completeTime) {
                    String xiaycha = String.format("%.1f", ((data.length - data.completeTime) / 60));
                    holder.length.setText("练琴任务还差" + xiaycha + "小时");
                } else {
                    String xiaycha = String.format("%.1f", ((data.completeTime - data.length) / 60));
                    holder.length.setText("练琴任务超额完成" + xiaycha + "小时");
                }
            }else {
                // Past and future cards show their completion status in the first button instead
                // of an action.
                holder.setFinishState(holder.practise1, data.isComplete);
            }
            holder.setFinishState(holder.practise2,data.isPlan);
            // The row's data travels in the tag so onClick can read the teacher and student ids.
            // The listener is set again on every bind because views are recycled.
            holder.practise1.setTag(data);
            holder.practise1.setOnClickListener(holder);
            // A zero completeTime skips the ratio and resets the bar, so a recycled row doesn't
            // keep the previous card's progress.
            if (data.completeTime > 0) {
                holder.seekBar.setProgress((int) (data.completeTime / data.length * 100));
            } else {
                holder.seekBar.setProgress(0);
            }

            return convertView;
        }

        public class ViewHolder implements View.OnClickListener {
            private TextView date, week, length, AgreedTime, plantime, tvRatio, practise1, practise2;
            private SeekBar seekBar;

            @Override
            public void onClick(View v) {
                // The action depends only on the label shown. Status labels set by setFinishState
                // match neither branch, so clicking them does nothing.
                TextView v1 = (TextView) v;
                if ("提醒练琴".equals(v1.getText().toString())) {
                    showProgressDialog("提醒学生");
                    TaskDetailBean.TaskDetailData data = (TaskDetailBean.TaskDetailData) v1.getTag();
                    RequestParams params = new RequestParams();
                    params.put("teacherId", data.teacherId);
                    params.put("studentId", data.studentId);
                    MHttpUtils.connect(LookTaskDetailsActivity.this, NetConstant.notice, params, NetConstant.NOTICE, LookTaskDetailsActivity.this);
                } else if ("开始练琴".equals(v1.getText().toString())) {
                    // Stored on the activity so the later video event can send when practice
                    // began.
                    startTime = UtilsTool.getStringDate();
                    Intent intent = new Intent(LookTaskDetailsActivity.this, ShowActivity.class);
                    intent.putExtra("whereFrom", "LookTaskDetailsActivity");
                    startActivity(intent);
                }
            }

            /**
             * Status 0, 1 and 2 map to not done, done and over-achieved. Any other value leaves
             * the text and colours a recycled view had before.
             */
            public void setFinishState(TextView textView, int status) {
                if (status == 0) {
                    textView.setBackgroundResource(R.drawable.finish_btn_no_enable);
                    textView.setTextColor(0xffff4444);
                    textView.setText("未完成");
                } else if (status == 1) {
                    textView.setBackgroundResource(R.drawable.finish_btn_normal);
                    textView.setTextColor(0xff272727);
                    textView.setText("已完成");
                } else if (status == 2) {
                    textView.setBackgroundResource(R.drawable.finish_btn_normal);
                    textView.setTextColor(0xff404040);
                    textView.setText("超额完成");
                }
            }

            /**
             * Maps 1 to Monday through 7 to Sunday. Any other value yields an empty string.
             */
            public String getWeek(int weekInt) {
                switch (weekInt) {
                    case 1:
                        return "星期一";
                    case 2:
                        return "星期二";
                    case 3:
                        return "星期三";
                    case 4:
                        return "星期四";
                    case 5:
                        return "星期五";
                    case 6:
                        return "星期六";
                    case 7:
                        return "星期天";
                }
                return "";
            }
        }


    }

    /**
     * Set by the start-practice click and read when the recorded video is uploaded.
     */
    private String startTime;
}

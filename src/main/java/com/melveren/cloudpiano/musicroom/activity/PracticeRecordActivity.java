/*
 * Shows a week of piano practice as a seven-bar histogram and a list of one day's practice
 * records, and lets teachers set a daily practice duration or remind a student to practice.
 * Students load the current Sunday-to-Saturday week through getData; its result fills the shared
 * static weekData and then calls getInfo for the selected day. Picking a bar updates selindex, the
 * labels and the start button, then reloads that day. When launched with the getData extra, a
 * per-task week is fetched through getWeekData instead and handled in success under GETRECORD,
 * which replaces the chart and its select listener. Retrofit results arrive in OnSuccess as typed
 * beans, MHttpUtils results arrive in success and fail keyed by request code, and both paths close
 * the progress dialog.
 */
package com.melveren.cloudpiano.musicroom.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.TimePicker;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.RecoderMidiActivity;
import com.melveren.cloudpiano.ShowActivity;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonPractivceRecordBean;
import com.melveren.cloudpiano.bean.GsonWeekPianoRecordBean;
import com.melveren.cloudpiano.bean.PractivceRecordListBean;
import com.melveren.cloudpiano.bean.VedioURL;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.bus.EventConstat;
import com.melveren.cloudpiano.entity.PianoWeekListBean;
import com.melveren.cloudpiano.entity.PracticeListBean;
import com.melveren.cloudpiano.entity.TaskWeekListBean;
import com.melveren.cloudpiano.musicroom.adapter.PracticeRecordAdapter;
import com.melveren.cloudpiano.net.MHttpUtils;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.DateUtil;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.SystemTool;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.utils.UtilsTool;
import com.melveren.cloudpiano.widget.SwipeRefreshView;
import com.melveren.cloudpiano.widget.views.HistogramView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements MHttpUtils.HttpCallback so the form-style requests (token, notice, video upload, task
 * record) report back through success and fail with the request code passed to MHttpUtils.connect.
 */
public class PracticeRecordActivity extends BaseActivity implements MHttpUtils.HttpCallback {
    PracticeRecordAdapter recordAdapter;
    ListView mListView;
    Gson gson = new Gson();
    private boolean isFirst = true;
    private ProgressDialog mProgressDialog = null;
    private TextView mTitleRecord;
    private TextView mTimeDate;
    private HistogramView histogramView;
    private SwipeRefreshView mSwipeRefreshLayout;
    /**
     * Shared by every instance of the activity and indexed 0 (Sunday) to 6 (Saturday); the week
     * response, the time picker and the bar selection all read and write this one array.
     */
    public static HistogramView.HistogramEntity[] weekData;
    /**
     * Both flags come from intent extras; on today's bar either one forces the start button
     * visible.
     */
    private boolean isFromPracticeRoom = false;
    private boolean isFromLookTaskDetails = false;
    private TextView tv_finish;
    private TextView start_practice;
    private String startTime;
    private LinearLayout setRecordTime = null;
    private TextView settimelong;
    private boolean isteacher = false;
    /**
     * Index of the selected weekday in weekData and in DateUtil.getWeekDates(7); getInfo and the
     * time picker both use it.
     */
    private int selindex = 0;
    /**
     * One-shot flag: initViews reads it to turn off teacher mode and then clears it, so it affects
     * only the next launch.
     */
    public static boolean isfrompersonalCenter = false;

    /**
     * Resets the shared week to seven empty entries. OnSuccess creates the array only when it is
     * null, so without this call earlier task and practice values stay in place.
     */
    public static void cleanData() {
        weekData = DateUtil.genEmptyWeekData(7);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemTool.setStatuBarColor(this);
        setContentView(R.layout.activity_practice_record);
        initViews();

        // Requests this week's summary; for teachers getData returns at once and the chart keeps
        // what initViews gave it.
        getData();
    }

    protected void getData() {
        if (isteacher)
            return;
        // A missing network only produces a toast; the request below is still sent.
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
        }
        Calendar mStartTime = Calendar.getInstance();
        // Moves back to the Sunday that starts the current week: on a Wednesday DAY_OF_WEEK is 4,
        // so SUNDAY (1) minus 4 adds -3 days.
        mStartTime.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - mStartTime.get(Calendar.DAY_OF_WEEK));
        Log.e("LTZ", "请求日期所在周练琴记录:" + DateUtil.formatDatetoString(mStartTime.getTimeInMillis()));
        // The week is identified by the user id and that Sunday's formatted date.
        RetrofitUtils.getInstance().getWeekPracticeOrTask(MyApplication.newInstance().getUid(),
                DateUtil.formatDatetoString(mStartTime.getTimeInMillis())).enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl url, Object bean) {
        // Dismissing first closes a dialog shown by getInfo, whichever bean type arrives.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (bean instanceof GsonWeekPianoRecordBean) {
            List<PianoWeekListBean> pianoWeekListBeans = ((GsonWeekPianoRecordBean) bean).getResultData().getPianoWeekList();
            List<TaskWeekListBean> taskWeekListBeanList = ((GsonWeekPianoRecordBean) bean).getResultData().getTaskWeekList();

            // weekData is static, so values from an earlier visit survive into this one. Only
            // cleanData() or a null check starts it fresh.
            if (weekData == null) {
                weekData = DateUtil.genEmptyWeekData(7);
            }

            // Tasks are applied before practice times; the order matters because the practice loop
            // below only fills days whose count is still 0.
            if (taskWeekListBeanList != null) {
                for (TaskWeekListBean taskWeekListBean : taskWeekListBeanList) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(DateUtil.formatDateStringtolong(taskWeekListBean.getTaskDate()));
                    // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives an
                    // index 0..6 into the seven entries of weekData.
                    int index = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                    weekData[index].count = taskWeekListBean.getDuration();
                    weekData[index].ratio = 0.8f;
                    // The label keeps the first three characters of the hours value, so it
                    // truncates rather than rounds: 90 minutes gives 1.5 and "1.5h", while 45
                    // minutes gives 0.75 and "0.7h".
                    weekData[index].bottom = ("" + (Float.valueOf(taskWeekListBean.getDuration()) / 60)).substring(0, 3) + "h";
                }
            }

            if (pianoWeekListBeans != null) {
                for (PianoWeekListBean pianoWeekListBean : pianoWeekListBeans) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(DateUtil.formatDateStringtolong(pianoWeekListBean.getStatDate()));
                    int index = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                    // days without a task show the practiced time instead
                    if (weekData[index].count == 0) {
                        weekData[index].count = pianoWeekListBean.getPianoTime();
                        weekData[index].ratio = 0.8f;
                        weekData[index].bottom = ("" + (Float.valueOf(pianoWeekListBean.getPianoTime()) / 60)).substring(0, 3) + "h";
                        weekData[index].hastask = false;
                    }
                    // Completion is practiced time over the bar's count, which is the task
                    // duration when a task exists and otherwise the practice time itself.
                    weekData[index].finishRatio = pianoWeekListBean.getPianoTime() / weekData[index].count;
                }
            }
            histogramView.setData(weekData);
            // After the chart is drawn, loads the day list for selindex with a progress dialog;
            // that list comes back as a GsonPractivceRecordBean.
            getInfo(true);

        } else if (bean instanceof GsonPractivceRecordBean) {
            List<PracticeListBean> practiceListBeans = ((GsonPractivceRecordBean) bean).getResultData().getPracticeList();
            // A null list shows the empty-record image and leaves any existing adapter data
            // unchanged.
            if (practiceListBeans==null){
                findViewById(R.id.iv_record_default).setVisibility(View.VISIBLE);
                return;
            }
            if (practiceListBeans.size() >= 1) {
                findViewById(R.id.iv_record_default).setVisibility(View.GONE);
            } else {
                findViewById(R.id.iv_record_default).setVisibility(View.VISIBLE);
            }
            // The adapter is created once with the teacher flag and is reused afterwards by
            // rebinding new data.
            if (recordAdapter != null) {
                recordAdapter.bindData(practiceListBeans);
            } else {
                recordAdapter = new PracticeRecordAdapter(this, practiceListBeans, isteacher);
                this.mListView.setAdapter(recordAdapter);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Users whose type is "2" skip the teacher check. Everyone else refreshes the has-teacher
        // flag and the start button on each resume through the TOKEN request.
        if (!"2".equals(MyApplication.newInstance().getUserInfo().getUserType())) {
            haveTeacher();
        }
    }

    public void onTimePicker() {
        // Offers durations from 0:00 to 5:50, starting at 0:30; the picked value becomes the task
        // length for the selected day.
        TimePicker repeatPicker = new TimePicker(PracticeRecordActivity.this, 3);
        repeatPicker.setTopLineVisible(false);
        repeatPicker.setLineVisible(false);
        repeatPicker.setWheelModeEnable(false);
        repeatPicker.setRangeStart(0, 0);
        repeatPicker.setRangeEnd(5, 50);
        repeatPicker.setSelectedHour("0");
        repeatPicker.setSelectedMinute("30");
        repeatPicker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
                @Override
                public void onTimePicked(String hours, String minute) {
                    // Shows the hours followed by the minute fraction without its leading zero:
                    // hours "1" and minute "30" give 30/60 = 0.5, then ".5", so "1.5".
                    PracticeRecordActivity.this.settimelong.setText(Integer.valueOf(hours) + ("" + Float.valueOf(minute) / 60).substring(1, 3));
                    if (weekData == null) {
                        weekData = DateUtil.genEmptyWeekData(7);
                    }
                    long[] dateValue = DateUtil.getDateValue(7);
                    weekData[selindex].bottom = Integer.valueOf(hours) + ("" + (Float.valueOf(minute) / 60)).substring(1, 3) + "h";
                    weekData[selindex].finishRatio = 0.0f;
                    weekData[selindex].ratio = 0.8f;
                    // Count is stored in minutes, so 1 hour 30 gives 90; with finishRatio 0 the
                    // bar shows as a new, unfinished task.
                    weekData[selindex].count = (Integer.valueOf(hours)) * 60 + Float.valueOf(minute);
                    // getDateValue(7) is indexed like weekData, so the entry records the date of
                    // the chosen bar.
                    weekData[selindex].dates = dateValue[selindex];
                    histogramView.setData(weekData);
                }
            });

        repeatPicker.show();
    }

    private void initViews() {
        isFromPracticeRoom = getIntent().getBooleanExtra("isFromPracticeRoom", false);
        isFromLookTaskDetails = getIntent().getBooleanExtra("isFromLookTaskDetails", false);
        mTitleRecord = (TextView) findViewById(R.id.title_record_topCenter);
        mTitleRecord.setText(DateUtil.getCurrentDate());
        mTimeDate = (TextView) findViewById(R.id.tv_time_date);
        // Drops the first five characters of the current date, replaces each remaining dash with 月
        // and appends 日.
        mTimeDate.setText(DateUtil.getCurrentDate().substring(5).replace("-", "月") + "日");
        histogramView = (HistogramView) findViewById(R.id.mhistogram);
        mListView = (ListView) findViewById(R.id.lv_list_task);
        tv_finish = (TextView) findViewById(R.id.tv_surprise_finish);
        start_practice = (TextView) findViewById(R.id.tv_start_practice);
        setRecordTime = (LinearLayout) findViewById(R.id.zdlqrw);
        settimelong = (TextView) findViewById(R.id.rwsc);
        // The initial selection is today, using the same Sunday = 0 index as weekData.
        selindex = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        // Teacher mode applies when application.isTeacher() or isOrgra() is true, unless the
        // activity was opened from the personal center.
        isteacher = (application.isTeacher() || application.isOrgra()) && !isfrompersonalCenter;
        isfrompersonalCenter = false;
        // This label also acts as the switch in startPractice: a button with this text sends a
        // reminder instead of starting practice.
        if (getIntent().getBooleanExtra("isTeacher", false)) {
            start_practice.setText("提醒练琴");
        }
        if (isteacher) {
            start_practice.setVisibility(View.INVISIBLE);
            setRecordTime.setVisibility(View.VISIBLE);
            findViewById(R.id.iv_record_default).setVisibility(View.GONE);
            isteacher = true;
            mTitleRecord.setText("制定练琴任务");
            // In teacher mode the duration row opens the time picker, which edits weekData at
            // selindex.
            setRecordTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTimePicker();
                }
            });
        }

        // With the getData extra the week comes from the task record request instead, and its
        // select listener is installed in success once the data arrives.
        if (getIntent().getBooleanExtra("getData", false)) {
            getWeekData(getIntent().getStringExtra("taskId"), true);
            mSwipeRefreshLayout = (SwipeRefreshView) findViewById(R.id.sRefreshLayoutBottom8);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Pull to refresh repeats the request without a dialog; success and fail both
                    // stop the spinner.
                    getWeekData(getIntent().getStringExtra("taskId"), false);
                    if (!application.isTeacher()) {
                        haveTeacher();
                    }
                }
            });
        } else {
            if (!isteacher) {
                mTitleRecord.setText(DateUtil.getCurrentDate());
            }
            // Posting defers the setup until the view's message queue runs it, after the view is
            // attached. Until OnSuccess fills weekData the chart shows an empty week.
            histogramView.post(new Runnable() {
                @Override
                public void run() {
                    final HistogramView.HistogramEntity[] data = DateUtil.genEmptyWeekData(7);
                    histogramView.setData(data);
                    histogramView.setSelectListener(new HistogramView.OnSelectListener() {
                        @Override
                        public void onSelected(int index) {
                            selindex = index;
                            if (PracticeRecordActivity.weekData == null) {
                                weekData = DateUtil.genEmptyWeekData(7);
                            }
                            // Only days with a count and a task get a task summary. Practice-only
                            // days have hastask set to false in OnSuccess and read as having no
                            // task.
                            if (weekData[index].count != 0 && weekData[index].hastask) {
                                String finish = weekData[index].finishRatio >= 1 ? "<font color='#6374f3' size='24'>已完成</font>" : "<font color='#6374f3' size='24'>未完成</font>";
                                if (isteacher)
                                    finish = "";
                                // Count is in minutes, so 90 is shown as "1.5" hours; teachers get
                                // no finished or unfinished tag.
                                tv_finish.setText(Html.fromHtml("当天练琴任务：" + String.format("%.1f", (weekData[index].count / 60)) + "小时" + finish));
                            } else {
                                tv_finish.setText("当天无练琴任务");
                            }
                            String[] date2 = DateUtil.getWeekDates(7);
                            if (!isteacher)
                                mTitleRecord.setText(date2[index]);
                            mTimeDate.setText(date2[index].substring(5).replace("-", "月") + "日");
                            // The button rules apply in order and later ones win. First it shows
                            // only for today. Then non-teachers also need a teacher and today.
                            // Then arrivals from the practice room or task details force it back
                            // on for today.
                            if (!DateUtil.getCurrentDate().equals(date2[index])) {
                                start_practice.setVisibility(View.INVISIBLE);
                            } else {
                                start_practice.setVisibility(View.VISIBLE);
                            }
                            if (!application.isTeacher()) {
                                if (application.isHasTeacher() && DateUtil.IsToday(date2[index])) {
                                    start_practice.setVisibility(View.VISIBLE);
                                } else {
                                    start_practice.setVisibility(View.INVISIBLE);
                                }
                            }
                            if (isFromPracticeRoom || isFromLookTaskDetails) {
                                if (DateUtil.IsToday(date2[index]))
                                    start_practice.setVisibility(View.VISIBLE);
                            }
                            // Reloads the day list for the new selindex without a dialog.
                            getInfo(false);
                        }
                    });
                    if (isteacher) {
                        // Teachers pass today's index, on the same Sunday = 0 scale, to the chart.
                        histogramView.setLimiteCheckPosition(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1);
                    }
                }
            });
        }
    }

    /**
     * Posts the user id to the token endpoint; the TOKEN branch of success reads the type field to
     * set the has-teacher flag.
     */
    private void haveTeacher() {
        RequestParams params = new RequestParams();
        params.put("id", application.getUid());
        MHttpUtils.connect(PracticeRecordActivity.this, NetConstant.token, params, NetConstant.TOKEN, PracticeRecordActivity.this);
    }

    public void goBack(View view) {
        finish();
    }

    public void startPractice(View view) {
        TextView textView = ((TextView) view);
        if ("提醒练琴".equals(textView.getText().toString())) {
            // The tag holds the student id, which is set from the first record in the GETRECORD
            // response; until that arrives there is no one to remind.
            if (textView.getTag() == null) {
                ToastUtil.showToast(this, "提醒失败");
                return;
            }
            RequestParams params = new RequestParams();
            //传当前学生userId,老师Id
            params.put("teacherId", application.getUid());
            params.put("studentId", textView.getTag().toString());
            MHttpUtils.connect(PracticeRecordActivity.this, NetConstant.notice, params, NetConstant.NOTICE, PracticeRecordActivity.this);

        } else {//------开始练琴
            // Stored so that onEvent can send it with the recorded video once practice ends.
            startTime = UtilsTool.getStringDate();
            Intent intent = new Intent(this, ShowActivity.class);
            intent.putExtra("whereFrom", "PracticeRecordActivity");
            startActivity(intent);
        }
    }

    public void recordMidi(View view) {
        openActivity(RecoderMidiActivity.class);
    }

    @Override
    public void onEvent(BusEvent event) {
        // Handles the event that carries the recorded video and MIDI addresses, which are posted
        // together with startTime under ADDVIDEO2.
        if (EventConstat.UPDATE_VEDIO_DONE_PRACTICE.equals(event.getMsg())) {
            if (event.getData() != null) {
                VedioURL vedioURL = (VedioURL) event.getData();
                RequestParams params = new RequestParams();
                params.put("userId", application.getUid());
                params.put("video", vedioURL.video);
                params.put("midiUrl", vedioURL.midiUrl);
                params.put("startTime", startTime);
                MHttpUtils.connect(this, NetConstant.addVideo2, params, NetConstant.ADDVIDEO2, this);
            } else {
                ToastUtil.showToast(this, "视频文件已损坏");
            }
        }
    }

    private void getInfo(boolean isShowDlg) {
        if (isShowDlg) {
            // This dialog can be cancelled, while the one in getWeekData cannot; the response
            // handlers close either one.
            mProgressDialog = ProgressDialog.show(this, "", "获取练琴记录中");
            mProgressDialog.setCancelable(true);
        }
        String[] date2 = DateUtil.getWeekDates(7);
        // Requests practice records for the single date at selindex in the current week.
        RetrofitUtils.getInstance().getDayPractice(application.getUid(), date2[selindex]).
                enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnFailed(int code, String msg) {
        // The base class handles the failure, and this method only closes the dialog so it does
        // not stay on screen.
        super.OnFailed(code, msg);
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void OnOtherException(int code, String msg) {
        super.OnOtherException(code, msg);
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void success(int requestCode, String result) {
        // ADDVIDEO2 needs no handling of its own; only the shared cleanup at the end runs.
        if (NetConstant.ADDVIDEO2 == requestCode) {

        } else if (NetConstant.NOTICE == requestCode) {
            ToastUtil.showToast(this, "提醒成功");
        } else if (NetConstant.GETRECORD == requestCode) {//周数据
            // Each result item becomes one bar in order, so item 0 fills the first slot.
            final PractivceRecordListBean entity = gson.fromJson(result, PractivceRecordListBean.class);
            final ArrayList<PractivceRecordListBean.ResultDataBean> resultData = entity.resultData;
            HistogramView.HistogramEntity[] data = new HistogramView.HistogramEntity[7];
            for (int i = 0; i < resultData.size(); i++) {
                PractivceRecordListBean.ResultDataBean resultDataBean = resultData.get(i);
                // Length is in minutes: 90 gives 1.5 and the label "1.5h". The date keeps the text
                // after its first five characters, with dashes turned into slashes.
                float hours = resultDataBean.length / 60f;
                String date = resultDataBean.date.substring(5).replace("-", "/");
                // Completion is completeTime over length, capped at 1, so 120 completed out of 90
                // shows as 1.
                data[i] = new HistogramView.HistogramEntity(DateUtil.intToWeek(resultDataBean.week), date, String.format("%.1f", hours) + "h", hours, 0, 0, resultDataBean.completeTime / resultDataBean.length >= 1 ? 1 : resultDataBean.completeTime / resultDataBean.length);
            }
            // The first item fills the labels and gives the reminder button its student id.
            if (resultData.size() > 0) {
                PractivceRecordListBean.ResultDataBean resultDataBean1 = resultData.get(0);
                tv_finish.setText(resultDataBean1.desc);
                mTimeDate.setText(resultDataBean1.date.substring(5).replace("-", "月") + "日");
                start_practice.setTag(resultDataBean1.userId);
                histogramView.setData(data);
                // Replaces the listener so that picking a bar shows that item's description
                // instead of loading a day list; the index must stay below the number of result
                // items.
                histogramView.setSelectListener(new HistogramView.OnSelectListener() {
                    @Override
                    public void onSelected(int index) {
                        if (recordAdapter != null) {
                            // Clears any list left from earlier day loads, since this listener
                            // does not request a day list.
                            recordAdapter.clearItem();
                        }
                        PractivceRecordListBean.ResultDataBean resultDataBean = resultData.get(index);
                        tv_finish.setText(resultDataBean.desc);
                        mTitleRecord.setText(resultDataBean.date);
                        mTimeDate.setText(resultDataBean.date.substring(5).replace("-", "月") + "日");
                        if (!DateUtil.getCurrentDate().equals(resultDataBean.date)) {
                            start_practice.setVisibility(View.INVISIBLE);
                        } else {
                            start_practice.setVisibility(View.VISIBLE);
                        }
                        if (!application.isTeacher()) {
                            if (application.isHasTeacher() && DateUtil.IsToday(resultDataBean.date)) {
                                start_practice.setVisibility(View.VISIBLE);
                            } else {
                                start_practice.setVisibility(View.INVISIBLE);
                            }
                        }
                        if (isFromPracticeRoom || isFromLookTaskDetails) {
                            if (DateUtil.IsToday(resultDataBean.date))
                                start_practice.setVisibility(View.VISIBLE);
                        }
                    }
                });
            } else {
                // With no records there is no student to remind, so the button is hidden.
                start_practice.setVisibility(View.INVISIBLE);
            }
        } else if (NetConstant.TOKEN == requestCode) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Only a replyCode of 0 is read; any other code leaves the flag and the button as
                // they were.
                int replyCode = jsonObject.getInt("replyCode");
                if (replyCode == 0) {
                    JSONObject resJson = jsonObject.getJSONObject("resultData");
                    int taskType = resJson.getInt("type");
                    // type 1 means the user has a teacher
                    if (1 == taskType) {
                        start_practice.setVisibility(View.VISIBLE);
                        application.setHasTeacher(true);
                    } else {
                        application.setHasTeacher(false);
                        start_practice.setVisibility(View.INVISIBLE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs after every request code, so any dialog and refresh spinner close once the response
        // is handled.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void fail(int requestCode, int errorCode, Throwable throwable, String result) {
        // Failure needs the same cleanup as success, so the dialog and spinner do not stay up.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Loads the record for one task by id; success handles it under GETRECORD and draws up to
     * seven bars from it.
     */
    private void getWeekData(String taskId, boolean isShowDlg) {
        if (isShowDlg) {
            // Unlike the dialog in getInfo, this one cannot be cancelled, so the screen waits for
            // success or fail.
            mProgressDialog = ProgressDialog.show(PracticeRecordActivity.this, "", "获取练琴记录中");
            mProgressDialog.setCancelable(false);
        }
        RequestParams params = new RequestParams();
        params.put("taskId", taskId);
        MHttpUtils.connect(PracticeRecordActivity.this, NetConstant.getRecord, params, NetConstant.GETRECORD, this);
    }

}

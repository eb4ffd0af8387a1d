/*
 * Screen for setting a student's practice time for each of seven days, plus one agreed time of
 * day, and for listing that student's existing task cards. The day rows start as the next seven
 * days at zero minutes, or are replaced by a loaded card. A new card is saved in two requests:
 * ADDTASK returns the new id, then ADDTASKDETAIL sends the days. A loaded card skips ADDTASK.
 * Every response arrives in success and is routed by request code. The progress dialog is kept
 * open between the two save requests. On finishing, the taskId is handed back to the caller.
 */
package com.melveren.cloudpiano.musicroom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.TimePicker;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.bean.PracticeroomBean;
import com.melveren.cloudpiano.bean.TaskDetailBean;
import com.melveren.cloudpiano.net.MHttpUtils;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.utils.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 练琴任务卡：给学生定一周每天的练琴时长和约定时间。
 * 没有 taskId 时先建任务（ADDTASK）再写每天的任务（ADDTASKDETAIL），新 taskId 回传给调用方；
 * 带 taskId（或点下面已有的任务卡）时先取这张卡（TASKRECORD），保存只改每天的任务。
 * 下面列出学生已有的任务卡（TASKLIST）。不传 studentId 时是给自己定任务。
 */
public class TaskCardActivity extends ToolBarActivity implements MHttpUtils.HttpCallback {

	/**
	 * Indexed by week minus 1, so week 1 is Monday and week 7 is Sunday.
	 */
	private static final String[] WEEKS = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期天"};

	/**
	 * taskId starts from the intent and is later set by a list click or by the ADDTASK reply.
	 * classId may be null.
	 */
	private String studentId, taskId, classId;
	private EditText et_task_name;
	private TextView tv_agreed_time;
	private LinearLayout ll_days;
	private ListView list_tasks;
	private TaskAdapter taskAdapter;
	/**
	 * Order here is the row order on screen and the order sent in details.
	 */
	private List<Day> days = new ArrayList<>();
	private List<PracticeroomBean.ResultDataBean> tasks = new ArrayList<>();
	/**
	 * One decimal place. Lengths in minutes are divided by 60 before formatting.
	 */
	private DecimalFormat df = new DecimalFormat("0.0");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_card);
		setTopBar("练琴任务卡");
		studentId = getIntent().getStringExtra("studentId");
		if (TextUtils.isEmpty(studentId)) {
			// Falls back to the logged-in user's uid, so TASKLIST and ADDTASK then use that uid as
			// the student.
			studentId = application.getUid();
		}
		taskId = getIntent().getStringExtra("taskId");
		classId = getIntent().getStringExtra("classId");
		et_task_name = (EditText) findViewById(R.id.et_task_name);
		tv_agreed_time = (TextView) findViewById(R.id.tv_agreed_time);
		ll_days = (LinearLayout) findViewById(R.id.ll_days);
		list_tasks = (ListView) findViewById(R.id.list_tasks);
		taskAdapter = new TaskAdapter();
		list_tasks.setAdapter(taskAdapter);
		list_tasks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String rowTaskId = tasks.get(position).getTaskId();
				// Rows without a taskId are ignored. Otherwise the screen switches to that card,
				// and later saves update it instead of creating a new one.
				if (!TextUtils.isEmpty(rowTaskId)) {
					taskId = rowTaskId;
					getTaskRecord();
				}
			}
		});
		tv_agreed_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickAgreedTime();
			}
		});
		findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		// Builds the zero-minute week before any record is requested, so rows are visible while
		// TASKRECORD is loading.
		initWeek();
		getTaskList();
		if (!TextUtils.isEmpty(taskId)) {
			getTaskRecord();
		}
	}

	/**
	 * 从今天起的七天，时长都是 0
	 */
	private void initWeek() {
		days.clear();
		Calendar calendar = Calendar.getInstance();
		for (int i = 0; i < 7; i++) {
			Day day = new Day();
			day.date = format.format(calendar.getTime());
			// Calendar 的星期天是 1，这里星期一是 1、星期天是 7
			day.week = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
			days.add(day);
			// Adding by day of month rolls over month and year ends.
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		showDays();
	}

	private void showDays() {
		// Rebuilds every row from days. Each row's click writes back into that same Day object.
		ll_days.removeAllViews();
		for (int i = 0; i < days.size(); i++) {
			final Day day = days.get(i);
			View view = View.inflate(this, R.layout.item_task_day, null);
			((TextView) view.findViewById(R.id.day_date)).setText(day.date);
			((TextView) view.findViewById(R.id.day_week)).setText(day.week >= 1 && day.week <= 7 ? WEEKS[day.week - 1] : "");
			final TextView dayLength = (TextView) view.findViewById(R.id.day_length);
			// For example, 90 minutes shows as 1.5h.
			dayLength.setText(df.format((float) day.length / 60) + "h");
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pickLength(day, dayLength);
				}
			});
			ll_days.addView(view);
		}
	}

	/**
	 * 当天练琴时长，0:00 到 5:50
	 */
	private void pickLength(final Day day, final TextView dayLength) {
		TimePicker picker = new TimePicker(this, 3);
		picker.setTopLineVisible(false);
		picker.setLineVisible(false);
		picker.setWheelModeEnable(false);
		picker.setRangeStart(0, 0);
		picker.setRangeEnd(5, 50);
		// Presets the wheels from minutes. For example, 90 gives hour "1" and minute "30".
		picker.setSelectedHour("" + day.length / 60);
		picker.setSelectedMinute("" + day.length % 60);
		picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
			@Override
			public void onTimePicked(String hour, String minute) {
				// Stored back as minutes. For example, "2" and "15" give 135, shown as 2.3h.
				day.length = Integer.valueOf(hour) * 60 + Integer.valueOf(minute);
				dayLength.setText(df.format((float) day.length / 60) + "h");
			}
		});
		picker.show();
	}

	/**
	 * 每天约定的练琴时间，如 19:00
	 */
	private void pickAgreedTime() {
		TimePicker picker = new TimePicker(this, 3);
		picker.setTopLineVisible(false);
		picker.setLineVisible(false);
		// Always opens at 19:00, not at the time already shown.
		picker.setSelectedHour("19");
		picker.setSelectedMinute("0");
		picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
			@Override
			public void onTimePicked(String hour, String minute) {
				// Zero-padded. For example, 7 and 5 become 07:05. The label text is what
				// addTaskDetail sends.
				tv_agreed_time.setText(String.format("%02d:%02d", Integer.valueOf(hour), Integer.valueOf(minute)));
			}
		});
		picker.show();
	}

	// 学生已有的任务卡
	private void getTaskList() {
		RequestParams params = new RequestParams();
		params.put("userId", studentId);
		MHttpUtils.connect(this, NetConstant.taskList, params, NetConstant.TASKLIST, this);
	}

	// 一张任务卡每天的任务
	private void getTaskRecord() {
		showProgressDialog("正在获取任务卡");
		RequestParams params = new RequestParams();
		params.put("taskId", taskId);
		MHttpUtils.connect(this, NetConstant.taskRecord, params, NetConstant.TASKRECORD, this);
	}

	private void save() {
		// Saving needs at least one day with more than zero minutes.
		boolean hasLength = false;
		for (Day day : days) {
			if (day.length > 0) {
				hasLength = true;
			}
		}
		if (!hasLength) {
			ToastUtil.showToast(this, "请设置练琴时长");
			return;
		}
		// Only a new card needs a name, and the current user is sent as its teacher. The day
		// details follow once ADDTASK returns an id.
		if (TextUtils.isEmpty(taskId)) {
			String name = et_task_name.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				ToastUtil.showToast(this, "请输入任务名称");
				return;
			}
			showProgressDialog("正在保存");
			RequestParams params = new RequestParams();
			params.put("teacherId", application.getUid());
			params.put("studentId", studentId);
			params.put("name", name);
			MHttpUtils.connect(this, NetConstant.addTask, params, NetConstant.ADDTASK, this);
		} else {
			showProgressDialog("正在保存");
			// An existing card goes straight to the details request.
			addTaskDetail();
		}
	}

	private void addTaskDetail() {
		JSONArray details = new JSONArray();
		try {
			for (Day day : days) {
				JSONObject o = new JSONObject();
				o.put("date", day.date);
				o.put("week", day.week);
				o.put("length", day.length);
				// Every day carries the same agreed time, copied from the label's current text.
				o.put("AgreedTime", tv_agreed_time.getText().toString());
				details.put(o);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		params.put("taskId", taskId);
		// classId is added only when the caller supplied one.
		if (classId != null) {
			params.put("classId", classId);
		}
		// The seven day objects go as one JSON array string.
		params.put("details", details.toString());
		MHttpUtils.connect(this, NetConstant.addTaskDetail, params, NetConstant.ADDTASKDETAIL, this);
	}

	@Override
	public void success(int requestCode, String result) {
		try {
			JSONObject json = new JSONObject(result);
			if (json.getInt("replyCode") == 0) {
				if (requestCode == NetConstant.TASKLIST) {
					// The list is parsed from the whole reply body, not just resultData.
					PracticeroomBean bean = new Gson().fromJson(result, PracticeroomBean.class);
					tasks.clear();
					if (bean.getResultData() != null) {
						tasks.addAll(bean.getResultData());
					}
					taskAdapter.notifyDataSetChanged();
				} else if (requestCode == NetConstant.TASKRECORD) {
					TaskDetailBean bean = new Gson().fromJson(result, TaskDetailBean.class);
					// An empty or missing record keeps the current days, but the name field is
					// still hidden below.
					if (bean.resultData != null && bean.resultData.size() > 0) {
						days.clear();
						for (TaskDetailBean.TaskDetailData data : bean.resultData) {
							Day day = new Day();
							day.date = data.date;
							day.week = data.week;
							// Cast to int minutes for the picker and display.
							day.length = (int) data.length;
							days.add(day);
						}
						// The agreed time is taken from the first day only, since saving writes
						// the same value to every day.
						if (!TextUtils.isEmpty(bean.resultData.get(0).AgreedTime)) {
							tv_agreed_time.setText(bean.resultData.get(0).AgreedTime);
						}
						showDays();
					}
					// 已有任务卡只改每天的任务，不再填名称
					et_task_name.setVisibility(View.GONE);
				} else if (requestCode == NetConstant.ADDTASK) {
					// Once this is set, a later save skips ADDTASK even if the details request
					// fails.
					taskId = json.getJSONObject("resultData").getString("id");
					addTaskDetail();
					// Returns early so the dialog stays open through the details request.
					return;
				} else if (requestCode == NetConstant.ADDTASKDETAIL) {
					ToastUtil.showToast(this, "任务卡已保存");
					Intent intent = new Intent();
					intent.putExtra("taskId", taskId);
					// The caller receives the card id, whether it was newly created or already
					// existed.
					setResult(RESULT_OK, intent);
					finish();
				}
			} else {
				ToastUtil.showToast(this, json.getString("replyMsg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Closes the dialog for every reply except ADDTASK, including replies with a nonzero
		// replyCode.
		stopProgressDialog();
	}

	@Override
	public void fail(int requestCode, int statusCode, Throwable error, String msg) {
		// If ADDTASK succeeded but the details request failed, taskId is already set, so saving
		// again only resends the details.
		ToastUtil.showToast(this, "联网失败");
		stopProgressDialog();
	}

	/**
	 * 一天的任务，时长单位为分钟
	 */
	static class Day {
		String date;
		/**
		 * 1 is Monday through 7 is Sunday, as WEEKS expects.
		 */
		int week;
		int length;
	}

	class TaskAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return tasks.size();
		}

		@Override
		public Object getItem(int position) {
			return tasks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(TaskCardActivity.this, R.layout.item_task_card, null);
			}
			PracticeroomBean.ResultDataBean bean = tasks.get(position);
			((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getName());
			((TextView) convertView.findViewById(R.id.tv_time)).setText(
					df.format((float) bean.getTotalComplete() / 60) + "/" + df.format((float) bean.getTotalTime() / 60) + "h");
			return convertView;
		}
	}
}

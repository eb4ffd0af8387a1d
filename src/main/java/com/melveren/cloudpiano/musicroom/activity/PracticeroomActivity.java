/*
 * Shows the signed-in user's practice totals, an animated progress arc and their task list, with
 * pull-to-refresh. onCreate binds the views and calls getData, which sends two requests that both
 * report back to this activity through success or fail. The request code decides which part of the
 * screen a response fills. STbean keeps the last user-state response for look_detail, and
 * data_list backs the list adapter.
 */
package com.melveren.cloudpiano.musicroom.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.bean.PracticeroomBean;
import com.melveren.cloudpiano.bean.UserStateBean;
import com.melveren.cloudpiano.musicroom.adapter.PractiseAadpter;
import com.melveren.cloudpiano.net.MHttpUtils;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.SystemTool;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.view.ArcProgressBar;
import com.melveren.cloudpiano.widget.SwipeRefreshView;

import java.util.ArrayList;
import java.util.List;

public class PracticeroomActivity extends Activity implements MHttpUtils.HttpCallback {
    /**
     * Null until the first USERSTATE response parses; look_detail depends on it to read the
     * taskId.
     */
    private UserStateBean STbean;
    private TextView practice_progress;
    private TextView practice_totle;
    private TextView tvStudent;
    private ListView mListView;
    private ArcProgressBar arcProgressBar;
    PractiseAadpter mAdapter;
    private SwipeRefreshView mSwipeRefreshLayout;

    /**
     * Cleared and refilled on each non-empty task list, and a new adapter is built over it each
     * time.
     */
    private List<PracticeroomBean.ResultDataBean> data_list = new ArrayList();
    MyApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemTool.setStatuBarColor(this);
        setContentView(R.layout.activity_practice_room);
        application = MyApplication.newInstance();
        mSwipeRefreshLayout = (SwipeRefreshView) findViewById(R.id.sRefreshLayoutBottom6);
        initUI();
        getData();
    }

    private void initUI() {
        practice_progress = (TextView) findViewById(R.id.tv_practice_progress);
        practice_totle = (TextView) findViewById(R.id.tv_practice_totle);
        tvStudent = (TextView) findViewById(R.id.tv_student);
        mListView = (ListView) findViewById(R.id.listView2);
        arcProgressBar = (ArcProgressBar) findViewById(R.id.marcProgressBar6);

        // The arc label stays "0h" until a progress animation ends or a zero result resets it.
        arcProgressBar.setProgressDesc("0h");
        mSwipeRefreshLayout.setColorSchemeResources(R.color.holo_red_light,
                android.R.color.holo_green_dark, android.R.color.holo_blue_dark);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
    }

    /**
     * Runs on create and on every pull-to-refresh. The two requests are independent, so their
     * responses may arrive in either order. The spinner is switched on here even for the first
     * load.
     */
    public void getData() {
        RequestParams params = new RequestParams();
        params.put("id", application.getUserInfo().getId());
        params.put("type", "2");
        MHttpUtils.connect(this, NetConstant.userState, params,
                NetConstant.USERSTATE, this);
        RequestParams params1 = new RequestParams();
        params1.put("userId", application.getUserInfo().getId());
        MHttpUtils.connect(this, NetConstant.taskList, params1,
                NetConstant.TASKLIST, this);
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void success(int requestCode, String result) {
        if (NetConstant.USERSTATE == requestCode) {
            STbean = new Gson().fromJson(result, UserStateBean.class);
            // Each value is divided by 60 and printed to one decimal, e.g. totalComplete 90 gives
            // "1.5" and totalTime 150 gives "/2.5h".
            practice_progress.setText(String.format( "%.1f", STbean.resultData.totalComplete/60.0f)); // 用户练琴总时长
            practice_totle.setText("/" + String.format( "%.1f", STbean.resultData.totalTime/60.0f) + "h"); // 历史时长
            tvStudent.setText("任务目标" + String.format( "%.1f", STbean.resultData.length/60.0f) + "h"); // 当前目标
            // The arc animates the raw complete value from 0; only the label at the end shows it
            // divided by 60.
            ValueAnimator animator = ValueAnimator.ofFloat(0, STbean.resultData.complete);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    arcProgressBar.setProgress((Float) animation.getAnimatedValue());
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Reads STbean when the animation finishes, so it shows whichever response the
                    // field holds at that moment.
                    arcProgressBar.setProgressDesc( String.format("%.1f", STbean.resultData.complete/60.0f) + "h");
                }
            });
            animator.setDuration(2000);

            // When complete is 0 or below, the animator never starts. The arc and label are then
            // set straight to zero.
            if (STbean.resultData.complete > 0) animator.start();// 当前完成进度
            else {
                arcProgressBar.setProgress(0);
                arcProgressBar.setProgressDesc("0h");
            }
        } else if (NetConstant.TASKLIST == requestCode) {
            PracticeroomBean practiceroomBean = new Gson().fromJson(result, PracticeroomBean.class);
            // A non-zero replyCode or an empty or null task list shows task_tip and leaves the
            // current list as it was.
            if (practiceroomBean.getReplyCode() == 0 && practiceroomBean.getResultData() != null && practiceroomBean.getResultData().size() > 0) {
                if (practiceroomBean.getResultData() != null && practiceroomBean.getResultData() != null && practiceroomBean.getResultData().size() > 0) {
                    if (data_list.size() != 0) {
                        data_list.clear();
                    }
                    data_list.addAll(practiceroomBean.getResultData());
                    mAdapter = new PractiseAadpter(this, data_list);
                    mListView.setAdapter(mAdapter);
                }
                findViewById(R.id.task_tip).setVisibility(View.INVISIBLE);
            } else {
                findViewById(R.id.task_tip).setVisibility(View.VISIBLE);
            }
        }
        // Both responses reach this check; the first one to arrive while refreshing schedules the
        // spinner to stop 2000 ms later.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }, 2000);
        }
    }

    @Override
    public void fail(int requestCode, int statusCode, Throwable error,
                     String content) {
        // Only a failed task-list request shows the empty-task tip; on any failure the spinner
        // stops at once.
        if (NetConstant.TASKLIST == requestCode) {
            findViewById(R.id.task_tip).setVisibility(View.VISIBLE);
        }
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    public void goBack(View view) {
        finish();
    }

    public void setMissions(View view) {
        Intent intent = new Intent(this, TaskCardActivity.class);
        intent.putExtra("Type", getResources().getString(R.string.master));
        startActivity(intent);
    }

    /**
     * Opens the practice record only after a user-state response has arrived; until then it shows
     * a retry toast.
     */
    public void look_detail(View view) {
        if (STbean != null) {
            Intent intent = new Intent(this, PracticeRecordActivity.class);
            intent.putExtra("hideComment", true);
            intent.putExtra("taskId", STbean.resultData.taskId);
            intent.putExtra("getData", true);
            intent.putExtra("isFromPracticeRoom", true);
            startActivity(intent);
        } else {
            ToastUtil.showToast(PracticeroomActivity.this, "请稍后再试");
        }
    }
}

/*
 * Launch screen with no layout. If this app's task already holds other activities it finishes at
 * once; otherwise it opens MainActivity after a 10 ms countdown and finishes.
 */
package com.melveren.cloudpiano;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.umeng.analytics.MobclickAgent;
import com.melveren.cloudpiano.utils.UmengUtils;

import java.util.List;

/**
 * 启动页面
 */

public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the launch check, so the analytics scenario is set on every start.
        UmengUtils.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        if (needStartApp()){
            initData();
        }else{
            finish();
        }
    }

    private void initData() {
        // Total and interval are both 10 ms, and onTick does nothing. Only onFinish acts: it opens
        // MainActivity and removes this screen from the back stack.
        CountDownTimer timer = new CountDownTimer(10, 10) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                Intent intent = new Intent(StartActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        };
        timer.start();

    }

    //是否需要启动app
    private boolean needStartApp() {
        ActivityManager am = (ActivityManager)
                getSystemService(Context.ACTIVITY_SERVICE);
        // Up to 1024 running tasks are read; the first task whose base activity belongs to this
        // package decides the answer.
        List<RunningTaskInfo> tasks = am.getRunningTasks(1024);
        if (!tasks.isEmpty()) {
            String packageName = getPackageName();
            int size = tasks.size();
            for (int i = 0; i < size; i++) {
                RunningTaskInfo ti = tasks.get(i);
                if (packageName.equals(ti.baseActivity.getPackageName())) {
                    // Exactly one activity in that task, as on a fresh start, means go on. Two or
                    // more means the app is already open, and the false return makes onCreate
                    // finish.
                    if (ti.numActivities == 1) {
                        return true;
                    }
                    return false;
                }
            }
        }
        // No tasks, or none from this package, also means start normally.
        return true;
    }

}

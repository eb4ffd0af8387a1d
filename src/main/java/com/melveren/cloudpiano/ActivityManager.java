/*
 * Keeps one process-wide stack of activities in static fields so that any screen can find, check
 * or close the others. pullActivity pushes onto the stack and destoryActivity finishes and
 * removes, so the top is the most recently added activity still present. The stack is created on
 * the first push; before that, lookups return null or false. All class checks compare fully
 * qualified class names.
 */
package com.melveren.cloudpiano;

import android.app.Activity;

import java.util.Stack;

public class ActivityManager {

    /**
     * Static, so it is shared with every caller. It stays null until pullActivity first runs.
     */
    private static Stack<Activity> activityStack;
    private static ActivityManager instance;

    /**
     * 单一实例ActivityManager
     */
    public static ActivityManager newInstance() {
        // Created on first call and reused afterwards, so every caller works on the same stack.
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    /**
     * 添加Activity到堆
     */
    public void pullActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }

    /**
     * 获取当前最前端的Activity（现实状态）
     */
    public Activity currentActivity() {
        if (activityStack == null || activityStack.empty()) // 防止堆外异常
            return null;
        // The last element is the most recently pushed activity that has not been removed.
        return activityStack.lastElement();
    }

    /**
     * 判断这个activity是否是当前显示的
     */
    public boolean isTopVisibleActivity(Class<?> clazz) {
        if (currentActivity() == null) {
            return false;
        }
        // Matches by suffix of the fully qualified name, so an exact class match returns true.
        return currentActivity().getClass().getName().endsWith(clazz.getName());
    }

    public Activity getActivityByClass(Class<?> clazz) {
        if (activityStack == null) {
            return null;
        }

        // Scans from the top, so when several instances of the class are stacked the newest one is
        // returned.
        for (int i = activityStack.size() - 1; i >= 0; --i) {
            Activity activity = activityStack.get(i);
            if (activity.getClass().getName().equals(clazz.getName())) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 删除Activity堆中该Activity
     */
    public void destoryActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
            // finish() alone would leave the activity on the stack, and currentActivity would
            // still report it.
            activityStack.remove(activity);
        }
    }

    /**
     * 清空activity堆
     */
    public void destoryAllActivity() {
        // Walks downward because each call removes an element; going from the top keeps the lower
        // indices valid.
        for (int i = activityStack.size() - 1; i >= 0; --i) {
            destoryActivity(activityStack.get(i));
        }
    }

    /**
     * 关闭除这个指定类之外的其他activity
     *
     */
    public void destoryAllActivityOfExceptOne(Class<?> clazz) {
        Activity top;
        // Pops from the top until an activity of the given class is on top or the stack is empty;
        // activities below the match stay. If no such activity exists, all are closed.
        do {
            // 获取最前端的activity
            top = currentActivity();
            if (top != null) {
                // 如果不是指定的activity删除之，找到这个指定activity,停止循环
                boolean destory = !top.getClass().getName().equals(clazz.getName());
                if (destory) {
                    destoryActivity(top);
                } else {
                    return;
                }
            }
        } while (top != null);
    }

}

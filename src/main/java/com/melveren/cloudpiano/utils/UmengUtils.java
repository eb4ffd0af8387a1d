/*
 * Thin static wrappers over MobclickAgent. Activity pages are timed by pairing onResumeToActivity
 * with onPauseToActivity, and Fragment pages by pairing onResumeToFragment with onPauseToFragment
 * under the same page name. Clicks are recorded as events with an id and a label.
 */
package com.melveren.cloudpiano.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计：页面（Activity 和 Fragment）的停留和点击事件。
 */
public class UmengUtils {

    private UmengUtils() {
    }

    /**
     * Application 里调用一次：普通统计场景
     */
    public static void initUmeng(Context context) {
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    public static void setScenarioType(Context context, MobclickAgent.EScenarioType type) {
        MobclickAgent.setScenarioType(context, type);
    }

    public static void onResumeToActivity(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPauseToActivity(Context context) {
        MobclickAgent.onPause(context);
    }

    /**
     * Fragment 作为页面统计，pageName 是它的类名
     */
    public static void onResumeToFragment(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void onPauseToFragment(String pageName) {
        // Use the same name that was passed to onResumeToFragment, or the page start and end will
        // not pair up.
        MobclickAgent.onPageEnd(pageName);
    }

    /**
     * 点击事件，例如主页第一个标签：toClick(context, "0", "音乐厅")
     */
    public static void toClick(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }
}

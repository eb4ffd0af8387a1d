// Stand-in for the Umeng analytics SDK's MobclickAgent (kept off the network): sessions, pages and events recorded in memory.
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计：不上报，只在内存里记下场景、页面停留时长和事件次数，并写日志
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public enum EScenarioType {
        E_UM_NORMAL
    }

    private static EScenarioType scenarioType = EScenarioType.E_UM_NORMAL;
    private static final Map<String, Long> pageStarts = new HashMap<>();
    private static final Map<String, Integer> eventCounts = new HashMap<>();
    private static long resumedAt;

    public static synchronized void setScenarioType(Context context, EScenarioType type) {
        scenarioType = type;
    }

    public static synchronized void onResume(Context context) {
        resumedAt = SystemClock.elapsedRealtime();
    }

    public static synchronized void onPause(Context context) {
        if (resumedAt > 0) {
            Log.d(TAG, context.getClass().getSimpleName() + " shown " + (SystemClock.elapsedRealtime() - resumedAt) + " ms");
            resumedAt = 0;
        }
    }

    public static synchronized void onPageStart(String pageName) {
        pageStarts.put(pageName, SystemClock.elapsedRealtime());
    }

    public static synchronized void onPageEnd(String pageName) {
        Long start = pageStarts.remove(pageName);
        if (start != null) {
            Log.d(TAG, pageName + " shown " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }

    public static synchronized void onEvent(Context context, String eventId, String label) {
        String key = eventId + "/" + label;
        Integer count = eventCounts.get(key);
        eventCounts.put(key, count == null ? 1 : count + 1);
        Log.d(TAG, "event " + key + " x" + eventCounts.get(key) + " (" + scenarioType + ")");
    }
}

/*
 * Polls the unread message count once a minute on the Handler of the thread that created the
 * service: mPoll queries, then posts itself again. A successful reply is written to the
 * "total_msg" preferences before UPDATE_MESSAGE_COUNT goes out on EventBus, so subscribers that
 * read the preference see the new count.
 */
package com.melveren.cloudpiano.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.melveren.cloudpiano.bean.GsonSampleIntBean;
import com.melveren.cloudpiano.bus.EventConstat;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.MyApplication;

import de.greenrobot.event.EventBus;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 未读消息轮询：登录后每分钟向服务器取一次未读消息数，存到 "total_msg"，
 * 再发 UPDATE_MESSAGE_COUNT 让主页和“我的”刷新角标。没登录时不取。
 */
public class UserMessageService extends Service {

    /**
     * 两次查询的间隔（毫秒）
     */
    private static final long INTERVAL = 60 * 1000;

    /**
     * Created with no Looper argument, so the poll runs on the creating thread's looper.
     */
    private Handler mHandler = new Handler();

    private Runnable mPoll = new Runnable() {
        @Override
        public void run() {
            getUnreadMessage();
            // Posts itself again even when getUnreadMessage skips for lack of a uid, so polling
            // picks up a login within a minute.
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 重复 start 时从头计时，不会多出一个轮询
        mHandler.removeCallbacks(mPoll);
        mHandler.post(mPoll);
        // START_STICKY lets the system restart the polling after it kills the service.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mPoll);
        super.onDestroy();
    }

    private void getUnreadMessage() {
        String uid = MyApplication.newInstance().getUid();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        RetrofitUtils.getInstance().getUnreadMessage(uid).enqueue(new Callback<GsonSampleIntBean>() {
            @Override
            public void onResponse(Call<GsonSampleIntBean> call, Response<GsonSampleIntBean> response) {
                GsonSampleIntBean bean = response.body();
                // Only replyCode "0" counts as success; other replies and failures leave the
                // stored count and badges as they are until the next poll.
                if (bean == null || !"0".equals(bean.getReplyCode())) {
                    return;
                }
                getSharedPreferences("total_msg", Context.MODE_PRIVATE).edit()
                        .putInt("total_msg", bean.getResultData()).commit();
                EventBus.getDefault().post(EventConstat.UPDATE_MESSAGE_COUNT);
            }

            @Override
            public void onFailure(Call<GsonSampleIntBean> call, Throwable t) {
            }
        });
    }
}

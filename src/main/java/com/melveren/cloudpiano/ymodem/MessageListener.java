package com.melveren.cloudpiano.ymodem;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMMessage;
import com.melveren.cloudpiano.bus.EventConstat;
import com.melveren.cloudpiano.utils.MyApplication;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 环信消息监听：收到的每条消息都算一条未读，累加到 "total_msg" 里，
 * 再发 UPDATE_MESSAGE_COUNT 让主页和“我的”刷新未读数的角标。
 * 看过消息后（消息列表页）会把 total_msg 清零。
 */
public class MessageListener implements EMMessageListener {

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        SharedPreferences sp = MyApplication.newInstance().getSharedPreferences("total_msg", Context.MODE_PRIVATE);
        int total = sp.getInt("total_msg", 0) + messages.size();
        sp.edit().putInt("total_msg", total).commit();
        EventBus.getDefault().post(EventConstat.UPDATE_MESSAGE_COUNT);
    }
}

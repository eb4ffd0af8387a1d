// Stand-in for the Easemob EaseUI kit (not served for support library 28): the notifier and its info provider.
package com.hyphenate.easeui.model;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.hyphenate.chat.EMMessage;

/**
 * 新消息通知器，通知的标题、文字、图标等由 EaseNotificationInfoProvider 提供
 */
public class EaseNotifier {
    private static final int NOTIFY_ID = 0x0365;

    private final Context appContext;
    private EaseNotificationInfoProvider provider;

    public interface EaseNotificationInfoProvider {

        String getDisplayedText(EMMessage message);

        String getLatestText(EMMessage message, int fromUsersNum, int messageNum);

        String getTitle(EMMessage message);

        int getSmallIcon(EMMessage message);

        Intent getLaunchIntent(EMMessage message);
    }

    public EaseNotifier(Context appContext) {
        this.appContext = appContext;
    }

    public void setNotificationInfoProvider(EaseNotificationInfoProvider provider) {
        this.provider = provider;
    }

    /**
     * 新消息发一条通知（没有 provider 时不发），点开是 provider 给的页面
     */
    public void onNewMsg(EMMessage message) {
        if (provider == null) {
            return;
        }
        PendingIntent open = PendingIntent.getActivity(appContext, NOTIFY_ID, provider.getLaunchIntent(message),
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, "")
                .setSmallIcon(provider.getSmallIcon(message))
                .setContentTitle(provider.getTitle(message))
                .setContentText(provider.getDisplayedText(message))
                .setTicker(provider.getLatestText(message, 1, 1))
                .setContentIntent(open)
                .setAutoCancel(true);
        ((NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFY_ID, builder.build());
    }
}

// Stand-in for the Easemob EaseUI kit (not served for support library 28): the notifier and its info provider.
package com.hyphenate.easeui.model;

import android.content.Intent;

import com.hyphenate.chat.EMMessage;

/**
 * 新消息通知器，通知的标题、文字、图标等由 EaseNotificationInfoProvider 提供
 */
public class EaseNotifier {

    public interface EaseNotificationInfoProvider {

        String getDisplayedText(EMMessage message);

        String getLatestText(EMMessage message, int fromUsersNum, int messageNum);

        String getTitle(EMMessage message);

        int getSmallIcon(EMMessage message);

        Intent getLaunchIntent(EMMessage message);
    }
}

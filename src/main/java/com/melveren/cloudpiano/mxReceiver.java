/*
 * Subclasses JPush's message receiver without overriding anything, so the base class's default
 * handling applies.
 */
package com.melveren.cloudpiano;

import cn.jpush.android.service.JPushMessageReceiver;

public class mxReceiver extends JPushMessageReceiver {

}

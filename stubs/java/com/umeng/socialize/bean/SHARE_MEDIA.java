// Stand-in for the Umeng share SDK (not served): the share platforms.
package com.umeng.socialize.bean;

/**
 * 分享平台。分享走系统的分享面板（Intent.ACTION_SEND），用户在面板里选的应用无从得知，统一为 MORE。
 */
public enum SHARE_MEDIA {
    MORE
}

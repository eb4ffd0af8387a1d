/*
 * Provides an MD5 hex digest built on MessageDigest and StringUtils.bytesToHexString, and the
 * current local time with seconds.
 */
package com.melveren.cloudpiano.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 杂项工具
 */
public class UtilsTool {

    private UtilsTool() {
    }

    /**
     * 字符串（UTF-8）的 md5，32 位小写十六进制。密码是 md5(密码 + 手机号) 再发给服务器。
     */
    public static String md5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Hashing the UTF-8 bytes gives the same digest whatever the device charset is; the 16
            // digest bytes become 32 hex characters.
            return StringUtils.bytesToHexString(digest.digest(str.getBytes("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            // Java requires MD5 and UTF-8 to be supported, so both checked exceptions are rethrown
            // unchecked.
            throw new RuntimeException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 现在的时间 "yyyy-MM-dd HH:mm:ss"，例如练琴开始时间
     */
    public static String getStringDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}

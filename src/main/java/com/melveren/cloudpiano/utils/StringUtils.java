/*
 * Stateless conversions: bytes to lowercase hex, hex pairs back to one char each, and epoch
 * milliseconds to local date-time text.
 */
package com.melveren.cloudpiano.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 字符串工具：字节和十六进制文本、十六进制 ASCII、时间
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * 字节数组转十六进制文本（小写，每字节两位），例如 {0x90, 0x99} 得到 "9099"
     */
    public static String bytesToHexString(byte[] src) {
        if (src == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(src.length * 2);
        for (byte b : src) {
            // Masking with 0xFF keeps negative bytes positive, so (byte) 0x90 gives "90" rather
            // than "ffffff90".
            String hv = Integer.toHexString(b & 0xFF);
            // Values below 16 give a single digit, e.g. 0x05 gives "5", so the leading '0' keeps
            // two digits per byte.
            if (hv.length() < 2) {
                sb.append('0');
            }
            sb.append(hv);
        }
        return sb.toString();
    }

    /**
     * 十六进制文本按每两位一个 ASCII 字符还原，例如 "50696e6f" 得到 "Pino"。
     * 值为 0 的字节（名字后面补的空位）不要。
     */
    public static String asciiToString(String hex) {
        StringBuilder sb = new StringBuilder();
        // A lone trailing character is skipped because each step needs two characters; a null
        // argument throws NullPointerException.
        for (int i = 0; i + 2 <= hex.length(); i += 2) {
            int c = Integer.parseInt(hex.substring(i, i + 2), 16);
            if (c != 0) {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }

    /**
     * 毫秒时间转成 "yyyy-MM-dd HH:mm"
     */
    public static String time2Date(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }
}

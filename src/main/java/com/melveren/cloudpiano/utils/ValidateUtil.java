/*
 * Two inverse transforms. chinaToUnicode writes each char of 128 or more as a backslash-u escape
 * with four hex digits. convertToChinese scans from left to right and turns each well-formed
 * escape back into a char. Both return null for null and keep ASCII as it is.
 */
package com.melveren.cloudpiano.utils;

/**
 * 接口传输用的中文编码：请求体里的非 ASCII 字符（中文等）写成 \\uXXXX 转义，
 * 收到的 \\uXXXX 转义再还原成字符。两个方法互为逆运算，ASCII 字符原样保留。
 */
public class ValidateUtil {

    private ValidateUtil() {
    }

    /**
     * 非 ASCII 字符转成 \\uXXXX（四位小写十六进制），例如 "钢琴a" 得到 "\\u94a2\\u7434a"
     */
    public static String chinaToUnicode(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c < 128) {
                sb.append(c);
            } else {
                // Works on single UTF-16 chars, so a character outside the BMP becomes two
                // escapes, one for each surrogate.
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.toString();
    }

    /**
     * 把 \\uXXXX 转义还原成字符，其余字符原样保留，例如 "\\u94a2\\u7434a" 得到 "钢琴a"。
     * 后面不是四位十六进制数的 "\\u" 不当作转义。
     */
    public static String convertToChinese(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(str.length());
        int i = 0;
        while (i < str.length()) {
            char c = str.charAt(i);
            // The length check comes before charAt, so an escape cut short at the end of the
            // string is copied literally instead of throwing.
            if (c == '\\' && i + 6 <= str.length() && str.charAt(i + 1) == 'u' && isHex(str, i + 2, i + 6)) {
                // Four hex digits are at most 0xFFFF, so the cast to char loses nothing.
                sb.append((char) Integer.parseInt(str.substring(i + 2, i + 6), 16));
                i += 6;
            } else {
                sb.append(c);
                i++;
            }
        }
        return sb.toString();
    }

    private static boolean isHex(String str, int start, int end) {
        for (int i = start; i < end; i++) {
            if (Character.digit(str.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }
}

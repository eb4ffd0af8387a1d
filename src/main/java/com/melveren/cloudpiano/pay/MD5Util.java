/*
 * Turns a byte array into lowercase hex text, two characters per byte in array order. Only a
 * static method, since the constructor is private.
 */
package com.melveren.cloudpiano.pay;

/**
 * 字节转十六进制文本（支付签名的 md5 结果、钢琴收发的数据日志都用它）
 */
public class MD5Util {

    private static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5", "6", "7",
            "8", "9", "a", "b", "c", "d", "e", "f"};

    private MD5Util() {
    }

    /**
     * 例如 {(byte) 0xF0, 0x0F, 0x08} 得到 "f00f08"
     */
    public static String byteArrayToHexString(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte value : b) {
            // The mask maps negative bytes to 0 to 255. For example, -1 becomes 255, which gives
            // "ff".
            int n = value & 0xFF;
            sb.append(HEX_DIGITS[n / 16]).append(HEX_DIGITS[n % 16]);
        }
        return sb.toString();
    }
}

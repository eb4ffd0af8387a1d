/*
 * isRealIDCard picks the 15- or 18-character form by regex, cuts out the birth date for
 * isBirthday, and checks the checksum only for 18 characters. Any other length or character fails
 * both regexes and returns false.
 */
package com.melveren.cloudpiano.utils.idcard;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号校验（实名认证用）。
 * 18 位：前 17 位是数字，第 7~14 位是出生日期 yyyyMMdd，最后一位是校验码
 * （前 17 位分别乘以权数 7 9 10 5 8 4 2 1 6 3 7 9 10 5 8 4 2，和除以 11 的余数
 * 0~10 依次对应 1 0 X 9 8 7 6 5 4 3 2，X 大小写都认）。
 * 15 位（老身份证）：全是数字，第 7~12 位是出生日期 yyMMdd（19xx 年）。
 * 出生日期必须是真实存在、不晚于今天的日期。
 */
public class RegexUtil {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private RegexUtil() {
    }

    public static boolean isRealIDCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        if (idCard.matches("\\d{15}")) {
            // The yyMMdd part gets "19" in front, so "900101" is checked as 1990-01-01.
            return isBirthday("19" + idCard.substring(6, 12));
        }
        if (!idCard.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        if (!isBirthday(idCard.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        // The sum modulo 11 indexes CHECK_CODES, e.g. a sum of 189 gives 189 % 11 = 2 and expects
        // 'X'; toUpperCase lets 'x' match as well.
        return Character.toUpperCase(idCard.charAt(17)) == CHECK_CODES[sum % 11];
    }

    /**
     * yyyyMMdd 是不是真实的、不晚于今天的日期
     */
    private static boolean isBirthday(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Strict parsing rejects dates such as 19990230 instead of rolling them over into March.
        format.setLenient(false);
        try {
            Date birthday = format.parse(date);
            // Today's date parses to midnight, which is not after now, so it passes.
            return !birthday.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}

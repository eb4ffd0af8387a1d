package com.melveren.cloudpiano.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The transport encoding of NetHelper's JSON bodies: non-ASCII text travels as \\uXXXX escapes,
 * ASCII as it is, and convertToChinese gives the text back.
 */
@RunWith(RobolectricTestRunner.class)
public class ValidateUtilTest {

    @Test
    public void conversionsAreEachOthersInverseAndLeaveAsciiAlone() {
        String ascii = "{\"id\":\"a1\",\"pageNo\":2} ~!@#$%^&*()_+\\n";
        assertEquals(ascii, ValidateUtil.chinaToUnicode(ascii));
        assertEquals(ascii, ValidateUtil.convertToChinese(ascii));

        String text = "第十届上海国际青少年钢琴大赛 2017 \uD83C\uDFB9";
        String encoded = ValidateUtil.chinaToUnicode(text);
        assertTrue(encoded, encoded.startsWith("\\u7b2c\\u5341\\u5c4a"));
        assertTrue(encoded, encoded.endsWith(" 2017 \\ud83c\\udfb9"));
        assertEquals(text, ValidateUtil.convertToChinese(encoded));

        // Replies may use upper-case hex; a "\\u" without four hex digits is left as it is.
        assertEquals("钢琴\\uZZ", ValidateUtil.convertToChinese("\\u94A2\\u7434\\uZZ"));
    }
}

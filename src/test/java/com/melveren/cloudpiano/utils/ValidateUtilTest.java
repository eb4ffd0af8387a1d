package com.melveren.cloudpiano.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.net.NetHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The transport encoding of NetHelper's JSON bodies: non-ASCII text travels as \\uXXXX escapes,
 * ASCII as it is, and convertToChinese gives the text back.
 */
@RunWith(RobolectricTestRunner.class)
public class ValidateUtilTest {

    @Test
    public void netHelperSendsChineseAsEscapesThatConvertBack() throws Exception {
        final String[] body = new String[1];
        final CountDownLatch received = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                body[0] = new String(readAll(exchange.getRequestBody()), "UTF-8");
                byte[] reply = "{\"result\":\"1\"}".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
                received.countDown();
            }
        });
        server.start();
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("title", "钢琴曲 No.1");
            map.put("userId", "u-42");
            NetHelper netHelper = new NetHelper(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
            netHelper.postJsonRequest("http://127.0.0.1:" + server.getAddress().getPort() + "/wk/work/createWork",
                    map, NetConstant.UPLOAD_WORK);
            assertTrue("no request reached the server", received.await(10, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }

        // On the wire: only ASCII, the Chinese title as escapes, the ASCII value untouched.
        for (char c : body[0].toCharArray()) {
            assertTrue("non-ASCII character sent: " + c, c < 128);
        }
        assertTrue(body[0], body[0].contains("\"title\":\"\\u94a2\\u7434\\u66f2 No.1\""));
        assertTrue(body[0], body[0].contains("\"userId\":\"u-42\""));

        JSONObject back = new JSONObject(ValidateUtil.convertToChinese(body[0]));
        assertEquals("钢琴曲 No.1", back.getString("title"));
        assertEquals("u-42", back.getString("userId"));
    }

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

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}

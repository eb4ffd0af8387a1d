/*
 * Implements a small RFC 6455 WebSocket client over a plain or TLS socket. connect() starts one
 * background thread that runs runSocket. That thread opens the socket, sends the HTTP upgrade
 * request, checks the 101 status and the Sec-WebSocket-Accept value, then hands the same input
 * stream to readFrames. readFrames loops until a close frame or an error: text and binary
 * messages, including fragmented ones, go to the Listener through deliver, and pings are answered
 * through sendFrame. All Listener callbacks run on that thread. disconnect() may be called from
 * another thread; it sets the volatile flag and closes the shared socket.
 */
package com.melveren.cloudpiano.websockets;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URI;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;

import javax.net.SocketFactory;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * 简单的 WebSocket 客户端（RFC 6455），直播页面收 midi 消息用。
 * connect() 在自己的线程里建立连接、握手，然后一直读服务器发来的帧：
 * 文本和二进制消息（含分片）交给 Listener，ping 回 pong，服务器关闭时回关闭帧后结束。
 * disconnect() 关掉连接，读线程也随之结束。
 * Listener 的回调都在这个线程里。
 */
public class WebSocketClient {

    private static final String TAG = "WebSocketClient";
    /**
     * 握手时和 Sec-WebSocket-Key 拼起来算 Sec-WebSocket-Accept 的固定串（RFC 6455）
     */
    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    /**
     * Opcodes are the low four bits of a frame's first byte; values 0x8 and above are control
     * frames.
     */
    private static final int OP_CONTINUATION = 0x0;
    private static final int OP_TEXT = 0x1;
    private static final int OP_BINARY = 0x2;
    private static final int OP_CLOSE = 0x8;
    private static final int OP_PING = 0x9;
    private static final int OP_PONG = 0xA;

    private final URI mURI;
    private final Listener mListener;
    private final List<BasicNameValuePair> mExtraHeaders;
    private final SecureRandom mRandom = new SecureRandom();
    /**
     * Volatile so that disconnect, called on another thread, sees the socket created by the reader
     * thread.
     */
    private volatile Socket mSocket;
    private volatile boolean mClosed;
    /**
     * Used only on the reader thread, by the handshake and by sendFrame.
     */
    private OutputStream mOut;
    /**
     * connect checks this thread, so a second call while it is still alive does nothing.
     */
    private Thread mThread;

    public interface Listener {
        void onConnect();

        void onMessage(String message);

        void onMessage(byte[] data);

        void onDisconnect(int code, String reason);

        void onError(Exception error);
    }

    /**
     * @param extraHeaders 握手请求里另外加的头，例如 Cookie
     */
    public WebSocketClient(URI uri, Listener listener, List<BasicNameValuePair> extraHeaders) {
        mURI = uri;
        mListener = listener;
        mExtraHeaders = extraHeaders;
    }

    public void connect() {
        if (mThread != null && mThread.isAlive()) {
            return;
        }
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                runSocket();
            }
        }, TAG);
        mThread.start();
    }

    /**
     * 断开连接：关掉 socket，读线程随之结束（还没连上时，连上后马上关掉）
     */
    public void disconnect() {
        // The flag is set before mSocket is read. If the reader thread has not created the socket
        // yet, its check right after createSocket sees the flag and stops.
        mClosed = true;
        Socket socket = mSocket;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                Log.e(TAG, "close: " + e.getMessage());
            }
        }
    }

    /**
     * Runs on the reader thread for the whole life of the connection, and every exit path closes
     * the socket in finally. An end of stream is reported as onDisconnect(1006); any other
     * failure, before or after onConnect, goes to onError.
     */
    private void runSocket() {
        try {
            boolean secure = "wss".equals(mURI.getScheme());
            int port = mURI.getPort() != -1 ? mURI.getPort() : (secure ? 443 : 80);
            // An empty path is sent as "/". The raw path and raw query are used, so
            // percent-encoding goes out exactly as given in the URI.
            String path = TextUtils.isEmpty(mURI.getRawPath()) ? "/" : mURI.getRawPath();
            if (!TextUtils.isEmpty(mURI.getRawQuery())) {
                path += "?" + mURI.getRawQuery();
            }
            SocketFactory factory = secure ? SSLSocketFactory.getDefault() : SocketFactory.getDefault();
            mSocket = factory.createSocket(mURI.getHost(), port);
            // disconnect may have run while createSocket was blocking; returning here still closes
            // the new socket in finally.
            if (mClosed) {
                return;
            }
            if (secure) {
                SSLSocket sslSocket = (SSLSocket) mSocket;
                sslSocket.startHandshake();
                // Checks that the certificate of the TLS session matches the URI host, which the
                // handshake on a raw SSLSocket does not check by itself.
                if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(mURI.getHost(), sslSocket.getSession())) {
                    throw new IOException("Hostname verification failed: " + mURI.getHost());
                }
            }
            mOut = mSocket.getOutputStream();

            // 握手请求
            byte[] nonce = new byte[16];
            mRandom.nextBytes(nonce);
            // 16 random bytes, Base64 without line breaks, give a 24-character key; the server
            // must answer with the SHA-1 based value from acceptKey.
            String key = Base64.encodeToString(nonce, Base64.NO_WRAP);
            StringBuilder request = new StringBuilder();
            request.append("GET ").append(path).append(" HTTP/1.1\r\n");
            request.append("Host: ").append(mURI.getHost());
            // The Host header carries a port only when the URI named one, so default ports stay
            // implicit.
            if (mURI.getPort() != -1) {
                request.append(':').append(port);
            }
            request.append("\r\n");
            request.append("Upgrade: websocket\r\n");
            request.append("Connection: Upgrade\r\n");
            request.append("Sec-WebSocket-Key: ").append(key).append("\r\n");
            request.append("Sec-WebSocket-Version: 13\r\n");
            if (mExtraHeaders != null) {
                for (BasicNameValuePair header : mExtraHeaders) {
                    // Extra headers are written as given, after the standard ones, with no checks
                    // on names or values.
                    request.append(header.getName()).append(": ").append(header.getValue()).append("\r\n");
                }
            }
            request.append("\r\n");
            mOut.write(request.toString().getBytes("UTF-8"));
            mOut.flush();

            // 握手响应：101 状态，Sec-WebSocket-Accept 要对得上
            DataInputStream in = new DataInputStream(new BufferedInputStream(mSocket.getInputStream()));
            String status = readLine(in);
            // Only the exact prefix "HTTP/1.1 101" is accepted; null means the server closed the
            // connection before answering.
            if (status == null || !status.startsWith("HTTP/1.1 101")) {
                throw new IOException("Bad handshake response: " + status);
            }
            String accept = null;
            String line;
            // Reads header lines up to the blank line, or up to end of stream, where readLine
            // returns null. Header names match without regard to case, and the last Accept header
            // wins.
            while (!TextUtils.isEmpty(line = readLine(in))) {
                int colon = line.indexOf(':');
                if (colon > 0 && "Sec-WebSocket-Accept".equalsIgnoreCase(line.substring(0, colon).trim())) {
                    accept = line.substring(colon + 1).trim();
                }
            }
            // A missing header leaves accept null, and equals(null) is false, so that case throws
            // too.
            if (!acceptKey(key).equals(accept)) {
                throw new IOException("Bad Sec-WebSocket-Accept: " + accept);
            }
            mListener.onConnect();
            readFrames(in);
        } catch (EOFException e) {
            // 服务器没发关闭帧就断开了
            mListener.onDisconnect(1006, "EOF");
        } catch (Exception e) {
            // This also catches the exception that a blocked read throws when disconnect closes
            // the socket, so a local disconnect is reported here.
            mListener.onError(e);
        } finally {
            // mSocket is still null if createSocket itself threw.
            if (mSocket != null) {
                try {
                    mSocket.close();
                } catch (IOException e) {
                    Log.e(TAG, "close: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Returns only after a close frame; otherwise it leaves by exception. message collects the
     * fragments of an unfinished data message, and messageOpcode keeps the type of its first
     * frame.
     */
    private void readFrames(DataInputStream in) throws IOException {
        ByteArrayOutputStream message = null;
        int messageOpcode = 0;
        while (true) {
            int b0 = in.readUnsignedByte();
            boolean fin = (b0 & 0x80) != 0;
            int opcode = b0 & 0x0F;
            int b1 = in.readUnsignedByte();
            boolean masked = (b1 & 0x80) != 0;
            // The low seven bits hold the length. 126 means the next 2 bytes hold it, and 127
            // means the next 8 bytes. Example: b1 = 0x7E followed by 0x01 0x00 gives 256.
            long length = b1 & 0x7F;
            if (length == 126) {
                length = in.readUnsignedShort();
            } else if (length == 127) {
                length = in.readLong();
            }
            // An 8-byte length with its top bit set reads as negative, and anything above
            // Integer.MAX_VALUE cannot size a byte array.
            if (length < 0 || length > Integer.MAX_VALUE) {
                throw new IOException("Bad frame length: " + length);
            }
            byte[] mask = null;
            if (masked) {
                mask = new byte[4];
                in.readFully(mask);
            }
            byte[] payload = new byte[(int) length];
            in.readFully(payload);
            // A masked payload is restored by XOR-ing byte i with mask[i % 4].
            if (masked) {
                for (int i = 0; i < payload.length; i++) {
                    payload[i] ^= mask[i % 4];
                }
            }

            switch (opcode) {
                // Appends to the open message; the FIN fragment delivers the joined bytes with the
                // first fragment's opcode and clears the buffer.
                case OP_CONTINUATION:
                    if (message == null) {
                        throw new IOException("Continuation frame without a message");
                    }
                    message.write(payload);
                    if (fin) {
                        deliver(messageOpcode, message.toByteArray());
                        message = null;
                    }
                    break;
                case OP_TEXT:
                case OP_BINARY:
                    if (fin) {
                        deliver(opcode, payload);
                    } else {
                        // A text or binary frame without FIN starts a new buffer, which replaces
                        // any unfinished one.
                        message = new ByteArrayOutputStream();
                        message.write(payload);
                        messageOpcode = opcode;
                    }
                    break;
                case OP_CLOSE:
                    // The status code is the first two payload bytes, big-endian: 0x03 0xE8 gives
                    // 1000. An empty payload reports 1005, and the reason is the rest of the
                    // payload read as UTF-8.
                    int code = payload.length >= 2 ? ((payload[0] & 0xFF) << 8) | (payload[1] & 0xFF) : 1005;
                    String reason = payload.length > 2 ? new String(payload, 2, payload.length - 2, "UTF-8") : "";
                    // 回一个关闭帧（带同样的状态码）
                    sendFrame(OP_CLOSE, payload.length >= 2 ? new byte[]{payload[0], payload[1]} : new byte[0]);
                    // The reply frame is sent before the listener is told; after the return,
                    // finally closes the socket.
                    mListener.onDisconnect(code, reason);
                    return;
                case OP_PING:
                    // The pong echoes the ping payload, which RFC 6455 limits to 125 bytes, so
                    // sendFrame's one-byte length field can hold it.
                    sendFrame(OP_PONG, payload);
                    break;
                case OP_PONG:
                    break;
                default:
                    // Reserved opcodes end the connection through onError.
                    throw new IOException("Unknown opcode: " + opcode);
            }
        }
    }

    private void deliver(int opcode, byte[] data) throws IOException {
        if (opcode == OP_TEXT) {
            // Decoding happens after all fragments are joined, so a UTF-8 character split across
            // two frames still decodes whole.
            mListener.onMessage(new String(data, "UTF-8"));
        } else {
            mListener.onMessage(data);
        }
    }

    /**
     * 发一个控制帧（关闭、pong）。控制帧的内容最多 125 字节，长度一个字节就放得下；
     * 客户端发的帧都要加掩码。
     */
    private void sendFrame(int opcode, byte[] payload) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(0x80 | opcode);
        frame.write(0x80 | payload.length);
        byte[] mask = new byte[4];
        mRandom.nextBytes(mask);
        frame.write(mask);
        for (int i = 0; i < payload.length; i++) {
            // Each payload byte is XOR-ed with a fresh random 4-byte mask, the same scheme the
            // reader uses to unmask.
            frame.write(payload[i] ^ mask[i % 4]);
        }
        mOut.write(frame.toByteArray());
        mOut.flush();
    }

    /**
     * 读一行（到 \r\n 为止，不含），流已结束时为 null
     */
    private static String readLine(DataInputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                break;
            }
            // A '\r' is dropped wherever it appears in the line, not only right before '\n'.
            if (c != '\r') {
                line.write(c);
            }
        }
        // A last line without '\n' is still returned; null comes only when the stream ends before
        // any byte is read.
        if (c == -1 && line.size() == 0) {
            return null;
        }
        return line.toString("UTF-8");
    }

    /**
     * Base64, without line breaks, of the SHA-1 of the key followed by GUID; runSocket compares
     * this with the server's Sec-WebSocket-Accept.
     */
    private static String acceptKey(String key) throws NoSuchAlgorithmException, IOException {
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        return Base64.encodeToString(sha1.digest((key + GUID).getBytes("UTF-8")), Base64.NO_WRAP);
    }
}

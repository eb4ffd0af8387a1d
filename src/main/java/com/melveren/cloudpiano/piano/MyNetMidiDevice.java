package com.melveren.cloudpiano.piano;

import android.os.Handler;
import android.util.Log;

import com.melveren.connect.BleWrapper;
import com.melveren.connect.wifi.WifiWrapper;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import jp.selronia.javax.sound.midi.MidiEvent;
import jp.selronia.javax.sound.midi.MidiMessage;
import jp.selronia.javax.sound.midi.MidiUnavailableException;
import jp.selronia.javax.sound.midi.Receiver;
import jp.selronia.javax.sound.midi.ShortMessage;
import jp.selronia.javax.sound.midi.Transmitter;

/**
 * 钢琴设备：音序器的接收器，把 MIDI 和配置消息按连接方式（"ble" 蓝牙 / "wifi"）发给钢琴；
 * 钢琴弹奏回传的消息经 bufferReceivedNetMsg 缓冲，由 MyRecorder 交给录制的接收器。
 * <p>
 * 发给钢琴的消息两种链路相同：
 * <ul>
 * <li>MIDI：8 字节，状态、数据1、数据2、0，再加 4 字节 tick（大端，5 毫秒一个，播放开始后的时间）</li>
 * <li>配置：8 字节，F0、类型、值…，不足补 0；字符串配置为 F0 类型 子类型 长度 内容… F7</li>
 * <li>write() 的字节原样发送（升级数据、教室控制等）</li>
 * </ul>
 */
public class MyNetMidiDevice implements Receiver {
    private static final String TAG = "MyNetMidiDevice";

    /** 记录长度：MIDI 和配置都是 8 字节 */
    private static final int RECORD_LENGTH = 8;
    /** 配置类型 */
    private static final byte CONFIG = (byte) 0xF0;
    /**
     * Second byte of a config record; TYPE_WIFI and TYPE_SERVER are also the type byte of the
     * string configs.
     */
    private static final byte TYPE_STOP = 0x03;
    private static final byte TYPE_WIFI = 0x0D;
    private static final byte TYPE_PLAY = 0x10;
    private static final byte TYPE_SERVER = 0x12;
    /** 字符串配置的结束字节 */
    private static final byte END = (byte) 0xF7;
    /** 钢琴 tick 的毫秒数 */
    private static final int TICK_MILLIS = 5;

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Starts as "null", so nothing is sent until setSendMode picks "ble" or "wifi"; it is compared
     * with equals, so any other string also disables sending.
     */
    private String sendMode = "null";
    private BleWrapper bleWrapper;
    private WifiWrapper pianoConnector;
    private PianoConfigManager pianoConfigManager;

    /**
     * Shared with recorder from the constructor on: bufferReceivedNetMsg and clear() change it,
     * and MyRecorder reads it.
     */
    private final NetMessageBuffer msgBuffer = new NetMessageBuffer();
    private final MyRecorder recorder = new MyRecorder();
    private final NetTransmitter transmitter = new NetTransmitter();
    /**
     * Guards open/close so the recorder thread is started once per open and stopped once per
     * close; repeated calls do nothing.
     */
    private boolean isOpen = false;

    public MyNetMidiDevice() {
        // Links the recorder to the buffer and transmitter once; the device never replaces either
        // afterwards.
        recorder.setMsgBuffer(msgBuffer);
        recorder.setRecordTransmitter(transmitter);
    }

    /**
     * 录制回放完成时收到 what 3
     */
    public void setHandler(Handler handler) {
        recorder.setHandler(handler);
    }

    /**
     * 打开设备：启动录制回放线程
     */
    public void open() {
        if (isOpen) {
            return;
        }
        isOpen = true;
        recorder.startThread();
    }

    @Override
    public void close() {
        if (!isOpen) {
            return;
        }
        isOpen = false;
        recorder.stopThread();
    }

    /**
     * @param sendMode "ble"、"wifi"，其他（"null"）不发送
     */
    public void setSendMode(String sendMode) {
        Log.e(TAG, "sendMode " + sendMode);
        this.sendMode = sendMode;
    }

    public void setBle(BleWrapper bleWrapper) {
        this.bleWrapper = bleWrapper;
    }

    public void setPianoConnector(WifiWrapper pianoConnector) {
        this.pianoConnector = pianoConnector;
    }

    public void setPianoConfigManager(PianoConfigManager pianoConfigManager) {
        this.pianoConfigManager = pianoConfigManager;
    }

    /**
     * 钢琴弹奏回传的消息经它交给录制的接收器
     */
    public Transmitter getTransmitter() throws MidiUnavailableException {
        return transmitter;
    }

    /**
     * 缓冲一条钢琴回传的消息，startRecord() 后按 tick 顺序交给录制
     */
    public void bufferReceivedNetMsg(MyNetMessage message) throws Exception {
        msgBuffer.downSortAdd(message);
    }

    /**
     * 把缓冲的消息交给录制的接收器
     */
    public void startRecord() {
        recorder.startRecord();
    }

    /**
     * 清空缓冲的回传消息
     */
    public void clear() {
        msgBuffer.clear();
    }

    /**
     * 打开蓝牙通知，钢琴的回复才会送到
     */
    public void setNotify() {
        // Read into a local so the null check and the call use the same connector even if setBle
        // runs in between.
        BleWrapper ble = bleWrapper;
        if (isBle() && ble != null && ble.isConnected()) {
            ble.setNotificationForCharacteristic(true);
        }
    }

    // ---------------- 音序器的接收器 ----------------

    /**
     * @param timeStamp 播放开始后的毫秒数，小于 0 为立即
     */
    @Override
    public void send(MidiMessage message, long timeStamp) {
        // Only short messages of up to 3 bytes fit the 4-byte MIDI half of the record; sysex, meta
        // and longer messages are dropped silently.
        if (!(message instanceof ShortMessage) || message.getLength() > 3) {
            return;
        }
        // Milliseconds become 5 ms piano ticks, truncated: a timestamp of 1003 gives 200, and a
        // negative (immediate) timestamp gives 0.
        int ticks = timeStamp < 0 ? 0 : (int) (timeStamp / TICK_MILLIS);
        ByteBuffer buffer = ByteBuffer.allocate(RECORD_LENGTH);
        buffer.put(message.getMessage());
        // Pads 2-byte messages, so program change C0 05 becomes C0 05 00 00 and the tick always
        // starts at offset 4.
        while (buffer.position() < 4) {
            buffer.put((byte) 0);
        }
        // ByteBuffer is big-endian by default; note-on 90 3C 64 at 1000 ms gives 90 3C 64 00 00 00
        // 00 C8.
        buffer.putInt(ticks);
        write(buffer.array());
    }

    @Override
    public void send(MidiEvent data) {
        // The MidiEvent's own tick is ignored; the message is sent for immediate play with tick 0.
        send(data.getMessage(), -1);
    }

    // ---------------- 发给钢琴 ----------------

    /**
     * 原样发送
     */
    public void write(byte[] bytes) {
        // With neither mode, or with the chosen connector not yet set, the bytes are dropped
        // without error.
        if (isBle()) {
            BleWrapper ble = bleWrapper;
            if (ble != null) {
                ble.writeDataToCharacteristic(bytes);
            }
        } else if (isWifi()) {
            WifiWrapper connector = pianoConnector;
            if (connector != null) {
                connector.sendForPlayMsgBuff(bytes);
            }
        }
    }

    public void write(byte data) {
        write(new byte[]{data});
    }

    /**
     * 配置消息（F0、类型、值），钢琴确认前蓝牙断开重连时会重发
     */
    public void writeConfigMsg(byte config, byte type, byte value) {
        // The fourth byte is 0 and bytes 4-7 stay 0, e.g. writeConfigMsg(F0, 0F, 02) gives F0 0F
        // 02 00 00 00 00 00.
        sendConfig(record(config, type, value, (byte) 0), true);
    }

    /**
     * 与 writeConfigMsg 相同，但不进重发队列，和 MIDI 按先后发送
     */
    public void writeNoVolConfigMsg(byte config, byte type, byte value1, byte value2) {
        sendConfig(record(config, type, value1, value2), false);
    }

    /**
     * 时间配置：类型（0x06 缓冲时间），值的高字节、低字节（单位 5 毫秒）
     */
    public void writeConfigTime(byte type, byte high, byte low) {
        // A buffer time of 1 second is 200 ticks, sent as high 00 and low C8.
        sendConfig(record(CONFIG, type, high, low), true);
    }

    /**
     * 升级指令：writeUpdate(4, 4) 让钢琴进入升级模式，之后钢琴回 'C' 开始 YMODEM 传输
     */
    public void writeUpdate(int type, int value) {
        // Both ints are cut to their low byte; writeUpdate(4, 4) sends F0 04 04 00 00 00 00 00.
        sendConfig(record(CONFIG, (byte) type, (byte) value, (byte) 0), true);
    }

    /**
     * 让钢琴停止播放并清掉缓冲；蓝牙下先重发未确认的配置
     */
    public void sendStop() {
        byte[] stop = record(CONFIG, TYPE_STOP, (byte) 0, (byte) 0);
        if (isBle()) {
            BleWrapper ble = bleWrapper;
            if (ble != null) {
                // BLE has its own stop path in BleWrapper; on Wi-Fi the stop joins the config
                // queue like any other setting, and with no mode it is dropped.
                ble.writeStopToCharacteristic(stop);
            }
        } else {
            sendConfig(stop, true);
        }
    }

    /**
     * 清除钢琴保存的 Wi-Fi 设置
     */
    public void setWifi() {
        sendConfig(record(CONFIG, TYPE_WIFI, (byte) 0, (byte) 0), true);
    }

    /**
     * 把路由器名称和密码发给钢琴（之后发 F0 0D 01 让钢琴去连接）
     */
    public void sendWifiAndPwd(String ssid, String password) {
        // Example: ssid "home" and password "12345678" give F0 0D 02 04 h o m e 08 1 2 3 4 5 6 7 8
        // F7, 18 bytes; a null password becomes a single 00 length byte.
        sendConfig(strings(TYPE_WIFI, (byte) 0x02, ssid, password), true);
    }

    /**
     * 钢琴要连的服务器地址和端口
     */
    public void setAddress(String ip, int port) {
        byte[] text = ip.getBytes(UTF8);
        ByteBuffer buffer = ByteBuffer.allocate(text.length + 7);
        buffer.put(CONFIG).put(TYPE_SERVER).put((byte) 0x01).put((byte) text.length).put(text);
        // The port is written as 2 big-endian bytes, so 8080 becomes 1F 90; ports above 32767 keep
        // their low 16 bits through the short cast.
        buffer.putShort((short) port);
        buffer.put(END);
        sendConfig(buffer.array(), true);
    }

    /**
     * 钢琴用户 id
     */
    public void setUser(String user) {
        // Same layout as strings() with one string: setUser(42) sends F0 12 02 02 '4' '2' F7.
        sendConfig(strings(TYPE_SERVER, (byte) 0x02, user), true);
    }

    public void setUser(int user) {
        setUser(String.valueOf(user));
    }

    /**
     * 播放类型："move" 为跟随直播弹奏，其他为普通播放
     */
    public void sendPlayType(String type) {
        // Sends F0 10 01 01 for "move" and F0 10 01 00 for anything else, null included.
        sendConfig(record(CONFIG, TYPE_PLAY, (byte) 0x01, (byte) ("move".equals(type) ? 1 : 0)), true);
    }

    /**
     * 带值的播放消息："teach" 为教学
     */
    public void sendMsg(String type, int value) {
        byte[] msg = record(CONFIG, TYPE_PLAY, (byte) 0x02, (byte) ("teach".equals(type) ? 1 : 0));
        // The value goes in byte 4, after the four record bytes, and keeps only its low byte;
        // sendMsg("teach", 3) gives F0 10 02 01 03 00 00 00.
        msg[4] = (byte) value;
        sendConfig(msg, true);
    }

    private boolean isBle() {
        return "ble".equals(sendMode);
    }

    private boolean isWifi() {
        return "wifi".equals(sendMode);
    }

    /**
     * @param resend 蓝牙下进配置重发队列并排在 MIDI 之前
     */
    private void sendConfig(byte[] config, boolean resend) {
        if (isBle()) {
            BleWrapper ble = bleWrapper;
            if (ble == null) {
                return;
            }
            // With resend false, BLE uses the same characteristic write as MIDI in write(), so the
            // config keeps its place among MIDI records.
            if (resend) {
                ble.writeConfigToCharacteristic(config);
            } else {
                ble.writeDataToCharacteristic(config);
            }
        } else if (isWifi()) {
            // On Wi-Fi the manager queue spaces configs out; without a manager the bytes go
            // straight to the connector, like MIDI.
            PianoConfigManager manager = pianoConfigManager;
            if (manager != null) {
                manager.addConfig(config);
            } else if (pianoConnector != null) {
                pianoConnector.sendForPlayMsgBuff(config);
            }
        }
    }

    /**
     * Only the first four bytes are set; the rest of the 8-byte record stays 0.
     */
    private static byte[] record(byte b0, byte b1, byte b2, byte b3) {
        byte[] record = new byte[RECORD_LENGTH];
        record[0] = b0;
        record[1] = b1;
        record[2] = b2;
        record[3] = b3;
        return record;
    }

    /**
     * F0 类型 子类型，每个字符串为 长度 内容，最后 F7
     */
    private static byte[] strings(byte type, byte sub, String... values) {
        // 4 counts F0, type, subtype and F7; each string adds one length byte plus its UTF-8
        // bytes.
        int length = 4;
        byte[][] texts = new byte[values.length][];
        for (int i = 0; i < values.length; i++) {
            texts[i] = (values[i] == null ? "" : values[i]).getBytes(UTF8);
            length += 1 + texts[i].length;
        }
        ByteBuffer buffer = ByteBuffer.allocate(length);
        buffer.put(CONFIG).put(type).put(sub);
        for (byte[] text : texts) {
            // The length is one byte holding the byte count, not the character count; most Chinese
            // characters count 3.
            buffer.put((byte) text.length).put(text);
        }
        buffer.put(END);
        return buffer.array();
    }

    /**
     * 录制用的发送端：连着录制音序器的接收器
     */
    private static class NetTransmitter implements Transmitter {
        /**
         * Volatile, so a change from setReceiver or close() is seen by other threads that call
         * getReceiver.
         */
        private volatile Receiver receiver;

        @Override
        public void setReceiver(Receiver receiver) {
            this.receiver = receiver;
        }

        @Override
        public Receiver getReceiver() {
            return receiver;
        }

        @Override
        public void close() {
            // Only detaches the receiver; the receiver itself is not closed here.
            receiver = null;
        }
    }
}

/*
 * Stand-in for the Wi-Fi piano: the piano's Wi-Fi module (answers the UDP search on port 48899 and
 * takes one TCP link on port 8899) together with the piano itself (keeps its settings, answers the
 * app's queries, takes a firmware transfer, and can play notes back as the recording path expects).
 * It only answers; the app's WifiWrapper / MyNetMidiDevice / MyPianoService do the work.
 * It binds a loopback address of its own (e.g. 127.0.0.2) so that it can share port 48899 with the
 * app's search socket on the same machine.
 *
 * Bytes the app sends (same on both links): 8-byte MIDI records (status, data1, data2, 0, 4-byte
 * big-endian tick of 5 ms), 8-byte config records (F0, type, values, zero-padded), string configs
 * (F0 type sub len text... F7), 7-byte classroom commands (F0 11 ...), and raw YMODEM bytes while a
 * firmware transfer runs.
 * Bytes the piano sends back on Wi-Fi: 20-byte frames = 2-byte kind (90 99 reply / 88 88 played
 * note) + 6-byte piano id + 4 reserved zero bytes + 8-byte payload; single raw bytes (C, ACK) during
 * a firmware transfer.
 */
package stubs.piano;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WifiPianoStandIn implements Closeable {
    public static final int SEARCH_PORT = 48899;
    public static final int PIANO_PORT = 8899;
    public static final String SEARCH_CMD = "HF-A11ASSISTHREAD";
    public static final int FRAME_LENGTH = 20;

    private static final byte F0 = (byte) 0xF0;
    private static final byte F7 = (byte) 0xF7;
    private static final int SOH = 0x01;
    private static final int STX = 0x02;
    private static final int EOT = 0x04;
    private static final int ACK = 0x06;

    private final String host;
    private final String mac;
    private final byte[] pianoId;

    // piano settings, changed by the app's config records
    private volatile int volume = 100;
    private volatile int playVelocity = 100;
    private volatile int bufferTime = 600; // 5 ms units
    private volatile int collectVelocity = 8;
    private volatile int number = 1;
    private volatile int versionMain = 1;
    private volatile int versionOther = 5;
    private volatile int muteAngle = 90;
    private volatile int unmuteAngle = 30;
    private volatile boolean silence;

    private DatagramSocket udp;
    private ServerSocket tcp;
    private volatile Socket client;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private final List<byte[]> records = new ArrayList<>();
    private final List<String> searches = new ArrayList<>();
    // firmware transfer
    private volatile boolean updating;
    private final ByteArrayOutputStream firmware = new ByteArrayOutputStream();
    private final ByteArrayOutputStream packet = new ByteArrayOutputStream();
    private int packetLength;
    private int packets;

    /**
     * @param host    loopback address the stand-in binds and reports as the piano's IP
     * @param mac     12 hex digits, reported by the search and used as the piano id
     */
    public WifiPianoStandIn(String host, String mac) {
        this.host = host;
        this.mac = mac;
        this.pianoId = new byte[6];
        for (int i = 0; i < 6; i++) {
            pianoId[i] = (byte) Integer.parseInt(mac.substring(i * 2, i * 2 + 2), 16);
        }
    }

    public WifiPianoStandIn(String host) {
        this(host, "ACCF23000001");
    }

    public void start() throws IOException {
        InetAddress address = InetAddress.getByName(host);
        udp = new DatagramSocket(null);
        udp.setReuseAddress(true);
        udp.bind(new InetSocketAddress(address, SEARCH_PORT));
        tcp = new ServerSocket();
        tcp.setReuseAddress(true);
        tcp.bind(new InetSocketAddress(address, PIANO_PORT));
        Thread search = new Thread(this::searchLoop, "piano-search");
        search.setDaemon(true);
        search.start();
        Thread accept = new Thread(this::acceptLoop, "piano-accept");
        accept.setDaemon(true);
        accept.start();
    }

    /** The search reply: "IP,MAC,module". */
    public String searchReply() {
        return host + "," + mac + ",HF-A11";
    }

    private void searchLoop() {
        byte[] buf = new byte[64];
        while (!udp.isClosed()) {
            DatagramPacket in = new DatagramPacket(buf, buf.length);
            try {
                udp.receive(in);
                String text = new String(in.getData(), 0, in.getLength(), StandardCharsets.US_ASCII);
                synchronized (this) {
                    searches.add(text);
                }
                if (text.contains(SEARCH_CMD)) {
                    byte[] reply = searchReply().getBytes(StandardCharsets.US_ASCII);
                    udp.send(new DatagramPacket(reply, reply.length, in.getSocketAddress()));
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    private void acceptLoop() {
        while (!tcp.isClosed()) {
            try {
                Socket socket = tcp.accept();
                socket.setTcpNoDelay(true);
                client = socket;
                synchronized (this) {
                    notifyAll();
                }
                readLoop(socket);
            } catch (IOException e) {
                return;
            }
        }
    }

    private void readLoop(Socket socket) {
        byte[] buf = new byte[2048];
        ByteArrayOutputStream pending = new ByteArrayOutputStream();
        try {
            InputStream in = socket.getInputStream();
            int n;
            while ((n = in.read(buf)) != -1) {
                synchronized (this) {
                    received.write(buf, 0, n);
                    notifyAll();
                }
                pending.write(buf, 0, n);
                byte[] rest = handle(pending.toByteArray());
                pending.reset();
                pending.write(rest, 0, rest.length);
            }
        } catch (IOException e) {
            // link closed
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            if (client == socket) {
                client = null;
            }
        }
    }

    /** Takes whole records from the front of data; returns what is left over. */
    private byte[] handle(byte[] data) throws IOException {
        int pos = 0;
        while (pos < data.length) {
            if (updating) {
                pos += firmwareByte(data[pos] & 0xFF);
                continue;
            }
            int length = recordLength(data, pos);
            if (length < 0 || pos + length > data.length) {
                break;
            }
            byte[] record = Arrays.copyOfRange(data, pos, pos + length);
            pos += length;
            synchronized (this) {
                records.add(record);
                notifyAll();
            }
            answer(record);
        }
        return Arrays.copyOfRange(data, pos, data.length);
    }

    /** Length of the record at pos, or -1 when more bytes are needed. */
    private static int recordLength(byte[] data, int pos) {
        int first = data[pos] & 0xFF;
        if (first != 0xF0) {
            // MIDI record; a stray byte stands alone
            return first >= 0x80 ? 8 : 1;
        }
        if (pos + 2 >= data.length) {
            return -1;
        }
        int type = data[pos + 1] & 0xFF;
        int sub = data[pos + 2] & 0xFF;
        boolean text = (type == 0x0D && sub == 0x02) || (type == 0x12 && (sub == 0x01 || sub == 0x02));
        if (text) {
            for (int i = pos + 3; i < data.length; i++) {
                if (data[i] == F7) {
                    return i - pos + 1;
                }
            }
            return -1;
        }
        if (type == 0x11) {
            return 7;
        }
        return 8;
    }

    private void answer(byte[] r) throws IOException {
        if (r[0] != F0 || r.length < 4) {
            return;
        }
        int type = r[1] & 0xFF;
        int v1 = r[2] & 0xFF;
        int v2 = r[3] & 0xFF;
        switch (type) {
            case 0x02:
                volume = v1;
                break;
            case 0x04:
                if (v1 == 4 && v2 == 4) {
                    // enter update mode and ask for the YMODEM header
                    updating = true;
                    packets = 0;
                    firmware.reset();
                    sendRaw((byte) 'C');
                }
                break;
            case 0x06:
                bufferTime = (v1 << 8) | v2;
                break;
            case 0x07:
                number = v1;
                break;
            case 0x08:
                if (v1 == 1) {
                    silence = v2 == 1;
                } else if (v1 == 2) {
                    muteAngle = Math.min(180, muteAngle + 1);
                } else if (v1 == 3) {
                    muteAngle = Math.max(0, muteAngle - 1);
                } else if (v1 == 4) {
                    unmuteAngle = Math.min(180, unmuteAngle + 1);
                } else if (v1 == 5) {
                    unmuteAngle = Math.max(0, unmuteAngle - 1);
                } else if (v1 == 6) {
                    muteAngle = 90;
                    unmuteAngle = 30;
                    silence = false;
                }
                break;
            case 0x0A:
                collectVelocity = v1;
                break;
            case 0x0B:
                playVelocity = v1;
                break;
            case 0x0F:
                query(v1);
                break;
            default:
        }
    }

    private void query(int kind) throws IOException {
        switch (kind) {
            case 0x01:
                // all settings, four replies in one write
                sendReplies(new byte[][]{
                        {F0, 0x02, (byte) volume},
                        {F0, 0x0B, (byte) playVelocity},
                        {F0, 0x06, (byte) (bufferTime >> 8), (byte) bufferTime},
                        {F0, 0x0A, (byte) collectVelocity}});
                break;
            case 0x02:
                sendReply(0xF0, 0x0F, 0x02, versionMain, versionOther);
                break;
            case 0x03:
                sendReply(0xF0, 0x0F, 0x03);
                break;
            case 0x07:
                sendReply(0xF0, 0x0F, 0x07, number);
                break;
            case 0x08:
                sendReply(0xF0, 0x0F, 0x08, muteAngle, unmuteAngle, silence ? 1 : 0);
                break;
            default:
        }
    }

    /** YMODEM receiver: ACK after every whole packet and after EOT. Returns bytes used (1). */
    private int firmwareByte(int b) throws IOException {
        if (packet.size() == 0) {
            if (b == EOT) {
                sendRaw((byte) ACK);
                return 1;
            }
            if (b == SOH) {
                packetLength = 3 + 128 + 2;
            } else if (b == STX) {
                packetLength = 3 + 1024 + 2;
            } else {
                return 1;
            }
        }
        packet.write(b);
        if (packet.size() == packetLength) {
            byte[] p = packet.toByteArray();
            packet.reset();
            int block = p[1] & 0xFF;
            boolean empty = true;
            for (int i = 3; i < p.length - 2; i++) {
                if (p[i] != 0) {
                    empty = false;
                    break;
                }
            }
            if (block == 0 && empty && packets > 0) {
                // closing empty header: transfer done
                updating = false;
            } else if (block != 0) {
                firmware.write(p, 3, p.length - 5);
            }
            packets++;
            sendRaw((byte) ACK);
        }
        return 1;
    }

    // ---------------- what the piano sends ----------------

    /** A reply frame (90 99) with the given payload (padded to 8 bytes). */
    public void sendReply(int... payload) throws IOException {
        byte[] bytes = new byte[payload.length];
        for (int i = 0; i < payload.length; i++) {
            bytes[i] = (byte) payload[i];
        }
        sendReplies(new byte[][]{bytes});
    }

    private void sendReplies(byte[][] payloads) throws IOException {
        ByteBuffer out = ByteBuffer.allocate(FRAME_LENGTH * payloads.length);
        for (byte[] payload : payloads) {
            out.put(frame((byte) 0x90, (byte) 0x99, payload));
        }
        write(out.array());
    }

    /** A note played on the piano (88 88): status, data1, data2 and the piano's tick (5 ms). */
    public void sendNote(int status, int data1, int data2, int ticks) throws IOException {
        ByteBuffer payload = ByteBuffer.allocate(8);
        payload.put((byte) status).put((byte) data1).put((byte) data2).put((byte) 0).putInt(ticks);
        write(frame((byte) 0x88, (byte) 0x88, payload.array()));
    }

    public void sendRaw(byte... bytes) throws IOException {
        write(bytes);
    }

    private byte[] frame(byte kind0, byte kind1, byte[] payload) {
        ByteBuffer frame = ByteBuffer.allocate(FRAME_LENGTH);
        frame.put(kind0).put(kind1).put(pianoId).put(new byte[4]);
        frame.put(Arrays.copyOf(payload, 8));
        return frame.array();
    }

    private void write(byte[] bytes) throws IOException {
        Socket socket = client;
        if (socket == null) {
            throw new SocketException("no app connected");
        }
        OutputStream out = socket.getOutputStream();
        synchronized (out) {
            out.write(bytes);
            out.flush();
        }
    }

    // ---------------- what a test reads ----------------

    public synchronized boolean awaitConnection(long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (client == null && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return client != null;
    }

    public synchronized boolean awaitRecords(int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (records.size() < count && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return records.size() >= count;
    }

    public synchronized boolean isConnected() {
        return client != null;
    }

    /** Every byte received on the TCP link, in order. */
    public synchronized byte[] received() {
        return received.toByteArray();
    }

    /** The records taken from the TCP link, in order (YMODEM bytes not included). */
    public synchronized List<byte[]> records() {
        return new ArrayList<>(records);
    }

    public synchronized List<String> searches() {
        return new ArrayList<>(searches);
    }

    public synchronized byte[] firmware() {
        return firmware.toByteArray();
    }

    public synchronized boolean isUpdating() {
        return updating;
    }

    public synchronized int getVolume() {
        return volume;
    }

    public synchronized int getBufferTime() {
        return bufferTime;
    }

    public void setVersion(int main, int other) {
        versionMain = main;
        versionOther = other;
    }

    @Override
    public void close() {
        if (udp != null) {
            udp.close();
        }
        try {
            if (tcp != null) {
                tcp.close();
            }
            Socket socket = client;
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
    }
}

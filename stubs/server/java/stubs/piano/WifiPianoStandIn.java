/*
 * Stand-in for the Wi-Fi module of the piano (see Piano for the piano behind it): answers the UDP
 * search on port 48899 and takes TCP links on port 8899 (the app may hold more than one: the
 * service's own link and the short ones it opens to each piano it finds). It only answers; the
 * app's WifiWrapper / MyNetMidiDevice / MyPianoService do the work.
 * It binds a loopback address of its own (e.g. 127.0.0.2) so that it can share port 48899 with the
 * app's search socket on the same machine, and hears searches sent there or to the loopback
 * network's broadcast address 127.255.255.255 (what the setting piano.search.ip names in a run).
 * On loopback it answers a search to that broadcast address too: every search socket bound to
 * port 48899 on this machine hears it, whereas a unicast answer would reach only the one bound
 * last, which may belong to another run.
 *
 * The search reply is "IP,MAC,module". On TCP the piano's output goes out as 20-byte frames: 2-byte
 * kind (90 99 reply / 88 88 played note) + 6-byte piano id + 4 reserved zero bytes + 8-byte
 * payload, on the link that asked (notes on every link); single raw bytes (C, ACK, NAK) during a
 * firmware transfer.
 */
package stubs.piano;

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

    private final String host;
    private final String mac;
    private final Piano piano;

    private DatagramSocket udp;
    private DatagramSocket broadcast;
    private ServerSocket tcp;
    private final List<TcpLink> clients = new ArrayList<>();
    private final List<String> searches = new ArrayList<>();

    /**
     * @param host  loopback address the module binds and reports as the piano's IP
     * @param mac   12 hex digits, reported by the search
     * @param piano the piano behind the module
     */
    public WifiPianoStandIn(String host, String mac, Piano piano) {
        this.host = host;
        this.mac = mac;
        this.piano = piano;
    }

    public WifiPianoStandIn(String host, String mac) {
        this(host, mac, new Piano(mac));
    }

    public WifiPianoStandIn(String host) {
        this(host, "ACCF23000001");
    }

    public synchronized void start() throws IOException {
        InetAddress address = InetAddress.getByName(host);
        udp = new DatagramSocket(null);
        udp.setReuseAddress(true);
        udp.bind(new InetSocketAddress(address, SEARCH_PORT));
        udp.setBroadcast(true);
        if (address.isLoopbackAddress()) {
            // receives only: replies go out from udp
            broadcast = new DatagramSocket(null);
            broadcast.setReuseAddress(true);
            broadcast.bind(new InetSocketAddress(InetAddress.getByName("127.255.255.255"), SEARCH_PORT));
            Thread heard = new Thread(() -> searchLoop(broadcast), "piano-search-broadcast");
            heard.setDaemon(true);
            heard.start();
        }
        tcp = new ServerSocket();
        tcp.setReuseAddress(true);
        tcp.bind(new InetSocketAddress(address, PIANO_PORT));
        Thread search = new Thread(() -> searchLoop(udp), "piano-search");
        search.setDaemon(true);
        search.start();
        Thread accept = new Thread(this::acceptLoop, "piano-accept");
        accept.setDaemon(true);
        accept.start();
    }

    public synchronized boolean isStarted() {
        return tcp != null;
    }

    /** The search reply: "IP,MAC,module". */
    public String searchReply() {
        return host + "," + mac + ",HF-A11";
    }

    private void searchLoop(DatagramSocket socket) {
        byte[] buf = new byte[64];
        while (!socket.isClosed()) {
            DatagramPacket in = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(in);
                String text = new String(in.getData(), 0, in.getLength(), StandardCharsets.US_ASCII);
                if (text.contains(SEARCH_CMD)) {
                    synchronized (this) {
                        searches.add(text);
                    }
                    byte[] reply = searchReply().getBytes(StandardCharsets.US_ASCII);
                    udp.send(new DatagramPacket(reply, reply.length, broadcast != null
                            ? new InetSocketAddress(broadcast.getLocalAddress(), in.getPort()) : in.getSocketAddress()));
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
                TcpLink link = new TcpLink(socket);
                synchronized (this) {
                    clients.add(link);
                    notifyAll();
                }
                piano.attach(link);
                Thread reader = new Thread(link::readLoop, "piano-link");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One TCP link of the app. */
    private class TcpLink extends Piano.Link {
        private final Socket socket;

        TcpLink(Socket socket) {
            this.socket = socket;
        }

        void readLoop() {
            byte[] buf = new byte[2048];
            try {
                InputStream in = socket.getInputStream();
                int n;
                while ((n = in.read(buf)) != -1) {
                    piano.receive(this, Arrays.copyOf(buf, n));
                }
            } catch (IOException e) {
                // link closed
            } finally {
                close(this);
            }
        }

        @Override
        protected void reply(byte[] payload) throws IOException {
            write(frame((byte) 0x90, (byte) 0x99, payload));
        }

        @Override
        protected void note(byte[] record) throws IOException {
            write(frame((byte) 0x88, (byte) 0x88, record));
        }

        @Override
        protected void raw(byte[] bytes) throws IOException {
            write(bytes);
        }

        void write(byte[] bytes) throws IOException {
            OutputStream out = socket.getOutputStream();
            synchronized (out) {
                out.write(bytes);
                out.flush();
            }
        }
    }

    private byte[] frame(byte kind0, byte kind1, byte[] payload) {
        ByteBuffer frame = ByteBuffer.allocate(FRAME_LENGTH);
        frame.put(kind0).put(kind1).put(piano.id()).put(new byte[4]);
        frame.put(Arrays.copyOf(payload, 8));
        return frame.array();
    }

    private void close(TcpLink link) {
        piano.detach(link);
        synchronized (this) {
            clients.remove(link);
        }
        try {
            link.socket.close();
        } catch (IOException ignored) {
        }
    }

    private synchronized TcpLink latest() throws SocketException {
        if (clients.isEmpty()) {
            throw new SocketException("no app connected");
        }
        return clients.get(clients.size() - 1);
    }

    // ---------------- what the piano sends ----------------

    /** A reply frame (90 99) with the given payload (padded to 8 bytes), on the latest link. */
    public void sendReply(int... payload) throws IOException {
        latest().reply(Piano.pad(payload));
    }

    /** A note played on the piano (88 88): status, data1, data2 and the piano's tick (5 ms). */
    public void sendNote(int status, int data1, int data2, int ticks) throws IOException {
        piano.playNote(status, data1, data2, ticks);
    }

    public void sendRaw(byte... bytes) throws IOException {
        latest().raw(bytes);
    }

    // ---------------- what a test reads ----------------

    public synchronized boolean awaitConnection(long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (clients.isEmpty() && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return !clients.isEmpty();
    }

    public boolean awaitRecords(int count, long timeoutMs) throws InterruptedException {
        return piano.awaitRecords(count, timeoutMs);
    }

    public synchronized boolean isConnected() {
        return !clients.isEmpty();
    }

    /** Every byte the piano received, in order. */
    public byte[] received() {
        return piano.received();
    }

    /** The records the piano took, in order (YMODEM bytes not included). */
    public List<byte[]> records() {
        return piano.records();
    }

    /** The keys of the notes the piano was told to play, in order (see Piano). */
    public List<Integer> notes() {
        return piano.notes();
    }

    public synchronized List<String> searches() {
        return new ArrayList<>(searches);
    }

    public byte[] firmware() {
        return piano.firmware();
    }

    public boolean isUpdating() {
        return piano.isUpdating();
    }

    public int getVolume() {
        return piano.getVolume();
    }

    public int getBufferTime() {
        return piano.getBufferTime();
    }

    public void setVersion(int main, int other) {
        piano.setVersion(main, other);
    }

    @Override
    public void close() {
        if (udp != null) {
            udp.close();
        }
        if (broadcast != null) {
            broadcast.close();
        }
        try {
            if (tcp != null) {
                tcp.close();
            }
        } catch (IOException ignored) {
        }
        List<TcpLink> open;
        synchronized (this) {
            open = new ArrayList<>(clients);
        }
        for (TcpLink link : open) {
            close(link);
        }
    }
}

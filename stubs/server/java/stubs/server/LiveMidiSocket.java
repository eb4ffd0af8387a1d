/*
 * Runs a loopback WebSocket endpoint on daemon threads. The accept thread starts one thread per
 * connection, which reads the HTTP request line and headers. It answers 404 unless the path, the
 * Upgrade header and Sec-WebSocket-Key all fit, and otherwise answers 101 with the SHA-1/Base64
 * accept value. The client is then added to the shared list under the instance's monitor, and
 * notifyAll wakes awaitClients. That thread stays in readFrames until a close frame or a read
 * error, and its finally block drops the client and closes the socket. send copies the list before
 * writing, and Client.frame is synchronized per client, so a broadcast and a pong never interleave
 * their bytes on one stream.
 */
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend's live MIDI WebSocket (the setting live.ws, path /yp-web//midiSocket),
 * where the live page (LiveBroadcastActivity) listens for the host's MIDI messages: a loopback
 * WebSocket server (RFC 6455) that does the server handshake and framing itself. send(text)
 * sends a text message to every open client (the host's side, driven by a test); a client's
 * close frame is answered and its ping ponged.
 *
 * <pre>
 * LiveMidiSocket socket = LiveMidiSocket.start();   // once per class loader; AppHost sets live.ws
 * socket.awaitClients(1, 5000);
 * socket.send("...");
 * </pre>
 */
public class LiveMidiSocket implements Closeable {

    public static final String PATH = "/yp-web//midiSocket";
    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private static LiveMidiSocket running;

    private final ServerSocket server;
    private final List<Client> clients = new ArrayList<>();

    /** The one socket of this class loader, started on a free loopback port the first time. */
    public static synchronized LiveMidiSocket start() throws IOException {
        if (running == null) {
            running = new LiveMidiSocket();
        }
        return running;
    }

    private LiveMidiSocket() throws IOException {
        server = new ServerSocket();
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        Thread accept = new Thread(this::accept, "live-midi-socket");
        accept.setDaemon(true);
        accept.start();
    }

    /** "ws://127.0.0.1:port", the value for the setting live.ws. */
    public String address() {
        return "ws://127.0.0.1:" + server.getLocalPort();
    }

    /** Waits until count clients are open. */
    public synchronized boolean awaitClients(int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (clients.size() < count && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return clients.size() >= count;
    }

    /** The handshake headers of each open client, in order of connection. */
    public synchronized List<Map<String, String>> clients() {
        List<Map<String, String>> out = new ArrayList<>();
        for (Client c : clients) {
            out.add(c.headers);
        }
        return out;
    }

    /** Sends a text message to every open client. */
    public void send(String text) throws IOException {
        List<Client> open;
        synchronized (this) {
            open = new ArrayList<>(clients);
        }
        for (Client c : open) {
            c.frame(0x1, text.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                final Socket socket = server.accept();
                Thread t = new Thread(() -> serve(socket), "live-midi-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        Client client = null;
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            String[] request = line(in).split(" ");
            Map<String, String> headers = new LinkedHashMap<>();
            String line;
            while (!(line = line(in)).isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                }
            }
            String key = headers.get("Sec-WebSocket-Key");
            if (request.length < 2 || !PATH.equals(request[1]) || key == null
                    || !"websocket".equalsIgnoreCase(headers.get("Upgrade"))) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            String accept = Base64.getEncoder().encodeToString(
                    MessageDigest.getInstance("SHA-1").digest((key + GUID).getBytes(StandardCharsets.US_ASCII)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();
            client = new Client(out, headers);
            synchronized (this) {
                clients.add(client);
                notifyAll();
            }
            StandInServer.log("live MIDI socket: client " + headers.get("Cookie"));
            readFrames(in, client);
        } catch (IOException | NoSuchAlgorithmException e) {
            // the client went away
        } finally {
            synchronized (this) {
                clients.remove(client);
            }
            try {
                socket.close();
            } catch (IOException e) {
                // closed already
            }
        }
    }

    /** Reads the client's frames (masked) until it closes. */
    private static void readFrames(DataInputStream in, Client client) throws IOException {
        while (true) {
            int b0 = in.readUnsignedByte();
            int b1 = in.readUnsignedByte();
            long length = b1 & 0x7F;
            if (length == 126) {
                length = in.readUnsignedShort();
            } else if (length == 127) {
                length = in.readLong();
            }
            byte[] mask = new byte[4];
            if ((b1 & 0x80) != 0) {
                in.readFully(mask);
            }
            byte[] payload = new byte[(int) length];
            in.readFully(payload);
            for (int i = 0; i < payload.length; i++) {
                payload[i] ^= mask[i % 4];
            }
            int opcode = b0 & 0x0F;
            if (opcode == 0x8) {
                client.frame(0x8, payload.length >= 2 ? new byte[]{payload[0], payload[1]} : new byte[0]);
                return;
            } else if (opcode == 0x9) {
                client.frame(0xA, payload);
            }
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        if (c == -1 && line.size() == 0) {
            throw new IOException("closed");
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    /** One open client. */
    private static class Client {
        final OutputStream out;
        final Map<String, String> headers;

        Client(OutputStream out, Map<String, String> headers) {
            this.out = out;
            this.headers = headers;
        }

        /** One unmasked frame (a server's frames carry no mask). */
        synchronized void frame(int opcode, byte[] payload) throws IOException {
            ByteArrayOutputStream f = new ByteArrayOutputStream();
            f.write(0x80 | opcode);
            if (payload.length < 126) {
                f.write(payload.length);
            } else if (payload.length < 65536) {
                f.write(126);
                f.write(payload.length >> 8);
                f.write(payload.length);
            } else {
                f.write(127);
                for (int i = 7; i >= 0; i--) {
                    f.write((int) ((long) payload.length >> (8 * i)));
                }
            }
            f.write(payload);
            out.write(f.toByteArray());
            out.flush();
        }
    }
}

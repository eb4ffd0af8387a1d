/*
 * Stand-in for the piano itself, the part behind its two radio modules (Wi-Fi: WifiPianoStandIn,
 * Bluetooth: BlePianoStandIn). It keeps its settings, takes the app's records from the byte stream of
 * each link, answers queries on the link that asked, takes a firmware transfer (YMODEM) and checks
 * the image it received, and joins the home Wi-Fi that the app gives it over Bluetooth (its Wi-Fi
 * module then comes up). It only answers; the app's MyNetMidiDevice / MyPianoService do the work.
 *
 * Bytes the app sends (same on both links): 8-byte MIDI records (status, data1, data2, 0, 4-byte
 * big-endian tick of 5 ms), 8-byte config records (F0, type, values, zero-padded; types in
 * PianoUtilSet), string configs (F0 0D 02 ssid password F7, F0 12 02 user F7: each text with a
 * length byte before it; F0 12 01 len ip port-high port-low F7), 7-byte classroom commands
 * (F0 11 09 piano tone 0 0), and raw YMODEM bytes while a firmware transfer runs.
 * What the piano sends back is an 8-byte reply (F0, type, values, zero-padded), a played note (an
 * 8-byte MIDI record) or single raw bytes (C, ACK, NAK) during a firmware transfer; each module
 * puts them on its link in its own way.
 *
 * Firmware image (the file the update server serves): "YPFW", main version, other version, the
 * program bytes, and a 4-byte big-endian CRC-32 of everything before it. After the transfer the
 * piano checks the size the YMODEM header gave, the magic and the CRC-32; a good image becomes its
 * new version.
 */
package stubs.piano;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

public class Piano {

    /** One radio module's link to the app: how the piano's output goes out on it. */
    public abstract static class Link {
        private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

        /** A reply, F0 type values..., padded to 8 bytes. */
        protected abstract void reply(byte[] payload) throws IOException;

        /** A note played on the piano, an 8-byte MIDI record. */
        protected abstract void note(byte[] record) throws IOException;

        /** Raw bytes (YMODEM C / ACK / NAK). */
        protected abstract void raw(byte[] bytes) throws IOException;
    }

    private static final byte F0 = (byte) 0xF0;
    private static final byte F7 = (byte) 0xF7;
    private static final int SOH = 0x01;
    private static final int STX = 0x02;
    private static final int EOT = 0x04;
    private static final int ACK = 0x06;
    private static final int NAK = 0x15;
    private static final byte[] FIRMWARE_MAGIC = "YPFW".getBytes(StandardCharsets.US_ASCII);

    private final byte[] id;

    // settings, changed by the app's config records
    private int volume = 100;
    private int playVelocity = 100;
    private int bufferTime = 600; // 5 ms units
    private int collectVelocity = 8;
    private int number = 1;
    private int versionMain = 1;
    private int versionOther = 5;
    private int muteAngle = 90;
    private int unmuteAngle = 30;
    private boolean silence;
    private int pianoType = 1;
    private final Map<Integer, Integer> sound = new LinkedHashMap<>();
    private final Map<Integer, Integer> equaliser = new LinkedHashMap<>();
    private final Map<Integer, Integer> studentTones = new LinkedHashMap<>();
    private final List<Integer> keyDebug = new ArrayList<>();
    private String ssid;
    private String password;

    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private final List<byte[]> records = new ArrayList<>();
    private final List<Link> links = new ArrayList<>();
    private WifiPianoStandIn wifiModule;

    // firmware transfer
    private Link updater;
    private final ByteArrayOutputStream firmware = new ByteArrayOutputStream();
    private final ByteArrayOutputStream packet = new ByteArrayOutputStream();
    private int packetLength;
    private int packets;
    private String firmwareName;
    private long firmwareSize = -1;
    private Boolean firmwareGood;

    /** @param mac 12 hex digits, the piano id (also its Bluetooth address) */
    public Piano(String mac) {
        id = new byte[6];
        for (int i = 0; i < 6; i++) {
            id[i] = (byte) Integer.parseInt(mac.substring(i * 2, i * 2 + 2), 16);
        }
    }

    public byte[] id() {
        return id.clone();
    }

    /**
     * The Wi-Fi module, started once the piano has joined the home Wi-Fi (F0 0D 01 after the SSID
     * and password came over Bluetooth).
     */
    public synchronized void setWifiModule(WifiPianoStandIn module) {
        wifiModule = module;
    }

    synchronized void attach(Link link) {
        links.add(link);
    }

    synchronized void detach(Link link) {
        links.remove(link);
        link.pending.reset();
    }

    /** Bytes that came in on a link: whole records are taken, the rest waits for more. */
    synchronized void receive(Link from, byte[] data) throws IOException {
        received.write(data, 0, data.length);
        from.pending.write(data, 0, data.length);
        byte[] buf = from.pending.toByteArray();
        int pos = 0;
        while (pos < buf.length) {
            if (updater == from) {
                firmwareByte(buf[pos++] & 0xFF);
                continue;
            }
            int length = recordLength(buf, pos);
            if (length < 0 || pos + length > buf.length) {
                break;
            }
            byte[] record = Arrays.copyOfRange(buf, pos, pos + length);
            pos += length;
            records.add(record);
            answer(from, record);
        }
        from.pending.reset();
        from.pending.write(buf, pos, buf.length - pos);
        notifyAll();
    }

    /** Length of the record at pos, or -1 when more bytes are needed. */
    private static int recordLength(byte[] data, int pos) {
        int first = data[pos] & 0xFF;
        if (first != 0xF0) {
            // MIDI record; a stray byte stands alone
            return first >= 0x80 ? 8 : 1;
        }
        if (pos + 3 >= data.length) {
            return -1;
        }
        int type = data[pos + 1] & 0xFF;
        int sub = data[pos + 2] & 0xFF;
        if (type == 0x12 && sub == 0x01) {
            // F0 12 01 len ip port-high port-low F7
            return 4 + (data[pos + 3] & 0xFF) + 3;
        }
        if ((type == 0x0D && sub == 0x02) || (type == 0x12 && sub == 0x02)) {
            // texts, each after its length byte, then F7
            int i = pos + 3;
            while (i < data.length && data[i] != F7) {
                i += 1 + (data[i] & 0xFF);
            }
            return i < data.length ? i - pos + 1 : -1;
        }
        if (type == 0x11) {
            return 7;
        }
        return 8;
    }

    private void answer(Link from, byte[] r) throws IOException {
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
                if (v1 == 4) {
                    // F0 04 04: enter update mode and ask for the YMODEM header
                    updater = from;
                    packets = 0;
                    firmware.reset();
                    packet.reset();
                    firmwareName = null;
                    firmwareSize = -1;
                    firmwareGood = null;
                    from.raw(new byte[]{'C'});
                }
                break;
            case 0x05:
                keyDebug.add(v1);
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
            case 0x09:
                sound.put(v1, (int) r[3]);
                break;
            case 0x0A:
                collectVelocity = v1;
                break;
            case 0x0B:
                playVelocity = v1;
                break;
            case 0x0C:
                equaliser.put(v1, (int) r[3]);
                break;
            case 0x0D:
                wifi(r);
                break;
            case 0x0E:
                if (v1 == 1) {
                    pianoType = v2;
                }
                break;
            case 0x0F:
                query(from, v1);
                break;
            case 0x11:
                if (v1 == 0x09) {
                    studentTones.put(v2, r[4] & 0xFF);
                }
                break;
            default:
        }
    }

    /** F0 0D 00 forgets the home Wi-Fi, F0 0D 02 sets it, F0 0D 01 joins it. */
    private void wifi(byte[] r) throws IOException {
        int sub = r[2] & 0xFF;
        if (sub == 0x00) {
            ssid = null;
            password = null;
        } else if (sub == 0x02) {
            List<String> t = texts(r);
            ssid = t.get(0);
            password = t.get(1);
        } else if (sub == 0x01 && ssid != null && wifiModule != null && !wifiModule.isStarted()) {
            wifiModule.start();
        }
    }

    private static List<String> texts(byte[] r) {
        List<String> out = new ArrayList<>();
        int i = 3;
        while (i < r.length && r[i] != F7) {
            int len = r[i] & 0xFF;
            out.add(new String(r, i + 1, len, StandardCharsets.UTF_8));
            i += 1 + len;
        }
        return out;
    }

    private void query(Link from, int kind) throws IOException {
        switch (kind) {
            case 0x01:
                // all settings, four replies
                from.reply(pad(F0, 0x02, volume));
                from.reply(pad(F0, 0x0B, playVelocity));
                from.reply(pad(F0, 0x06, bufferTime >> 8, bufferTime));
                from.reply(pad(F0, 0x0A, collectVelocity));
                break;
            case 0x02:
                from.reply(pad(F0, 0x0F, 0x02, versionMain, versionOther));
                break;
            case 0x03:
                from.reply(pad(F0, 0x0F, 0x03));
                break;
            case 0x07:
                from.reply(pad(F0, 0x0F, 0x07, number));
                break;
            case 0x08:
                from.reply(pad(F0, 0x0F, 0x08, muteAngle, unmuteAngle, silence ? 1 : 0));
                break;
            default:
        }
    }

    static byte[] pad(int... values) {
        byte[] out = new byte[8];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }

    /** YMODEM receiver: checks each packet's CRC, ACK or NAK, ACK after EOT. */
    private void firmwareByte(int b) throws IOException {
        if (packet.size() == 0) {
            if (b == EOT) {
                updater.raw(new byte[]{ACK});
                return;
            }
            if (b == SOH) {
                packetLength = 3 + 128 + 2;
            } else if (b == STX) {
                packetLength = 3 + 1024 + 2;
            } else {
                return;
            }
        }
        packet.write(b);
        if (packet.size() < packetLength) {
            return;
        }
        byte[] p = packet.toByteArray();
        packet.reset();
        int crc = ((p[p.length - 2] & 0xFF) << 8) | (p[p.length - 1] & 0xFF);
        if ((p[2] & 0xFF) != (~p[1] & 0xFF) || crc != crc16(p, 3, p.length - 5)) {
            updater.raw(new byte[]{NAK});
            return;
        }
        int block = p[1] & 0xFF;
        Link to = updater;
        if (block == 0 && packets == 0) {
            header(p);
        } else if (block == 0) {
            // closing empty header: transfer done
            check();
            updater = null;
        } else {
            firmware.write(p, 3, p.length - 5);
        }
        packets++;
        to.raw(new byte[]{ACK});
    }

    /** Header packet: file name, 0, decimal size. */
    private void header(byte[] p) {
        int end = 3;
        while (p[end] != 0) {
            end++;
        }
        firmwareName = new String(p, 3, end - 3, StandardCharsets.US_ASCII);
        int sizeEnd = end + 1;
        while (p[sizeEnd] >= '0' && p[sizeEnd] <= '9') {
            sizeEnd++;
        }
        firmwareSize = Long.parseLong(new String(p, end + 1, sizeEnd - end - 1, StandardCharsets.US_ASCII));
    }

    /** Checks the received image; a good one becomes the piano's version. */
    private void check() {
        byte[] data = firmware.toByteArray();
        firmwareGood = false;
        if (firmwareSize < 10 || data.length < firmwareSize) {
            return;
        }
        byte[] image = Arrays.copyOf(data, (int) firmwareSize);
        if (!Arrays.equals(Arrays.copyOf(image, 4), FIRMWARE_MAGIC)) {
            return;
        }
        CRC32 crc = new CRC32();
        crc.update(image, 0, image.length - 4);
        if ((int) crc.getValue() != ByteBuffer.wrap(image, image.length - 4, 4).getInt()) {
            return;
        }
        versionMain = image[4] & 0xFF;
        versionOther = image[5] & 0xFF;
        firmwareGood = true;
    }

    /** CRC-16/XMODEM, as the YMODEM sender computes it. */
    private static int crc16(byte[] data, int off, int len) {
        int crc = 0;
        for (int i = off; i < off + len; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            crc &= 0xFFFF;
        }
        return crc;
    }

    // ---------------- what the piano sends on its own ----------------

    /** A note played on the piano (status, data1, data2, the piano's tick of 5 ms), on every link. */
    public synchronized void playNote(int status, int data1, int data2, int ticks) throws IOException {
        ByteBuffer record = ByteBuffer.allocate(8);
        record.put((byte) status).put((byte) data1).put((byte) data2).put((byte) 0).putInt(ticks);
        for (Link l : links) {
            l.note(record.array());
        }
    }

    // ---------------- what a test reads ----------------

    public synchronized boolean awaitRecords(int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (records.size() < count && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return records.size() >= count;
    }

    /** Every byte received on the links, in order. */
    public synchronized byte[] received() {
        return received.toByteArray();
    }

    /** The records taken from the links, in order (YMODEM bytes not included). */
    public synchronized List<byte[]> records() {
        return new ArrayList<>(records);
    }

    /** The first record taken from index from on that starts with these bytes, or null. */
    public synchronized byte[] record(int from, int... start) {
        for (int i = from; i < records.size(); i++) {
            byte[] r = records.get(i);
            int same = 0;
            while (same < start.length && same < r.length && (r[same] & 0xFF) == start[same]) {
                same++;
            }
            if (same == start.length) {
                return r;
            }
        }
        return null;
    }

    /** The keys of the notes the piano was told to play (note-on with a velocity), in order. */
    public synchronized List<Integer> notes() {
        List<Integer> keys = new ArrayList<>();
        for (byte[] r : records) {
            if ((r[0] & 0xF0) == 0x90 && r[2] != 0) {
                keys.add((int) r[1]);
            }
        }
        return keys;
    }

    public synchronized byte[] firmware() {
        return firmware.toByteArray();
    }

    public synchronized String firmwareName() {
        return firmwareName;
    }

    /** null until a transfer ended, then whether the image was good. */
    public synchronized Boolean firmwareGood() {
        return firmwareGood;
    }

    public synchronized boolean isUpdating() {
        return updater != null;
    }

    public synchronized int getVolume() {
        return volume;
    }

    public synchronized int getBufferTime() {
        return bufferTime;
    }

    /** @param units buffer time in 5 ms units */
    public synchronized void setBufferTime(int units) {
        bufferTime = units;
    }

    public synchronized int getPlayVelocity() {
        return playVelocity;
    }

    public synchronized int getCollectVelocity() {
        return collectVelocity;
    }

    public synchronized void setNumber(int number) {
        this.number = number;
    }

    public synchronized String getVersion() {
        return versionMain + "." + versionOther;
    }

    public synchronized void setVersion(int main, int other) {
        versionMain = main;
        versionOther = other;
    }

    public synchronized boolean isSilence() {
        return silence;
    }

    public synchronized int getMuteAngle() {
        return muteAngle;
    }

    public synchronized int getPianoType() {
        return pianoType;
    }

    /** Sound settings (type 09) by sub-type. */
    public synchronized Map<Integer, Integer> sound() {
        return new LinkedHashMap<>(sound);
    }

    /** Equaliser bands (type 0C) by sub-type. */
    public synchronized Map<Integer, Integer> equaliser() {
        return new LinkedHashMap<>(equaliser);
    }

    /** Tones the teacher piano set for its student pianos, by piano number. */
    public synchronized Map<Integer, Integer> studentTones() {
        return new LinkedHashMap<>(studentTones);
    }

    /** Key debug steps (type 05 values), in order. */
    public synchronized List<Integer> keyDebug() {
        return new ArrayList<>(keyDebug);
    }

    public synchronized String getSsid() {
        return ssid;
    }

    public synchronized String getPassword() {
        return password;
    }
}

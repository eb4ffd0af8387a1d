/*
 * Stand-in for the Bluetooth module of the piano (see Piano for the piano behind it), as the app
 * meets it through the Android Bluetooth classes under Robolectric: it switches the phone's
 * Bluetooth on, advertises a device whose name starts with "Piano" (with the 16-bit service 0xFFE0
 * in its advertising data) to every LE scan, and on the app's connectGatt gives that connection the
 * service 0xFFE0 with the characteristic 0xFFE1 (write, notify, with its CCCD) and reports the link
 * up. What the app writes to 0xFFE1 goes to the piano as one byte stream; what the piano answers
 * comes back as notifications of 0xFFE1 while the app has them enabled: each reply or played note
 * as its 8 bytes, single raw bytes (C, ACK, NAK) during a firmware transfer. When the link drops on
 * the piano's side, the connection reports it and the system broadcasts ACTION_ACL_DISCONNECTED.
 * It only answers; the app's BleWrapper / PianoBlutoochManager / MyPianoService do the work.
 * Callbacks reach the app on the main looper, as Android's Bluetooth stack delivers them.
 */
package stubs.piano;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

public class BlePianoStandIn implements Closeable {
    private static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private static final UUID CHARACTERISTIC = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Piano piano;
    private final String name;
    private final String address;
    private final int rssi;
    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothDevice device;
    private volatile GattLink link;

    /**
     * @param piano the piano behind the module; its id is the Bluetooth address
     * @param name  the advertised name, e.g. "Piano_0001"
     * @param rssi  the signal strength the scan reports, e.g. -60
     */
    public BlePianoStandIn(Piano piano, String name, int rssi) {
        this.piano = piano;
        this.name = name;
        this.rssi = rssi;
        StringBuilder a = new StringBuilder();
        for (byte b : piano.id()) {
            a.append(a.length() == 0 ? "" : ":").append(String.format("%02X", b & 0xFF));
        }
        this.address = a.toString();
    }

    /** The phone's Bluetooth is on and the piano, switched on, advertises to every LE scan. */
    public void start() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::connected);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device,
                ScanRecord.parseFromBytes(advertising()), rssi, SystemClock.elapsedRealtimeNanos()));
    }

    /** Flags, the complete local name and the 16-bit service UUID 0xFFE0. */
    private byte[] advertising() {
        byte[] text = name.getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{2, 0x01, 0x06}, 0, 3);
        out.write(text.length + 1);
        out.write(0x09);
        out.write(text, 0, text.length);
        out.write(new byte[]{3, 0x03, (byte) 0xE0, (byte) 0xFF}, 0, 4);
        return out.toByteArray();
    }

    /** The app called connectGatt: this connection gets the piano's service, and comes up. */
    private void connected(BluetoothGatt gatt) {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        GattLink l = new GattLink(gatt);
        l.characteristic.addDescriptor(l.cccd);
        service.addCharacteristic(l.characteristic);
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(l.characteristic);
        link = l;
        piano.attach(l);
        main.post(() -> shadow.notifyConnection(address));
    }

    /** The link drops on the piano's side (out of range, switched off). */
    public void dropLink() {
        GattLink l = link;
        if (l == null) {
            return;
        }
        link = null;
        piano.detach(l);
        shadowOf(l.gatt).notifyDisconnection(address);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device));
    }

    @Override
    public void close() {
        dropLink();
    }

    /** One GATT connection of the app. */
    private class GattLink extends Piano.Link {
        final BluetoothGatt gatt;
        final Characteristic characteristic = new Characteristic(this);
        final BluetoothGattDescriptor cccd = new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);

        GattLink(BluetoothGatt gatt) {
            this.gatt = gatt;
        }

        @Override
        protected void reply(byte[] payload) {
            notifyApp(payload);
        }

        @Override
        protected void note(byte[] record) {
            notifyApp(record);
        }

        @Override
        protected void raw(byte[] bytes) {
            notifyApp(bytes);
        }

        /** A notification of 0xFFE1, sent while the connection is up and the app enabled them. */
        private void notifyApp(final byte[] value) {
            main.post(() -> {
                ShadowBluetoothGatt shadow = shadowOf(gatt);
                if (!shadow.isConnected() || shadow.isClosed()
                        || !Arrays.equals(cccd.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                    return;
                }
                characteristic.peerValue(value);
                shadow.getGattCallback().onCharacteristicChanged(gatt, characteristic);
            });
        }
    }

    /** The characteristic 0xFFE1: every value the app sets to write it goes to the piano. */
    private class Characteristic extends BluetoothGattCharacteristic {
        private final GattLink owner;

        Characteristic(GattLink owner) {
            super(CHARACTERISTIC, PROPERTY_WRITE | PROPERTY_NOTIFY, PERMISSION_WRITE | PERMISSION_READ);
            this.owner = owner;
        }

        @Override
        public boolean setValue(byte[] value) {
            boolean set = super.setValue(value);
            if (value != null && value.length > 0) {
                try {
                    piano.receive(owner, value.clone());
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            return set;
        }

        void peerValue(byte[] value) {
            super.setValue(value);
        }
    }
}

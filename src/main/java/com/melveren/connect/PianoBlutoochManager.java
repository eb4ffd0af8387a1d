/*
 * Bluetooth LE manager for one service and one characteristic, which carries both writes and
 * notifications. On connection, the GATT callback looks up the characteristic, and its
 * initialize() subscribes to notifications and forwards each value to uiGotNotification. The write
 * methods queue writes on that characteristic and report each completed write to
 * uiSuccessfulWrite. Config writes stay in configWrite until they are confirmed, so
 * WriteStopControl can clear the queue and resend them ahead of the stop payload. Every write
 * method does nothing while the characteristic is null, that is, before discovery or after the
 * services are invalidated.
 */
package com.melveren.connect;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.BleManagerCallbacks;
import no.nordicsemi.android.ble.WriteRequest;
import no.nordicsemi.android.ble.callback.DataReceivedCallback;
import no.nordicsemi.android.ble.callback.SuccessCallback;
import no.nordicsemi.android.ble.data.Data;

public class PianoBlutoochManager extends BleManager {

    public static final UUID UUID_SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_CHARACTER = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    /**
     * Config payloads sent by WritePianoControl whose writes have not yet completed. Each one is
     * removed from its own done callback.
     */
    public List<byte[]> configWrite = new ArrayList<>();


    private BluetoothGattCharacteristic mPianoCharacteristic;

    public PianoBlutoochManager(@NonNull Context context) {
        super(context);
    }

    // BleManager 2.4.0 is not generic, so the callbacks are kept here with their own type.
    private BleWrapperUiCallbacks mCallbacks;

    /**
     * The cast requires the callbacks to be a BleWrapperUiCallbacks; any other type throws
     * ClassCastException.
     */
    @Override
    public void setGattCallbacks(@NonNull BleManagerCallbacks callbacks) {
        super.setGattCallbacks(callbacks);
        mCallbacks = (BleWrapperUiCallbacks) callbacks;
    }

    @NonNull
    @Override
    protected BleManagerGattCallback getGattCallback() {
        return new PianoGattCallback(); // 2.4.0 asks for it once, from its constructor, before fields are set
    }

    private class PianoGattCallback extends BleManagerGattCallback {

        @Override
        protected void initialize() {
            super.initialize();
            Log.e("ltz", "初始化蓝牙Gatt");
            setNotificationCallback(mPianoCharacteristic).with(new DataReceivedCallback() {
                @Override
                public void onDataReceived(@NonNull BluetoothDevice device, @NonNull Data data) {
                    mCallbacks.uiGotNotification(data.getValue());
                }
            });
            enableNotifications(mPianoCharacteristic).enqueue();
        }

        /**
         * Stores the characteristic for later writes. Returning false when the service or
         * characteristic is missing makes the device count as unsupported.
         */
        @Override
        public boolean isRequiredServiceSupported(@NonNull BluetoothGatt gatt) {
            final BluetoothGattService pianoService = gatt.getService(UUID_SERVICE);
            Log.e("ltz", "链接无线蓝牙服务");
            if (pianoService != null) {
                mPianoCharacteristic = pianoService.getCharacteristic(UUID_CHARACTER);
            }
            return mPianoCharacteristic != null;
        }

        @Override
        protected void onServicesInvalidated() {
            // With the characteristic cleared, every write method returns early until services are
            // discovered again.
            mPianoCharacteristic = null;
        }
    }

    public void WriteUpdataData(byte[] bytes) {
        if (mPianoCharacteristic == null) return;
        // Locking on the characteristic keeps concurrent callers from interleaving when they build
        // and queue requests.
        synchronized (mPianoCharacteristic) {
            writeCharacteristic(mPianoCharacteristic, bytes).split().done(new SuccessCallback() {
                @Override
                public void onRequestCompleted(@NonNull BluetoothDevice device) {
                    mCallbacks.uiSuccessfulWrite(bytes);
                }
            }).enqueue();
        }
    }

    public void WriteMidiMsg(byte[] bytes) {
        if (mPianoCharacteristic == null) return;
        synchronized (mPianoCharacteristic) {
            // 20 bytes is one write's payload at the default ATT MTU of 23 (23 minus 3 header
            // bytes); longer messages are split, shorter ones are written whole.
            if (bytes.length > 20) {
                Log.e("vLTZ", "写入一条指令成功");
                // split() breaks the payload into MTU-sized parts, and done fires after the last
                // part. Example: 45 bytes at the default MTU go out as 20, 20 and 5.
                writeCharacteristic(mPianoCharacteristic, bytes).split().done(new SuccessCallback() {
                    @Override
                    public void onRequestCompleted(@NonNull BluetoothDevice device) {
                        mCallbacks.uiSuccessfulWrite(bytes);
                    }
                }).enqueue();
            } else {
                Log.e("vLTZ", "写入一条指令成功");
                writeCharacteristic(mPianoCharacteristic, bytes).done(new SuccessCallback() {
                    @Override
                    public void onRequestCompleted(@NonNull BluetoothDevice device) {
                        mCallbacks.uiSuccessfulWrite(bytes);
                    }
                }).enqueue();
            }
        }
    }

    public void WritePianoControl(byte[] bytes) {
        if (mPianoCharacteristic == null) return;
        synchronized (mPianoCharacteristic) {
            // Enqueued behind pending writes (2.4.0 has no enqueueFirst). remove() in the callback
            // matches this same array instance, since arrays compare by identity, so equal-content
            // arrays are separate entries.
            final WriteRequest writeRequest = writeCharacteristic(mPianoCharacteristic, bytes).done(new SuccessCallback() {
                @Override
                public void onRequestCompleted(@NonNull BluetoothDevice device) {
                    mCallbacks.uiSuccessfulWrite(bytes);
                    configWrite.remove(bytes);
                }
            });
            configWrite.add(bytes);
            writeRequest.enqueue();
        }
    }

    /**
     * The queue is cleared first, so the stop payload goes out with only the resent config writes
     * ahead of it. Config writes dropped by cancelQueue are still in configWrite until a resend
     * completes.
     */
    public void WriteStopControl(byte[] bytes) {
        if (mPianoCharacteristic == null) return;
        synchronized (mPianoCharacteristic) {
            //清理掉所有的队尾消息
            cancelQueue();
            //重新发送无返回的配置消息
            List<byte[]> bytestmp = new ArrayList<>();
            // The loop works on a copy because the done callbacks remove entries from configWrite.
            bytestmp.addAll(configWrite);
            while (bytestmp.size() > 0) {
                final byte[] needtryagain = bytestmp.remove(0);
                writeCharacteristic(mPianoCharacteristic, needtryagain).done(new SuccessCallback() {
                    @Override
                    public void onRequestCompleted(@NonNull BluetoothDevice device) {
                        mCallbacks.uiSuccessfulWrite(needtryagain);
                        configWrite.remove(needtryagain);
                    }
                }).enqueue();
            }
            writeCharacteristic(mPianoCharacteristic, bytes).done(new SuccessCallback() {
                @Override
                public void onRequestCompleted(@NonNull BluetoothDevice device) {
                    mCallbacks.uiSuccessfulWrite(bytes);
                }
            }).enqueue();
        }
    }

    /**
     * Both requests are enqueued behind queued writes (2.4.0 has no enqueueFirst). The notification
     * callback is set again each time notifications are enabled.
     */
    public void enableNotify(boolean enable) {
        if (enable) {
            setNotificationCallback(mPianoCharacteristic).with(new DataReceivedCallback() {
                @Override
                public void onDataReceived(@NonNull BluetoothDevice device, @NonNull Data data) {
                    mCallbacks.uiGotNotification(data.getValue());
                }
            });
            enableNotifications(mPianoCharacteristic).enqueue();
        } else {
            disableNotifications(mPianoCharacteristic).enqueue();
        }
    }
}

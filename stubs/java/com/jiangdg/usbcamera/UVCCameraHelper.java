// Stand-in for the UVC USB camera helper (not served; no USB camera here): counts attached USB video devices, and opens none.
package com.jiangdg.usbcamera;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.serenegiant.usb.common.AbstractUVCCameraHandler;
import com.serenegiant.usb.encoder.RecordParams;
import com.serenegiant.usb.widget.CameraViewInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * USB 摄像头助手。这里没有 UVC 驱动：能数出系统列出的 USB 视频设备、收到插拔通知，
 * 但打不开摄像头——申请连接时回调 onConnectDev(device, false)，isCameraOpened 总是 false，
 * 预览、录制因此什么也不做。
 */
public class UVCCameraHelper {

    public interface OnMyDevConnectListener {
        void onAttachDev(UsbDevice device);

        void onDettachDev(UsbDevice device);

        void onConnectDev(UsbDevice device, boolean isConnected);

        void onDisConnectDev(UsbDevice device);
    }

    private static UVCCameraHelper instance;

    private Activity activity;
    private OnMyDevConnectListener listener;
    private UsbManager usbManager;
    private boolean registered;

    private final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (device == null || !isVideoDevice(device) || listener == null) {
                return;
            }
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) {
                listener.onAttachDev(device);
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) {
                listener.onDettachDev(device);
                listener.onDisConnectDev(device);
            }
        }
    };

    public static synchronized UVCCameraHelper getInstance() {
        if (instance == null) {
            instance = new UVCCameraHelper();
        }
        return instance;
    }

    public void initUSBMonitor(Activity activity, CameraViewInterface cameraView, OnMyDevConnectListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.usbManager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
    }

    public void registerUSB() {
        if (activity != null && !registered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            activity.registerReceiver(usbReceiver, filter);
            registered = true;
        }
    }

    public void unregisterUSB() {
        if (activity != null && registered) {
            activity.unregisterReceiver(usbReceiver);
            registered = false;
        }
    }

    public int getUsbDeviceCount() {
        return getVideoDevices().size();
    }

    /**
     * 连接第 index 个 USB 视频设备：没有 UVC 驱动，连接总是失败
     */
    public void requestPermission(int index) {
        List<UsbDevice> devices = getVideoDevices();
        if (index < 0 || index >= devices.size() || listener == null) {
            return;
        }
        listener.onConnectDev(devices.get(index), false);
    }

    public boolean isCameraOpened() {
        return false;
    }

    // 下面几项都作用于打开的摄像头；这里从不会有，所以不做事

    public void closeCamera() {
    }

    public void setDefaultFrameFormat(int format) {
    }

    public void updateResolution(int width, int height) {
    }

    public void startPreview(CameraViewInterface view) {
    }

    public void stopPreview() {
    }

    public void startPusher(RecordParams params, AbstractUVCCameraHandler.OnEncodeResultListener listener) {
    }

    public void stopPusher() {
    }

    public void release() {
        unregisterUSB();
        activity = null;
        listener = null;
        usbManager = null;
    }

    private List<UsbDevice> getVideoDevices() {
        List<UsbDevice> devices = new ArrayList<>();
        if (usbManager == null || usbManager.getDeviceList() == null) {
            return devices;
        }
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (isVideoDevice(device)) {
                devices.add(device);
            }
        }
        return devices;
    }

    private static boolean isVideoDevice(UsbDevice device) {
        if (device.getDeviceClass() == UsbConstants.USB_CLASS_VIDEO) {
            return true;
        }
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_VIDEO) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Scans QR codes with the camera view and, when the scanned text is a URI with a non-empty
 * scancode query parameter, passes that value to ConfirmLoginActivity and closes itself. The
 * camera runs from onStart to onStop. If the camera cannot be opened, camera permission is
 * requested, and the preview restarts once it is granted. A tap on tv_light switches the
 * flashlight, and isOpen remembers the state locally.
 */
package com.melveren.cloudpiano.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.utils.SystemTool;
import com.melveren.cloudpiano.utils.ToastUtil;

/**
 * 老师和机构扫网页上的登录二维码。码里是带 scancode 参数的地址，
 * 扫到后把 scancode 交给 ConfirmLoginActivity 确认登录。
 */
public class ScannerActivity extends Activity implements QRCodeView.Delegate, View.OnClickListener {
    /**
     * Request code checked in onRequestPermissionsResult; any other request code that reaches that
     * method is ignored.
     */
    private static final int REQUEST_CODE_CAMERA = 999;
    private QRCodeView mZxingview;
    /**
     * Flashlight state as this screen last set it; starts false, so the first tap turns the light
     * on.
     */
    private boolean isOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemTool.setWhiteStatuBarColor(this);
        setContentView(R.layout.activity_scanner);
        mZxingview = (ZXingView) findViewById(R.id.qrcode_zxingview);
        mZxingview.setDelegate(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_light).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Started on every onStart and stopped in onStop, so coming back from another screen
        // resumes scanning.
        mZxingview.startCamera();
        mZxingview.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        mZxingview.stopCamera();
        super.onStop();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        String scancode = null;
        try {
            scancode = Uri.parse(result).getQueryParameter("scancode");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(scancode)) {
            ToastUtil.showLongToast(this, "二维码有误");
            // 接着扫下一个
            mZxingview.startSpot();
            return;
        }
        // Only the scancode value is forwarded, under the same "scancode" key; the rest of the
        // scanned text is dropped.
        Intent intent = new Intent(this, ConfirmLoginActivity.class);
        intent.putExtra("scancode", scancode);
        startActivity(intent);
        // 一次只确认一个登录
        finish();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // Called when the camera fails to open; the answer arrives in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_CAMERA) {
            return;
        }
        // An empty grantResults array, which Android gives for an interrupted request, counts as
        // denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mZxingview.startCamera();
            mZxingview.startSpotAndShowRect();
        } else {
            ToastUtil.showToast(this, getString(R.string.plase_open_carme_power));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_light:
                // 开灯和关灯轮流
                if (isOpen) {
                    mZxingview.closeFlashlight();
                } else {
                    mZxingview.openFlashlight();
                }
                // Flipped after the call, so isOpen always describes the state just requested.
                isOpen = !isOpen;
                break;
        }
    }
}

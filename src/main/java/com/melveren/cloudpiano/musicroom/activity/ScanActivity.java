/*
 * Scans QR codes with the camera and also shows the user's own code image fetched from the server.
 * The camera starts in onStart and stops in onStop. A recognised scan opens OtherMainActivity with
 * the scanned uid and finishes this screen. A camera failure leads to a permission request, and a
 * grant restarts scanning.
 */
package com.melveren.cloudpiano.musicroom.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.OtherMainActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.net.MHttpUtils;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.SystemTool;
import com.melveren.cloudpiano.utils.ToastUtil;

public class ScanActivity extends Activity implements QRCodeView.Delegate ,MHttpUtils.HttpCallback {
    private QRCodeView mZxingview;
    /**
     * Tracks the flashlight state as openLight toggles it; starts off.
     */
    private boolean isOpen = false;
    /**
     * Matched in onRequestPermissionsResult to recognise the camera permission answer.
     */
    private static final int REQUEST_CODE_CAMERA = 999;
    private ImageView iv_mycode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SystemTool.setWhiteStatuBarColor(this);

        setContentView(R.layout.activity_qr_code);
        initUI();
        RequestParams param = new RequestParams();
        // The response comes back to success with GETCODE and supplies the image address for
        // iv_mycode.
        param.put("id", MyApplication.newInstance().getUserInfo().getId());
        MHttpUtils.connect(this, NetConstant.getCode, param,
                NetConstant.GETCODE, this);
    }

    private void initUI() {
        mZxingview = (ZXingView) findViewById(R.id.qrcode_zxingview);
        iv_mycode = (ImageView) findViewById(R.id.iv_mycode);
        mZxingview.setDelegate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs every time the screen becomes visible, so scanning resumes after returning from
        // another screen.
        mZxingview.startCamera();
        mZxingview.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        if (mZxingview.isShown()){
            mZxingview.stopCamera();
        }
        mZxingview.stopCamera();
        super.onStop();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        if (result.startsWith("yunshanggangqin") && result.length() > 15) {
            // "yunshanggangqin" is 15 characters, so substring(16) also drops the character after
            // it. A result of exactly 15 characters gets the error toast.
            String uid = result.substring(16);
            Intent intent = new Intent(getApplicationContext(), OtherMainActivity.class);
            intent.putExtra("uid", uid);
            intent.putExtra("add_btn", true);
            intent.putExtra("btn_text", "确认添加");
            startActivity(intent);
            // Finishing means Back from the opened screen does not return to the scanner.
            finish();
        } else {
            ToastUtil.showLongToast(this, "二维码有误");
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // A failure to open the camera asks for the camera and vibrate permissions. The answer
        // arrives in onRequestPermissionsResult under REQUEST_CODE_CAMERA.
        ActivityCompat.requestPermissions(ScanActivity.this, new String[]{Manifest.permission.CAMERA,Manifest.permission.VIBRATE}, REQUEST_CODE_CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A granted camera permission for this request code restarts the camera and scanning.
        if (requestCode == REQUEST_CODE_CAMERA && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            mZxingview.startCamera();
            // Restarts detection with startSpot; the scan-rect call from onStart is not repeated
            // here.
            mZxingview.startSpot();
        }else {
            ToastUtil.showToast(this,"打开相机出错");
        }
    }

    /**
     * Stops the camera only if the scanner view is shown; onStop also stops it when the activity
     * leaves the screen.
     */
    public void finishActivity(View view) {//退出
        if (mZxingview.isShown()){
            mZxingview.stopCamera();
        }
        finish();

    }

    public void openLight(View view) {//关灯与开灯

        if (isOpen) {

            mZxingview.closeFlashlight();
        } else {
            mZxingview.openFlashlight();
        }

        // The flag flips after the call, so the next tap takes the other branch.
        isOpen = !isOpen;

    }


    @Override
    public void success(int requestCode, String result) {
        if (NetConstant.GETCODE == requestCode) {
            CodeBean bean = new Gson().fromJson(result, CodeBean.class);
            // Any other replyCode leaves the image view empty without a message.
            if (bean.replyCode == 0) {
                ImageLoader.getInstance().displayImage(bean.resultData.code, iv_mycode, ImageLoadoptions.getfangOptions());
            }
        }
    }

    @Override
    public void fail(int requestCode, int statusCode, Throwable error, String content) {
        // Every failed request gets the same generic toast, whatever its request code.
        ToastUtil.showToast(this, "网络请求失败");
    }

    /**
     * Gson fills this from the GETCODE response; resultData.code is passed to ImageLoader as the
     * image address.
     */
    class CodeBean{
        public int replyCode;
        public String replyMsg;
        public CodeData resultData;

        class CodeData{
            public String code;
        }
    }
}

/*
 * Confirms or cancels a login from another device that is identified by a scanned code. On open it
 * calls scanLogin with the stored phone number, password and the "scancode" extra, and keeps the
 * reply's result data in sqm, which confirmLogin needs. The user may tap confirm before that reply
 * arrives, so beforeclick records the tap and OnSuccess sends the confirm once sqm is known.
 * Replies to confirm and cancel close the screen, and a delayed handler message closes it with a
 * timeout toast after 60 seconds.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.entity.UserInfoData;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ToastUtil;

import okhttp3.HttpUrl;

public class ConfirmLoginActivity extends BaseActivity {

    /**
     * Empty until the scanLogin reply arrives; the confirm button checks this value.
     */
    String sqm = "";
    String scancode = "";
    /**
     * Set when confirm is tapped while sqm is still empty.
     */
    boolean beforeclick = false;

    /**
     * Created with the activity on the main thread, so the timeout runs there and may call finish.
     */
    private Handler mewmloginHandler = new EWMloginHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirmlogin);
        ButterKnife.bind(this);
        scancode = getIntent().getStringExtra("scancode");
        UserInfoData userInfoData = application.getUserInfo();

        RetrofitUtils.getInstance().scanLogin(userInfoData.getPhoneNumber(), userInfoData.getPassWord(), scancode).enqueue(mcallpolicy.getCallbackInstance(ConfirmLoginActivity.this));
        findViewById(R.id.confirmlogin).requestFocus();
        // 60000 ms is 60 seconds; unless onDestroy removes it first, this message shows the
        // timeout toast and closes the screen.
        mewmloginHandler.sendEmptyMessageDelayed(0,60000);

    }

    @Override
    public void OnSuccess(HttpUrl httpUrl, Object response) {
        super.OnSuccess(httpUrl, response);
        // Every request here shares this callback, so the URL path shows which call replied. Any
        // path without confirmLogin or cancelLogin is taken as the scanLogin reply.
        String path = httpUrl.url().getPath();
        if (path.contains("confirmLogin")) {
            finish();
        } else if (path.contains("cancelLogin")) {
            finish();
        } else {
            if (response instanceof GsonSimpleBean) {
                sqm = ((GsonSimpleBean) response).getResultData();
                // Sends the confirm that was postponed because the tap came before sqm was known.
                if (beforeclick)
                    RetrofitUtils.getInstance().confirmLogin(scancode, sqm).enqueue(mcallpolicy.getCallbackInstance(ConfirmLoginActivity.this));
            }
        }
    }

    @Override
    public void OnFailed(int replyCode, String replyMsg) {
        super.OnFailed(replyCode, replyMsg);

    }

    @Override
    protected void onDestroy() {
        // Drops the pending timeout so its toast and finish do not run after the activity is
        // destroyed.
        mewmloginHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    @OnClick({R.id.confirmlogin, R.id.canclelogin, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.confirmlogin:
                // With no sqm yet the tap is only recorded; OnSuccess sends the confirm when the
                // scanLogin reply arrives.
                if (TextUtils.isEmpty(sqm)) {
                    beforeclick = true;
                    return;
                }
                RetrofitUtils.getInstance().confirmLogin(scancode, sqm).enqueue(mcallpolicy.getCallbackInstance(ConfirmLoginActivity.this));
                break;
            case R.id.canclelogin:
                // The cancel reply reaches OnSuccess, which closes the screen.
                RetrofitUtils.getInstance().cancelLogin(scancode).enqueue(mcallpolicy.getCallbackInstance(ConfirmLoginActivity.this));
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    class EWMloginHandler extends Handler{

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ToastUtil.showToast(mContext, getString(R.string.login_out_time));
            finish();
        }
    }

}

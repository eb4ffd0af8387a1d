/*
 * Final registration screen: it collects a phone number, an SMS code, a password and its
 * confirmation, and it sends them with the profile fields from a UserInfoData passed in the intent
 * extras. Asking for a code also starts a 60-second countdown before the button works again. Every
 * reply arrives in OnSuccess, sorted by bean type and URL. The code reply stores smId, which
 * regist sends later. The registration reply gives a user id, which leads to getUserInfo; when
 * that returns, the user is stored as logged in, USER_LOGIN is posted and the organization
 * registration screen opens.
 */
package com.melveren.cloudpiano;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.melveren.cloudpiano.activity.RegisterOrganizationActivity;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.bean.GsonUserBean;
import com.melveren.cloudpiano.bus.EventConstat;
import com.melveren.cloudpiano.entity.UserInfoData;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.utils.UtilsTool;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private Button btnSubmit,btngetAuthCode;
    private EditText etPhone, etAuthCode,etPassword,etConfirm;
    private String phone = "", authCode = "",password = "",confirm ="";
    private UserInfoData userBean;
    //计时器
    private int time;
    /**
     * Filled by the verification-code reply. regist sends whatever it holds at that moment,
     * including null if no code reply has arrived.
     */
    private String smId;
    int type = 3;
    /**
     * Countdown for the code button. time rises by one each second. At time 1 the button shows
     * 59s, at time 60 it shows 0s, and at time 61 the red style and the button's clickability come
     * back.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    time ++;
                    if (time <= 60) {
                        int secondsLeft = 60-time;
                        btngetAuthCode.setText(getResources().getString(R.string.re_get) + "(" + secondsLeft + "s)");
                        handler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            btngetAuthCode.setBackground(getResources().getDrawable(R.drawable.shape_btn_code_red));
                        }
                        btngetAuthCode.setTextColor(getResources().getColor(R.color.tab_color_red));
                        btngetAuthCode.setText(R.string.get_authcode);
                        btngetAuthCode.setClickable(true);
                    }
                    break;
            }

        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_new);
        initUI();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown message so the handler does not update the button after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initUI() {
        ivBack = (ImageView)findViewById(R.id.iv_register_back);
        ivBack.setOnClickListener(this);

        // Expects a Serializable UserInfoData under the key "UserInfoData". Its profile fields are
        // sent in regist, and a missing extra fails here.
        userBean = (UserInfoData) getIntent().getExtras().getSerializable("UserInfoData");
        Log.d("aaa",userBean.toString());
        btnSubmit = (Button)findViewById(R.id.btn_register_submit);
        btnSubmit.setText(getResources().getString(R.string.finish_registration));

        etPhone = (EditText)findViewById(R.id.et_register_phone);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each field keeps the trimmed text of its view, and onClick checks these copies
                // rather than reading the views.
                phone  = etPhone.getText().toString().trim();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etAuthCode = (EditText)findViewById(R.id.et_register_code);
        etAuthCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                authCode = etAuthCode.getText().toString().trim();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        btngetAuthCode = (Button)findViewById(R.id.btn_register_getcode);
        btngetAuthCode.setOnClickListener(this);
        etPassword = (EditText)findViewById(R.id.et_register_pwd);
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                password = etPassword.getText().toString().trim();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etConfirm = (EditText)findViewById(R.id.et_register_confirm);
        etConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                confirm = etConfirm.getText().toString().trim();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_register_back:
                finish();
                break;
            case R.id.btn_register_getcode:
                // The code request needs only a non-empty phone number; the number's format is not
                // checked here.
                if (phone.equals("")) {
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.login_tip_phone));
                } else {
                    getRegVerifiCode();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        btngetAuthCode.setBackground(getResources().getDrawable(R.drawable.shape_btn_code_gray));
                    }
                    btngetAuthCode.setClickable(false);
                    btngetAuthCode.setText(getResources().getString(R.string.re_get) + "(60s)");
                    btngetAuthCode.setTextColor(getResources().getColor(R.color.btn_get));

                    // Resetting time makes each new request count down from 60 again.
                    time = 0;
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
                break;
            case R.id.btn_register_submit:
                if (phone.equals("")) {
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.login_tip_phone));
                    return;
                }
                if (authCode.equals("")) {
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.verifycode_dismiss));
                    return;
                }
                if (password.equals("")) {
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.login_tip_password));
                    return;
                }
                if (confirm.equals("")) {
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.register_password_c));
                    return;
                }
                // The two passwords are compared after trimming, so leading or trailing spaces do
                // not count.
                if (!password.equals(confirm)) {
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.register_password_not_true));
                    return;
                }
                regist();
                break;
        }
    }

    /**
     * Builds the registration body as JSON from the form and the passed-in profile. The reply
     * comes back in OnSuccess as a GsonSimpleBean whose result data holds the new user id.
     */
    public void regist() {
        Map<String, Object> map = new HashMap<>();
        map.put("phoneNumber", phone);
        // The password field carries UtilsTool.md5 of the password followed by the phone number,
        // not the typed password.
        map.put("password", UtilsTool.md5(password + phone));
        map.put("scode",authCode);
        map.put("smId",smId);
        map.put("niceng",userBean.getNiceng());
        map.put("sex",userBean.getSex());
        map.put("birthday",userBean.getBirthday());
        map.put("age",userBean.getAge());
        map.put("province",userBean.getProvince());
        map.put("city",userBean.getCity());
        map.put("headpic",userBean.getHeadpic());
        RetrofitUtils.getInstance().postRegister(RetrofitUtils.getJsonRequestBody(map)).enqueue(mcallpolicy.getCallbackInstance(this));
    }
    public void getRegVerifiCode() {
        RetrofitUtils.getInstance().getRegVerifiCode(phone).enqueue(mcallpolicy.getCallbackInstance(this));
    }
    @Override
    public void OnSuccess(HttpUrl url, Object bean) {
        if (bean instanceof GsonSimpleBean){
            if (url.toString().contains("getRegVerifiCode")) {
                 smId =((GsonSimpleBean) bean).getResultData();
            }else {
                ToastUtil.showToast(this,getString(R.string.Registered_successfully));
                final String userId = ((GsonSimpleBean) bean).getResultData();
                // With a null id, the success toast is still shown, but no user info is fetched
                // and the screen stays open.
                if (userId != null)
                    getUserInfo(userId);
            }
        } else if (bean instanceof GsonUserBean){
            UserInfoData user = ((GsonUserBean) bean).getResultData();
            if (user != null) {
                // The user and the login flag are stored before the next screen starts and
                // USER_LOGIN is posted, so anything reacting to them sees the logged-in state.
                application.setUserInfo(user);
                application.setLogin(true);
                startActivity(new Intent(this, RegisterOrganizationActivity.class));
                EventBus.getDefault().post(EventConstat.USER_LOGIN);
                finish();
            }
        }
    }

    @Override
    public void OnFailed(int code, String err) {
        // Any failed request, whether the code request, the registration or the user-info fetch,
        // shows only the error text; the countdown goes on.
        ToastUtil.showToast(this, err);
    }

    /**
     * Fetches the profile of the newly registered user; its GsonUserBean reply completes the login
     * in OnSuccess.
     */
    public void getUserInfo(String uid){
        RetrofitUtils.getInstance().getMyInfo(uid).enqueue(mcallpolicy.getCallbackInstance(this));
    }
}

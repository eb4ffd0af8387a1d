/*
 * Logs a user in with phone and password and stores the profile in the application. One
 * TextWatcher keeps the phone and password fields, the delete icon and the login button current,
 * and login() checks the input and the network before posting the hashed password. OnSuccess is
 * reached twice in sequence. First it gets GsonLoginBean, stores a partial profile, and either
 * sends a user without a nickname to SetHeadActivity or asks for the full profile. Then it gets
 * GsonUserBean, merges in the stored login name and password, posts the login events and closes
 * the page.
 */
package com.melveren.cloudpiano;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.melveren.cloudpiano.activity.CodeLoginActivity;
import com.melveren.cloudpiano.activity.SetHeadActivity;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonLoginBean;
import com.melveren.cloudpiano.bean.GsonUserBean;
import com.melveren.cloudpiano.bus.EventConstat;
import com.melveren.cloudpiano.entity.UserInfoData;
import com.melveren.cloudpiano.fragment.PianoClassRoomFragment;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.utils.UtilsTool;

import de.greenrobot.event.EventBus;

import okhttp3.HttpUrl;

/**
 * 手机号 + 密码登录。登录后和验证码登录一样保存用户信息；
 * 右上角换成验证码登录，下面的“注册”先去填资料（UserInfoAcitivity，type "1"），再到 RegisterActivity。
 */
public class LoginActivity extends BaseActivity {
    private EditText etLoginPhone;
    private EditText etLoginPassword;
    private ImageView ivDelete;
    private Button btnLogin;
    /**
     * Filled by the watcher and again in login(). OnSuccess reads phone as the login name, so it
     * must still hold the submitted number when the reply arrives.
     */
    private String phone = "";
    private String password = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_login);
        initView();
        // 上次登录的手机号
        etLoginPhone.setText(application.getUserName());
    }

    private void initView() {
        etLoginPhone = (EditText) findViewById(R.id.et_login_phone);
        etLoginPassword = (EditText) findViewById(R.id.et_login_password);
        ivDelete = (ImageView) findViewById(R.id.iv_delete);
        btnLogin = (Button) findViewById(R.id.btn_login);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.toolbar_right).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        // One watcher is shared by both fields, so an edit to either one recomputes the icon and
        // the button from both values.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                phone = etLoginPhone.getText().toString().trim();
                password = etLoginPassword.getText().toString().trim();
                // The delete icon appears only when the phone field has text to clear.
                ivDelete.setVisibility(phone.length() > 0 ? View.VISIBLE : View.GONE);
                // 手机号满 11 位且填了密码才能登录
                btnLogin.setEnabled(phone.length() > 10 && password.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        etLoginPhone.addTextChangedListener(watcher);
        etLoginPassword.addTextChangedListener(watcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.toolbar_right:
                startActivity(new Intent(mContext, CodeLoginActivity.class));
                // This page is finished, so pressing back in the code login does not return here.
                finish();
                break;
            case R.id.tv_register:
                Intent intent = new Intent(mContext, UserInfoAcitivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
                finish();
                break;
            case R.id.iv_delete:
                etLoginPhone.setText("");
                break;
            case R.id.btn_login:
                login();
                break;
        }
    }

    private void login() {
        // The fields are read again at click time rather than relying on the watcher's copies.
        phone = etLoginPhone.getText().toString().trim();
        password = etLoginPassword.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(mContext, getString(R.string.login_tip_phone));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(mContext, getString(R.string.login_tip_password));
            return;
        }
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            return;
        }
        // The dialog is shown only after all three checks pass. The reply comes back into this
        // activity's OnSuccess through mcallpolicy.
        showProgressDialog();
        // 密码和注册、重置密码时一样，加上手机号做 md5 再发
        RetrofitUtils.getInstance().postLogin(phone, UtilsTool.md5(password + phone)).enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl url, Object o) {
        super.OnSuccess(url, o);
        if (o instanceof GsonLoginBean) {
            GsonLoginBean.ResultDataBean resultData = ((GsonLoginBean) o).getResultData();
            UserInfoData userInfo = new UserInfoData();
            // The login name is the phone typed on this page, not a field from the server.
            userInfo.setUserName(phone);
            userInfo.setHeadpic(resultData.getHeadpic());
            userInfo.setNiceng(resultData.getNiceng());
            // The password stored is the value the server returns, not the one typed.
            userInfo.setPassWord(resultData.getPassword());
            userInfo.setUserType(resultData.getUserType());
            userInfo.setId(resultData.getUserId());
            // Stored before the branch, so both SetHeadActivity and the getMyInfo request run
            // after the partial profile is in place.
            application.setUserInfo(userInfo);

            // 还没有昵称的先去设置头像和昵称，否则取完整的个人资料
            if (TextUtils.isEmpty(resultData.getNiceng())) {
                startActivity(new Intent(mContext, SetHeadActivity.class));
                finish();
            } else {
                // getUid is read only after setUserInfo has stored the login result. The reply
                // re-enters OnSuccess as GsonUserBean.
                RetrofitUtils.getInstance().getMyInfo(application.getUid()).enqueue(mcallpolicy.getCallbackInstance(this));
            }
        } else if (o instanceof GsonUserBean) {
            UserInfoData result = ((GsonUserBean) o).getResultData();
            // 个人资料里没有登录名和密码，沿用登录时保存的
            result.setUserName(application.getUserInfo().getUserName());
            result.setPassWord(application.getUserInfo().getPassWord());
            application.setUserInfo(result);

            // Both events go out through the default EventBus, and the static isLoadin flag on
            // PianoClassRoomFragment is set before the page closes.
            EventBus.getDefault().post(EventConstat.MAIN_UI_PIANO_ED);
            EventBus.getDefault().post(EventConstat.USER_LOGIN);
            PianoClassRoomFragment.isLoadin = true;
            finish();
        }
    }
}

/*
 * Phone login with an SMS verification code. The user enters a phone number and requests a code,
 * and the send label then counts down before it can be used again. Login sends the phone, the code
 * and the id returned by the code request. Every network reply comes back through OnSuccess, which
 * branches on the reply's type: code request, login, then profile fetch. The profile reply stores
 * the merged user info, posts login events and closes the screen. Two text watchers share the
 * phone and code fields to enable login only when both inputs are long enough.
 */
package com.melveren.cloudpiano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dratara.mxupdateandroidmodule.activity.WabActivity;
import com.melveren.cloudpiano.LoginActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.bean.GsonUserBean;
import com.melveren.cloudpiano.bean.GsonaLoginBean;
import com.melveren.cloudpiano.bus.EventConstat;
import com.melveren.cloudpiano.entity.UserInfoData;
import com.melveren.cloudpiano.fragment.PianoClassRoomFragment;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import okhttp3.HttpUrl;

public class CodeLoginActivity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_right)
    TextView toolbarRight;
    @BindView(R.id.et_login_phone)
    EditText etLoginPhone;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.et_login_password)
    EditText etLoginPassword;
    @BindView(R.id.btn_login)
    Button btnLogin;
    /**
     * phone and code are shared by both watchers, so each watcher can judge the login button using
     * the other field's last value. They start empty so the length checks work before any typing.
     */
    private String phone = "";
    private String code = "";
    /**
     * Seconds elapsed in the resend countdown, advanced by handler. The countdown ends once it
     * passes 60.
     */
    private int time;
    /**
     * Id returned by the code request and sent along with login. It stays null until a code reply
     * arrives.
     */
    private String smId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        initView();
        // initView runs first so the phone watcher is already attached. Setting the stored user
        // name therefore updates the delete icon and send state at once.
        etLoginPhone.setText(application.getUserName());
    }

    private void initView() {
        toolbarRight.setText(R.string.password_loading);
        etLoginPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed here, so leading or trailing spaces do not count toward the length
                // limits.
                phone = etLoginPhone.getText().toString().trim();
                if (phone.length() > 0) {
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    ivDelete.setVisibility(View.GONE);
                }
                // The phone must be longer than 10 characters, for example an 11-digit number. The
                // yellow color is only applied while tvSend is enabled, so during a countdown it
                // stays white while its clickable state still follows the input.
                if (phone.length() > 10) {
                    if (tvSend.isEnabled()) {
                        tvSend.setTextColor(getResources().getColor(R.color.yellow_tu));
                    }
                    tvSend.setClickable(true);
                } else {
                    tvSend.setTextColor(getResources().getColor(R.color.white));
                    tvSend.setClickable(false);
                }

                // Example: an 11-character phone with a 4-character code enables login, while a
                // 3-character code keeps it disabled.
                if (phone.length() > 10 && code.length() > 3) {
                    btnLogin.setEnabled(true);
                } else {
                    btnLogin.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etLoginPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the code is re-read here. The phone value comes from the last run of the
                // other watcher.
                code = etLoginPassword.getText().toString().trim();
                if (phone.length() > 10 && code.length() > 3) {
                    btnLogin.setEnabled(true);
                } else {
                    btnLogin.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Opens a page bundled in the app's assets in WabActivity, passed under the "url" extra.
     */
    private void openWebPage() {
        Intent intent = new Intent(this, WabActivity.class);
        intent.putExtra("url", "file:///android_asset/one.html");
        startActivity(intent);
    }


    @Override
    public void OnSuccess(HttpUrl url, Object o) {
        super.OnSuccess(url, o);
        // All requests share this one callback, so the reply type decides which step of the login
        // flow has finished.
        if (o instanceof GsonSimpleBean) {
            GsonSimpleBean bean = (GsonSimpleBean) o;
            smId = bean.getResultData();
        } else if (o instanceof GsonaLoginBean) {
            GsonaLoginBean gsonaLoginBean = (GsonaLoginBean) o;
            GsonaLoginBean.ResultDataBean resultData = gsonaLoginBean.getResultData();
            UserInfoData userInfo = new UserInfoData();
            // The user name is the phone number the user typed, not a value from the reply.
            userInfo.setUserName(phone);
            userInfo.setHeadpic(resultData.getHeadpic());
            userInfo.setNiceng(resultData.getNiceng());
            userInfo.setPassWord(resultData.getPassword());
            userInfo.setUserType(resultData.getUserType());
            userInfo.setId(resultData.getUserId());
            application.setUserInfo(userInfo);

            // An empty nickname sends the user to set up a head picture and closes this screen.
            // Otherwise the profile is fetched, and its reply lands in the GsonUserBean branch
            // below.
            if (TextUtils.isEmpty(resultData.getNiceng())) {
                startActivity(new Intent(mContext, SetHeadActivity.class));
                finish();
            } else {
                RetrofitUtils.getInstance().getMyInfo(application.getUid()).enqueue(mcallpolicy.getCallbackInstance(this));
            }
        } else if (o instanceof GsonUserBean) {
            GsonUserBean userBean = (GsonUserBean) o;
            UserInfoData result = userBean.getResultData();

            // User name and password are copied from the user info stored by the login branch,
            // because the profile object replaces it.
            result.setUserName(application.getUserInfo().getUserName());
            result.setPassWord(application.getUserInfo().getPassWord());
            application.setUserInfo(result);

            // Tells listeners that a login happened and sets the classroom fragment's static flag
            // before closing.
            EventBus.getDefault().post(EventConstat.MAIN_UI_PIANO_ED);
            EventBus.getDefault().post(EventConstat.USER_LOGIN);
            PianoClassRoomFragment.isLoadin = true;
            finish();
        }

    }

    @Override
    public void OnFailed(int code, String msg) {
        super.OnFailed(code, msg);
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown messages so handler does not update tvSend after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @OnClick(R.id.ll_back)
    public void onLlBackClicked() {
        finish();
    }


    @OnClick(R.id.toolbar_right)
    public void onToolbarRightClicked() {
        startActivity(new Intent(mContext, LoginActivity.class));
        finish();
    }

    @OnClick(R.id.tv_send)
    public void onTvSendClicked() {
        // Not trimmed, so any non-empty text passes the isEmpty check.
        phone = etLoginPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.login_tip_phone));
            return;
        }
        RetrofitUtils.getInstance().getAVerifiCode(phone).enqueue(mcallpolicy.getCallbackInstance(this));
        // Disabling tvSend blocks repeat requests until the countdown finishes.
        tvSend.setTextColor(getResources().getColor(R.color.white));
        tvSend.setEnabled(false);
        tvSend.setText(getResources().getString(R.string.re_get) + "(60s)");
        // Trace: time starts at 1 and the first tick, one second later, makes it 2 and shows 58s.
        // When time reaches 60 the label shows 0s. The next tick, at 61, restores the label and
        // re-enables tvSend.
        time = 1;
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    // Counts down the resend button once per second
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Each tick reschedules itself only while time is at most 60, so the chain
                    // stops on its own.
                    time++;
                    if (time <= 60) {
                        tvSend.setText(getResources().getString(R.string.re_get) + "(" + (60 - time) + "s)");
                        handler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        tvSend.setTextColor(getResources().getColor(R.color.yellow_tu));
                        tvSend.setText(R.string.get_authcode);
                        tvSend.setEnabled(true);
                    }
                    break;
            }
        }
    };

    @OnClick(R.id.iv_delete)
    public void onIvDeleteClicked() {
        // Clearing the text fires the phone watcher, which hides this icon and disables login.
        etLoginPhone.setText("");
    }

    @OnClick(R.id.btn_login)
    public void onBtnLoginClicked() {
        phone = etLoginPhone.getText().toString();
        code = etLoginPassword.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.login_tip_phone));

            return;
        }
        // smId is sent as is, so it is null if no code reply has arrived yet.
        if (code.equals("")) {
            ToastUtil.showToast(getApplicationContext(), getString(R.string.verifycode_dismiss));
            return;
        }

        RetrofitUtils.getInstance().aLogin(phone, code, smId).enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @OnClick(R.id.tv_xieyi)
    public void onTvXieyiClicked() {
        Bundle bundle = new Bundle();
        bundle.putString("remarks", NetConstant.ip + "/user-api/help/agreement.html");
        // Opens the bundled asset page.
        openWebPage();

    }
}

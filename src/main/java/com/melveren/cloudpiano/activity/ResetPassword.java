/*
 * Resets the account password with a phone number, an SMS verification code and a new password,
 * using the register layout. Text watchers copy the trimmed input into the phone, authCode and
 * password fields as the user types. tv_send asks for a code and starts a 60-second countdown
 * driven by delayed handler messages. btn_next checks the inputs and sends changePassword, passing
 * the smId returned by the code request. A successful change logs the user out, clears stored
 * data, posts a "ResetPassword" event on EventBus and closes the screen.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.chat.EMClient;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.entity.UserInfoData;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.utils.UtilsTool;
import com.almevel.framework.utils.SharedPreferencesUtils;

import java.util.Locale;

import de.greenrobot.event.EventBus;

import okhttp3.HttpUrl;

public class ResetPassword extends ToolBarActivity implements CompoundButton.OnCheckedChangeListener {
  /**
   * phone, authCode and password start as "" so the equals("") checks work before the user types
   * anything.
   */
  private String phone="";
  @BindView(R.id.tv_name) TextView tvName;
  @BindView(R.id.et_phone) EditText etPhone;
  @BindView(R.id.iv_delete) ImageView ivDelete;
  @BindView(R.id.tv_send) TextView tvSend;
  @BindView(R.id.et_auth_code) EditText etAuthCode;
  @BindView(R.id.cb_hint_pwd) CheckBox cbHintPwd;
  @BindView(R.id.et_password) EditText etPassword;
  @BindView(R.id.iv_delete_word) ImageView ivDeleteWord;
  private String authCode ="";
  private String password ="";
  private int time;//短信验证码重新获取的时间
  /**
   * Set from the result of the getFPVerifiCode response and sent with changePassword; it stays
   * null if no code has been requested.
   */
  private String smId;
  /**
   * The no-argument Handler uses the looper of the thread that creates the activity, so the
   * countdown updates views on that thread.
   */
  private Handler handler=new Handler(){
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if(msg.what==1){
        // A worked run: the click sets time to 1 and shows 60s. The first tick makes time 2 and
        // shows 58s. When time reaches 60 it shows 0s, and the next tick (time 61) ends the
        // countdown.
        time++;
        if(time<=60){
          int left=60-time;
          tvSend.setText(getResources().getString(R.string.re_get)+"("+left+"s)");
          // Each tick schedules the next one only while time is 60 or less, so the chain stops by
          // itself.
          handler.sendEmptyMessageDelayed(1,1000);
        }else{
          tvSend.setTextColor(getResources().getColor(R.color.title_bg));
          tvSend.setText(R.string.get_authcode);
          // Re-enabling here is what lets the phone watcher restore the active color on later
          // edits.
          tvSend.setEnabled(true);
        }
      }
    }
  };
  int type;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_register);
    ButterKnife.bind(this);
    initUI();
  }

  @Override
  protected void onDestroy() {
    // Pending countdown messages are removed so no tick touches the views after the activity is
    // destroyed.
    handler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }

  private void initUI() {
    etPhone.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        phone =etPhone.getText().toString().trim();
        if(phone.length()>0){
          ivDelete.setVisibility(View.VISIBLE);
        }else {
          ivDelete.setVisibility(View.GONE);
        }
        // Eleven or more characters make tv_send clickable. The active color is set only when
        // tv_send is enabled, so a running countdown keeps its grey color.
        if(phone.length()>10){
          if(tvSend.isEnabled()){
            tvSend.setTextColor(getResources().getColor(R.color.title_bg));
          }
          tvSend.setClickable(true);
        }else{
          tvSend.setTextColor(getResources().getColor(R.color.btn_get));
          tvSend.setClickable(false);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
    etAuthCode.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        authCode = etAuthCode.getText().toString().trim();
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    etPassword.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        password =etPassword.getText().toString().trim();
        if(password.length()>0){
          ivDeleteWord.setVisibility(View.VISIBLE);
        }else {
          ivDeleteWord.setVisibility(View.GONE);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
    cbHintPwd.setOnCheckedChangeListener(this);

  }



  /**
   * 获取验证码
   */
  public void getRegVerifiCode() {
    if(!NetHelper.isNetWorkAvailable(mContext)){
      ToastUtil.showNoNetToast(mContext);
      return;
    }
    // The request uses whatever phone value the watcher last stored.
    RetrofitUtils.getInstance().getFPVerifiCode(phone).enqueue(mcallpolicy.getCallbackInstance(this));
  }

  /**
   * 修改密码
   */
  public void changePassword() {
    if(!NetHelper.isNetWorkAvailable(mContext)){
      ToastUtil.showNoNetToast(mContext);
      return;
    }
    // The password is hashed together with the phone: for password "abcd" and phone "13800000000",
    // md5 is taken of "abcd13800000000".
    RetrofitUtils.getInstance().changePassword(phone,UtilsTool.md5(password+phone),smId,authCode)
        .enqueue(mcallpolicy.getCallbackInstance(this));
  }

  /**
   * 请求成功回调方法：获取验证码或修改密码
   */
  @Override
  public void OnSuccess(HttpUrl url, Object data) {
    if(data instanceof GsonSimpleBean){
      // Both requests return GsonSimpleBean, so the URL decides the branch. Any success whose URL
      // does not contain getFPVerifiCode counts as a completed password change.
      if(url.toString().contains("getFPVerifiCode")){
        smId=((GsonSimpleBean) data).getResultData();
      }else{
        ToastUtil.showToast(mContext,getResources().getString(R.string.re_set_password));
        // Login state, user info, the teacher flag, the EMClient session and shared preferences
        // are all cleared before the event is posted and the screen closes.
        application.setLogin(false);
        application.setUserInfo(new UserInfoData());
        application.setHasTeacher(false);
        EMClient.getInstance().logout(true);
        SharedPreferencesUtils.clean();
        EventBus.getDefault().post("ResetPassword");
        finish();
      }
    }
  }

  /**
   * 请求失败回调方法
   */
  @Override
  public void OnFailed(int code, String msg) {
    // The failure message is shown to the user as it was received.
    ToastUtil.showToast(mContext,msg);
  }

  private boolean isZh() {
    // Reads the language of the current configuration's locale and reports whether it ends with
    // "zh".
    Locale locale = getResources().getConfiguration().locale;
    String language = locale.getLanguage();
    if (language.endsWith("zh"))
      return true;
    else
      return false;
  }

  @OnClick({R.id.iv_delete, R.id.tv_send, R.id.iv_delete_word, R.id.btn_next})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_delete:
        etPhone.setText("");
        break;
      case R.id.tv_send:
        // Only an empty phone is rejected here. The countdown starts after getRegVerifiCode
        // returns, even if it returned early because there was no network.
        if(phone.equals("")){
          ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.login_tip_phone));
        }else {
          getRegVerifiCode();
          // Starting at 1 matches the 60s text, since the handler shows 60 minus time.
          time = 1;
          tvSend.setEnabled(false);
          tvSend.setText(getResources().getString(R.string.re_get) + "(60s)");
          tvSend.setTextColor(getResources().getColor(R.color.btn_get));
          handler.sendEmptyMessageDelayed(1, 1000);
        }
        break;
      case R.id.iv_delete_word:
        etPassword.setText("");
        break;
      case R.id.btn_next:

        // The checks run in order and only the first failure is shown: empty phone, then empty
        // code, then empty password, then a password shorter than 4 characters (for example
        // "abc").
        if(phone.equals("")){
          ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.login_tip_phone));
        }else if(authCode.equals("")){
          ToastUtil.showToast(getApplicationContext(), getString(R.string.verifycode_dismiss));
        }else if(password.equals("")){
          ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.login_tip_password));
        }else if(password.length()<4){
          ToastUtil.showToast(mContext, getString(R.string.password_4));
        } else {
          changePassword();
        }
        break;
    }
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // Checked shows the password as plain text; unchecked masks it again.
    if (isChecked) {
      // 显示为普通密码
      etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    } else {
      etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
    // The cursor is moved to the end of the text again after the input type changes.
    etPassword.setSelection(etPassword.getText().length());
  }
}

/*
 * Settings screen for the signed-in user, with rows for password reset, app update check, help
 * page, feedback and logout. The app update path runs checkNew, which compares the server's
 * versionOrder with the installed version code and then either offers a cached APK or starts
 * DownLoadService. The piano path hands this activity's handler to the piano service. A version
 * payload arriving as message 5 becomes pversion and opens a four-digit code dialog that launches
 * UpdatePianoActivity with the server data fetched by getPVersion. versionNum, lineVersion and the
 * other version fields are shared by both network callbacks and that dialog. The last response to
 * arrive decides what the dialog compares against. onDestroy turns the service's notifications off
 * again.
 */
package com.melveren.cloudpiano;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.hyphenate.chat.EMClient;
import com.melveren.cloudpiano.activity.BleConnectActivity;
import com.melveren.cloudpiano.activity.HtmlActivity;
import com.melveren.cloudpiano.activity.ResetPassword;
import com.melveren.cloudpiano.activity.UpdatePianoActivity;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.entity.UserInfoData;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.piano.MyNetMidiDevice;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.service.DownLoadService;
import com.melveren.cloudpiano.utils.DownLoadUtils;
import com.melveren.cloudpiano.utils.FileUtil;
import com.melveren.cloudpiano.utils.PkgUtil;
import com.melveren.cloudpiano.utils.SingleVolleyRequest;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.utils.Url;
import com.melveren.cloudpiano.view.ProgressView;
import com.almevel.framework.utils.SharedPreferencesUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 个人设置
 */
public class UserManageActivity extends ToolBarActivity {

    private RelativeLayout rlUserPassword, rlCheckVersion, rlSuggest, rlAboutUs;
    private TextView tvVersion, tvPiano, tvPianoVersion, tvTip, tvTitle;
    private LinearLayout llBack;
    private Button btnLogout;
    private AlertDialog alertDialog;
    /**
     * Taken from the application in initService; when it is null, myNetMidiDevice and
     * myPianoService also stay null.
     */
    private MyPianoService.MyBinder myBinder;
    private MyNetMidiDevice myNetMidiDevice;
    private MyPianoService myPianoService;
    private EditText editText;
    private ImageView ivNew, iv1, iv2, iv3, iv4, ivClose;
    /**
     * Written both by getPVersion (piano version) and by checkNew (app version), so its value
     * reflects whichever response arrived last; showPianoDialog compares pversion against it.
     */
    private String versionNum;
    private String binUrl;
    private AlertDialog updateDialog;
    private String yfileName;
    /**
     * Version order from the latest response of either request; checkNew compares it with the
     * installed version code, and the piano update intent passes it on as "version".
     */
    int lineVersion;
    /**
     * Read once from the application in initUI to decide whether the ivNew marker is shown.
     */
    private boolean isUpDate;
    private AlertDialog tAlertDialog, pAlertDialog;
    private EditText etPassword;
    /**
     * Captured in onCreate; senMsg sends the user to LoginActivity instead of posting feedback
     * when it is null.
     */
    private String uid;
    private com.almevel.framework.dialog.AlertDialog mAlertDialog;
    private View fail, updateSuccess;
    /**
     * Created during field initialisation, so it is tied to the looper of the thread building the
     * activity. The piano service posts to it once setHandler has been called, and this activity
     * posts delayed messages to it to hide tips.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Hides the wrong-code tip of the most recently built piano dialog, 2000 ms
                    // after a failed entry.
                    tvTip.setVisibility(View.GONE);
                    break;
                case 2:
                    tvPiano.setVisibility(View.GONE);
                    break;
                case 3:
                    // Sent 200 ms after entering "up" mode in onActivityResult, so the
                    // configuration write follows the setBinder and setHandler calls.
                    myNetMidiDevice.writeConfigMsg((byte) 0xf0, (byte) 0x0f, (byte) 0x02);
                    break;
                case 4:
                    if (myPianoService != null) {
                        myPianoService.closeNotify();
                    }
                    break;
                case 5:
                    byte[] data = (byte[]) msg.obj;
                    if (data == null)
                        break;
                    // Only 8- or 16-byte payloads are read; any other length is ignored and no
                    // dialog opens.
                    if (data.length == 8 || data.length == 16) {
                        // Masking with 0xff turns signed bytes into 0..255; for example, byte -1
                        // becomes 255.
                        int data0 = (data[0] & 0xff);
                        int data1 = (data[1] & 0xff);
                        int data2 = (data[2] & 0xff);
                        int data3 = (data[3] & 0xff);
                        int data4 = (data[4] & 0xff);
                        Log.e("PianoCALL", "HANDLER : " + (data0 & 0xF0) + "data0 = " + data0 + "data1 = " + data1 + " data2 =" + data2 + "data3 = " + data3 + "ticks=" + data4);
                        // Bytes 3 and 4 form the version text; for example, 1 and 5 give "1.5".
                        // showPianoDialog compares this text with versionNum as a string.
                        pversion = data3 + "." + data4;
                        showPianoDialog("up");
                    }
                    break;
                case 6:
                    byte[] data1 = (byte[]) msg.obj;
                    StringBuilder stringBuffer = new StringBuilder();
                    if (data1.length == 6) {
                        for (int i = 0; i < data1.length; i++) {
                            // A byte below 0x10 gets a leading zero; for example, 0x0a appends
                            // "0a" rather than "a".
                            if (data1[i] < 0x10) {
                                stringBuffer.append("0" + Integer.toHexString(data1[i] & 0xFF));
                            } else {
                                stringBuffer.append(Integer.toHexString(data1[i] & 0xFF));
                            }
                        }
                        stringBuffer.toString();
                    }
                    // When the piano is connected, the logged-in user's piano id is written to the
                    // device.
                    if (application.isConnectBLE() && myNetMidiDevice != null) {
                        myNetMidiDevice.setUser(application.getUserInfo().getPainoId());
                    }
                    if (myPianoService != null) {
                        // Leaves bind mode in the service and closes the code dialog once this
                        // message has been handled.
                        myPianoService.setBinder(false, "bind");
                    }

                    if (pAlertDialog != null) {
                        pAlertDialog.dismiss();
                    }
                    break;
                case 7:
                    Toast.makeText(UserManageActivity.this, getString(R.string.has_new), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    private String pversion;
    /**
     * Registry consulted by controlView; only views put here are shown or hidden by it.
     */
    private Map<String, View> mViews = new HashMap<>();
    private ProgressView progressbar;
    private static final String FAIL = "FAIL";
    private static final String UPDATESUCCESS = "UPDATESUCCESS";
    private static final String UPING = "UPING";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // uid and the service references are set before initUI, so no click handler can run before
        // they exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage);
        setTopBar(R.string.user_setting);
        uid = application.getUid();
        initService();
        initUI();
    }

    private void initService() {
        // Copies the device and service from the binder held by the application; a missing binder
        // leaves both null.
        myBinder = application.getBinder();
        if (myBinder != null) {
            myNetMidiDevice = myBinder.getMyNetMidiDevice();
            myPianoService = myBinder.getMyPianoService();
        }
    }

    public void onEvent(String key) {
        // Closes this screen when the string event "ResetPassword" is posted.
        if ("ResetPassword".equals(key)) {
            finish();
        }
    }

    @Override
    public void onEvent(BusEvent key) {
        super.onEvent(key);
        // An "appUpdate" bus event reruns the same check as tapping the check-update row.
        if ("appUpdate".equals(key.msg)) {
            checkNew();
        }
    }

    private void initUI() {
        isUpDate = application.isUpdate();
        tvVersion = (TextView) findViewById(R.id.tv_user_version);
        rlUserPassword = (RelativeLayout) findViewById(R.id.rl_user_password);
        rlCheckVersion = (RelativeLayout) findViewById(R.id.rl_user_check);
        rlSuggest = (RelativeLayout) findViewById(R.id.rl_user_suggest);
        rlAboutUs = (RelativeLayout) findViewById(R.id.rl_about_mine);

        rlUserPassword.setOnClickListener(this);
        rlCheckVersion.setOnClickListener(this);
        rlSuggest.setOnClickListener(this);
        rlAboutUs.setOnClickListener(this);
        findViewById(R.id.rl_help).setOnClickListener(this);
        btnLogout = (Button) findViewById(R.id.btn_logout);
        btnLogout.setOnClickListener(this);
        ivNew = (ImageView) findViewById(R.id.iv_new);

        // The new-version marker follows the flag read at creation and is not refreshed later on
        // this screen.
        if (isUpDate) {
            ivNew.setVisibility(View.VISIBLE);
        } else {
            ivNew.setVisibility(View.GONE);
        }

        try {
            // If the package lookup fails, the label keeps its layout text and only the stack
            // trace is printed.
            tvVersion.setText(getString(R.string.now_vision) + PkgUtil.getClientVersionName(mContext));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the piano firmware version and stores file name, version order, version text and
     * download address for the code dialog. Fields are assigned in order, so a JSON error partway
     * through leaves the earlier fields set. The error listener does nothing, so a failed request
     * keeps previous values.
     */
    private void getPVersion() {
        String url = NetConstant.getPianoSystemVersion;
        Log.e("updata", "url" + url);
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e("Login", "s" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject pianoVersion = jsonObject.getJSONObject("pianoVersion");
                    // The value is discarded, but a missing "message" key throws here, before any
                    // field is assigned.
                    jsonObject.getString("message");
                    yfileName = pianoVersion.getString("yfileName");
                    lineVersion = pianoVersion.getInt("versionOrder");
                    versionNum = pianoVersion.getString("versionNum");
                    binUrl = pianoVersion.getString("versionAddress");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return super.getParams();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("Connection", "close");
                map.put("Content-Type", "application/json");
                return map;
            }
        };
        SingleVolleyRequest.getInstance(UserManageActivity.this).addToRequestQueue(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Requires a network connection; without one only the no-network toast appears.
            case R.id.rl_user_password://找回密码
                if (!NetHelper.isNetWorkAvailable(mContext)) {
                    ToastUtil.showNoNetToast(mContext);
                    return;
                }
                Intent intent = new Intent(this, ResetPassword.class);
                intent.putExtra("title", getResources().getString(R.string.find_password));
                startActivity(intent);
                break;
            case R.id.rl_user_check://检查更新
                // While the application reports a download in progress, only a wait toast is
                // shown, so a second check cannot start another download.
                if(application.isDown()){
                    Toast.makeText(UserManageActivity.this,R.string.wait_updata,Toast.LENGTH_SHORT).show();
                }else {
                    checkNew();
                }
                break;
            case R.id.rl_help:
                Intent htmlIntent = new Intent(this, HtmlActivity.class);
                // The base of the help page comes from the system property help.ip, with a
                // built-in default when it is unset.
                htmlIntent.putExtra("remarks", System.getProperty("help.ip", "http://203.0.113.1:8086") + "/user-api/help/index.html");
                htmlIntent.putExtra("title", "产品使用说明");
                startActivity(htmlIntent);
                break;
            case R.id.rl_user_suggest:
                if (!NetHelper.isNetWorkAvailable(mContext)) {
                    ToastUtil.showNoNetToast(mContext);
                    return;
                }
                showWriteDialog();
                break;
            // Logout goes through a confirmation dialog; nothing is cleared until its confirm
            // button is pressed.
            case R.id.btn_logout:
                showDialogs();
                break;
        }
    }

    /**
     * Checks the app version asynchronously through Retrofit. Without a network it returns after a
     * toast. Any exception while parsing the response, including a missing body, ends in the
     * "check failed" toast.
     */
    private void checkNew() {
        try {
            if (!NetHelper.isNetWorkAvailable(mContext)) {
                ToastUtil.showNoNetToast(mContext);
                return;
            }
            version = PkgUtil.getClientVersion(mContext);
            RetrofitUtils.getInstance()
                    .getVersion().enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                    try {
                        String s = response.body().string();
                        JSONObject jsonObject = new JSONObject(s);
                        JSONObject resultData = jsonObject.getJSONObject("resultData");

                        versionNum = resultData.getString("versionNum");
                        lineVersion = resultData.getInt("versionOrder");
                        md5Code = resultData.getString("md5");
                        String path = resultData.getString("versionAddress");
                        String introduce = resultData.getString("versionIntroduce");
                        int version = PkgUtil.getClientVersion(mContext);
                        // Compares the server's version order with the installed version code; for
                        // example, server 12 with installed 12 gives the up-to-date toast, while
                        // 13 goes on to the update path.
                        if (lineVersion <= version) {
                            Toast.makeText(mContext,R.string.is_new, Toast.LENGTH_SHORT).show();
                        } else if (lineVersion > version) {
                            if (versionNum == null)
                                versionNum = "common";
                            String name = versionNum + "updata";
                            // The cached APK name comes from the version text; for example, "2.1"
                            // maps to 2.1updata.apk in the "app" folder.
                            String filePath = FileUtil.getFile("app") + "/" + name + ".apk";

                            // A cached file is reused only if it exists and is larger than 40 MiB
                            // (41,943,040 bytes); otherwise DownLoadService fetches it again.
                            if (new File(filePath).exists()&&DownLoadUtils.loadFileSize(filePath)>40*1024*1024){
                                // An empty MD5 from the server skips verification. A matching MD5
                                // opens the install prompt. A mismatch deletes the file and shows
                                // an error, and no new download starts in this call.
                                if (TextUtils.isEmpty(md5Code)) {
                                    DownLoadUtils.showUpDate(mContext, filePath, introduce, versionNum);
                                } else if (md5Code.equals(DownLoadUtils.checkApkMd5(filePath))) {
                                    DownLoadUtils.showUpDate(mContext, filePath, introduce, versionNum);
                                } else {
                                    ToastUtil.showToast(mContext,"下载的文件有误");
                                    FileUtil.deleteFile(filePath);
                                }
                            }else {
                                // The service receives the version text, download address and
                                // introduction to run the download itself.
                                Intent intents = new Intent(mContext, DownLoadService.class);
                                intents.putExtra("versionNum", versionNum);//版本号
                                intents.putExtra("path", path);//下载地址
                                intents.putExtra("versionIntroduce", introduce);//版本介绍
                                mContext.startService(intents);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(mContext, "检查更新失败");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private int version;
    /**
     * MD5 of the latest APK from checkNew; an empty value disables the cached-file check.
     */
    String md5Code;

    /**
     * Builds a new code dialog on each call and reassigns the shared view fields, so handler
     * message 1 acts on the newest dialog. The "up" type shows version text and leads to a
     * firmware update; the "bind" type puts the piano service into bind mode.
     */
    private void showPianoDialog(final String type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View inflate = LayoutInflater.from(this).inflate(R.layout.activity_piano, null);
        tvPianoVersion = inflate.findViewById(R.id.tv_piano_version);
        etPassword = inflate.findViewById(R.id.et_password);
        ivClose = inflate.findViewById(R.id.iv_close);
        tvTip = inflate.findViewById(R.id.tv_tip);

        iv1 = inflate.findViewById(R.id.iv_1);
        iv2 = inflate.findViewById(R.id.iv_2);
        iv3 = inflate.findViewById(R.id.iv_3);
        iv4 = inflate.findViewById(R.id.iv_4);
        if (pversion != null && "up".equals(type)&&  tvPianoVersion!= null) {
            String str = "";
            // There are three texts: versions equal shows the current one as latest; a known,
            // different server version shows both versions and asks for the code; no server
            // version shows only the current one.
            if (pversion.equals(versionNum)) {
                str = getString(R.string.now_vision_is) + pversion + getString(R.string._is_new);
            } else if (versionNum != null) {
                str = getString(R.string.now_vision_is) + pversion + "\n" + getString(R.string.newnew_gj_version) + versionNum + "\n" + getString(R.string.input_password_updata);
            } else {
                str = getString(R.string.now_vision_is) + pversion;
            }
            tvPianoVersion.setText(str);
            Log.e("tttt", "str" + str);
        }
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pAlertDialog.dismiss();
            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tvTip.setVisibility(View.GONE);
                // One indicator dot is shown per typed character; for example, two characters show
                // iv1 and iv2.
                switch (s.length()) {
                    case 0:
                        iv1.setVisibility(View.GONE);
                        iv2.setVisibility(View.GONE);
                        iv3.setVisibility(View.GONE);
                        iv4.setVisibility(View.GONE);
                        break;
                    case 1:
                        iv1.setVisibility(View.VISIBLE);
                        iv2.setVisibility(View.GONE);
                        iv3.setVisibility(View.GONE);
                        iv4.setVisibility(View.GONE);
                        break;
                    case 2:
                        iv1.setVisibility(View.VISIBLE);
                        iv2.setVisibility(View.VISIBLE);
                        iv3.setVisibility(View.GONE);
                        iv4.setVisibility(View.GONE);
                        break;
                    case 3:
                        iv1.setVisibility(View.VISIBLE);
                        iv2.setVisibility(View.VISIBLE);
                        iv3.setVisibility(View.VISIBLE);
                        iv4.setVisibility(View.GONE);
                        break;
                    case 4:
                        iv1.setVisibility(View.VISIBLE);
                        iv2.setVisibility(View.VISIBLE);
                        iv3.setVisibility(View.VISIBLE);
                        iv4.setVisibility(View.VISIBLE);
                        //等于四位执行操作
                        String str = s.toString().trim();
                        // Checking the code requires login; otherwise LoginActivity opens and the
                        // dialog stays as it is.
                        if (!application.isLogin()) {
                            openActivity(LoginActivity.class);
                            return;
                        }
                        // A fixed four-digit literal is the accepted code. Without a BLE
                        // connection, the dialog closes and BleConnectActivity opens with request
                        // 1, and onActivityResult then enters bind mode.
                        if ("8888".equals(str)) {
                            if (!application.isConnectBLE()) {
                                pAlertDialog.dismiss();
                                startActivityForResult(new Intent(UserManageActivity.this, BleConnectActivity.class), 1);
                            } else {
                                if ("bind".equals(type)) {
                                    // The service is given this activity's handler so that its
                                    // replies arrive in handleMessage.
                                    if (myPianoService != null) {
                                        myPianoService.setNotify();
                                        myPianoService.setBinder(true, "bind");
                                        myPianoService.setHandler(handler);
                                        myNetMidiDevice.writeConfigMsg((byte) 0xf0, (byte) 0x0f, (byte) 0x03);
                                    }
                                } else if ("up".equals(type)) {
                                    // The same string comparison as the dialog text: equal
                                    // versions only show the up-to-date toast.
                                    if (pversion.equals(versionNum)) {
                                        Toast.makeText(UserManageActivity.this, getString(R.string.is_new), Toast.LENGTH_SHORT).show();
                                    } else {
                                        if (versionNum != null) {
                                            Intent intent = new Intent(UserManageActivity.this, UpdatePianoActivity.class);
                                            intent.putExtra("url", binUrl);
                                            intent.putExtra("version", lineVersion);
                                            intent.putExtra("versionNum", versionNum);
                                            intent.putExtra("name", yfileName);
                                            startActivity(intent);
                                        } else {
                                            // With no server version yet, the code is cleared,
                                            // which fires this watcher again with length 0 and
                                            // hides all dots. A new fetch starts so a later
                                            // attempt can go on.
                                            etPassword.setText("");
                                            tvTip.setVisibility(View.VISIBLE);
                                            getPVersion();
                                        }
                                    }
                                    // Every "up" branch closes the dialog once the code has been
                                    // handled.
                                    pAlertDialog.dismiss();
                                }
                            }
                        } else {
                            // A wrong code is cleared and the tip is shown for 2000 ms before
                            // message 1 hides it.
                            etPassword.setText("");
                            tvTip.setVisibility(View.VISIBLE);
                            handler.sendEmptyMessageDelayed(1, 2000);
                        }
                        break;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        builder.setView(inflate);
        pAlertDialog = builder.create();
        pAlertDialog.show();
        // When called on a thread other than the main one, that thread's message loop runs here,
        // and the call does not return until the loop quits.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Looper.loop();
        }
    }

    /**
     * With a connected device, user 1 is written (Integer.parseInt("0001") yields 1) and the code
     * dialog is closed. Without a connection, BleConnectActivity opens with request 1.
     */
    private void showDialog() {
        if (application.isConnectBLE()) {//如果在连接蓝牙
            if (myNetMidiDevice != null) {
                int user = Integer.parseInt("0001");
                myNetMidiDevice.setUser(user);
                pAlertDialog.dismiss();
            }
        } else {
            startActivityForResult(new Intent(this, BleConnectActivity.class), 1);
        }
    }

    private void showWriteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.user_suggest);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dailog_write, null);
        editText = (EditText) inflate.findViewById(R.id.et_dialog);
        builder.setView(inflate).setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only trimmed, non-empty text is sent; empty input is just logged.
                String text = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    Log.e("text", text);
                    senMsg(text);
                } else {
                    Log.e("text", "null");
                }
            }
        }).setNegativeButton(getResources().getString(R.string.cancel), null);
        builder.show();
    }

    private void senMsg(String text) {
        // Without a uid, LoginActivity opens and the text is dropped.
        if (uid == null) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {

            String content = null;
            try {
                // UTF-8 support is required on every Java platform, so this encoding does not fail
                // in practice; for example, "a b" becomes "a+b".
                content = URLEncoder.encode(text, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The uid and the encoded text are carried in the URL query, and the POST sends no
            // body parameters.
            String url = Url.URL_doFeedback + uid + "&content=" + content;
            Log.e("User", "url" + url);
            StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    // The server reply is only logged, and errors are ignored, so the user gets no
                    // confirmation either way.
                    Log.e("suggest", "s" + s);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                }
            }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    return super.getParams();
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> map = new HashMap<>();
                    map.put("Connection", "close");

                    return map;
                }
            };
            SingleVolleyRequest.getInstance(UserManageActivity.this).addToRequestQueue(request);
        }
    }

    private void showDialogs() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_logout, null);
        Button btnSure = (Button) inflate.findViewById(R.id.btn_sure);
        Button btnCancel = (Button) inflate.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login state, user info and teacher flag are cleared before MainActivity starts.
                application.setLogin(false);
                application.setUserInfo(new UserInfoData());
                application.setHasTeacher(false);
                EMClient.getInstance().logout(true);
                Toast.makeText(UserManageActivity.this, getResources().getString(R.string.logout_tip), Toast.LENGTH_SHORT).show();
                alertDialog.dismiss();
                SharedPreferencesUtils.clean();
                // commit writes synchronously, so the cleared "total_msg" preferences are stored
                // before the next screen opens.
                mContext.getSharedPreferences("total_msg", Context.MODE_PRIVATE).edit().clear().commit();

                // Broadcast so that receivers registered for this action can close themselves.
                sendBroadcast(new Intent("action.finish.ysyh"));
                Intent intent = new Intent(UserManageActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        builder.setView(inflate);
        alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs whatever the resultCode is, so returning from BleConnectActivity always re-enters
        // the chosen mode.
        switch (requestCode) {
            case 1:
                // Request 1 repeats the bind setup used in the code dialog, after the connection
                // screen returns.
                if (myPianoService != null) {
                    myPianoService.setNotify();
                    myPianoService.setBinder(true, "bind");
                    myPianoService.setHandler(handler);
                    myNetMidiDevice.writeConfigMsg((byte) 0xf0, (byte) 0x0f, (byte) 0x03);
                }
                break;
            case 3:
                Log.e("requestCode", "requestCode" + requestCode);
                // When connected, the service enters "up" mode and the configuration write is
                // queued 200 ms later as message 3, while the server firmware version is fetched
                // in parallel.
                if (application.isConnectBLE) {
                    if (myPianoService != null) {
                        myPianoService.setNotify();
                        myPianoService.setBinder(true, "up");
                        myPianoService.setHandler(handler);
                        handler.sendEmptyMessageDelayed(3, 200);
                    }
                    getPVersion();
                } else {
                    // Without a connection and with show set, the connection screen reopens with
                    // request 3, so each return without a connection repeats the prompt and the
                    // toast.
                    if (show) {
                        startActivityForResult(new Intent(this, BleConnectActivity.class), 3);
                    }
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.plase_conn_piano_with_ple));
                }
                break;
        }
    }

    private void showTipDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_bind_tip, null);
        builder.setView(inflate).setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Runs the connect-or-set-user step first, then shows the piano text for 2000 ms
                // before message 2 hides it.
                showDialog();
                tAlertDialog.dismiss();
                tvPiano.setVisibility(View.VISIBLE);
                handler.sendEmptyMessageDelayed(2, 2000);
            }
        }).setNegativeButton(getResources().getString(R.string.cancel), null);
        tAlertDialog = builder.create();
        tAlertDialog.show();
    }

    /**
     * Checked only for request 3 in onActivityResult to decide whether to reopen the connection
     * screen.
     */
    private boolean show = true;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Turns off notifications and leaves "up" mode in the service when this screen is
        // destroyed.
        if (myPianoService != null) {
            myPianoService.closeNotify();
            myPianoService.setBinder(false, "up");
        }
    }

    /**
     * Shows the given view only if it is one of the registered values and hides every other
     * registered view; for a view not in the map, all registered views are hidden and it keeps its
     * current visibility.
     */
    public void controlView(View view) {
        for (Map.Entry<String, View> entry : mViews.entrySet()) {
            if (view == entry.getValue()) {
                view.setVisibility(View.VISIBLE);
            } else {
                entry.getValue().setVisibility(View.GONE);
            }
        }
    }

    private void closeDialog() {
        // Does nothing when the dialog was never created.
        if (mAlertDialog != null)
            mAlertDialog.dismiss();
    }
}

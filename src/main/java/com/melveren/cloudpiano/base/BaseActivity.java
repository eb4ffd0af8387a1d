/*
 * Shared base for the app's activities. On creation it registers with ActivityManager and creates
 * a CallBackProxy. While the static isInit flag is false, it also sets up the inflater, display
 * metrics, the EventBus subscription and a NetHelper that reports back through httpHandler.
 * Network results reach subclasses in two ways: Handler messages are parsed into a BaseBean for
 * the overridable handleHttpMessage, and the RetrofitCallBack methods close the progress dialog
 * and toast failures. It also styles the status bar, wraps intent launching, keeps one progress
 * dialog in mProgressDialog, and undoes its registrations in onDestroy.
 */
package com.melveren.cloudpiano.base;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.fourmob.datetimepicker.utils.ScreenUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.melveren.cloudpiano.ActivityManager;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.CodeLoginActivity;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.net.BaseBean;
import com.melveren.cloudpiano.net.CallBackProxy;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitCallBack;
import com.melveren.cloudpiano.utils.DialogUtils;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.ScreenUtil;
import com.melveren.cloudpiano.utils.SystemTool;
import com.melveren.cloudpiano.utils.UmengUtils;
import com.melveren.cloudpiano.widget.video.VideoPlayerManager;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Activity基类
 */

public class BaseActivity extends AppCompatActivity implements View.OnClickListener, RetrofitCallBack {

    public LayoutInflater mInflater;
    public DisplayMetrics dm;
    public NetHelper netHelper;
    public AppCompatActivity mContext;
    public MyApplication application;
    /**
     * Static, so every activity instance shares it; while it is false, onCreate fills the
     * per-instance fields guarded below, and otherwise they stay null.
     */
    public static boolean isInit = false;
    public View focusView;
    protected CallBackProxy mcallpolicy;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hands this activity to ActivityManager before super.onCreate; onDestroy pairs this with
        // destoryActivity.
        ActivityManager.newInstance().pullActivity(this);
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mContext = this;

        // Created on every creation, outside the isInit gate, because onDestroy calls
        // unRegisterCallback on it unconditionally.
        mcallpolicy = new CallBackProxy();
        if (!isInit) {
            application = MyApplication.newInstance();
            mInflater = getLayoutInflater();
            dm = getResources().getDisplayMetrics();
            // EventBus 2 rejects a subscriber without a public onEvent method, so the onEvent
            // below lets every subclass register here; the isRegistered check avoids registering
            // one instance twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            // httpHandler is a field initializer, so it already exists when onCreate passes it to
            // NetHelper.
            netHelper = new NetHelper(this, httpHandler);
        }

        String clzName = getComponentName().getClassName();
        // The two listed activity classes, compared by full class name, keep the default status
        // bar. All others get a translucent status bar on API 19+ and the tint setup.
        // ToolBarHelper applies the same exclusion when sizing its top offset.
        if (!"com.melveren.cloudpiano.activity.WoksDetailsActivity".equals(clzName) && !"com.pili.pldroid.playerdemo.WorkDetailActivity".equals(clzName)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setTranslucentStatus(true);
            }
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(false);
            tintManager.setStatusBarTintResource(getStatusBarColor());//通知栏所需颜色
        }

        ScreenUtils.keepBright(mContext);

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Width at least equal to height means landscape or square; then the optional v_black
        // view, if the layout has one, is removed from layout. This runs after onCreate, so the
        // content view is already set.
        if (ScreenUtil.getScreenWidth(mContext) >= ScreenUtil.getScreenHeight(mContext)) {
            View v_black = findViewById(R.id.v_black);
            if (v_black != null)
                v_black.setVisibility(View.GONE);
        }
    }

    protected int getStatusBarColor() {
        return R.color.white;
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
            win.setAttributes(winParams);
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.onResumeToActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.onPauseToActivity(this);

    }

    /**
     * EventBus 2 delivers posted BusEvent instances to this method by its name; the base body does
     * nothing with the message, so subclasses override it to react.
     */
    public void onEvent(BusEvent event) {
        event.getMsg();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mcallpolicy.unRegisterCallback();

        EventBus.getDefault().unregister(this);

        ActivityManager.newInstance().destoryActivity(this);

        System.gc();
    }

    /**
     * Every call resets the returned Resources to a default Configuration, so values resolve with
     * defaults such as a font scale of 1 rather than the user's font-size setting.
     */
    @Override
    public Resources getResources() {

        Resources resources = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    public void onClick(View v) {
    }

    public void openActivity(Class<?> targetActivity) {
        openActivity(targetActivity, null);
    }

    public void openActivity(Class<?> targetActivity, Bundle bundle) {
        // The intent's component is resolved from the application context, but startActivity is
        // still called on this activity; a null bundle adds no extras.
        Intent intent = new Intent(getApplicationContext(), targetActivity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void openActivity(String action) {
        openActivity(action, null);
    }

    public void openActivity(String action, Bundle bundle) {
        Intent intent = new Intent(action);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void openActivityResult(Class<?> targetActivity, Bundle bundle,
                                   int requestCode) {
        Intent intent = new Intent(getApplicationContext(), targetActivity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    private Dialog mProgressDialog = null;


    /**
     * Returns without showing anything while SystemTool.isBackground reports true. Otherwise it
     * closes any showing dialog and shows nothing once the activity is finishing or destroyed. The
     * new dialog has an empty title and can be cancelled with Back.
     */
    public void showProgressDialog(String message) {

        if (SystemTool.isBackground(this)) {
            return;
        }
        stopProgressDialog();
        if (mContext == null || mContext.isDestroyed() || mContext.isFinishing())
            return;

        mProgressDialog = ProgressDialog.show(this, "", message);
        mProgressDialog.setCancelable(true);
    }

    /**
     * Uses the dialog built by DialogUtils instead of a ProgressDialog, with the same background
     * check and replacement of any showing dialog.
     */
    public void showProgressDialog() {

        if (SystemTool.isBackground(this)) {
            return;
        }

        stopProgressDialog();

        mProgressDialog = new DialogUtils(mContext).initDialog();
    }

    public void showProgressDialog(int id) {


        if (mContext.isFinishing())
            return;
        showProgressDialog(getResources().getString(id));
    }

    public void showProgressDialog(String message, boolean canBack, boolean canOutSideCancle) {
        showProgressDialog(message);
        if (mProgressDialog != null) {
            mProgressDialog.setCancelable(canBack);
            mProgressDialog.setCanceledOnTouchOutside(canOutSideCancle);
        }
    }

    public void showProgressDialog(int id, boolean canBack, boolean canOutSideCancle) {
        showProgressDialog(id);
        if (mProgressDialog != null) {
            mProgressDialog.setCancelable(canBack);
            mProgressDialog.setCanceledOnTouchOutside(canOutSideCancle);
        }
    }

    /**
     * Leaves dialogs alone once the activity is finishing. Errors from dismiss or cancel are
     * swallowed, and the field is cleared on both paths.
     */
    public void stopProgressDialog() {

        if (mContext.isFinishing())
            return;

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            try {
                mProgressDialog.dismiss();
                mProgressDialog.cancel();
                mProgressDialog = null;
            } catch (Exception e) {
                mProgressDialog = null;
            }
        }
    }

    public static final int BIGGER = 1;
    public static final int SMALLER = 2;
    public static final int MSG_RESIZE = 1;

    /**
     * Formats as a four-digit year, two-digit month and two-digit day joined by hyphens.
     */
    public DateFormat format = new SimpleDateFormat("yyyy-MM-dd");


    /**
     * Attach to input views to record the last one touched in focusView; returning false lets the
     * touch continue to the view's own handling.
     */
    public View.OnTouchListener focusListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent motionEvent) {
            focusView = v;
            return false;
        }
    };

    /**
     * VideoPlayerManager gets the first chance at Back; when it reports the press as handled, the
     * activity does not finish.
     */
    @Override
    public void onBackPressed() {
        if (VideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }

    protected static final String PREF_FIRST_OPEN = "PREF_FIRST_OPEN";
    AlertDialog.Builder builder;


    /**
     * Created during construction, so it is bound to the looper of the thread that builds the
     * activity. Each message carries a Bundle with isSuccess, content, requestCode and status, and
     * any showing progress dialog is closed first.
     */
    Handler httpHandler = new Handler() {
        public void handleMessage(Message msg) {
            stopProgressDialog();

            Bundle data = msg.getData();
            BaseBean mBaseBean = new BaseBean();
            boolean isSuccess = data.getBoolean("isSuccess");
            String content = data.getString("content");
            int requestCode = data.getInt("requestCode");
            int replyCode = data.getInt("status");

            try {
                mBaseBean.setRequestCode(requestCode);
                mBaseBean.setIsSuccess(isSuccess);
                mBaseBean.setStatusCode(replyCode);
                // JSONTokener picks the type from the text: a leading brace yields a JSONObject
                // and a bracket a JSONArray. Anything else, such as a bare number or quoted
                // string, is stored as raw content.
                Object json = new JSONTokener(content).nextValue();
                if (json instanceof JSONObject) {
                    mBaseBean.setJsonObject((JSONObject) json);
                } else if (json instanceof JSONArray) {
                    mBaseBean.setJsonArray((JSONArray) json);
                } else {
                    mBaseBean.setContent(content);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Parsing failed, so a fresh bean is built. The raw content becomes the reply
                // message, replaced by the net_error string when msg.what is NET_FAILURE. Success
                // is true only when the status equals STATUS_200, whatever isSuccess said.
                mBaseBean = new BaseBean();
                mBaseBean.setStatusCode(replyCode);
                mBaseBean.setReplyMsg(content);
                if (msg.what == NetConstant.NET_FAILURE) {
                    mBaseBean.setReplyMsg(getResources().getString(R.string.net_error));
                }
                mBaseBean.setRequestCode(requestCode);
                mBaseBean.setIsSuccess(false);
                mBaseBean.setReplyCode(replyCode);
                if (NetConstant.STATUS_200 == replyCode)
                    mBaseBean.setIsSuccess(true);
            }
            // Both the parsed bean and the fallback bean arrive here, so overrides must check
            // isSuccess and the status code themselves.
            handleHttpMessage(mBaseBean);

        }
    };

    protected void handleHttpMessage(BaseBean mBaseBean) {

    }


    @Override
    public void OnSuccess(HttpUrl url, Object result) {
        stopProgressDialog();
    }

    /**
     * Logs under the JSON tag and always toasts desc. Only when no uid is stored (null or empty)
     * and the failure is code 1001 with exactly the given description text does it also open
     * CodeLoginActivity.
     */
    @Override
    public void OnFailed(int code, String desc) {
        stopProgressDialog();

        Log.e("JSON", "OnFailed code:" + code + " msg:" + desc);


        if (TextUtils.isEmpty(application.getUid())) {
            if (code == 1001) {
                if ("参数错误".equals(desc)) {
                    startActivity(new Intent(this, CodeLoginActivity.class));

                }

            }
        }


        Toast.makeText(this, desc, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void OnOtherException(int code, String desc) {
        stopProgressDialog();

        Log.e("JSON", "OnOtherException code:" + code + " msg:" + desc);

        Toast.makeText(this, desc, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Serves as the common base for the app's fragments. It registers each instance with EventBus for
 * its whole lifetime and owns the callback proxy that Retrofit calls are routed through. It also
 * stops the host activity's progress dialog on every success, failure or other exception before
 * subclasses handle the reply. A second path runs through NetHelper, whose messages httpHandler
 * turns into a BaseBean passed to handleHttpMessage. It stores the attaching activity as context,
 * offers navigation helpers that build Intents with optional extras, and reports resume and pause
 * to UmengUtils by class name.
 */
package com.melveren.cloudpiano.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.net.BaseBean;
import com.melveren.cloudpiano.net.CallBackProxy;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitCallBack;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.UmengUtils;

import de.greenrobot.event.EventBus;

import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, RetrofitCallBack {

    public MyApplication application;
    /**
     * Set after the first onCreate so NetHelper is built at most once per instance.
     */
    public boolean isAllInit = false;
    public Context context;
    public NetHelper netHelper;
    /**
     * Created in onCreate and unregistered in onDestroy. Subclasses pass
     * mcallpolicy.getCallbackInstance(this) to enqueue, so replies reach OnSuccess and OnFailed.
     */
    protected CallBackProxy mcallpolicy;
    /**
     * Turns NetHelper results into a BaseBean for handleHttpMessage. Status 200 is parsed; any
     * other status, and no network, reach it as a failure through the catch below.
     */
    Handler httpHandler = new Handler() {
        public void handleMessage(Message msg) {

            BaseBean base = new BaseBean();
            boolean parsed = false;
            Bundle bundle = msg.getData();
            try {
                boolean isSuccess = bundle.getBoolean("isSuccess");
                String content = bundle.getString("content");
                int requestCode = bundle.getInt("requestCode");
                int status = bundle.getInt("status");
                if (NetConstant.STATUS_200 == status) {
                    base.setRequestCode(requestCode);
                    base.setIsSuccess(isSuccess);
                    base.setStatusCode(status);


                    // nextValue yields a JSONObject or JSONArray for structured text. Anything
                    // else, such as a bare number or quoted string, is kept as the raw content
                    // string.
                    Object stringValue = new JSONTokener(content).nextValue();
                    if (stringValue instanceof JSONObject) {
                        base.setJsonObject((JSONObject) stringValue);
                    } else if (stringValue instanceof JSONArray) {
                        base.setJsonArray((JSONArray) stringValue);
                    } else {
                        base.setContent(content);
                    }
                    Log.e("result", base.toString());
                    parsed = true;
                } else {
                    throw new IllegalStateException("status " + status);
                }

            } catch (Exception e) {
                e.printStackTrace();

                // A failed request or a parse failure, such as malformed JSON, is reported. The raw
                // content becomes the reply message, or the net_error string for NET_FAILURE, and
                // isSuccess is true only when status equals STATUS_200.
                BaseBean baseBean = new BaseBean();
                baseBean.setRequestCode(bundle.getInt("requestCode"));
                int status = bundle.getInt("status");
                baseBean.setStatusCode(status);
                baseBean.setReplyMsg(bundle.getString("content"));
                if (msg.what == NetConstant.NET_FAILURE) {
                    baseBean.setReplyMsg(getResources().getString(R.string.net_error));
                }
                baseBean.setIsSuccess(false);
                baseBean.setReplyCode(status);
                if (NetConstant.STATUS_200 == status) {
                    baseBean.setIsSuccess(true);
                }
                handleHttpMessage(baseBean);
            }
            // handleHttpMessage is called outside the try, so an exception thrown inside a
            // subclass handler is not caught and reported again as a failed request.
            if (parsed) {
                handleHttpMessage(base);
            }

        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Stored for getContext and for the subclasses' casts to BaseActivity; it stays null until
        // attach.
        this.context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, not just while the view exists, so events still
        // arrive after onDestroyView.
        EventBus.getDefault().register(this);
        // from here in the fragment now we can do create a menu
        setHasOptionsMenu(true);

        mcallpolicy = new CallBackProxy();
        application = MyApplication.newInstance();
        if (!isAllInit) {
            // httpHandler is a field initializer, so it was created on the thread that constructed
            // the fragment and handles messages on that thread's Looper.
            netHelper = new NetHelper(getActivity(), httpHandler);
            isAllInit = true;
        }
    }

    @Override
    public Context getContext() {
        // Returns the activity saved in onAttach instead of the framework's host context.
        return context;
    }

    @Override
    public void onClick(View view) {
    }

    public void handleHttpMessage(BaseBean base) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseMemory();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        mcallpolicy.unRegisterCallback();
        super.onDestroy();
    }

    // 回收内存
    public void releaseMemory() {
        // This only requests a collection; the runtime may ignore it.
        System.gc();
    }

    public View findViewById(int resId) {
        // Valid only between onCreateView and onDestroyView, since getView returns null outside
        // that window.
        return getView().findViewById(resId);
    }

    public void openActivity(Class<?> pClass) {
        openActivity(pClass, null);
    }

    public void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(getContext(), pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    public void openActivity(String action) {
        openActivity(action, null);
    }

    /**
     * Builds an implicit Intent from an action string, so the system picks the receiving activity.
     */
    public void openActivity(String action, Bundle pBundle) {
        Intent intent = new Intent(action);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    public void openActivityResult(Class<?> pClass, Bundle pBundle, int requestCode) {
        Intent intent = new Intent(getContext(), pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        // The result comes back to this fragment's onActivityResult with the same requestCode.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengUtils.onResumeToFragment(this.getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengUtils.onPauseToFragment(this.getClass().getName());
    }

    @Override
    public void OnSuccess(HttpUrl url, Object result) {
        try {
            // The host must be a BaseActivity. getActivity is null once the fragment is detached,
            // and in that case nothing is stopped.
            BaseActivity a = (BaseActivity) getActivity();
            if (a != null) {
                a.stopProgressDialog();
            }
        } catch (Exception e) {

            e.printStackTrace();

        }


    }

    @Override
    public void OnFailed(int code, String result) {
        BaseActivity a = (BaseActivity) getActivity();
        if (a != null) {
            a.stopProgressDialog();
        }

    }

    @Override
    public void OnOtherException(int code, String result) {
        BaseActivity a = (BaseActivity) getActivity();
        if (a != null) {
            a.stopProgressDialog();
        }

    }

    /**
     * Gives every subclass at least one onEvent method, which the EventBus register call in
     * onCreate needs. Subclasses override it or add overloads such as onEvent(String).
     */
    public void onEvent(BusEvent event) {

    }

}

/*
 * Binds or unbinds the current user's account to a piano. When the intent extra "isbind" is "1",
 * the button sends an unbind request. Otherwise the screen asks the connected piano for its
 * identity over the MIDI device (setNotify first, then an id or version request) through delayed
 * handler messages, and a "Ble" or "Wifi" BusEvent fills painoID. The bind click sends userId and
 * deviceNum to the server, retrying the id query up to five times while painoID is still null.
 * isRequesting keeps one request in flight, and pending handler messages are dropped on pause and
 * re-posted on resume.
 */
package com.melveren.cloudpiano;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.bus.EventConstat;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.piano.MyNetMidiDevice;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.DialogUtils;
import com.melveren.cloudpiano.utils.PianoUtilSet;
import com.melveren.cloudpiano.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BindPianoAcitivity extends BaseActivity {
    @BindView(R.id.btn_bind_piano)
    Button btnBindPiano;

    private MyPianoService.MyBinder myBinder;
    private MyNetMidiDevice myNetMidiDevice;
    private String isbind;
    private PianoUtilSet pianoUtilSet;
    private String painoID;
    private MyHandler handler;
    /**
     * Message codes for MyHandler; FAIL does not end the attempt, it re-runs onBind to check again
     * for an id.
     */
    private final int FAIL = 0, SETNOTIFY = 1, GETPIANOID = 2;
    /**
     * True while a bind or unbind request is pending; cleared in every callback.
     */
    private boolean isRequesting;
    private String bindName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_piano);
        ButterKnife.bind(this);
        initService();
        initUI();
    }

    private void initService() {
        myBinder = application.getBinder();
        myNetMidiDevice = myBinder.getMyNetMidiDevice();
        myBinder.getMyPianoService().setBinder(true, "bind");
        // Supplies PianoUtilSet's write hook, forwarding the four bytes to the MIDI device without
        // a volume config.
        pianoUtilSet = new PianoUtilSet() {
            @Override
            public void write(byte config, byte type, byte value1, byte value2) {
                myNetMidiDevice.writeNoVolConfigMsg(config, type, value1, value2);
            }
        };
    }

    private void initUI() {
        isbind = getIntent().getStringExtra("isbind");
        handler = new MyHandler();
        // Unbind mode: the same button sends the unbind request instead.
        if ("1".equals(isbind)) {
            btnBindPiano.setText(R.string.unbind);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Unbinding needs no piano id, so no id query is posted.
        if ("1".equals(isbind)) {
            return;
        }
        // setNotify is posted 100 ms ahead of the id request, the same order onBind uses when
        // retrying.
        handler.sendEmptyMessageDelayed(SETNOTIFY,100);
        handler.sendEmptyMessageDelayed(GETPIANOID,200);
        // A bind retry run that was pending at pause continues from where it stopped.
        if (!btnBindPiano.isClickable()) handler.sendEmptyMessageDelayed(FAIL, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // All pending id requests, setNotify and retry messages are dropped.
        if (handler!=null) handler.removeCallbacksAndMessages(null);
    }

    private void unBindPiano() {
        // Without a network the request is not sent and isRequesting stays false, so the user can
        // try again.
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            return;
        }
        // isRequesting blocks a second request while one is pending, for both bind and unbind.
        // Every callback path clears it.
        if (isRequesting) return;
        isRequesting = true;
        Map<String, Object> params = new HashMap<>();
        params.put("userId", application.getUid());
        // Unbind uses its own callback: reply code "0" finishes the screen, other codes show the
        // server message, and a failed HTTP status only clears the flag.
        RetrofitUtils.getInstance()
                .unBindPiano(RetrofitUtils.getJsonRequestBody(params))
                .enqueue(new Callback<GsonSimpleBean>() {
                    @Override
                    public void onResponse(Call<GsonSimpleBean> call, Response<GsonSimpleBean> response) {
                        isRequesting = false;
                        if (response.isSuccessful()) {
                            GsonSimpleBean simpleRecData = response.body();
                            if (simpleRecData != null && "0".equals(simpleRecData.getReplyCode())) {
                                ToastUtil.showToast(mContext, "解绑成功");
                                finish();
                            } else if (simpleRecData != null) {
                                ToastUtil.showToast(mContext, simpleRecData.getReplyMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GsonSimpleBean> call, Throwable t) {
                        isRequesting = false;
                    }
                });
    }

    private void setBindPiano() {
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            return;
        }
        if (isRequesting) return;
        isRequesting = true;
        Map<String, Object> params = new HashMap<>();
        params.put("userId", application.getUid());
        params.put("deviceNum", painoID);
        // OnSuccess below recognizes the result of this request by "bindPiano" in its URL.
        RetrofitUtils.getInstance()
                .bindPiano(RetrofitUtils.getJsonRequestBody(params))
                .enqueue(mcallpolicy.getCallbackInstance(this));
    }


    @Override
    public void OnSuccess(HttpUrl url, Object recData) {
        // isRequesting is cleared only when the result is a GsonSimpleBean.
        if (recData instanceof GsonSimpleBean) {
            isRequesting = false;
            if (url.toString().contains("bindPiano")) {
                GsonSimpleBean simpleRecData = (GsonSimpleBean) recData;
                if ("0".equals(simpleRecData.getReplyCode())){
                    ToastUtil.showToast(mContext, getString(R.string.bind_success));
                    // Two events are posted, a constant and the string "bind", for subscribers
                    // elsewhere in the app.
                    EventBus.getDefault().post(EventConstat.MAIN_UI_PIANO_ED);
                    EventBus.getDefault().post("bind");
                    finish();
                }else {
                    ToastUtil.showToast(mContext, simpleRecData.getReplyMsg());
                }
            }
        }
    }

    @Override
    public void OnFailed(int ErrCode, String ErrMsg) {
        super.OnFailed(ErrCode, ErrMsg);
        isRequesting = false;
    }

    /**
     * greenrobot EventBus calls onEventMainThread on the main thread. A "Ble" event carries the id
     * itself, and only a 12-character value is stored.
     */
    public void onEventMainThread(BusEvent event) {
        if("Ble".equals(event.getMsg())){
            String id = ((String) event.getData()).toLowerCase();
            if (id.length() == 12) {
                painoID = id;
                if ("000000000000".equals(painoID)){
                    ToastUtil.showToast(mContext, "该钢琴未设置id，请联系商家");
                    finish();
                    return;
                }
            }
        }else if ("Wifi".equals(event.getMsg())){//wifi
            // Characters 4 to 15 of the message become painoID. For a 20-character message,
            // indices 4 through 15 are taken, 12 characters. This happens for every "Wifi" event,
            // whatever its content.
            String msg = ((String) event.getData()).toLowerCase();
            painoID = msg.substring(4,16);
            if(msg.contains("f00f02")&&"000000000000".equals(painoID)){
                ToastUtil.showToast(mContext, "该钢琴未设置id，请联系商家");
                finish();
                return;
            }
        }
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Binding requires a BLE or Wifi connection; each click restarts the retry count from zero.
     */
    @OnClick(R.id.btn_bind_piano)
    public void onBindClicked() {
        if ("1".equals(isbind)) {
            unBindPiano();
        } else {
            if (!application.isConnectBLE&&!application.isConnectWifi){
                new DialogUtils(mContext).showConnectDialog(mContext);
                return;
            }
            retryTimes = 0;
            onBind();
        }
    }

    /**
     * With retryTimes at 0 and no id, the id query is posted and retryTimes becomes 1; FAIL calls
     * back here 500 ms later. Calls at 1 through 4 post again, the first showing a wait toast. The
     * call at 5, about 2.5 s after the click, gives up.
     */
    public void onBind(){
        if (painoID != null) {
            // The button is disabled while retries run so clicks cannot start a parallel run;
            // onResume reads that state to resume the run.
            btnBindPiano.setClickable(true);
            setBindPiano();
        } else {
            if (retryTimes == 5) {
                btnBindPiano.setClickable(true);
                ToastUtil.showToast(mContext, "绑定失败");
                return;
            }
            if (retryTimes == 1) {
                ToastUtil.showToast(mContext, "正在绑定中，请稍候");
            }
            btnBindPiano.setClickable(false);
            if (handler == null) return;
            // 重新请求钢琴id，500ms后再检查一次
            handler.sendEmptyMessageDelayed(SETNOTIFY, 30);
            handler.sendEmptyMessageDelayed(GETPIANOID, 60);
            handler.sendEmptyMessageDelayed(FAIL, 500);
            retryTimes++;
        }
    }

    /**
     * Counts id-query rounds for the current bind click; reset in onBindClicked.
     */
    int retryTimes = 0;

    /**
     * Created in initUI on the main thread, so messages are handled on the main thread, where
     * onBind and the view calls must run.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FAIL:
                    onBind();
                    break;
                case SETNOTIFY:
                    if (myNetMidiDevice!=null) myNetMidiDevice.setNotify();
                    break;
                case GETPIANOID:
                    // BLE connections are asked for the id, Wifi connections for the version;
                    // painoID is set only when a matching event reaches onEventMainThread.
                    if (application.isConnectBLE) {
                        pianoUtilSet.getPianoId();
                    }else if (application.isConnectWifi){
                        pianoUtilSet.getPianoVersion();
                    }else  {
                        // No dialog is shown on a screen that is already closing.
                        if (isFinishing())  return;
                        new DialogUtils(mContext).showConnectDialog(mContext);
                    }
                    break;
            }
        }
    }

}

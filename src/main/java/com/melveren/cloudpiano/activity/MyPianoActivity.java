/*
 * Drives the piano-settings screen for a piano reached over Bluetooth or Wi-Fi through
 * MyPianoService. The service binder is either reused from the application or bound on creation,
 * and only then is pianoUtilSet built, which routes every command to MyNetMidiDevice.
 * askPianoState queries the piano, and hex replies come back as "Ble" or "Wifi" BusEvents that are
 * parsed into firmware version, piano number and silence state. UpdatePianoUtils fetches the
 * server firmware version and runs the update, reporting progress into a dialog. Handler message 3
 * acts as a watchdog over that dialog, and the seek bars change the sequencer's transpose offset
 * and tempo factor.
 */
package com.melveren.cloudpiano.activity;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigInput;
import com.mylhyl.circledialog.params.InputParams;
import com.mylhyl.circledialog.view.listener.OnInputClickListener;
import com.melveren.cloudpiano.BindPianoAcitivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.piano.MyNetMidiDevice;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.setwifi.UpPianoListener;
import com.melveren.cloudpiano.setwifi.UpdatePianoUtils;
import com.melveren.cloudpiano.utils.ActionUtils;
import com.melveren.cloudpiano.utils.DialogUtils;
import com.melveren.cloudpiano.utils.PianoUtilSet;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.almevel.framework.dialog.AlertDialog;
import com.almevel.framework.utils.SharedPreferencesUtils;

import jp.selronia.javax.sound.midi.impl.SequencerImpl;

import okhttp3.HttpUrl;

/*
 我的钢琴界面（蓝牙）
 */
public class MyPianoActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, UpPianoListener {

    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.piano_bh)
    TextView pianoBh;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.tv_speed)
    TextView tvSpeed;
    @BindView(R.id.sb_speed)
    SeekBar sbSpeed;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.cb_switch)
    CheckBox cbSwitch;
    @BindView(R.id.tv_bind)
    TextView tvBind;
    @BindView(R.id.cb_switch_student)
    CheckBox cbSwitchStudent;
    @BindView(R.id.cb_liandong_switch)
    CheckBox cbLiandongSwitch;
    /**
     * Playback sequencer taken from the binder; the transpose and tempo seek bars act on it.
     */
    private SequencerImpl sequencer;
    private MyNetMidiDevice myNetMidiDevice;
    private String isBind;
    /**
     * Stays -1 until a version reply is parsed; checkPianoVesion only tests it for being above
     * zero, and the real comparison uses mainVersion and otherVersion.
     */
    private double pianoVersion = -1;
    private PianoUtilSet pianoUtilSet;
    /**
     * Static, so the transpose bar position outlives this activity and is restored in initData
     * when non-zero.
     */
    private static int seekoffset;
    /**
     * Static for the same reason as seekoffset, restored to sbSpeed when non-zero.
     */
    private static int speedProgress;
    private boolean isUpdate = false;
    /**
     * Public static, so the last known silence state is shared across instances and pushed into
     * cbSwitch on every onResume.
     */
    public static boolean isNoVoice = false;//静音
    /**
     * A value of 0 here together with otherVersion 0 means the version has not been read yet;
     * onUpdateFinish resets both to that state.
     */
    private int mainVersion;//当前版本
    private int otherVersion;//当前版本（其他位）

    private AlertDialog alertDialog;
    private ProgressBar progressBar;
    private TextView tv_msg;
    private Handler mHandle;
    private MyPianoService myPianoService;
    private UpdatePianoUtils mUpdatePianoUtils;
    /**
     * Kept as "major.minor" text; it stays null until onServercePianoVersion delivers it.
     */
    private String mServercePianoVersion;//网络接口获取到最新的版本号
    private MyPianoService.MyBinder binder;
    private TextView tvDialogProgress;
    private DialogFragment dialogFragment;
    @BindView(R.id.sanjiao)
    RadioButton sanjiao;
    @BindView(R.id.lishi)
    RadioButton lishi;


    /**
     * pianoUtilSet only exists once initService has found or bound the service, so every command
     * path depends on that step.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_piano);
        ButterKnife.bind(this);
        // When the application already holds a live binder, this fills pianoUtilSet right away,
        // and the first onResume then queries the piano; otherwise onServiceConnected does the
        // query later.
        initService();
        initData();
        mUpdatePianoUtils = new UpdatePianoUtils(this);
        mUpdatePianoUtils.setUpPianoListener(this);
        // Starts the server version fetch that fills mServercePianoVersion, which the update check
        // compares against.
        mUpdatePianoUtils.getServercePianoVersion();

        initBroadCaster();

    }
    private BroadcastReceiver receiver;
    /**
     * Listens for a device disconnect, either the app's own action or a Bluetooth ACL drop, while
     * an update dialog is open. Dismissing the dialog also runs its dismiss listener, which stops
     * the update run and the watchdog.
     */
    private void initBroadCaster() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (alertDialog!=null&&alertDialog.isShowing()){
                    alertDialog.dismiss();
                    ToastUtil.showToast(mContext, getString(R.string.update_fail));
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(ActionUtils.ACTION_DISCONNECT_DEVICE);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        registerReceiver(receiver, filter);
    }
    /**
     * Time of the last accepted silence-switch tap, used for the 500 ms debounce.
     */
    long lastTime=-1;

    @Override
    protected void onResume() {
        super.onResume();
        // Bind status is fetched from the server on every resume, so tvBind reflects changes made
        // in BindPianoAcitivity.
        getIsBind();
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
            }
        }

        cbSwitch.setChecked(isNoVoice);
        // Until the service is connected, onServiceConnected sends these requests instead.
        if (pianoUtilSet == null)
            return;
        askPianoState();
    }

    /**
     * Sends the notify setup, the firmware version query and the piano number query on the UI
     * thread with 50 ms sleeps between them. The silence query (message 0) and the user ID query
     * (message 2) follow 300 ms and 600 ms later through the handler instead of blocking.
     */
    private void askPianoState() {
        myNetMidiDevice.setNotify();
        try{ Thread.sleep(50); }catch (InterruptedException e){ e.printStackTrace(); }
        mUpdatePianoUtils.checkPianoVersion();
        try{ Thread.sleep(50); }catch (InterruptedException e){ e.printStackTrace(); }
        pianoUtilSet.getPianoCode();
        mHandle.sendEmptyMessageDelayed(0,300);
        mHandle.sendEmptyMessageDelayed(2,600);
    }


    /**
     * Handles BusEvent replies from the piano. Each reply is upper-cased so the hex markers match
     * whatever case the transport used. A version reply also removes any pending message 1, which
     * ends the 20-second version polling.
     */
    public void onEventMainThread(BusEvent event){
        if ("Ble".equals(event.getMsg())){
            String data = (String) event.getData();
            data=data.toUpperCase();
            if (data.contains("F00F08")){
                setCbSwitch(data);
            }else if (data.contains("F00F02")){
                mHandle.removeMessages(1);
                setView(data);//获取固件版本号
            }else if (data.contains("F00F07")){
                initbh(data);
            }
        }else if ("Wifi".equals(event.getMsg())){
            String data = (String) event.getData();
            data=data.toUpperCase();

            if (data.contains("F00F08")){
                setViewWifi(data);
                Log.e("Vltz",data);
            }else if (data.contains("F00F02")){
                mHandle.removeMessages(1);
                setView(data);//获取固件版本号
            }else if (data.contains("F00F07")){
                // Wi-Fi replies carry 24 extra leading characters, which are cut off so initbh
                // reads the same offsets as for Bluetooth.
                initbh(data.substring(24));
            }
        }
    }

    /**
     * The silence flag sits at characters 34–36 of a Wi-Fi reply; for example "01" there checks
     * the switch and anything else clears it.
     */
    private void setViewWifi(String data) {
        isNoVoice="01".equals(data.substring(34,36));
        cbSwitch.setChecked(isNoVoice);
    }

    /**
     * Only characters 10–12 are used: "01" means silence is on. The m and n slices are read but
     * never used.
     */
    private void setCbSwitch(String data) {
        String m=data.substring(6,8);
        String n=data.substring(8,10);
        isNoVoice="01".equals(data.substring(10,12));
        cbSwitch.setChecked(isNoVoice);
    }

    /**
     * Parses two hex characters at offset 6 as the piano number; for example "0A" displays 10.
     */
    private void initbh(String data) {
        int bh= Integer.parseInt(data.substring(6,8),16);
        pianoBh.setText(bh+"");
    }


    /**
     * Takes the two hex bytes that follow the marker as major and minor. For example
     * "...F00F020105..." yields main 1 and other 5, shown as "1.5". Minor 10 gives "1.10", which
     * parses to 1.1 as a double, so only the integer fields are reliable for comparison.
     */
    private void setView(String data) {
        String[] mDatas = data.split("F00F02");
        if (mDatas.length > 1) {
            String mData = mDatas[1];
            String s = mData.substring(0, 2);//主版本
            String o = mData.substring(2, 4);//其他版本
            int main = Integer.parseInt(s, 16);
            int other = Integer.parseInt(o, 16);
            String value = main + "." + other;
            tvVersion.setText("(" + getString(R.string.now_vision) + value + ")");
            pianoVersion = Double.parseDouble(value);
            mainVersion=Integer.parseInt(s,16);
            otherVersion=Integer.parseInt(o,16);
        }
    }
    /**
     * Asks for a piano number using a numeric input. Text that does not parse becomes
     * Integer.MAX_VALUE and is rejected like any value of 127 or more; for example 126 is sent,
     * while 127 shows the 0–127 toast.
     */
    public void showDialog() {
        dialogFragment = new CircleDialog.Builder()
                .setCanceledOnTouchOutside(false)
                .setCancelable(true)
                .setInputManualClose(true)
                .setInputHint(getString(R.string.input_bianhao))
                .setInputHeight(120)
                .configInput(new ConfigInput() {
                    @Override
                    public void onConfig(InputParams params) {
                        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                        params.margins = new int[]{75, 65, 75, 65};
                        params.inputType = InputType.TYPE_CLASS_NUMBER;
                    }
                })
                .setPositiveInput(getString(R.string.ok), new OnInputClickListener() {
                    @Override
                    public void onClick(String text, View v) {
                        if (TextUtils.isEmpty(text)) {
                            Toast.makeText(MyPianoActivity.this, R.string.plase_input_piano_code, Toast.LENGTH_SHORT).show();
                        } else {
                            int number;
                            try { number = Integer.valueOf(text); } catch (NumberFormatException e) { number = Integer.MAX_VALUE; }
                            if (number < 127) {
                                pianoUtilSet.setPianoNumber(number);
                                try{ Thread.sleep(50); }catch (InterruptedException e){ e.printStackTrace(); }
                                // The user ID is re-queried 50 ms after the number write,
                                // presumably so the piano's updated state is read back.
                                pianoUtilSet.getUserID();
                            }else {
                               Toast.makeText(MyPianoActivity.this,R.string.piano_out_0_127,Toast.LENGTH_SHORT).show();
                            }
                            dialogFragment.dismiss();
                        }

                    }
                })
                .show(getSupportFragmentManager());
    }

    private void initData() {
        // Message 0 queries silence and message 2 queries the user ID, each once. Message 1
        // queries the firmware version and then schedules itself again every 20 s until a version
        // reply removes it. Message 3 is the update watchdog.
        mHandle = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        pianoUtilSet.getSilenceMsg();
                        break;
                    case 1:
                        mUpdatePianoUtils.checkPianoVersion();
                        sendEmptyMessageDelayed(1,20000);
                        break;
                    case 2:
                        pianoUtilSet.getUserID();
                        break;
                    case 3:
                        // The watchdog re-arms itself every 10 s; if onProgress has not refreshed
                        // upTime for over 10 s, the update run is stopped and the dialog is closed
                        // with a failure toast.
                        sendEmptyMessageDelayed(3,10000);
                        if (System.currentTimeMillis()-upTime>10000){
                            myPianoService.setUpdateRun(false,"",new Handler());
                            if (alertDialog.isShowing()){
                                alertDialog.dismiss();
                                ToastUtil.showToast(mContext, getString(R.string.update_fail));
                            }
                        }
                        break;
                }
            }
        };
        toolbarTitle.setText(R.string.my_piano);
        seekBar.setOnSeekBarChangeListener(this);
        sbSpeed.setOnSeekBarChangeListener(this);
        if (seekoffset != 0)
            seekBar.setProgress(seekoffset);
        if (speedProgress != 0)
            sbSpeed.setProgress(speedProgress);
        // Piano type is stored as "1" for upright (lishi) and "2" for grand (sanjiao), with
        // upright as the default; any other value leaves both buttons unchecked.
        String piano = SharedPreferencesUtils.getString("piano", "1");
        if ("1".equals(piano)){
            lishi.setChecked(true);
        }else  if ("2".equals(piano)){
            sanjiao.setChecked(true);
        }

    }



    /**
     * Reuses a binder cached on the application when it still holds a service; otherwise binds
     * with BIND_AUTO_CREATE and waits for connection.
     */
    private void initService() {
        binder = application.getBinder();
        if (binder == null || binder.getMyPianoService() == null) {
            Intent intent = new Intent(mContext, MyPianoService.class);
            mContext.bindService(intent, connection, BIND_AUTO_CREATE);
        } else {
            sequencer = (SequencerImpl) binder.getPlaySequencer();
            myNetMidiDevice = binder.getMyNetMidiDevice();
            myPianoService = binder.getMyPianoService();
            // Same routing as in onServiceConnected: every four-byte config message from
            // PianoUtilSet goes to writeNoVolConfigMsg, so a change to one copy must be made in
            // both.
            pianoUtilSet = new PianoUtilSet() {
                @Override
                public void write(byte config, byte type, byte value1, byte value2) {
                    myNetMidiDevice.writeNoVolConfigMsg(config, type, value1, value2);
                }
            };
        }
    }

    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (MyPianoService.MyBinder) service;
            // Caches the binder on the application so later instances take the direct path in
            // initService.
            application.setBinder(binder);
            sequencer = (SequencerImpl) binder.getPlaySequencer();
            myNetMidiDevice = binder.getMyNetMidiDevice();
            myPianoService = binder.getMyPianoService();
            pianoUtilSet = new PianoUtilSet() {
                @Override
                public void write(byte config, byte type, byte value1, byte value2) {
                    myNetMidiDevice.writeNoVolConfigMsg(config, type, value1, value2);
                }
            };
            // Sends the initial queries here because onResume returned early while pianoUtilSet
            // was null.
            askPianoState();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Needs a Bluetooth or Wi-Fi connection, or it opens BleConnectActivity. A version of 0.0
     * means it is still being read. Otherwise it compares major, then minor, with the server
     * version; for example piano 1.5 against server "1.6" opens the update dialog. A null server
     * version becomes "null", whose split has one part and fails to parse, so the failure toast
     * shows and the server version is fetched again.
     */
    private void checkPianoVesion() {
            if (!application.isConnectBLE&&!application.isConnectWifi){
                Toast.makeText(this,getString(R.string.sure_get_ble),Toast.LENGTH_LONG).show();
                openActivity(BleConnectActivity.class);
            }else {
                if (mainVersion == 0 && otherVersion == 0) {
                    Toast.makeText(mContext, "正在获取钢琴固件版本，请稍候", Toast.LENGTH_LONG).show();
                    return;
                }
                    if (pianoVersion > 0) {
                        try {
                            String mServer = mServercePianoVersion + "";
                            String[] serVersion = mServer.split("\\.");
                            int mainserVersion = Integer.parseInt(serVersion[0]);
                            int otherserVersion = Integer.parseInt(serVersion[1]);
                            if (mainVersion < mainserVersion || (mainVersion == mainserVersion && otherVersion < otherserVersion)) {
                                showUpPianoDialog();
                                mHandle.removeMessages(1);
                            } else {
                                Toast.makeText(mContext, R.string.is_new_version, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(mContext, R.string.update_fail, Toast.LENGTH_LONG).show();
                            mUpdatePianoUtils.getServercePianoVersion();
                        }
                    }else {
                        // No version has been parsed yet, so the firmware version is queried
                        // again.
                        mUpdatePianoUtils.checkPianoVersion();
                    }
            }
    }

    private void getIsBind() {
        RetrofitUtils.getInstance().getIsBind(application.userId).enqueue(mcallpolicy.getCallbackInstance(this));
    }


    /**
     * A result of "1" means the piano is bound, so the row offers unbinding; any other result
     * offers binding. isBind is also passed on to BindPianoAcitivity.
     */
    @Override
    public void OnSuccess(HttpUrl url, Object data) {
        super.OnSuccess(url, data);
        if (data instanceof GsonSimpleBean) {
            isBind = ((GsonSimpleBean) data).getResultData();
            if ("1".equals(isBind)) {
                tvBind.setText(R.string.unbind);
            } else {
                tvBind.setText("立即绑定");
            }
        }

    }

    @Override
    public void OnFailed(int code, String message) {
    }

    /**
     * Resets upTime to 0 so the first onProgress call starts the message-3 watchdog. upPinao
     * begins the transfer after the dialog views are captured for onProgress, onUpdateFinish and
     * onFail. However the dialog closes, its dismiss listener stops the service's update run and
     * the watchdog.
     */
    private void showUpPianoDialog() {
        upTime=0;
        try {
            DialogUtils dialogUtils = new DialogUtils(mContext);
            alertDialog = dialogUtils.initDialog(R.layout.dialog_update_gj);
            progressBar = (ProgressBar) dialogUtils.getView(R.id.pg_update);
            tvDialogProgress = (TextView) dialogUtils.getView(R.id.tv_progress);
            tv_msg = (TextView) dialogUtils.getView(R.id.tv_msg);
            mUpdatePianoUtils.upPinao();
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    myPianoService.setUpdateRun(false, "", new Handler());
                    mHandle.removeMessages(3);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.rl_back)
    public void onLlBackClicked() {
        finish();
        pianoUtilSet.getBleName();
    }

    /**
     * 静音开关
     */
    @OnClick(R.id.rl_quiet_switch)
    public void onRlQuietSwitchClicked() {
        long nowTime=System.currentTimeMillis();
        if (nowTime-lastTime<500){
            return;
        }
        lastTime=nowTime;
        cbSwitch.setChecked(!cbSwitch.isChecked());
        if (cbSwitch.isChecked()) {
            isNoVoice = true;
            pianoUtilSet.setSilenceOpen();
        } else {
            isNoVoice = false;
            pianoUtilSet.setSilenceClose();
        }
    }

    /**
     * 静音设置
     */
    @OnClick(R.id.rl_quiet_set)
    public void onRlQuietSetClicked() {
        openActivity(NoVoiceSettingsActivity.class);
    }


    /**
     * 调试界面
     */
    @OnClick(R.id.rl_piano_set)
    public void onRlPlaySetClicked() {
        openActivity(DebugPianoActivity.class);
    }


    /**
     * 绑定钢琴
     */
    @OnClick(R.id.rl_bind_piano)
    public void onRlBindPianoClicked() {
        Bundle bundle = new Bundle();
        bundle.putString("isbind", isBind);
        openActivity(BindPianoAcitivity.class, bundle);
    }

    /**
     * 固件更新
     */
    @OnClick(R.id.rl_firmware_update)
    public void onRlFirmwareUpdateClicked() {
        // Playback is stopped before checking for an update.
        if (myPianoService!=null)
            myPianoService.playMidiStop();
        isUpdate = true;
        checkPianoVesion();
    }

    /**
     * Transpose shows progress minus 12, so progress 12 is 0 and progress 0 is -12. Speed shows
     * progress plus 50 as a percentage, so progress 50 is "100%".
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar == this.seekBar) {
            seekoffset = progress;
            tvProgress.setText((progress - 12) + "");
        } else {
            speedProgress = progress;
            tvSpeed.setText(Short.toString((short) ((progress + 50) & 0xff)) + "%");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Changes reach the sequencer only when the user releases the bar. Progress 14 gives an offset
     * of +2 semitones, and speed progress 50 gives a tempo factor of (50+50)/100 = 1.0.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar == this.seekBar) {
            byte offset = (byte)(seekoffset - 12);
            if (sequencer != null)
                sequencer.setOffset(offset);
        } else {
            float ratio = ( 50 + speedProgress) / 100.0f;
            sequencer.setTempoFactor(ratio);
        }
    }

    /**
     * 立式钢琴
     */
    @OnClick(R.id.lishi)
    public void onLishiClicked() {
        pianoUtilSet.setPianoTypeLishi();
        SharedPreferencesUtils.saveString("piano","1");
    }

    /**
     * 三角钢琴
     */
    @OnClick(R.id.sanjiao)
    public void onSanjiaoClicked() {
        pianoUtilSet.setPianoTypeSanjiao();
        SharedPreferencesUtils.saveString("piano","2");

    }

    //wifi 获取固件版本
    @Override
    public void OnPianoVersion(String num) {
        if (application.isConnectWifi){
            mHandle.removeMessages(1);
            String[] ver=num.split("[.]");
            String main=ver[0];
            String other=ver[1];
            tvVersion.setText("(" + getString(R.string.now_vision) + num + ")");
            pianoVersion = Double.valueOf(num);
            mainVersion=Integer.parseInt(main);
            otherVersion=Integer.parseInt(other);
        }
    }

    @Override
    public void onServercePianoVersion(String version) {
        mServercePianoVersion = version;
    }

    @Override
    public void onServercePianoVersion(double version) {

    }

    long upTime;
    //wifi 固件升级进度显示
    @Override
    public void onProgress(double now, double total) {
        progressBar.setProgress((int) now);
        progressBar.setMax((int) total);
        if (now>total)
            now=total;
        double v = now * 100.0 / total;
        tvDialogProgress.setText(String.format("%.1f",(float)v)+"%");
        if (upTime==0){
            mHandle.sendEmptyMessage(3);
        }
        upTime=System.currentTimeMillis();
    }

    /**
     * Clears the shown version and resets it to 0.0 so a further update check waits for the new
     * firmware's version. That version is requested after 20 s and then every 20 s until a reply
     * arrives.
     */
    @Override
    public void onUpdateFinish() {
        mHandle.removeMessages(3);
        tv_msg.setText(R.string.update_done);
        alertDialog.dismiss();
        tvVersion.setText("");
        mainVersion=0;
        otherVersion=0;
        mHandle.sendEmptyMessageDelayed(1,20000);
    }

    @Override
    public void onFail() {
        tv_msg.setText(R.string.update_fail);
        // Dismissing the dialog also stops the update run through the dismiss listener.
        alertDialog.dismiss();
    }

    @OnClick(R.id.rl_piano_bh)
    public void onBHSettingClick() {
        showDialog();
    }

    /***
     * 学生钢琴模式
     */
    @OnClick(R.id.rl_student_switch)
    public void onStudentClicked() {
        cbSwitchStudent.setChecked(!cbSwitchStudent.isChecked());
        if (cbSwitchStudent.isChecked()){
            try{ Thread.sleep(50); }catch (InterruptedException e){ e.printStackTrace(); }
            pianoUtilSet.openjingyin(true);
        }else {
            try{ Thread.sleep(50); }catch (InterruptedException e){ e.printStackTrace(); }
            pianoUtilSet.openjingyin(false);
        }
    }

    /**
     * 联动开关
     */
    @OnClick(R.id.rl_liandong)
    public void onliandongClicked() {
        cbLiandongSwitch.setChecked(!cbLiandongSwitch.isChecked());
        if (cbLiandongSwitch.isChecked()){
            try{ Thread.sleep(50); }catch (InterruptedException e){ e.printStackTrace(); }
            pianoUtilSet.openLiandong(true);
        }else {
            try{ Thread.sleep(50); }catch (InterruptedException e){ e.printStackTrace(); }
            pianoUtilSet.openLiandong(false);
        }
    }

    /**
     * Removes every pending handler message, including the repeating 1 and 3, so none of them runs
     * against a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        myPianoService.setUpdateRun(false, "", new Handler());
        mUpdatePianoUtils.removeMsg();
        mHandle.removeCallbacksAndMessages(null);
    }

    @OnClick(R.id.rl_yanzou)
    public void onViewClicked() {
        startActivity(new Intent(MyPianoActivity.this,PianoTuttimanagerActivity.class));
    }
}

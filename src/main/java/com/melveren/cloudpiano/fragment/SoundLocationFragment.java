/*
 * Shows and adjusts two angles and a silence switch, exchanging them with the device through a
 * PianoUtilSet whose write goes to the shared MyNetMidiDevice. onCreateView binds the views, then
 * initService builds pianoUtilSet, then initdata uses it, so that order is required. Status
 * arrives as BusEvents from Bluetooth or Wi-Fi. Each hex string containing F00F08 is parsed into
 * both angles and the mute flag, which are shown on the arcs and checkbox and stored in the static
 * MyPianoActivity.isNoVoice. The buttons step an angle by one within 0 to 180, and the switch row
 * toggles silence.
 */
package com.melveren.cloudpiano.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.MyPianoActivity;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.piano.MyNetMidiDevice;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.PianoUtilSet;
import com.melveren.cloudpiano.view.ArcProgressBar2;

public class SoundLocationFragment extends BaseFragment {
    @BindView(R.id.arc_silence)
    ArcProgressBar2 arcSilence;
    @BindView(R.id.arc_no_silence)
    ArcProgressBar2 arcNoSilence;
    @BindView(R.id.btn_delete)
    Button btnDelete;
    @BindView(R.id.btn_add)
    Button btnAdd;
    @BindView(R.id.btn_delete_2)
    Button btnDelete2;
    @BindView(R.id.btn_add_2)
    Button btnAdd2;
    @BindView(R.id.rl_yes)
    RelativeLayout rlYes;
    @BindView(R.id.rl_no)
    RelativeLayout rlNo;
    @BindView(R.id.cb_switch)
    CheckBox cbSwitch;
    private MyNetMidiDevice myNetMidiDevice;
    Unbinder unbinder;
    private MyPianoService.MyBinder binder;
    private MyPianoService myPianoService;
    /**
     * These hold the current angles mirrored on arcSilence and arcNoSilence. Button steps keep
     * them within 0 to 180.
     */
    private int augular1, augular2;
    private MyHandler myHandler;
    private PianoUtilSet pianoUtilSet;
    /**
     * The root view is kept across onCreateView calls, so the layout is inflated only the first
     * time and is rebound on later calls.
     */
    private View view;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (null == view) {
            view = inflater.inflate(R.layout.fragment_sound_location, container, false);
        }
        unbinder = ButterKnife.bind(this, view);
        initService();
        initdata();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * EventBus消息接收
     *
     * @param event
     */
    public void onEventMainThread(BusEvent event) {
        // The message tag decides which offsets are read, by calling setView or setViewWifi. The
        // data is upper-cased so that a lower-case f00f08 also matches.
        if ("Ble".equals(event.getMsg())) {
            String V2001_data = ((String) event.getData()).toUpperCase();
            if (V2001_data.contains("F00F08")) {
                setView(V2001_data);
                Log.e("Vltz", V2001_data);
            }
        } else if ("Wifi".equals(event.getMsg())) {
            String WiFi_data = ((String) event.getData()).toUpperCase();
            if (WiFi_data.contains("F00F08")) {
                setViewWifi(WiFi_data);
                Log.e("Vltz", WiFi_data);
            }
        }
    }

    private void setView(String V2001_data) {
        // Positions 6 to 12 follow the marker when it begins the string. For F00F085A3C01,
        // angle1Hex is 5A (90), angle2Hex is 3C (60), and muteHex 01 turns silence on. A shorter
        // string makes substring throw, and non-hex digits make parseInt throw.
        String angle1Hex = V2001_data.substring(6, 8);
        String angle2Hex = V2001_data.substring(8, 10);
        String muteHex = V2001_data.substring(10, 12);
        augular1 = Integer.parseInt(angle1Hex, 16);
        augular2 = Integer.parseInt(angle2Hex, 16);
        Log.e("Vltz", augular1 + "");
        Log.e("Vltz", augular2 + "");
        Log.e("Vltz", angle1Hex);
        arcSilence.setProgress(augular1);
        arcNoSilence.setProgress(augular2);
        MyPianoActivity.isNoVoice = "01".equals(muteHex);
        cbSwitch.setChecked(MyPianoActivity.isNoVoice);
        // Cancels the delayed message from initdata, so the fallback that copies isNoVoice into
        // the checkbox does not run after real status has been shown.
        myHandler.removeMessages(0);
    }

    private void setViewWifi(String WiFi_data) {
        // The same three values sit at characters 30 to 36 here, so the string needs at least 36
        // characters.
        String angle1Hex = WiFi_data.substring(30, 32);
        String angle2Hex = WiFi_data.substring(32, 34);
        String muteHex = WiFi_data.substring(34, 36);

        augular1 = Integer.parseInt(angle1Hex, 16);
        augular2 = Integer.parseInt(angle2Hex, 16);
        Log.e("Vltz", augular1 + "");
        Log.e("Vltz", augular2 + "");
        Log.e("Vltz", angle1Hex);
        arcSilence.setProgress(augular1);
        arcNoSilence.setProgress(augular2);
        MyPianoActivity.isNoVoice = "01".equals(muteHex);
        cbSwitch.setChecked(MyPianoActivity.isNoVoice);
        myHandler.removeMessages(0);
    }

    /**
     * 初始化服务
     */
    private void initService() {
        binder = application.getBinder();
        myNetMidiDevice = binder.getMyNetMidiDevice();
        myPianoService = binder.getMyPianoService();
        // application comes from BaseFragment. The write method of pianoUtilSet forwards all four
        // bytes to writeNoVolConfigMsg on the device obtained from the binder.
        pianoUtilSet = new PianoUtilSet() {
            @Override
            public void write(byte config, byte type, byte value1, byte value2) {
                myNetMidiDevice.writeNoVolConfigMsg(config, type, value1, value2);
            }
        };

    }

    /**
     * 初始化数据
     */
    private void initdata() {
        // Message 0 fires after 500 ms and shows MyPianoActivity.isNoVoice on the checkbox, unless
        // a status frame removes it first.
        pianoUtilSet.getSilenceMsg();
        myHandler = new MyHandler();
        myHandler.sendEmptyMessageDelayed(0, 500);
        // This listener also fires when setChecked is called from code, so the button pairs follow
        // every change of the switch.
        cbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setAdjustButtonsEnabled(isChecked);

            }
        });

    }

    @OnClick({R.id.rl_quiet_switch, R.id.btn_delete, R.id.btn_add, R.id.btn_delete_2, R.id.btn_add_2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_add:
                // Each step is checked after the change. At 180, pressing add makes 181, which is
                // set back to 180, and the method returns before any command is sent or the arc is
                // redrawn. The minus buttons behave the same way at 0.
                augular1++;
                if (augular1 > 180) { // 角度范围限制为0-180度
                    augular1 = 180;
                    return;

                }
                pianoUtilSet.setMuteAdd();
                arcSilence.setProgress(augular1);
                break;
            case R.id.btn_add_2:
                augular2++;
                if (augular2 > 180) {
                    augular2 = 180;
                    return;

                }
                pianoUtilSet.setUnMuteAdd();
                arcNoSilence.setProgress(augular2);
                break;
            case R.id.btn_delete:
                augular1--;
                if (augular1 < 0) {
                    augular1 = 0;
                    return;

                }
                pianoUtilSet.setMuteJian();
                arcSilence.setProgress(augular1);

                break;
            case R.id.btn_delete_2:
                augular2--;
                if (augular2 < 0) {

                    augular2 = 0;

                    return;

                }
                pianoUtilSet.setUnMuteJian();
                arcNoSilence.setProgress(augular2);
                break;

            case R.id.rl_quiet_switch:
                // Clicks on the switch row less than 500 ms apart are ignored, for example at 1000
                // ms and then 1300 ms. lastTime starts at -1, so the first click passes.
                long currentTime = System.currentTimeMillis();
                if ((currentTime - lastTime) < 500) {
                    return;
                }
                lastTime = currentTime;
                // The new state is the opposite of the checkbox, so an unchecked box turns silence
                // on. Toggling the checkbox afterwards also fires its listener.
                if (!cbSwitch.isChecked()) {
                    MyPianoActivity.isNoVoice = true;
                    pianoUtilSet.setSilenceOpen();
                } else {
                    MyPianoActivity.isNoVoice = false;
                    pianoUtilSet.setSilenceClose();
                }
                cbSwitch.setChecked(!cbSwitch.isChecked());
                break;
        }
    }

    private long lastTime = -1;


    /**
     * true enables btnDelete and btnAdd and disables btnDelete2 and btnAdd2. false does the
     * reverse.
     */
    private void setAdjustButtonsEnabled(boolean enabled) {
        btnDelete.setEnabled(enabled);
        btnAdd.setEnabled(enabled);
        btnDelete2.setEnabled(!enabled);
        btnAdd2.setEnabled(!enabled);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pending message is removed before unbind because handleMessage uses cbSwitch, which
        // unbind clears.
        if (myHandler != null) {
            myHandler.removeMessages(0);
        }
        unbinder.unbind();
    }

    /**
     * An inner class, so it can reach cbSwitch. It ignores the message contents.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            cbSwitch.setChecked(MyPianoActivity.isNoVoice);
        }
    }

    /**
     * Sends setMuteReback and turns silence off both on screen and in isNoVoice. Unchecking the
     * box also fires the listener, which enables the second button pair.
     */
    public void onClick() {
        pianoUtilSet.setMuteReback();
        cbSwitch.setChecked(false);
        MyPianoActivity.isNoVoice = false;
    }

}

/*
 * Builds a settings screen for a connected piano device and sends each setting to it as it
 * changes. Seek bars, buttons and dialogs call config writes on the MyNetMidiDevice and sequencer
 * obtained from the application's service binder, and those writes must be available before any
 * listener fires. Volume, collect level, key offset and buffer time are kept in the "Volume"
 * preferences file, so the next visit restores them. The wifi reset is reached through two
 * dialogs: a four-digit code entry, then a confirmation. The main handler only hides the code
 * dialog's error tip two seconds after a wrong entry.
 */
package com.melveren.cloudpiano;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.piano.MyNetMidiDevice;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.ToastUtil;

import jp.selronia.javax.sound.midi.impl.SequencerImpl;

public class BleSetActivity extends ToolBarActivity {

    private EditText etTime;
    private Button btnSetTime, btnSetWifi;
    private TextView tvWifiTitle, tvWifiTip;
    private RelativeLayout rlWifi, rlRSet;
    private SequencerImpl sequencer;
    private SeekBar sbPlay, sbTempo, sbCollect;
    private AlertDialog tAlertDialog, pAlertDialog;
    private MyNetMidiDevice myNetMidiDevice;
    private MyPianoService.MyBinder binder;
    private Button buttonLearnUp, buttonLearnDown, buttonLearnNextKey, buttonLearnLastKey, buttonLearnOk;
    private SeekBar seekBarKeyOffset;
    private TextView textViewKeyOffset;
    private AlertDialog rSetAlertDialog;
    private LinearLayout llBack;
    private TextView tvTitle, tvVolume, tvTempo, tvCollect;
    /**
     * Current values of the seek bars and buffer time, loaded from preferences in initUI and
     * updated by the listeners; the reset dialog writes seekMidi and seekCollect back as they
     * stand.
     */
    private int buffertime, seekMidi, seekoffset, seekCollect;
    private MyPianoService myPianoService;
    private EditText etPassword;
    private ImageView ivClose, iv1, iv2, iv3, iv4;
    private TextView tvTip;
    /**
     * Message 1 is posted with a 2000 ms delay by the code dialog after a wrong code, so the error
     * tip disappears on its own.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                tvTip.setVisibility(View.GONE);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_set);
        setTopBar(R.string.ble_title);
        // initService must run before initUI, because initUI sets seek bar progress after
        // attaching the listener, and the listener then writes to myNetMidiDevice and the
        // sequencer.
        initService();
        initUI();
    }

    /**
     * Takes the device, service and playback sequencer from the application's binder; the
     * sequencer is cast to SequencerImpl because the listener needs setOffset and setTempoFactor
     * on it.
     */
    private void initService() {
        binder = application.getBinder();
        myNetMidiDevice = binder.getMyNetMidiDevice();
        myPianoService = binder.getMyPianoService();
        sequencer = (SequencerImpl) binder.getPlaySequencer();
    }

    private void initUI() {
        // All settings on this screen share the "Volume" preferences file under the keys midikey,
        // collect, offset and time.
        final SharedPreferences preferences = getSharedPreferences("Volume", MODE_PRIVATE);
        preferences.getString("ChangeMidi", "null");
        // Defaults when nothing is stored: volume 100, collect 8, offset progress 12 (shown as 0),
        // buffer 3000 ms.
        int seekMidi = preferences.getInt("midikey", 100);
        int seekCollect = preferences.getInt("collect", 8);
        int seekoffset = preferences.getInt("offset", 12);
        int buffertime = preferences.getInt("time", 3000);
        this.seekMidi = seekMidi;
        this.seekoffset = seekoffset;
        this.seekCollect = seekCollect;
        this.buffertime = buffertime;
        tvTitle = (TextView) findViewById(R.id.tv_login_title);
        tvTitle.setText(R.string.ble_title);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(onClickListener);
        buttonLearnDown = (Button) findViewById(R.id.buttonLearnDown);
        buttonLearnUp = (Button) findViewById(R.id.buttonLearnUp);
        buttonLearnLastKey = (Button) findViewById(R.id.buttonLastKey);
        buttonLearnNextKey = (Button) findViewById(R.id.buttonNextKey);
        buttonLearnOk = (Button) findViewById(R.id.buttonLearnOK);
        textViewKeyOffset = (TextView) findViewById(R.id.textViewKeyOffset);
        seekBarKeyOffset = (SeekBar) findViewById(R.id.seekBarKeyOffset);
        sbPlay = (SeekBar) findViewById(R.id.sb_play);
        tvVolume = (TextView) findViewById(R.id.tv_volume);
        sbPlay.setOnSeekBarChangeListener(onSeekBarChangeListener);
        sbCollect = (SeekBar) findViewById(R.id.sb_collect);
        tvCollect = (TextView) findViewById(R.id.tv_collect_volume);
        sbCollect.setOnSeekBarChangeListener(onSeekBarChangeListener);
        buttonLearnDown.setOnClickListener(onClickListener);
        buttonLearnUp.setOnClickListener(onClickListener);
        buttonLearnOk.setOnClickListener(onClickListener);
        buttonLearnLastKey.setOnClickListener(onClickListener);
        buttonLearnNextKey.setOnClickListener(onClickListener);
        seekBarKeyOffset.setOnSeekBarChangeListener(onSeekBarChangeListener);
        etTime = (EditText) findViewById(R.id.et_time);
        btnSetTime = (Button) findViewById(R.id.btn_settime);
        btnSetTime.setOnClickListener(onClickListener);
        rlWifi = (RelativeLayout) findViewById(R.id.rl_wifi);
        rlWifi.setOnClickListener(onClickListener);
        rlRSet = (RelativeLayout) findViewById(R.id.rl_re_set);
        rlRSet.setOnClickListener(onClickListener);
        sbTempo = (SeekBar) findViewById(R.id.sb_Tempo);
        tvTempo = (TextView) findViewById(R.id.tv_collect_Tempo);
        sbTempo.setOnSeekBarChangeListener(onSeekBarChangeListener);
        // The wifi reset row is made visible only while the application reports a BLE connection.
        if (application.isConnectBLE()) {
            rlWifi.setVisibility(View.VISIBLE);
        }

        // Setting progress fires onSeekBarChangeListener whenever the value differs from the bar's
        // current one, so restoring stored values also re-sends them to the device and commits
        // them again.
        sbPlay.setProgress(seekMidi);
        tvVolume.setText(Byte.toString((byte) seekMidi));
        sbCollect.setProgress(seekCollect);
        tvCollect.setText(Byte.toString((byte) seekCollect));
        etTime.setText("" + buffertime);
        seekBarKeyOffset.setProgress(seekoffset);
        // Offset progress is stored shifted by 12: progress 12 shows 0, progress 0 shows -12.
        textViewKeyOffset.setText(Byte.toString((byte) (seekBarKeyOffset.getProgress() - 12)));
    }

    /**
     * Confirming restores defaults on the device, the controls and preferences: volume 100, offset
     * 0, collect 7, buffer 3000 ms.
     */
    private void showReSetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_re_set, null);
        builder.setView(view).setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                myNetMidiDevice.writeConfigMsg((byte) 0xf0, (byte) 11, (byte) sbPlay.getProgress());
                // This setProgress goes through the seek bar listener, which sends volume 100 and
                // updates seekMidi before it is saved below.
                sbPlay.setProgress(100);
                tvVolume.setText(Byte.toString((byte) 100));
                // Through the listener, progress 12 sets seekoffset and passes a key offset of 0
                // to the sequencer.
                seekBarKeyOffset.setProgress(12);
                seekoffset = 12;
                byte keyOffset = (byte) (seekoffset - 12);
                textViewKeyOffset.setText(Byte.toString(keyOffset));
                tvCollect.setText("7");
                sbCollect.setProgress(7);
                myNetMidiDevice.writeConfigMsg((byte) 0xf0, (byte) 10, (byte) sbCollect.getProgress());
                etTime.setText(3000 + "");
                // the device takes the buffer time in units of 5 ms
                myNetMidiDevice.writeConfigTime((byte) 0x6, (byte) (3000 / 5 >> 8), (byte) (3000 / 5 & 0xff));
                rSetAlertDialog.dismiss();
                // seekMidi and seekCollect were refreshed by the listener calls above, so these
                // puts store the reset values; offset and time are written explicitly.
                SharedPreferences s = getSharedPreferences("Volume", MODE_PRIVATE);
                SharedPreferences.Editor edit = s.edit();
                edit.putInt("offset", seekoffset);
                edit.putInt("midikey", seekMidi);
                edit.putInt("collect", seekCollect);
                edit.putInt("time", 3000);
                edit.commit();
            }
        }).setNegativeButton(getResources().getString(R.string.cancel), null);

        rSetAlertDialog = builder.create();
        rSetAlertDialog.show();
    }

    /**
     * Shows a code-entry dialog with four indicator images that track how many characters are
     * typed; a correct four-character code closes it and opens the reset confirmation.
     */
    private void showPianoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_piano, null);
        etPassword = (EditText) view.findViewById(R.id.et_password);
        ivClose = (ImageView) view.findViewById(R.id.iv_close);
        tvTip = (TextView) view.findViewById(R.id.tv_tip);
        iv1 = (ImageView) view.findViewById(R.id.iv_1);
        iv2 = (ImageView) view.findViewById(R.id.iv_2);
        iv3 = (ImageView) view.findViewById(R.id.iv_3);
        iv4 = (ImageView) view.findViewById(R.id.iv_4);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pAlertDialog.dismiss();
            }
        });

        // Only onTextChanged does work; the other two TextWatcher callbacks are empty.
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tvTip.setVisibility(View.GONE);
                // Indicators 1 to n are shown for n typed characters, for example two characters
                // show iv1 and iv2 and hide iv3 and iv4.
                switch (s.length()) {
                    case 4:
                        iv1.setVisibility(View.VISIBLE);
                        iv2.setVisibility(View.VISIBLE);
                        iv3.setVisibility(View.VISIBLE);
                        iv4.setVisibility(View.VISIBLE);
                        // Input is trimmed before comparing, and the check runs only when exactly
                        // four characters are present.
                        if ("8888".equals(s.toString().trim())) {
                            pAlertDialog.dismiss();
                            showDialog();
                        } else {
                            // Clearing the text re-enters onTextChanged with length 0, which hides
                            // every indicator and the tip; the tip is then shown again on the next
                            // line, after that nested call returns.
                            etPassword.setText("");
                            tvTip.setVisibility(View.VISIBLE);
                            // Schedules message 1 so the handler hides the tip again after 2000
                            // ms.
                            handler.sendEmptyMessageDelayed(1, 2000);
                        }

                        break;
                    case 3:
                        iv1.setVisibility(View.VISIBLE);
                        iv2.setVisibility(View.VISIBLE);
                        iv3.setVisibility(View.VISIBLE);
                        iv4.setVisibility(View.GONE);

                        break;
                    case 2:
                        iv1.setVisibility(View.VISIBLE);
                        iv2.setVisibility(View.VISIBLE);
                        iv3.setVisibility(View.GONE);
                        iv4.setVisibility(View.GONE);

                        break;
                    case 1:
                        iv1.setVisibility(View.VISIBLE);
                        iv2.setVisibility(View.GONE);
                        iv3.setVisibility(View.GONE);
                        iv4.setVisibility(View.GONE);

                        break;
                    case 0:
                        iv1.setVisibility(View.GONE);
                        iv2.setVisibility(View.GONE);
                        iv3.setVisibility(View.GONE);
                        iv4.setVisibility(View.GONE);

                        break;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        builder.setView(view);
        pAlertDialog = builder.create();
        pAlertDialog.show();
    }


    /**
     * Final confirmation before the device's wifi setting is reset; the title is colored red and
     * the positive button triggers the reset.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_bind_tip, null);
        tvWifiTitle = (TextView) view.findViewById(R.id.tv_title);
        tvWifiTip = (TextView) view.findViewById(R.id.tv_wifi_tip);
        tvWifiTitle.setText(R.string.reset_tip);
        tvWifiTip.setText(R.string.reset_tip_dsc);
        tvWifiTitle.setTextColor(getResources().getColor(R.color.tab_color_red));
        builder.setView(view)
                .setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The null check skips the device call when no device is bound, but the
                        // toast still appears and the dialog still closes.
                        if (myNetMidiDevice != null) {
                            myNetMidiDevice.setWifi();
                        }
                        Toast.makeText(BleSetActivity.this, R.string.reset_over_set_new, Toast.LENGTH_LONG).show();
                        tAlertDialog.dismiss();
                    }
                }).setNegativeButton(getResources().getString(R.string.cancel), null);

        tAlertDialog = builder.create();
        tAlertDialog.show();
    }

    /**
     * One listener serves all four seek bars and dispatches on the view id; it runs on user drags
     * and on programmatic setProgress calls alike.
     */
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The editor is created for every change, but only the volume, collect and offset
            // branches commit; tempo is not persisted.
            SharedPreferences sp = getSharedPreferences("Volume", MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            switch (seekBar.getId()) {
                case R.id.sb_play:
                    seekMidi = progress;
                    tvVolume.setText(Byte.toString((byte) seekMidi));
                    myNetMidiDevice.writeConfigMsg((byte) 0xf0, (byte) 11, (byte) (seekMidi));
                    edit.putInt("midikey", seekMidi);
                    edit.commit();
                    break;
                case R.id.sb_Tempo:
                    // Progress maps to a tempo factor starting at 0.5: progress 0 gives 0.5,
                    // progress 50 gives 1.0, progress 100 gives 1.5.
                    sequencer.setTempoFactor((50 + progress) / 100f);
                    // Addition binds before the mask, so the label is (progress + 50) & 0xff;
                    // progress 50 shows "100%".
                    tvTempo.setText(Short.toString((short) (progress + 50 & 0xff)) + "%");
                    break;
                case R.id.sb_collect:
                    seekCollect = progress;
                    tvCollect.setText(Byte.toString((byte) seekCollect));
                    myNetMidiDevice.writeConfigMsg((byte) 0xf0, (byte) 10, (byte) (seekCollect));
                    edit.putInt("collect", seekCollect);
                    edit.commit();

                    break;
                // The stored value is the raw progress, and the sequencer gets progress minus 12,
                // for example progress 15 gives +3.
                case R.id.seekBarKeyOffset:
                    seekoffset = progress;
                    byte keyOffset = (byte) (seekoffset - 12);
                    textViewKeyOffset.setText(Byte.toString(keyOffset));
                    // The sequencer may be absent, so only the label and preferences are updated
                    // then.
                    if (sequencer != null)
                        sequencer.setOffset(keyOffset);
                    edit.putInt("offset", seekoffset);
                    edit.commit();

                default:
                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    /**
     * Click handler shared by the back row, the five learn buttons, the buffer-time button and the
     * two settings rows, dispatching on view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.buttonLearnUp:
                    // Each learn button sends config command 5 with its own sub-code 1 to 5 to the
                    // device.
                    myNetMidiDevice.writeConfigMsg((byte) 0xf0, (byte) 5, (byte) 0x04);
                    break;
                case R.id.buttonLearnDown:
                    myNetMidiDevice.writeConfigMsg((byte) 0xf0, (byte) 5, (byte) 0x05);
                    break;
                case R.id.buttonNextKey:
                    myNetMidiDevice.writeConfigMsg((byte) 0xf0, (byte) 5, (byte) 0x02);
                    break;
                case R.id.buttonLastKey:
                    myNetMidiDevice.writeConfigMsg((byte) 0xf0, (byte) 5, (byte) 0x01);
                    break;
                case R.id.buttonLearnOK:
                    myNetMidiDevice.writeConfigMsg((byte) 0xf0, (byte) 5, (byte) 0x03);
                    break;
                case R.id.btn_settime:
                    // Empty or non-numeric text is ignored.
                    int bufferMillis;
                    try {
                        bufferMillis = Integer.parseInt(etTime.getText().toString());
                    } catch (NumberFormatException e) {
                        break;
                    }
                    // Buffer time is clamped to 200 to 8000 ms before conversion, so 10000 becomes
                    // 8000 and 50 becomes 200.
                    if (bufferMillis > 8000) {
                        bufferMillis = 8000;

                    } else if (bufferMillis < 200) {
                        bufferMillis = 200;
                    }
                    // The device takes the time in 5 ms units; integer division rounds down, for
                    // example 1234 ms gives 246 units.
                    int TSize = bufferMillis / 5;

                    SharedPreferences s = getSharedPreferences("Volume", MODE_PRIVATE);
                    SharedPreferences.Editor edit = s.edit();
                    // The stored time is the rounded value, so 1234 is saved as 1230 ms.
                    edit.putInt("time", TSize * 5);
                    edit.commit();
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.set_success));
                    // The unit count is sent as two bytes, high then low: 8000 ms gives 1600
                    // units, sent as 6 and 64.
                    myNetMidiDevice.writeConfigTime((byte) 0x6, (byte) (TSize >> 8), (byte) (TSize & 0XFF));
                    break;
                // The wifi row first asks for the code through showPianoDialog, not for the reset
                // confirmation directly.
                case R.id.rl_wifi:
                    showPianoDialog();
                    break;
                case R.id.rl_re_set:
                    showReSetDialog();
                    break;
                default:
                    break;
            }
        }
    };
}

/*
 * Lets the user set four equalizer bands on the connected piano with vertical seek bars, and keeps
 * each setting in the "settings_novoice" preferences. onCreate binds the views, takes the device
 * from the application's service binder, then restores saved levels before attaching the shared
 * seek-bar listener. While a bar moves, its label updates at once and a per-band message is
 * re-posted to the handler, so the device write and the save happen 900 ms after the last change.
 * Releasing the bar also writes and saves right away. The restore-default button pushes fixed
 * band, reverb and chorus values, saves them and posts "huifu" on the EventBus.
 */
package com.melveren.cloudpiano.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.Live.activity.MLVerticalSeekBar;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.piano.MyNetMidiDevice;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.PianoUtilSet;

import de.greenrobot.event.EventBus;

public class JunHengActivity extends BaseActivity {

    @BindView(R.id.eqdy)
    MLVerticalSeekBar eqdy;
    @BindView(R.id.teqdy)
    TextView teqdy;
    @BindView(R.id.eqzdy)
    MLVerticalSeekBar eqzdy;
    @BindView(R.id.teqzdy)
    TextView teqzdy;
    @BindView(R.id.eqzgy)
    MLVerticalSeekBar eqzgy;
    @BindView(R.id.teqzgy)
    TextView teqzgy;
    @BindView(R.id.eqgy)
    MLVerticalSeekBar eqgy;
    @BindView(R.id.teqgy)
    TextView teqgy;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    /**
     * Created in initService, so it is null until onCreate has run; every band change goes out
     * through this object.
     */
    private PianoUtilSet pianoUtilSet;
    private MyNetMidiDevice myNetMidiDevice;
    private MyPianoService.MyBinder binder;
    /**
     * Opened in initView; storeValue dereferences it, so no band can be saved before initView
     * runs.
     */
    private SharedPreferences sharedPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junheng);
        ButterKnife.bind(this);
        initService();
        initView();
    }

    /**
     * The application's binder must be ready when the activity starts, since binder and the device
     * it returns are used without a null check.
     */
    private void initService() {
        binder = application.getBinder();
        myNetMidiDevice = binder.getMyNetMidiDevice();
        // The anonymous subclass overrides only write, passing its four bytes unchanged to
        // writeNoVolConfigMsg on the device fetched above.
        pianoUtilSet = new PianoUtilSet() {
            @Override
            public void write(byte config, byte type, byte value1, byte value2) {
                myNetMidiDevice.writeNoVolConfigMsg(config, type, value1, value2);
            }
        };
    }

    private void initView() {
        toolbarTitle.setText(R.string.junhengqi);
        tvRight.setText(R.string.restore_default);
        sharedPreference = mContext.getSharedPreferences("settings_novoice", Context.MODE_PRIVATE);
        // A band is restored only when a value above 0 is saved; a missing key or a saved 0 keeps
        // the layout's initial progress, and the 64 fallback below never applies because the key
        // is then known to exist.
        if (sharedPreference.getInt("eqdy", 0) > 0) {
            eqdy.setProgress(sharedPreference.getInt("eqdy", 64));
            teqdy.setText(sharedPreference.getInt("eqdy", 64) + "");
        }

        if (sharedPreference.getInt("eqzdy", 0) > 0) {
            eqzdy.setProgress(sharedPreference.getInt("eqzdy", 64));
            teqzdy.setText(sharedPreference.getInt("eqzdy", 64) + "");
        }
        if (sharedPreference.getInt("eqzgy", 0) > 0) {
            eqzgy.setProgress(sharedPreference.getInt("eqzgy", 64));
            teqzgy.setText(sharedPreference.getInt("eqzgy", 64) + "");
        }
        if (sharedPreference.getInt("eqgy", 0) > 0) {
            eqgy.setProgress(sharedPreference.getInt("eqgy", 64));
            teqgy.setText(sharedPreference.getInt("eqgy", 64) + "");
        }

        // Listeners are attached after the restore, so the setProgress calls above fire no
        // callbacks and send nothing to the device; swapping the order would queue a write for
        // every restored band.
        eqdy.setOnSeekBarChangeListener(onSeekBarChangeListener);
        eqzdy.setOnSeekBarChangeListener(onSeekBarChangeListener);
        eqzgy.setOnSeekBarChangeListener(onSeekBarChangeListener);
        eqgy.setOnSeekBarChangeListener(onSeekBarChangeListener);
    }

    /**
     * Shared by all four bars; the switch on the view id picks the band, with message codes 1 to 4
     * for eqdy, eqzdy, eqzgy and eqgy.
     */
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            switch (seekBar.getId()) {
                case R.id.eqgy:
                    // Dropping this band's pending message before posting a new one means only the
                    // last value in a burst reaches the device. Example: moving from 60 to 62 in
                    // under 900 ms posts 60, 61 and 62 in turn, but only the message carrying 62
                    // survives, and it fires 900 ms after it was posted.
                    handler.removeMessages(4);
                    Message highMessage = new Message();
                    highMessage.what = 4;
                    Bundle highData = new Bundle();
                    highData.putInt("value", progress);
                    highMessage.setData(highData);
                    handler.sendMessageDelayed(highMessage, 900);
                    teqgy.setText("" + progress);
                    break;
                case R.id.eqdy:
                    handler.removeMessages(1);
                    teqdy.setText("" + progress);
                    Message lowMessage = new Message();
                    lowMessage.what = 1;
                    Bundle lowData = new Bundle();
                    lowData.putInt("value", progress);
                    lowMessage.setData(lowData);
                    handler.sendMessageDelayed(lowMessage, 900);
                    break;
                case R.id.eqzgy:
                    handler.removeMessages(3);
                    Message midHighMessage = new Message();
                    midHighMessage.what = 3;
                    Bundle midHighData = new Bundle();
                    midHighData.putInt("value", progress);
                    midHighMessage.setData(midHighData);
                    handler.sendMessageDelayed(midHighMessage, 900);
                    teqzgy.setText("" + progress);
                    break;
                case R.id.eqzdy:
                    handler.removeMessages(2);
                    teqzdy.setText("" + progress);
                    Message midLowMessage = new Message();
                    midLowMessage.what = 2;
                    Bundle midLowData = new Bundle();
                    midLowData.putInt("value", progress);
                    midLowMessage.setData(midLowData);
                    handler.sendMessageDelayed(midLowMessage, 900);
                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        // Releasing a bar writes and saves its current value immediately; the delayed message from
        // the last change still fires afterwards with the same value.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            switch (seekBar.getId()) {
                case R.id.eqdy:
                    // The byte cast keeps progress values 0 to 127 as they are, and storeValue
                    // widens the byte back to an int.
                    pianoUtilSet.choceEQLow((byte) seekBar.getProgress());
                    storeValue("eqdy", (byte) seekBar.getProgress());
                    break;
                case R.id.eqzdy:
                    pianoUtilSet.choceEQMiddleLow((byte) seekBar.getProgress());
                    storeValue("eqzdy", (byte) seekBar.getProgress());
                    break;
                case R.id.eqzgy:
                    pianoUtilSet.choceEQMiddleHight((byte) seekBar.getProgress());
                    storeValue("eqzgy", (byte) seekBar.getProgress());
                    break;
                case R.id.eqgy:
                    pianoUtilSet.choceEQHight((byte) seekBar.getProgress());
                    storeValue("eqgy", (byte) seekBar.getProgress());
                    break;
            }
        }
    };


    /**
     * Built with the no-argument constructor, it runs on the looper of the thread that creates the
     * activity, so delayed device writes and preference commits happen on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each code matches the one posted in onProgressChanged; the value arrives in the
            // message's Bundle under "value".
            switch (msg.what) {
                case 1:
                    int value1 = msg.getData().getInt("value");
                    pianoUtilSet.choceEQLow((byte) value1);
                    storeValue("eqdy", (byte) value1);
                    break;
                case 2:
                    int value2 = msg.getData().getInt("value");
                    pianoUtilSet.choceEQMiddleLow((byte) value2);
                    storeValue("eqzdy", (byte) value2);
                    break;
                case 3:
                    int value3 = msg.getData().getInt("value");
                    pianoUtilSet.choceEQMiddleHight((byte) value3);
                    storeValue("eqzgy", (byte) value3);
                    break;
                case 4:
                    int value4 = msg.getData().getInt("value");
                    pianoUtilSet.choceEQHight((byte) value4);
                    storeValue("eqgy", (byte) value4);
                    break;
            }
        }
    };

    //将数据存到本地xml
    private void storeValue(String key, int value) {
        // commit() writes synchronously and blocks the caller until the file is saved; every
        // caller in this class runs on the UI thread.
        SharedPreferences.Editor editor = sharedPreference.edit();//编辑 SharedPreferences 文件数据项目
        //编辑数据
        editor.putInt(key, value);
        //提交
        editor.commit();
    }

    @OnClick({R.id.ll_back, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // Each band follows the same steps: send it to the device, save it, then move the bar
            // and set the label.
            case R.id.tv_right:
                //恢复默认
                pianoUtilSet.choceEQLow((byte) 106);
                storeValue("eqdy", 106);
                // With the listener attached, setProgress runs onProgressChanged when the value
                // differs, which posts a debounced message that sends and saves the same value
                // again 900 ms later.
                eqdy.setProgress(106);
                teqdy.setText("106");
                // Blocks the UI thread for 20 ms between bands so consecutive device writes are
                // spaced apart; an interrupt only prints the stack trace and the reset goes on.
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                pianoUtilSet.choceEQMiddleLow((byte) 127);
                storeValue("eqzdy", 127);
                eqzdy.setProgress(127);
                teqzdy.setText("127");
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                pianoUtilSet.choceEQMiddleHight((byte) 102);
                storeValue("eqzgy", 102);
                eqzgy.setProgress(102);
                teqzgy.setText("102");
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                pianoUtilSet.choceEQHight((byte) 100);//均衡器（高）
                storeValue("eqgy", 100);
                eqgy.setProgress(100);
                teqgy.setText("100");

                // Reverb and chorus power are reset and saved in the same preferences under
                // "hunxiangpower" and "hecheng", keys this activity never reads back.
                pianoUtilSet.setReverberationEffectPower((byte) 8);//混响 power 8
                storeValue("hunxiangpower", 8);

                pianoUtilSet.setHechangEffectPower((byte) 23);//合唱 power 23
                storeValue("hecheng", 23);
                // Posts the plain string "huifu" to whatever EventBus subscribers are registered
                // for String events, so they can react to the reset.
                EventBus.getDefault().post("huifu");
                break;
        }
    }
}

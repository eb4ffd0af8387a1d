/*
 * Shows the piano's sound settings, restores them from the private "settings_novoice" preferences,
 * sends changes to the connected device and saves them again. onCreateView binds the views, builds
 * a PianoUtilSet whose writes go to the service's MyNetMidiDevice, fills the controls from stored
 * values and then attaches one shared seek bar listener. While a bar is dragged, only its label
 * changes; on release the value is sent through pianoUtilSet and stored with storeValue. The radio
 * buttons send and store the mode the same way. Tone choices arrive through onEvent or the options
 * picker and are saved under "yinse" through SharedPreferencesUtils rather than in the settings
 * file.
 */
package com.melveren.cloudpiano.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.ChoseYinseNomalActivity;
import com.melveren.cloudpiano.activity.JunHengActivity;
import com.melveren.cloudpiano.piano.MyNetMidiDevice;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.PianoUtilSet;
import com.melveren.cloudpiano.utils.XmlParseUtils;
import com.almevel.framework.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoundEffectFragment extends BaseFragment {


    @BindView(R.id.sb_volume)
    SeekBar sbVolume;
    @BindView(R.id.sb_bright)
    SeekBar sbBright;
    @BindView(R.id.off)
    RadioButton off;
    @BindView(R.id.shinei)
    RadioButton shinei;
    @BindView(R.id.dating1)
    RadioButton dating1;
    @BindView(R.id.dating2)
    RadioButton dating2;
    @BindView(R.id.wutai)
    RadioButton wutai;
    @BindView(R.id.sb_hunxiang_power)
    SeekBar sbHunxiangPower;
    @BindView(R.id.sb_hechang_power)
    SeekBar sbHechangPower;
    @BindView(R.id.sb_lidubuchang)
    SeekBar sbLidubuchang;
    @BindView(R.id.sb_sdldbc)
    SeekBar sbSdldbc;
    @BindView(R.id.sb_caiyang)
    SeekBar sbCaiyang;
    @BindView(R.id.tv_timbre_chose)
    TextView tvTimbreChose;
    @BindView(R.id.tv_num_volume)
    TextView tvNumVolume;
    @BindView(R.id.tv_hand_size)
    TextView tvHandSize;
    @BindView(R.id.tv_num_bright)
    TextView tvNumBright;
    @BindView(R.id.tv_num_hechang_power)
    TextView tvNumHechangPower;
    @BindView(R.id.tv_lidubuchang)
    TextView tvLidubuchang;
    @BindView(R.id.tv_sdldbc)
    TextView tvSdldbc;
    @BindView(R.id.sb_hand_calibration)
    SeekBar sbHandCalibration;
    @BindView(R.id.tv_num_caiyang)
    TextView tvNumCaiyang;
    @BindView(R.id.tv_num_hunxiang_power)
    TextView tvNumHunxiangPower;

    /**
     * Null until initService runs in onCreateView; every send path in this class goes through it.
     */
    private PianoUtilSet pianoUtilSet;
    private MyPianoService.MyBinder binder;
    /**
     * Holds the numeric settings; the tone name is kept apart, in SharedPreferencesUtils under
     * "yinse".
     */
    private SharedPreferences sharedPreference;
    private MyNetMidiDevice myNetMidiDevice;
    /**
     * Picker data: names are the first-level labels, values holds the second-level tone names for
     * each label, and idMap maps a tone name to its numeric id string.
     */
    private List<String> names = new ArrayList<>();
    private List<List<String>> values = new ArrayList<>();
    private Map<String, String> idMap = new HashMap<>();
    private OptionsPickerView pvCustomOptions;
    /**
     * Inflated once and kept; onDestroyView clears the bound fields but not this view.
     */
    private View view;
    Unbinder unbinder;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A kept view is reused, but ButterKnife binds it again on each call because unbind
        // cleared the fields.
        if (view == null)
            view = inflater.inflate(R.layout.newpianomoresettings, container, false);
        unbinder = ButterKnife.bind(this, view);
        sharedPreference = context.getSharedPreferences("settings_novoice", Context.MODE_PRIVATE);
        // The views must be bound first because initdata writes to them. The listeners are
        // attached after initdata, so its setProgress calls happen before any listener is set.
        initService();
        initdata();
        initseekbar();
        return view;
    }

    /**
     * 初始化服务相关
     */
    private void initService() {
        // Takes the binder from the application object and the network MIDI device from the
        // binder; the override below sends each write's four bytes to writeNoVolConfigMsg.
        binder = application.getBinder();
        myNetMidiDevice = binder.getMyNetMidiDevice();
        pianoUtilSet = new PianoUtilSet() {
            @Override
            public void write(byte config, byte type, byte value1, byte value2) {
                myNetMidiDevice.writeNoVolConfigMsg(config, type, value1, value2);
            }
        };
    }

    /**
     * Any string other than "huifu" is ignored; "huifu" reloads every control from the stored
     * preferences.
     */
    public void onEvent(String str) {
        if ("huifu".equals(str)) {
            initdata();
        }
    }


    /**
     * The id string is parsed as an int and cast to byte, which keeps its low eight bits; a
     * non-numeric id makes Integer.valueOf throw NumberFormatException.
     */
    public void onEvent(XmlParseUtils.Instrument instrument) {
        String id = instrument.getId();
        String toneName = instrument.getName();
        int toneId = Integer.valueOf(id);
        pianoUtilSet.choseTone((byte) toneId);
        SharedPreferencesUtils.saveString("yinse", toneName);
        tvTimbreChose.setText(toneName);
    }

    /**
     * Copies stored values into the bars and labels. Each default here, such as volume 127 and
     * bright 64, is what the control shows when nothing is stored.
     */
    private void initdata() {


        sbVolume.setProgress(sharedPreference.getInt("volume", 127));
        // The volume label never shows less than 5, the lowest level onStopTrackingTouch sends.
        // The bar itself gets the raw stored value, so a stored 3 gives progress 3 and label 5.
        int volum = sharedPreference.getInt("volume", 127) < 5 ? 5 : sharedPreference.getInt("volume", 127);
        tvNumVolume.setText(volum + "");
        sbBright.setProgress(sharedPreference.getInt("bright", 64));
        tvNumBright.setText(sharedPreference.getInt("bright", 64) + "");
        int hunxiangmode = sharedPreference.getInt("hunxiangmode", 0);
        // Codes 0 to 4 check the same button that writes that code in onViewClicked; any other
        // value checks none here.
        switch (hunxiangmode) {
            case 0:
                off.setChecked(true);
                break;
            case 1:
                shinei.setChecked(true);
                break;
            case 2:
                dating1.setChecked(true);
                break;
            case 3:
                dating2.setChecked(true);
                break;
            case 4:
                wutai.setChecked(true);
                break;
        }
        // This key, like the next two and soundldbc, is applied only when it is above 0; at 0 or
        // when missing, the bar and label keep what the layout set.
        if (sharedPreference.getInt("hunxiangpower", 0) > 0) {
            sbHunxiangPower.setProgress(sharedPreference.getInt("hunxiangpower", 0));
            tvNumHunxiangPower.setText(sharedPreference.getInt("hunxiangpower", 0) + "");
        }
        if (sharedPreference.getInt("hecheng", 0) > 0) {
            sbHechangPower.setProgress(sharedPreference.getInt("hecheng", 0));
            tvNumHechangPower.setText(sharedPreference.getInt("hecheng", 0) + "");
        }
        if (sharedPreference.getInt("caijipianyi", 0) > 0) {
            sbLidubuchang.setProgress(sharedPreference.getInt("caijipianyi", 0));
            // The label shows the stored progress minus 96, the same offset that is sent on
            // release; a stored 100 shows 4, and a stored 90 shows -6.
            tvLidubuchang.setText(sharedPreference.getInt("caijipianyi", 0) - 96 + "");
        }
        // Defaults to 12, and any value below 1 is raised to 1 for both the bar and the label, so
        // a stored 0 shows progress 1.
        int caijilidubc = sharedPreference.getInt("caijilidubc", 12);
        if (caijilidubc < 1) {
            caijilidubc = 1;
        }
        sbHandCalibration.setProgress(caijilidubc);
        tvHandSize.setText(caijilidubc + "");
        if (sharedPreference.getInt("soundldbc", 0) > 0) {
            sbSdldbc.setProgress(sharedPreference.getInt("soundldbc", 0));
            tvSdldbc.setText(sharedPreference.getInt("soundldbc", 0) + "");
        }

        // Falls back to the timbre_chose string when no tone name has been saved.
        tvTimbreChose.setText(SharedPreferencesUtils.getString("yinse", getString(R.string.timbre_chose)));
        // Unlike caijilidubc, the bar gets the raw value and only the label is raised to 1.
        int caijildyz = sharedPreference.getInt("caijildyz", 1);
        sbCaiyang.setProgress(caijildyz);
        int cajildyzmin = caijildyz < 1 ? 1 : caijildyz;
        tvNumCaiyang.setText(cajildyzmin + "");
    }

    private void initseekbar() {
        sbVolume.setOnSeekBarChangeListener(onSeekBarChangeListener);
        sbBright.setOnSeekBarChangeListener(onSeekBarChangeListener);
        sbHunxiangPower.setOnSeekBarChangeListener(onSeekBarChangeListener);
        sbHechangPower.setOnSeekBarChangeListener(onSeekBarChangeListener);
        sbLidubuchang.setOnSeekBarChangeListener(onSeekBarChangeListener);
        sbSdldbc.setOnSeekBarChangeListener(onSeekBarChangeListener);
        sbHandCalibration.setOnSeekBarChangeListener(onSeekBarChangeListener);
        sbCaiyang.setOnSeekBarChangeListener(onSeekBarChangeListener);
    }

    /**
     * One listener instance serves all eight bars and tells them apart by view id.
     */
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // setProgress calls made in code report fromUser false and are skipped, so only
            // dragging changes the labels; nothing is sent or stored until the drag ends.
            if (fromUser) {
                switch (seekBar.getId()) {
                    case R.id.sb_volume:
                        // Uses the same floor of 5 as initdata and the volume that is sent.
                        if (progress < 5) {
                            tvNumVolume.setText(5 + "");
                        } else {
                            tvNumVolume.setText(progress + "");
                        }
                        break;
                    case R.id.sb_bright:
                        tvNumBright.setText(progress + "");
                        break;
                    case R.id.sb_hechang_power:
                        tvNumHechangPower.setText(progress + "");
                        break;
                    case R.id.sb_hunxiang_power:
                        tvNumHunxiangPower.setText(progress + "");
                        break;
                    case R.id.sb_lidubuchang:
                        // Uses the same offset of 96 as initdata; for example, progress 96 shows
                        // 0.
                        tvLidubuchang.setText(progress - 96 + "");
                        break;
                    case R.id.sb_sdldbc:
                        tvSdldbc.setText(progress + "");
                        break;
                    case R.id.sb_caiyang:
                        // Progress 0 is shown as 1 here and in the next case, matching the minimum
                        // of 1 that is sent on release.
                        int i = progress == 0 ? 1 : progress;
                        tvNumCaiyang.setText(i + "");
                        break;
                    case R.id.sb_hand_calibration:
                        int j = progress == 0 ? 1 : progress;
                        tvHandSize.setText(j + "");
                        break;
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // On release each bar sends its value to the piano and saves the raw progress; as the
            // cases show, the value sent and the value stored can differ.
            switch (seekBar.getId()) {
                case R.id.sb_volume:
                    int num = seekBar.getProgress();
                    // Sends at least 5 but stores the raw progress; a release at 2 sends 5 and
                    // stores 2.
                    int value = num < 5 ? 5 : num;
                    pianoUtilSet.setPianoVolume((byte) value);
                    storeValue("volume", (byte) seekBar.getProgress());
                    break;
                case R.id.sb_bright:
                    pianoUtilSet.setPianoLiangdu((byte) seekBar.getProgress());
                    storeValue("bright", (byte) seekBar.getProgress());
                    break;
                case R.id.sb_hunxiang_power:
                    pianoUtilSet.setReverberationEffectPower((byte) seekBar.getProgress());
                    storeValue("hunxiangpower", (byte) seekBar.getProgress());
                    break;
                case R.id.sb_hechang_power:
                    pianoUtilSet.setHechangEffectPower((byte) seekBar.getProgress());
                    storeValue("hecheng", (byte) seekBar.getProgress());
                    break;
                case R.id.sb_lidubuchang:
                    // Sends progress minus 96 as a byte, so 100 sends 4 and 90 sends -6. The raw
                    // progress is stored, and initdata applies the offset again.
                    pianoUtilSet.setLiduBuchang((byte) (seekBar.getProgress() - 96));
                    storeValue("caijipianyi", (byte) seekBar.getProgress());
                    break;
                case R.id.sb_sdldbc:
                    pianoUtilSet.setSoundBuchang((byte) seekBar.getProgress());
                    storeValue("soundldbc", (byte) seekBar.getProgress());
                    break;
                case R.id.sb_caiyang:
                    int caijildyz = seekBar.getProgress();
                    // This case and the next raise a released 0 to 1 before sending, yet store the
                    // raw 0.
                    int yin = caijildyz < 1 ? 1 : caijildyz;
                    pianoUtilSet.setSoundHuozhi((byte) yin);
                    storeValue("caijildyz", (byte) seekBar.getProgress());
                    break;
                case R.id.sb_hand_calibration:
                    int caijilidubc = seekBar.getProgress();
                    int in = caijilidubc < 1 ? 1 : caijilidubc;
                    pianoUtilSet.setHandCalibration((byte) in);
                    storeValue("caijilidubc", (byte) seekBar.getProgress());
                    break;
            }
        }
    };

    /**
     * Each button sends its mode code, 0 to 4, and stores the same code under hunxiangmode, which
     * initdata maps back to a checked button.
     */
    @OnClick({R.id.off, R.id.shinei, R.id.dating1, R.id.dating2, R.id.wutai})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.off:
                pianoUtilSet.choceReverberationEffect((byte) 0);
                storeValue("hunxiangmode", 0);
                break;
            case R.id.shinei:
                pianoUtilSet.choceReverberationEffect((byte) 1);
                storeValue("hunxiangmode", 1);
                break;
            case R.id.dating1:
                pianoUtilSet.choceReverberationEffect((byte) 2);
                storeValue("hunxiangmode", 2);
                break;
            case R.id.dating2:
                pianoUtilSet.choceReverberationEffect((byte) 3);
                storeValue("hunxiangmode", 3);
                break;
            case R.id.wutai:
                pianoUtilSet.choceReverberationEffect((byte) 4);
                storeValue("hunxiangmode", 4);
                break;
        }
    }

    /**
     * commit writes before returning, so a later initdata call reads the new value.
     */
    private void storeValue(String key, int value) {
        SharedPreferences.Editor edit = sharedPreference.edit();
        edit.putInt(key, value);
        edit.commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields; the view kept in the view field survives for the next
        // onCreateView.
        unbinder.unbind();
    }

    @OnClick(R.id.tv_timbre_chose)
    public void onViewClicked() {
        openActivity(ChoseYinseNomalActivity.class);
    }

    /**
     * Builds and shows a two-level dialog picker over names and values. The chosen second-level
     * name becomes the label, is looked up in idMap to get the tone id sent to the piano, and is
     * saved under "yinse". A name missing from idMap makes Integer.valueOf get null and throw.
     */
    private void initCustomOptionPicker() {//条件选择器初始化，自定义布局
        pvCustomOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置

                tvTimbreChose.setText(values.get(options1).get(options2) + "");
                int toneId = Integer.valueOf(idMap.get(values.get(options1).get(options2)));
                pianoUtilSet.choseTone((byte) toneId);
                SharedPreferencesUtils.saveString("yinse", values.get(options1).get(options2));


            }
        })
                .setLayoutRes(R.layout.picker_sound, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // The picker_sound layout must contain tv_finish and tv_cancel. Submit
                        // passes the current selection to the select listener and then closes the
                        // picker; cancel only closes it.
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvCustomOptions.returnData();
                                pvCustomOptions.dismiss();
                            }
                        });

                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvCustomOptions.dismiss();
                            }
                        });


                    }
                })

                .isDialog(true)
                .build();

        pvCustomOptions.setPicker(names, values);//二级选择器
        pvCustomOptions.show();
    }

    @OnClick(R.id.tv_lidubuchang)
    public void onJunhengClicked() {
        // Starts JunHengActivity with the fragment's context when the tv_lidubuchang label, not
        // its bar, is tapped.
        Intent intent = new Intent(context, JunHengActivity.class);
        context.startActivity(intent);
    }
}

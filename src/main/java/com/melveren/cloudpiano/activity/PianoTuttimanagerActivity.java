/*
 * Shows a two-column grid of piano slots, each a PianoStatuBean, and keeps each slot's instrument
 * in step with the network MIDI device reached through the application's service binder. onCreate
 * restores the slot list and the recent-instrument names from default SharedPreferences as JSON
 * and resends each restored instrument to the device. It falls back to six default slots when that
 * data is missing, unreadable or short. Event-bus callbacks apply an instrument to the slot named
 * by the static currentindex, mirror the all-link and all-mute states onto the header buttons, and
 * check device data for a nonzero station number. Slots are saved on stop and after each
 * instrument change.
 */
package com.melveren.cloudpiano.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.PianoCtrolAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.PianoStatuBean;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.utils.ActionUtils;
import com.melveren.cloudpiano.utils.DialogUtils;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.XmlParseUtils;

import java.util.ArrayList;
import java.util.List;

public class PianoTuttimanagerActivity extends BaseActivity {
    /**
     * One entry per slot, in slot order: entry i has bianhao i + 1, which is how the 1-based
     * currentindex maps to a list index.
     */
    private List<PianoStatuBean> sites = new ArrayList<>();
    @BindView(R.id.yjliandong)
    Button yjliandong;
    @BindView(R.id.yjjinying)
    Button yjjinying;
    @BindView(R.id.pianoControll)
    RecyclerView pianoControll;

    PianoCtrolAdapter adapter;
    /**
     * Instrument names, newest first; onCreate replaces it with the stored "yinse" array, and
     * storeyinse handles it being null.
     */
    private String[] recentYinses = {"", "", "", "" ,""};

    /**
     * 1-based number of the slot an instrument change applies to; -1 means none. It is static, so
     * this class resets it in onCreate and only reads it elsewhere.
     */
    public static int currentindex = -1;


    /**
     * Parses the id as a decimal int, so a non-numeric id throws. It stores the id and name on
     * slot currentindex and records the name as most recent. It then sends a seven-byte message
     * whose fourth and fifth bytes are the slot number and instrument id, each cast to a byte so
     * only the low 8 bits go out. Needs currentindex to be 1 or more.
     */
    public void onEvent(XmlParseUtils.Instrument instrument) {
        String key = instrument.getId();
        String name = instrument.getName();
        int currentyinse = Integer.valueOf(key);
        sites.get(currentindex - 1).setYinsename(name);
        sites.get(currentindex - 1).setYinse(currentyinse);
        storeyinse(name);
        // Lets the next onResume skip its own device write.
        isbackfromYS = true;
        MyApplication.newInstance().getBinder().getMyNetMidiDevice().write(new byte[]{
                (byte) 0xF0, 0x11, 0x09, (byte) currentindex, (byte) currentyinse, 0, 0
        });
    }


    /**
     * A button's tag is the on/off flag that onViewClicked reads: null means off (yellow outline)
     * and 1 means on (filled style). Only the buttons change here, not the slot entries, and
     * unknown strings change nothing.
     */
    public void onEvent(String string) {
        if ("allnoliandong".equals(string)) {
            yjliandong.setTag(null);
            yjliandong.setTextColor(getResources().getColor(R.color.yellow_tu));
            yjliandong.setBackground(getResources().getDrawable(R.drawable.shape_btn_yellow_kuang));
        } else if ("allliandong".equals(string)) {
            yjliandong.setTag(1);
            yjliandong.setTextColor(getResources().getColor(R.color.white));
            yjliandong.setBackground(getResources().getDrawable(R.drawable.shape_btn_login));
        } else if ("allnojingyin".equals(string)) {
            yjjinying.setTag(null);

            yjjinying.setTextColor(getResources().getColor(R.color.yellow_tu));
            yjjinying.setBackground(getResources().getDrawable(R.drawable.shape_btn_yellow_kuang));
        } else if ("alljingyin".equals(string)) {
            yjjinying.setTag(1);

            yjjinying.setTextColor(getResources().getColor(R.color.white));
            yjjinying.setBackground(getResources().getDrawable(R.drawable.shape_btn_login));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pianotuttimanager);
        ButterKnife.bind(this);
        currentindex = -1;
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("");

        pianoControll.setLayoutManager(new GridLayoutManager(mContext, 2));
        isbackfromYS = false;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        Gson gson = new Gson();
        // Any exception while restoring lands in the catch and discards the list, for example a
        // parse error or a missing entry that leaves sitesget null.
        try {
            recentYinses = gson.fromJson(sharedPreferences.getString("yinse", ""), String[].class);
            PianoStatuBean[] sitesget = gson.fromJson(sharedPreferences.getString("current_yingses", ""), PianoStatuBean[].class);
            for (PianoStatuBean pianoStatuBean : sitesget) {
                // Slots are renumbered by position (first restored entry 1, second 2, and so on).
                // Link, mute and shitin flags are always cleared, and instrument and name are
                // kept.
                pianoStatuBean.setBianhao(sites.size() + 1);
                pianoStatuBean.setIsliandong(false);
                pianoStatuBean.setJinyin(false);
                pianoStatuBean.setShitin(false);
                // These writes happen before the size check below, so they go out even when the
                // list is then replaced by defaults.
                MyApplication.newInstance().getBinder().getMyNetMidiDevice().write(new byte[]{
                        (byte) 0xF0, 0x11, 0x09, (byte) pianoStatuBean.getBianhao(), (byte) pianoStatuBean.getYinse(), 0, 0,
                });
                sites.add(pianoStatuBean);
            }
        } catch (Exception e) {
            sites = null;
        }
        // Fewer than six slots, a failed restore included, rebuilds exactly six defaults numbered
        // 1 to 6 with instrument 2 and an empty name. Six or more restored slots are kept.
        if (sites == null||sites.size()<6) {
            sites = new ArrayList<>();
            for (int i = 1; i <= 6; i++) {
                PianoStatuBean pianoStatuBean = new PianoStatuBean();
                pianoStatuBean.setBianhao(i);
                pianoStatuBean.setIsliandong(false);
                pianoStatuBean.setJinyin(false);
                pianoStatuBean.setShitin(false);
                pianoStatuBean.setYinse(2);
                pianoStatuBean.setYinsename("");
                sites.add(pianoStatuBean);
            }
            MyApplication.newInstance().getBinder().getMyNetMidiDevice().write(new byte[]{});
        }
        MyApplication.newInstance().getBinder().getMyNetMidiDevice().write(new byte[]{});
        MyApplication.newInstance().getBinder().getMyNetMidiDevice().write(new byte[]{});
        MyApplication.newInstance().getBinder().getMyNetMidiDevice().write(new byte[]{});
        adapter = new PianoCtrolAdapter(this, sites, R.layout.item_apianocontrolview);
        pianoControll.setAdapter(adapter);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Persists slot state each time the screen stops, so instrument choices reach the next
        // onCreate.
        storepeizhi();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Undoes the registration made in each onResume, so the disconnect receiver is active only
        // between resume and pause.
        unregisterReceiver(receiver);
    }
    /**
     * True just after onEvent applied an instrument. It is cleared in onCreate and before leaving
     * for the connection screen.
     */
    boolean isbackfromYS = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (!isbackfromYS) {
            MyApplication.newInstance().getBinder().getMyNetMidiDevice().write(new byte[]{});
        }
        // Refreshes only once a slot number has been set, since only then can onEvent have changed
        // an entry.
        if (currentindex != -1) {
            adapter.notifyDataSetChanged();
        }
        initBroadCaster();
    }

    /**
     * Uppercases the bus data and hands it to initbh. For the Wifi message the first 24 characters
     * are dropped first, so the station number is read from what remains.
     */
    public void onEventMainThread(BusEvent busEvent) {
        if ("".equals(busEvent.getMsg())) {
              String data = ((String) busEvent.getData()).toUpperCase();
            if (data.contains("")) {
                initbh(data);
            }
        }  else if ("Wifi".equals(busEvent.getMsg())) {
            String data = ((String) busEvent.getData()).toUpperCase();
            if (data.contains("")) {
                data = data.substring(24);
                initbh(data);
            }
        }
    }

    /**
     * Reads characters 6 and 7 as a hex byte. For example "0A" gives 10 and opens the tip dialog,
     * while "00" gives 0 and nothing happens. Data shorter than 8 characters throws
     * StringIndexOutOfBoundsException.
     */
    private void initbh(String data) {

        int bh = Integer.parseInt(data.substring(6, 8), 16);
        //判斷是否是教師機
        String value = String.valueOf(bh);
        if ("0".equals(value)) {
            //教師機
        } else {
            showTips();
        }

    }

    /**
     * The dialog says this piano is not a teacher piano; confirming opens the connection screen
     * and closes this one.
     */
    private void showTips() {
        DialogUtils dialogUtils = new DialogUtils(mContext);
        dialogUtils.setCallBack(new DialogUtils.Callback() {
            @Override
            public void confim() {
                Intent intent = new Intent(PianoTuttimanagerActivity.this, BleConnectActivity.class);
                startActivity(intent);
                isbackfromYS = false;
                finish();
            }
        });
        dialogUtils.showDialog(this, getString(R.string.notifyTitle), "该钢琴不是教师琴");
    }

    /**
     * On the disconnect action, opens the connection screen, clears isbackfromYS and closes this
     * screen.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == ActionUtils.ACTION_DISCONNECT_DEVICE) {
                Intent connectIntent = new Intent(PianoTuttimanagerActivity.this, BleConnectActivity.class);
                startActivity(connectIntent);
                isbackfromYS = false;
                finish();
            }
        }
    };

    //BLE连接
    private void initBroadCaster() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ActionUtils.ACTION_DISCONNECT_DEVICE);

        registerReceiver(receiver, intentFilter);
    }
    /**
     * Puts the new name first, then appends older names that differ from it. It stops once the
     * list holds more than 10, so at most 11 are kept. For example, recent ["A","B","C"] and a
     * choice of "B" give ["B","A","C"]. It also saves the slot list, so each change is stored
     * without waiting for onStop.
     */
    public void storeyinse(String yinse) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        ArrayList<String> yinses = new ArrayList<>();
        yinses.add(yinse);
        if (recentYinses != null && recentYinses.length > 0) {
            for (int i = 0; i < recentYinses.length; i++) {
                if (yinses.size() > 10) {
                    break;
                }
                if (!recentYinses[i].equals(yinse)) {
                    yinses.add(recentYinses[i]);
                }
            }
        }
        recentYinses = new String[yinses.size()];
        recentYinses = yinses.toArray(recentYinses);
        editor.putString("yinse", gson.toJson(recentYinses));
        editor.commit();
        editor.putString("current_yingses", gson.toJson(sites));
        editor.commit();
    }
    public void storepeizhi() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        editor.putString("current_yingses", gson.toJson(sites));
        editor.commit();
    }

    /**
     * Each header button toggles on its tag, as in onEvent(String). Going off to on sets the flag
     * on every slot and switches to the filled style; going on to off clears every slot and
     * restores the outline. The grid is refreshed once after the loop.
     */
    @OnClick({R.id.ll_back, R.id.yjliandong, R.id.yjjinying})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.yjliandong:
                if (yjliandong.getTag() == null) {
                    yjliandong.setTag(1);
                    yjliandong.setTextColor(getResources().getColor(R.color.white));
                    yjliandong.setBackground(getResources().getDrawable(R.drawable.shape_btn_login));
                    for (PianoStatuBean pianoStatuBean : sites) {
                        pianoStatuBean.setIsliandong(true);
                    }
                    adapter.notifyDataSetChanged();
                    MyApplication.newInstance().getBinder().getMyNetMidiDevice().write(new byte[]{});
                } else {
                    yjliandong.setTag(null);
                    yjliandong.setTextColor(getResources().getColor(R.color.yellow_tu));
                    yjliandong.setBackground(getResources().getDrawable(R.drawable.shape_btn_yellow_kuang));
                    for (PianoStatuBean pianoStatuBean : sites) {
                        pianoStatuBean.setIsliandong(false);
                    }
                    adapter.notifyDataSetChanged();
                    MyApplication.newInstance().getBinder().getMyNetMidiDevice().write(new byte[]{});
                }
                break;
            case R.id.yjjinying:
                if (yjjinying.getTag() == null) {

                    yjjinying.setTag(1);

                    yjjinying.setTextColor(getResources().getColor(R.color.white));
                    yjjinying.setBackground(getResources().getDrawable(R.drawable.shape_btn_login));
                    for (PianoStatuBean pianoStatuBean : sites) {
                        pianoStatuBean.setJinyin(true);
                    }
                    adapter.notifyDataSetChanged();
                    MyApplication.newInstance().getBinder().getMyNetMidiDevice().write(new byte[]{});

                } else {
                    yjjinying.setTag(null);

                    yjjinying.setTextColor(getResources().getColor(R.color.yellow_tu));
                    yjjinying.setBackground(getResources().getDrawable(R.drawable.shape_btn_yellow_kuang));
                    for (PianoStatuBean pianoStatuBean : sites) {
                        pianoStatuBean.setJinyin(false);
                    }
                    adapter.notifyDataSetChanged();
                    MyApplication.newInstance().getBinder().getMyNetMidiDevice().write(new byte[]{});

                }
                break;
        }
    }
}

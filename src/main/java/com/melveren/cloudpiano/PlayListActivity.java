/*
 * Hosts a two-tab pager for recent plays and favorites, a play bar driven by PlayMidiUtils, and a
 * connect button that shows whether a piano is linked. The button's label and icon are set in
 * onResume from the application's BLE and Wi-Fi flags, and are updated live by a receiver
 * listening for connect and disconnect broadcasts. On connect, that receiver also reapplies the
 * stored connection as the device send mode. onDestroy unregisters both receivers and, when no
 * device is connected, stops playback and resets the service's current index to -2.
 */
package com.melveren.cloudpiano;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.camnter.easyslidingtabs.widget.EasySlidingTabs;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.melveren.cloudpiano.activity.BleConnectActivity;
import com.melveren.cloudpiano.adapter.TabsFragmentAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.fragment.MyLikeFragment;
import com.melveren.cloudpiano.fragment.PlayRecordFragment;
import com.melveren.cloudpiano.utils.ActionUtils;
import com.melveren.cloudpiano.utils.PlayMidiUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class PlayListActivity extends BaseActivity {

    @BindView(R.id.easy_sliding_tabs)
    EasySlidingTabs easySlidingTabs;
    @BindView(R.id.vp_play_list)
    ViewPager vpPlayList;
    @BindView(R.id.ll_play)
    LinearLayout llPlay;
    @BindView(R.id.ll_piano_voice)
    LinearLayout llPianoVoice;
    private FragmentPagerAdapter adapter;
    private List<Fragment> fragments;
    private String[] titles;
    private PlayMidiUtils playMidiUtils;
    @BindView(R.id.connect)
    TextView connect;
    private Drawable connectpiano;
    private Drawable disconnectpiano;
    private String TAG = "PlayListActivity";
    /**
     * Registered in initBroadCaster for the activity's lifetime and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ActionUtils.ACTION_CONNECT_DEVICE.equals(action)) {
                connect.setText(R.string.connect);
                connect.setCompoundDrawables(null, connectpiano, null, null);
                // The send mode is set only when a stored connection exists. Any exception from
                // that call is swallowed, so the label change above still stands.
                if (application.getUseConnecttion() != null) {
                    try {
                        application.getBinder().getMyNetMidiDevice().setSendMode(application.getUseConnecttion());
                    } catch (Exception e) {
                    }
                }
            } else if (ActionUtils.ACTION_DISCONNECT_DEVICE.equals(action)) {
                connect.setText(R.string.unconnect);
                connect.setCompoundDrawables(null, disconnectpiano, null, null);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paly_list);
        ButterKnife.bind(this);
        // Titles must exist before initUI, because TabsFragmentAdapter receives them together with
        // the fragments.
        titles = new String[]{getString(R.string.midi_recent), getString(R.string.midi_favorite)};
        initUI();
        playMidiUtils = new PlayMidiUtils(mContext);
        // PlayMidiUtils is given the play bar container before it registers its own broadcasts.
        playMidiUtils.setContentView(llPlay);
        playMidiUtils.initBrodcast();
        initBroadCaster();
        connectpiano = getResources().getDrawable(R.mipmap.top_ico_connect);
        disconnectpiano = getResources().getDrawable(R.mipmap.uncollect_top);
        // setCompoundDrawables draws a drawable only within its bounds, so each icon is bounded to
        // its minimum width and height here.
        connectpiano.setBounds(0, 0, connectpiano.getMinimumWidth(), connectpiano.getMinimumHeight());
        disconnectpiano.setBounds(0, 0, disconnectpiano.getMinimumWidth(), disconnectpiano.getMinimumHeight());
    }

    public LinearLayout getLlPlay() {
        return llPlay;
    }

    public LinearLayout getLlPianoVoice() {
        return llPianoVoice;
    }

    public PlayMidiUtils getPlayMidiUtils() {
        return playMidiUtils;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        playMidiUtils.unregisterReceiver();
        // Playback is stopped only when neither BLE nor Wi-Fi is connected. Otherwise it keeps
        // running after this screen closes.
        if (!application.isConnectBLE && !application.isConnectWifi){
            application.setPlayMidi(false);
            playMidiUtils.myPianoService.playMidiStop();
            playMidiUtils.myPianoService.setCurrent(-2);
        }
        unregisterReceiver(receiver);
    }

    private void initUI() {
        fragments = new ArrayList<>();
        PlayRecordFragment playRecordFragment = new PlayRecordFragment();
        MyLikeFragment myLikeFragment = new MyLikeFragment();
        // List order sets tab order: index 0 is recent plays and index 1 is favorites, matching
        // the order of titles.
        fragments.add(playRecordFragment);
        fragments.add(myLikeFragment);
        adapter = new TabsFragmentAdapter(getSupportFragmentManager(), titles, fragments);
        vpPlayList.setAdapter(adapter);
        easySlidingTabs.setViewPager(vpPlayList);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @OnClick(R.id.tv_right)
    public void onViewRightClicked() {
        startActivity(new Intent(this, LocalActivity.class));
    }

    /**
     * Requests both location permissions; each result is only logged, as granted, denied, or
     * denied with "don't ask again".
     */
    private void reQuestPermission() {
        new RxPermissions(this)
                .requestEach(Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // `permission.name` is granted !
                            Log.d(TAG, permission.name + " is done.");
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // Denied permission without ask never again
                            Log.d(TAG, permission.name + " is denied. More info should be provided.");
                        } else {
                            // Denied permission with ask never again
                            Log.d(TAG, permission.name + " is denied.");
                        }
                    }
                });
    }

    @OnClick(R.id.connect)
    public void onViewConnectClicked() {
        // Nothing happens without network. Otherwise the permission request is started and
        // BleConnectActivity opens with request code 1, without waiting for the permission
        // results.
        if (netHelper.isNetWorkAvailable()) {
            reQuestPermission();
            startActivityForResult(new Intent(getApplicationContext(), BleConnectActivity.class), 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The button state is set from the application flags on every resume, which also covers
        // the first display after onCreate.
        if (!application.isConnectBLE() && !application.isConnectWifi()) {
            connect.setText(R.string.unconnect);
            connect.setCompoundDrawables(null, disconnectpiano, null, null);
        } else {
            connect.setText(R.string.connect);
            connect.setCompoundDrawables(null, connectpiano, null, null);
        }
    }


    private void initBroadCaster() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ActionUtils.ACTION_CONNECT_DEVICE);
        intentFilter.addAction(ActionUtils.ACTION_DISCONNECT_DEVICE);
        registerReceiver(receiver, intentFilter);
    }
}

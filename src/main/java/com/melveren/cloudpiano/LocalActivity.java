/*
 * Keeps a saved list of imported MIDI files and plays them through the piano service's sequencer.
 * The list is stored as Gson JSON under "localMidi"; it is reloaded in onCreate and rewritten
 * after each import from SearchActivity. Playback goes through the MyPianoService binder, which is
 * either reused from the application or obtained by a fresh binding. The playing index, together
 * with the sequencer's isRunning and isPause flags, decides both what a tap does and which icon
 * LocalAdapter draws. playHandler clears the index when a piece ends, and onDestroy stops the
 * sequencer and unbinds.
 */
package com.melveren.cloudpiano;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.almevel.framework.utils.SharedPreferencesUtils;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.entity.SelectionData;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.DialogUtils;
import com.melveren.cloudpiano.utils.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import jp.selronia.javax.sound.midi.MidiSystem;
import jp.selronia.javax.sound.midi.Sequence;
import jp.selronia.javax.sound.midi.impl.SequencerImpl;

/**
 * 本地MIDI：从手机里导入的曲子（导入在 SearchActivity 里扫出来勾选），
 * 点一首用钢琴弹，再点暂停 / 继续。导入的曲子记在本地，下次还在。
 */
public class LocalActivity extends BaseActivity {
    /**
     * Request code for SearchActivity; onActivityResult acts only on this one.
     */
    private static final int REQUEST_IMPORT = 1;
    /**
     * Preferences key whose value is the whole list as Gson JSON.
     */
    private static final String KEY_LOCAL = "localMidi";
    private ListView lvLocal;
    private TextView tvNomsg;
    private LocalAdapter adapter;
    private List<SelectionData> list = new ArrayList<>();
    private Gson gson = new Gson();
    // 正在弹的是第几首，-1 没有在弹
    private int playing = -1;
    /**
     * Shared with the application: it is either taken from it or handed to it once binding
     * completes.
     */
    private MyPianoService.MyBinder binder;
    /**
     * True only when this page called bindService itself, so onDestroy unbinds only a binding this
     * page made.
     */
    private boolean isBound;

    /**
     * 播放器播完时发 what 2
     */
    private Handler playHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 2 is handled. Resetting playing makes every row draw the play icon again,
            // and makes the next tap on that row start it over.
            if (msg.what == 2) {
                playing = -1;
                adapter.notifyDataSetChanged();
            }
        }
    };

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (MyPianoService.MyBinder) service;
            // Until this runs, binder is null and play() shows the wait toast instead of playing.
            application.setBinder(binder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_midi);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
        lvLocal = (ListView) findViewById(R.id.lv_local);
        tvNomsg = (TextView) findViewById(R.id.tv_nomsg);
        adapter = new LocalAdapter();
        lvLocal.setAdapter(adapter);
        lvLocal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                play(position);
            }
        });
        loadList();
        // When the application already holds a binder, no binding is made here and isBound stays
        // false.
        binder = application.getBinder();
        if (binder == null) {
            isBound = bindService(new Intent(mContext, MyPianoService.class), connection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Replaces the in-memory list with the saved one; an empty or absent string leaves the list
     * empty.
     */
    private void loadList() {
        String json = SharedPreferencesUtils.getString(KEY_LOCAL, "");
        list.clear();
        if (!TextUtils.isEmpty(json)) {
            List<SelectionData> saved = gson.fromJson(json, new TypeToken<ArrayList<SelectionData>>() {
            }.getType());
            if (saved != null) {
                list.addAll(saved);
            }
        }
        refresh();
    }

    private void refresh() {
        // Called after every change to list, so the empty hint and the rows stay in step.
        tvNomsg.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_right:
                startActivityForResult(new Intent(mContext, SearchActivity.class), REQUEST_IMPORT);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 导入页按“导入”返回 1，带回勾选的曲子；已有的同一个文件不再加
        if (requestCode == REQUEST_IMPORT && resultCode == 1 && data != null) {
            // A missing extra ends the import without saving anything.
            List<SelectionData> leads = (List<SelectionData>) data.getSerializableExtra("data");
            if (leads == null) {
                return;
            }
            for (SelectionData lead : leads) {
                // contains uses SelectionData.equals, so what counts as the same file is decided
                // there. The whole list is then saved again.
                if (!list.contains(lead)) {
                    list.add(lead);
                }
            }
            SharedPreferencesUtils.saveString(KEY_LOCAL, gson.toJson(list));
            refresh();
        }
    }

    /**
     * 点正在弹的那首是暂停 / 继续，点别的从头弹那首。要先连上钢琴。
     */
    private void play(int position) {
        // The checks run in order: a BLE or Wi-Fi piano connection first, then a bound service,
        // then a sequencer. Each failure returns without changing playing.
        if (!application.isConnectBLE() && !application.isConnectWifi()) {
            new DialogUtils(mContext).showConnectDialog(mContext);
            return;
        }
        if (binder == null) {
            ToastUtil.showToast(mContext, getString(R.string.plase_waiting));
            return;
        }
        SequencerImpl sequencer = (SequencerImpl) binder.getPlaySequencer();
        if (sequencer == null) {
            return;
        }
        // Example: tapping row 3 while row 3 runs flips between pause and restart. Tapping row 3
        // after it finished (playing is then -1), or tapping row 5, loads a new sequence.
        if (position == playing && sequencer.isRunning) {
            if (sequencer.isPause) {
                sequencer.restart();
            } else {
                sequencer.pause();
            }
            adapter.notifyDataSetChanged();
            return;
        }
        String path = list.get(position).getMidiPath();
        // A saved path whose file has been removed since the import gets the file_missing toast,
        // and playing is left as it was.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            ToastUtil.showToast(mContext, getString(R.string.file_missing));
            return;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(path);
            // The whole file is parsed before the sequencer is touched, so a file that fails to
            // parse leaves the current piece as it was.
            Sequence sequence = MidiSystem.getSequence(in);
            // 换成本页的 Handler，播完不去接服务播放列表的下一首
            sequencer.setSequence(sequence);
            sequencer.setHandler(playHandler);
            sequencer.start();
            // Set only after start returns, so an exception keeps the previous index.
            playing = position;
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(mContext, getString(R.string.file_missing));
        } finally {
            try {
                if (in != null) {
                    // A failure while closing is ignored, because the sequence has already been
                    // read.
                    in.close();
                }
            } catch (Exception ignored) {
            }
        }
        // Redraws so that the pause icon moves to the row that is now playing.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // 离开本页时停下本页弹的曲子
        if (binder != null && playing >= 0) {
            SequencerImpl sequencer = (SequencerImpl) binder.getPlaySequencer();
            if (sequencer != null && sequencer.isRunning) {
                sequencer.stop();
            }
        }
        if (isBound) {
            unbindService(connection);
        }
        super.onDestroy();
    }

    class LocalAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // There is no holder, so the three views are looked up again on every call.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_local_midi, parent, false);
            }
            SelectionData data = list.get(position);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(data.getWorksName());
            ((TextView) convertView.findViewById(R.id.tv_path)).setText(data.getMidiPath());
            SequencerImpl sequencer = binder == null ? null : (SequencerImpl) binder.getPlaySequencer();
            // A row shows pause only when it is the playing index and the sequencer is running and
            // not paused; any other state shows play.
            boolean isPlaying = position == playing && sequencer != null && sequencer.isRunning && !sequencer.isPause;
            ((ImageView) convertView.findViewById(R.id.iv_play)).setImageResource(isPlaying ? R.mipmap.music_pause : R.mipmap.music_play);
            return convertView;
        }
    }
}

/*
 * Records what is played on the piano as a MIDI take, writes it to a .mid file, uploads it and
 * reports the take to the server. The first click on the start image resets the take state, starts
 * recording in the piano service and on a fresh sequencer sequence, and starts a one-second
 * on-screen timer; the second click stops the service and stores the start time and the duration
 * in seconds. The file is written only when onEvent receives ACTION_Midi_COMPLETE, which posts
 * message 1 to upload it. A successful upload fills midi and calls commitMsg, which needs a
 * logged-in user; otherwise it opens the login screen and onResume sends the report later. The
 * fields fileName, urlMidi, stime, pduration and midi carry the take from one step to the next.
 */
package com.melveren.cloudpiano;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.piano.MyNetMidiDevice;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.ActionUtils;
import com.melveren.cloudpiano.utils.FileUtil;
import com.melveren.cloudpiano.utils.SingleVolleyRequest;
import com.melveren.cloudpiano.utils.Url;
import com.melveren.connect.MyDevice;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import jp.selronia.javax.sound.midi.InvalidMidiDataException;
import jp.selronia.javax.sound.midi.Sequence;
import jp.selronia.javax.sound.midi.impl.SequencerImpl;
import jp.selronia.javax.sound.midi.io.StandardMidiFileWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class RecoderMidiActivity extends BaseActivity {
    private MyPianoService.MyBinder binder;
    private String TAG = getClass().getName();
    private TextView tvRecoderTime,tvRecoderStatus;
    private ImageView ivRecoderStart,ivPiano;
    private boolean isRecoder = false;
    private SequencerImpl recordSequencer;
    private long startTime,endTime;
    private int current = 0;
    private MyNetMidiDevice myNetMidiDevice;
    private MyPianoService myPianoService;
    private String fileName,pduration,stime,urlMidi,midi;
    private boolean isRUp;
    private UploadManager uploadManager;
    public static String uptoken;
    private int position;
    /**
     * Runs on the thread that created the activity. Message 1 starts the upload of the written
     * file; message 2 is the recording timer, which reposts itself every second while isRecoder is
     * true.
     */
    private Handler handler  = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    //上传midi文件
                    upLoadFile();
                    break;
                case 2:
                    if (isRecoder) {
                        // position counts whole seconds since the take started; init() sets it
                        // back to 0 for each new take.
                        position++;
                        handler.sendEmptyMessageDelayed(2, 1000);
                        // Minutes are taken modulo 60 and the text holds only minutes and seconds,
                        // each padded to two digits. For example, position 75 gives m = 1 and s =
                        // 15, so the text reads "01:15".
                        int h = position / 3600;
                        int m = (position / 60) % 60;
                        int s = position % 60;
                        String timeText = "";
                        if (m > 9){
                            timeText += m;
                        } else {
                            timeText += "0" + m;
                        }
                        if (s > 9){
                            timeText += ":" + s;
                        } else {
                            timeText += ":0" + s;
                        }
                        tvRecoderTime.setText(timeText);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recoder_midi);
        initUI();
        initService();
        initBroadCaster();
    }

    /**
     * Takes the recording sequencer, the piano service and the network MIDI device from the binder
     * held by the application. If the binder is null, all three stay null, and the start click
     * then returns early or recoderMidiStart does nothing.
     */
    private void initService() {
        binder = application.getBinder();
        if (binder != null) {
            recordSequencer = (SequencerImpl) binder.getRecordSequencer();
            myPianoService = binder.getMyPianoService();
            myNetMidiDevice = binder.getMyNetMidiDevice();
            if (myPianoService != null){
                Log.e(TAG, "service init");
            }
        } else {
            Log.e(TAG,"binder null");
        }
    }

    //初始化广播
    private void initBroadCaster() {
        // Listens for device discovery, connect and disconnect actions, and for play start, stop
        // and pause actions; receiver below handles them.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ActionUtils.ACTION_FIND_DEVICE);
        intentFilter.addAction(ActionUtils.ACTION_CONNECT_DEVICE);
        intentFilter.addAction(ActionUtils.ACTION_DISCONNECT_DEVICE);
        intentFilter.addAction(ActionUtils.ACTION_PLAY_START);
        intentFilter.addAction(ActionUtils.ACTION_PLAY_STOP);
        intentFilter.addAction(ActionUtils.ACTION_PLAY_PAUSE);
        registerReceiver(receiver, intentFilter);
    }

    private void initUI() {
        tvRecoderTime = (TextView) findViewById(R.id.tv_recoder_time);
        tvRecoderStatus = (TextView)findViewById(R.id.tv_recoder_status);
        ivPiano = (ImageView)findViewById(R.id.iv_piano);
        ivRecoderStart =(ImageView)findViewById(R.id.iv_start_recoder);
        ivRecoderStart.setOnClickListener(onClickListener);
        //初始化七牛
        uploadManager = new UploadManager();
    }


    /**
     * The single image toggles between starting and stopping a take, based on isRecoder.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.iv_start_recoder:
                    if (!isRecoder){
                        // Clears the previous take's counters, file name and file path before the
                        // service check, so they are reset even when the start is then abandoned.
                        init();
                        Log.e(TAG,"recoder start");
                        // Without the service, the method returns before isRecoder is set, so the
                        // next click tries to start again.
                        if (myPianoService == null){
                            Log.e("show","recoder service null");
                            return;
                        }
                        myPianoService.setNotify();
                        myPianoService.startRecoder("midi");
                        ivPiano.setVisibility(View.VISIBLE);
                        ivRecoderStart.setImageDrawable(getResources().getDrawable(R.mipmap.practise_complete));
                        tvRecoderStatus.setText(R.string.done_exercise_piano);
                        startTime = System.currentTimeMillis();
                        // The start timestamp in milliseconds names both the local .mid file and
                        // the upload key.
                        fileName = startTime+"";
                        recoderMidiStart();
                        // The first tick comes one second after the start; isRecoder is set right
                        // after, well before that tick checks it.
                        handler.sendEmptyMessageDelayed(2,1000);
                        isRecoder = true;

                    }else {
                        if (myPianoService == null){
                            Log.e("show","recoder service null");
                            return;
                        }
                        // Stopping here does not write the file. Writing waits for
                        // ACTION_Midi_COMPLETE in onEvent, which calls recoderMidiStop.
                        myPianoService.stopRecoder(0);
                        myPianoService.closeNotify();
                        ivPiano.setVisibility(View.GONE);
                        tvRecoderTime.setText("00:00");
                        // Removing queued timer messages stops the ticks, and the isRecoder check
                        // in message 2 drops any tick already being handled.
                        handler.removeMessages(2);
                        endTime =System.currentTimeMillis();
                        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date=new Date(startTime);
                        stime=format.format(date);
                        // Integer division truncates to whole seconds. For example, 125400 ms
                        // between start and stop gives pduration "125".
                        Long timeLong = (endTime-startTime) /1000;
                        pduration = timeLong+"";
                        isRecoder = false;
                        ivRecoderStart.setImageDrawable(getResources().getDrawable(R.mipmap.practise_start_piano));
                        tvRecoderStatus.setText(R.string.start_work);
                    }
                    break;
            }
        }
    };

    /**
     * 钢琴弹的音都交给录制以后（stopRecoder 在解析线程里做完）再保存
     */
    public void onEvent(String string) {
        if (ActionUtils.ACTION_Midi_COMPLETE.equals(string)) {
            recoderMidiStop();
        }
    }

    private void init() {
        current = 0;
        position = 0;
        fileName = null;
        urlMidi = null;
    }

    /**
     * 开启录制MIDI
     */
    private void recoderMidiStart(){
        // Nothing is recorded if either the sequencer or the network MIDI device is missing.
        if (recordSequencer == null){
            return;
        }
        if (myNetMidiDevice == null){
            return;
        }
        try {
            // Each take starts from an empty sequence at 96 ticks per quarter note, positioned at
            // tick 0.
            recordSequencer.setSequence(new Sequence(Sequence.PPQ, 96));
            recordSequencer.setTickPosition(0);
            recordSequencer.setType(null);
            recordSequencer.startRecording();
            myNetMidiDevice.startRecord();
        } catch (InvalidMidiDataException e) {
            e.printStackTrace();
        }
    }

    private void recoderMidiStop(){
        // The path is built before the null checks, so urlMidi is set for the upload even when no
        // file is written here.
        urlMidi = FileUtil.getFile("mid")+"/"+fileName+".mid";
        if (recordSequencer == null){
            return;
        }
        recordSequencer.stop();
        Sequence sequence = recordSequencer.getSequence();
        if (sequence == null){
            return;
        }
        StandardMidiFileWriter standardMidiFileWriter = new StandardMidiFileWriter();
        File file = new File(urlMidi);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // Writes the sequence as a type 1 standard MIDI file.
            standardMidiFileWriter.write(sequence, 1, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //上传midi文件
        handler.sendEmptyMessageDelayed(1,100);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // A take waiting for a login is sent once the user has logged in; leaving the login
        // screen without it does not open it again.
        if (isRUp && application.isLogin()){
            commitMsg();
        }
    }

    /**
     * Fetches an upload token with a POST, then uploads the file at urlMidi under the key fileName
     * plus ".mid". Any "result" other than "1", a JSON error or a failed request ends the chain
     * without an upload or a report.
     */
    private void upLoadFile() {
        String url = Url.getUpToken;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e("show next", "s" + s);
                try {
                    JSONObject object = new JSONObject(s);
                    if ("1".equals(object.getString("result"))) {
                        // The token is kept in a static field, so it is shared by every instance
                        // of this activity.
                        uptoken = object.getString("data");
                        String midiName = fileName+".mid";
                        uploadManager.put(urlMidi, midiName, uptoken, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                //res包含hash、key等信息，具体字段取决于上传策略的设置。
                                String detail = key +", " + info + ", " + response;
                                Log.e("qiniutest",detail );
                                // A failed or missing upload response stops here, and the take is
                                // not reported.
                                if (info == null || !info.isOK()) {
                                    return;
                                }
                                // The public media URL is the "media.url" system property, or the
                                // default base when the property is unset, with the upload key
                                // appended.
                                midi = System.getProperty("media.url", "http://media.example") + "/" + key;
                                Log.e("url", detail + "\n" + "http://cdn.example/" + key);
                                commitMsg();
                            }
                        }, new UploadOptions(null, "test-type", true, null, null));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                return super.getParams();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Sends "Connection: close" so each request uses its own connection rather than a
                // kept-alive one.
                params.put("Connection", "close");

                return params;

            }
        };
        SingleVolleyRequest.getInstance(this).addToRequestQueue(stringRequest);
    }
    /**
     * Reports the take's start time, duration and uploaded file URL for the current uid. The
     * values are added to the URL query, not sent as POST parameters.
     */
    private void commitMsg(){
        if (!application.isLogin()){
            startActivity(new Intent(this, LoginActivity.class));
            // Marks the report as pending, so onResume calls commitMsg again once the user is
            // logged in.
            isRUp = true;
            return;
        }
        String pna = "test";
        // The start time has the form "yyyy-MM-dd HH:mm:ss". Its one space is escaped as %20
        // because the value goes into the URL as it is.
        String st = stime.replace(" ", "%20");
       String url = Url.recPracticeMidi+application.getUid()+"&pname="+pna+"&stime="+st+"&pduration="+pduration+"&pmidi="+midi;
        Log.e("recoder midi ","url"+url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e("show next","s"+s);
                try {
                    JSONObject object = new JSONObject(s);
                    // The value of "result" is not checked. Any reply that parses as JSON with a
                    // "result" field clears the pending flag.
                    object.getString("result");
                    isRUp = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }){
            protected Map<String,String> getParams() throws AuthFailureError {
                return super.getParams();
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Connection", "close");
                return params;

            }
        };
        SingleVolleyRequest.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * The receiver keeps the name and address of the last found device in its own MyDevice. The
     * other actions are only logged or ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        MyDevice device = new MyDevice();
        @Override
        public void onReceive(Context context, Intent intent) {
            String action =intent.getAction();
            Log.e("test","receiver ");
            if (action == "com.melveren.ble.find.device"){
                String name = intent.getStringExtra("name");
                String address = intent.getStringExtra("address");
                device.setName(name);
                device.setAddress(address);
            }else if (action == "com.melveren.ble.connect.device"){
                Log.e("test","receiver connect");
            }else if (action == ActionUtils.ACTION_DISCONNECT_DEVICE){
            }else if (action == ActionUtils.ACTION_PLAY_START||action ==ActionUtils.ACTION_PLAY_STOP
                    ||action == ActionUtils.ACTION_PLAY_PAUSE){
            }
        }
    };
}

/*
 * Shows one homework submission. It reads the homework id from the intent and fetches both the
 * homework detail and a list of stock comment texts; OnSuccess fills the screen from whichever
 * reply arrives. The toolbar hook binds the piano service and registers a broadcast receiver. The
 * video player is built once, and only after both the service binding and the detail are in,
 * whichever comes second. The piano connection mode stored in the application object drives the
 * toolbar label and icon and whether the player's piano output is on; it is re-read on resume, on
 * connect and disconnect broadcasts, and when the connect screen returns. A non-student can submit
 * a comment, and on success the typed text is copied into the shown comment block.
 */
package com.melveren.cloudpiano.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.callback.ConfigDialog;
import com.mylhyl.circledialog.callback.ConfigSubTitle;
import com.mylhyl.circledialog.callback.ConfigTitle;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.DialogParams;
import com.mylhyl.circledialog.params.SubTitleParams;
import com.mylhyl.circledialog.params.TitleParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.bean.GsonEasyRecordBean;
import com.melveren.cloudpiano.bean.GsonOrgHomeWorkDetailBean;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.entity.HomeWorkDetail;
import com.melveren.cloudpiano.entity.PianoSet;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.piano.MyNetMidiDevice;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.ActionUtils;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.widget.MediaManager;
import com.melveren.cloudpiano.widget.listener.OnShowThumbnailListener;
import com.melveren.cloudpiano.widget.media.PlayerView;

import java.util.HashMap;
import java.util.List;

import okhttp3.HttpUrl;

public class WoksHomeWorkDetailsActivity extends ToolBarActivity {

    private String TAG = "WoksDetailsActivity";
    private String midiPath;
    private String videoPath;
    private String videoCover;
    private View scroll_view;
    private int likeAmount;
    private String playAmount;
    private DisplayImageOptions options = ImageLoadoptions.getHeadOptions();
    private String userId;
    private String workId;
    private TextView tv_class_name;
    private TextView time;
    private ImageView iv_toux;
    private TextView tv_name;
    private TextView tv_homework;
    private TextView tv_comments;
    private ImageView iv_tearch_toux;
    private TextView tv_teach_name;
    private TextView comm_time;
    private TextView tv_dsc;
    private TextView list_num;
    private String title;
    private String content;
    private String createTime;
    private String headpic;
    private String authorName;
    private String authorId;
    private String class_name;
    private String classid;
    private TextView contents;
    private PlayerView mVideoPlayer;
    private TextView tvPianoConnection;
    private ImageView ivPianoConnection;
    private RelativeLayout rlPianoConnection;
    private TextView cypy;
    private Button submit;
    /**
     * Set only by onPause when it pauses a video that is playing, so onRestart resumes only
     * playback that the pause itself stopped, then clears it.
     */
    boolean isRun;
    /**
     * Guards initPlayer so the player is built at most once. Both onServiceConnected and OnSuccess
     * can reach initPlayer, and each clears this flag after building.
     */
    boolean isFirst = true;
    /**
     * Set only in OnSuccess once the detail is parsed. onServiceConnected checks it so it does not
     * build the player before videoPath and midiPath hold the server's values.
     */
    private boolean isDetailLoaded = false;
    /**
     * Exists only while in landscape. It is kept so onConfigurationChanged can remove the old
     * listener before adding a new one, so rotations never stack several listeners.
     */
    private ViewTreeObserver.OnGlobalLayoutListener hideNavListener;

    /**
     * Taken from the service binder and null until onServiceConnected runs, which is why every
     * setSendMode call checks it first.
     */
    private MyNetMidiDevice myNetMidiDevice;
    private MyPianoService myPianoService;
    private PianoSet pianoSet = new PianoSet();

    private TextView toolbar_tit;
    private boolean isCommented = false;
    /**
     * Stock comment texts from the getCommentContent reply. ShowCYPYDialog returns early while
     * this is null or empty, so the picker does nothing until that reply has arrived.
     */
    List<String> pingyu;
    private View image_midi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_woks_homework_details);
        userId = MyApplication.newInstance().getUid();
        // The homework id is the only key getData sends for the detail request. The video path
        // read next is provisional, because OnSuccess replaces it with the path from the server.
        workId = getIntent().getStringExtra("homeworkId");
        isCommented = getIntent().getBooleanExtra("isCommented", false);
        videoPath = getIntent().getStringExtra("videopath");
        // When the caller says the homework is already commented, the comment block shows at once.
        // OnSuccess sets its visibility again from the server's flag.
        if (isCommented) {
            findViewById(R.id.dpnr).setVisibility(View.VISIBLE);
        }
        // The comment entry area stays hidden until OnSuccess shows it, for a non-student viewing
        // an uncommented homework.
        findViewById(R.id.ll_dp).setVisibility(View.GONE);
        initUi();
        getData();
        // The progress dialog started here is stopped only in the detail branch of OnSuccess, and
        // the scroll view stays hidden until then.
        showProgressDialog();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes only what onPause paused. A video the user paused before leaving stays paused,
        // because isRun was never set.
        if (mVideoPlayer != null && isRun) {
            mVideoPlayer.clickstart();
            isRun = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
            mVideoPlayer.clickPause();
            isRun = true;
        }
    }


    /**
     * Null until the service connects. OnSuccess checks it so the player is only built once the
     * service is bound.
     */
    private MyPianoService.MyBinder binder;

    /**
     * The binding callback stores the service, its binder (also handed to the application object)
     * and its network MIDI device. It runs on the main thread after bindService returns, so it
     * always comes after initService.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e(TAG, "ServiceConnected");
            binder = (MyPianoService.MyBinder) service;
            myPianoService = binder.getMyPianoService();
            application.setBinder(binder);
            myNetMidiDevice = binder.getMyNetMidiDevice();
            // The player is built once, and only after the service is bound. If the detail has
            // already arrived with a video path, it starts here. Otherwise OnSuccess starts it when
            // the detail arrives, because that path also checks binder.
            if (isFirst&&isDetailLoaded&&!TextUtils.isEmpty(videoPath)){
                initPlayer();
                isFirst = false;
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("onServiceDisconnected", "onServiceDisconnected");
        }
    };
    /**
     * Sends the text in the comment box as a comment on this homework. Empty text shows a toast
     * and sends nothing. The reply goes through the shared callback to OnSuccess, where a
     * GsonSimpleBean reply copies the box text into the shown comment block.
     */
    private void dianping(){
        EditText text = (EditText) findViewById(R.id.et_class_value);
        String comment = text.getText().toString();
        if (TextUtils.isEmpty(comment)){
            Toast.makeText(this, R.string.comm_cannt_null, Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, Object> paramsMap = new HashMap<>();
        // The comment is keyed by the homework id from the intent and by the current user's id.
        paramsMap.put("id",workId);
        paramsMap.put("userId",application.getUid());
        paramsMap.put("content",comment);
        RetrofitUtils.getInstance().addComment(
                RetrofitUtils.getJsonRequestBody(paramsMap)).enqueue(mcallpolicy.getCallbackInstance(WoksHomeWorkDetailsActivity.this));
    }
    @Override
    public void onCreateCustomToolBar(Toolbar toolbar) {
        super.onCreateCustomToolBar(toolbar);
        View view = getLayoutInflater().inflate(R.layout.work_connect, null);
        toolbar.addView(view);
        initUI(view);
        initService();
        initBroadCaster();
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running. The result arrives later in
     * connection, not during this call.
     */
    private void initService() {
        Intent intent = new Intent(this, MyPianoService.class);
        bindService(intent, connection, BIND_AUTO_CREATE);
    }

    /**
     * Wires the toolbar's connection control, and is distinct from initUi, which wires the main
     * layout. A BLE connection takes precedence over the stored connection mode. Only the wifi
     * case pushes the mode to the network device, and it skips that while the device is still
     * null.
     */
    private void initUI(View root) {
        tvPianoConnection = (TextView) root.findViewById(R.id.tv_piano_connection);
        ivPianoConnection = (ImageView) root.findViewById(R.id.iv_piano_connection);
        rlPianoConnection = (RelativeLayout) root.findViewById(R.id.rl_ble_connect);
        toolbar_tit = (TextView) root.findViewById(R.id.toolbar_tit);
        toolbar_tit.setText(R.string.homework_detail);
        rlPianoConnection.setOnClickListener(this);



        if (application.isConnectBLE) {
            tvPianoConnection.setText(R.string.connect);
            ivPianoConnection.setImageDrawable(getResources().getDrawable(R.mipmap.top_ico_connect));
        } else if (ActionUtils.NONE_CONNECT.equals(application.getUseConnecttion())) {
            tvPianoConnection.setText(R.string.unconnect);
            ivPianoConnection.setImageDrawable(getResources().getDrawable(R.mipmap.uncollect_top));
        } else if (ActionUtils.WIFI_CONNECT.equals(application.getUseConnecttion())) {
            tvPianoConnection.setText(R.string.connect);
            ivPianoConnection.setImageDrawable(getResources().getDrawable(R.mipmap.top_ico_connect));
            if (application.getUseConnecttion() != null) {
                if (null != myNetMidiDevice) {
                    myNetMidiDevice.setSendMode(application.getUseConnecttion());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_ble_connect:
                Intent intent = new Intent(this, BleConnectActivity.class);
                // Request code 1 is the only code onActivityResult acts on, and only together with
                // result code 1.
                startActivityForResult(intent, 1);
                break;
            case R.id.cypy:
                //进入评语
                ShowCYPYDialog();
                break;
            case R.id.class_name:
                //进入课程
                Bundle bundle = new Bundle();
                bundle.putString("courseId", classid);
                bundle.putString("name", class_name);
                openActivity(StartClassDetailActivity.class, bundle);
                break;
            case R.id.submit:
                dianping();
                break;
        }
    }

    /**
     * Looks up the content views of the main layout. The whole scroll view is hidden until
     * OnSuccess receives the detail.
     */
    private void initUi() {
        scroll_view = findViewById(R.id.scroll_view);
        scroll_view.setVisibility(View.GONE);
        iv_toux = (ImageView) findViewById(R.id.iv_toux);
        tv_name = (TextView) findViewById(R.id.tv_name);
        time = (TextView) findViewById(R.id.time);
        // tv_class_name shows the course name, and clicking it opens the course detail.
        tv_class_name = (TextView) findViewById(R.id.class_name);
        contents = (TextView) findViewById(R.id.content);
        tv_dsc = (TextView) findViewById(R.id.tv_dsc);
        list_num = (TextView) findViewById(R.id.list_num);
        tv_comments = (TextView) findViewById(R.id.tv_comments);
        iv_tearch_toux = (ImageView) findViewById(R.id.iv_tearch_toux);
        tv_homework = (TextView) findViewById(R.id.tv_homework);
        tv_teach_name = (TextView) findViewById(R.id.tv_teach_name);
        comm_time = (TextView) findViewById(R.id.comm_time);
        cypy = (TextView) findViewById(R.id.cypy);
        image_midi = findViewById(R.id.image_midi);
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(this);
        tv_class_name.setOnClickListener(this);
        cypy.setOnClickListener(this);
    }

    /**
     * Only the two actions named by literal strings below are handled. Any other action it
     * receives leaves the screen unchanged.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e("test", "receiver ");
            if ("com.melveren.ble.connect.device".equals(action)) {
                Log.e("test", "receiver connect");
                tvPianoConnection.setText(R.string.connect);
                ivPianoConnection.setImageDrawable(getResources().getDrawable(R.mipmap.top_ico_connect));
                if (mVideoPlayer != null) {
                    mVideoPlayer.SetPianoVSettings(true);
                }
            } else if ("com.melveren.ble.disconnect.device".equals(action)) {
                Log.e("MUSIC", "Action" + application.getUseConnecttion());
                if (mVideoPlayer != null) {
                    mVideoPlayer.SetPianoVSettings(false);

                }
                if ("wifi".equals(application.getUseConnecttion())) {
                    ivPianoConnection.setImageDrawable(getResources().getDrawable(R.mipmap.top_ico_connect));
                    tvPianoConnection.setText(R.string.connect);
                } else {
                    ivPianoConnection.setImageDrawable(getResources().getDrawable(R.mipmap.uncollect_top));
                    tvPianoConnection.setText(R.string.unconnect);
                }
            }

        }
    };

    /**
     * Registers the actions the receiver listens for. This is undone by unregisterReceiver in
     * onDestroy.
     */
    private void initBroadCaster() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ActionUtils.ACTION_CONNECT_DEVICE);
        intentFilter.addAction(ActionUtils.ACTION_DISCONNECT_DEVICE);
        intentFilter.addAction(ActionUtils.ACTION_PLAY_START);
        intentFilter.addAction(ActionUtils.ACTION_PLAY_STOP);
        intentFilter.addAction(ActionUtils.ACTION_PLAY_PAUSE);
        intentFilter.addAction(ActionUtils.ACTION_MP4_LOAD);
        intentFilter.addAction("android.intent.action.DOWNLOAD_COMPLETE");
        registerReceiver(receiver, intentFilter);
    }

    /**
     * 结果处理
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 1) {
            Log.e("MUSIC", "onActivityResult" + application.getUseConnecttion());
            if ("wifi".equals(application.getUseConnecttion())) {
                ivPianoConnection.setImageDrawable(getResources().getDrawable(R.mipmap.top_ico_connect));
                tvPianoConnection.setText(R.string.connect);
                if (application.getUseConnecttion() != null) {
                    if (null != myNetMidiDevice) {
                        myNetMidiDevice.setSendMode(application.getUseConnecttion());
                    }
                }
            } else if ("null".equals(application.getUseConnecttion())) {
                ivPianoConnection.setImageDrawable(getResources().getDrawable(R.mipmap.uncollect_top));
                tvPianoConnection.setText(R.string.unconnect);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
        if (ActionUtils.NONE_CONNECT.equals(application.getUseConnecttion())) {
            tvPianoConnection.setText(R.string.unconnect);
            ivPianoConnection.setImageDrawable(getResources().getDrawable(R.mipmap.uncollect_top));
            if (mVideoPlayer != null) {
                mVideoPlayer.SetPianoVSettings(false);
            }

        } else if (ActionUtils.WIFI_CONNECT.equals(application.getUseConnecttion())) {
            tvPianoConnection.setText(R.string.connect);
            ivPianoConnection.setImageDrawable(getResources().getDrawable(R.mipmap.top_ico_connect));
            if (application.getUseConnecttion() != null) {
                if (null != myNetMidiDevice) {
                    myNetMidiDevice.setSendMode(application.getUseConnecttion());
                }
            }
            if (mVideoPlayer != null) {
                mVideoPlayer.SetPianoVSettings(true);
            }
        }
        getData();

    }

    /**
     * Offers the stock comment texts in a dialog. Picking one replaces, rather than appends to,
     * the text already in the comment box.
     */
    private void ShowCYPYDialog() {
        if (pingyu == null || pingyu.isEmpty())
            return;
        new CircleDialog.Builder()
                .configDialog(new ConfigDialog() {
                    @Override
                    public void onConfig(DialogParams params) {
                        params.backgroundColorPress = Color.CYAN;
                        params.animStyle = R.style.dialogWindowAnim;//添加动画
                    }
                })
                .setTitle(getString(R.string.use_more_comm))
                .configTitle(new ConfigTitle() {
                    @Override
                    public void onConfig(TitleParams params) {
                        //标题对应参数配置
                    }
                })
                .configSubTitle(new ConfigSubTitle() {
                    @Override
                    public void onConfig(SubTitleParams params) {
                        params.height = 1;
                    }
                })
                .setItems(pingyu, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ((EditText)findViewById(R.id.et_class_value)).setText(pingyu.get(position));
                    }
                })
                .setNegative(getString(R.string.cancel), null)
                .configNegative(new ConfigButton() {
                    @Override
                    public void onConfig(ButtonParams params) {
                        //取消按钮自定义参数配置
                        params.textColor = Color.RED;
                        params.backgroundColorPress = Color.GRAY;
                    }
                })
                .show(getSupportFragmentManager());
    }


    @Override
    public void OnSuccess(HttpUrl url, Object object) {
        if (object instanceof GsonOrgHomeWorkDetailBean) {
            stopProgressDialog();
            scroll_view.setVisibility(View.VISIBLE);
            HomeWorkDetail resultData = ((GsonOrgHomeWorkDetailBean) object).getResultData();
            class_name = resultData.getCourseName();
            createTime = resultData.getCreateDate();
            headpic = resultData.getHeadpic();
            classid = resultData.getCourseId();
            authorId = resultData.getId();
            authorName = resultData.getName();
            videoPath = resultData.getVideoPath();
            midiPath = resultData.getMidiPath();
            // Set before the player check below, so a service connection arriving later also knows
            // the detail is in.
            isDetailLoaded = true;
            tv_homework.setText(resultData.getTitle());
            ((TextView)findViewById(R.id.jianjie)).setText(resultData.getContent());
            // An Iscomment value of 1 means a teacher comment exists, so it is shown with the
            // teacher name, date and avatar and the entry area is hidden. Otherwise, students lose
            // the comment heading and only non-students get the entry area.
            if (resultData.getIscomment() == 1){
            findViewById(R.id.dpnr).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_dp).setVisibility(View.GONE);
            tv_comments.setText(resultData.getCommentContent());
            tv_teach_name.setText(resultData.getTeacherName());
            comm_time.setText(resultData.getCreateDate());
            ImageLoader.getInstance().displayImage(resultData.getTeacherHeadpic(), iv_tearch_toux, ImageLoadoptions.getHeadOptions());
            }
            else {
                cypy.setVisibility(View.VISIBLE);
                if (!application.isStudent()){
                    findViewById(R.id.ll_dp).setVisibility(View.VISIBLE);
                }else {
                    findViewById(R.id.dptitle).setVisibility(View.GONE);
                }
                findViewById(R.id.dpnr).setVisibility(View.GONE);
            }
            videoCover = resultData.getVideoCover();
            initHead();
            // Builds the player here only if the service is already bound. Otherwise
            // onServiceConnected builds it, but only for a non-empty video path, a check this
            // branch does not make.
            if (binder != null&&isFirst){
                initPlayer();
                isFirst = false;
            }
        }
        else if (object instanceof GsonEasyRecordBean){
            // Stored for ShowCYPYDialog. Until this arrives, tapping the picker does nothing.
            pingyu = ((GsonEasyRecordBean) object).getResultData();
        }
        else if (object instanceof GsonSimpleBean){
            ((TextView)findViewById(R.id.tv_comments)).setText(((EditText) findViewById(R.id.et_class_value)).getText());
            findViewById(R.id.dpnr).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_dp).setVisibility(View.GONE);
        }
    }

    /**
     * Starts two independent requests whose replies both go to OnSuccess through the same
     * callback. Neither depends on the other finishing first.
     */
    private void getData() {
        RetrofitUtils.getInstance().getHomeworkDetail(workId).enqueue(mcallpolicy.getCallbackInstance(this));
        RetrofitUtils.getInstance().getCommentContent(application.getUid()).enqueue(mcallpolicy.getCallbackInstance(this));
    }


    /**
     * Fills the author header from fields set in OnSuccess. The avatar is loaded only for a
     * non-empty URL, and an empty author name falls back to a fixed placeholder text.
     */
    private void initHead() {
        if (!TextUtils.isEmpty(headpic))
            ImageLoader.getInstance().displayImage(headpic, iv_toux, options);
        if (!TextUtils.isEmpty(authorName)) {
            tv_name.setText("" + authorName);
        }else {
            tv_name.setText("未知");
        }

        time.setText(createTime);
        tv_class_name.setText(class_name);
        // The MIDI marker is shown only when the homework has a MIDI path.
        if (!TextUtils.isEmpty(midiPath)){
            image_midi.setVisibility(View.VISIBLE);
        }
        else {
            image_midi.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService(connection);
        if (mVideoPlayer != null) {
            mVideoPlayer.stopPlay();
            mVideoPlayer.getCountPlayTime();
        }
        MediaManager.release();
        unregisterReceiver(receiver);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mVideoPlayer != null) {
            mVideoPlayer.onConfigurationChanged(newConfig);
            ViewTreeObserver observer = getWindow().getDecorView().getViewTreeObserver();
            if (hideNavListener != null) {
                observer.removeGlobalOnLayoutListener(hideNavListener);
                hideNavListener = null;
            }
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                hideNavListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    }
                };
                observer.addOnGlobalLayoutListener(hideNavListener);
            }
        }
    }

    /**
     * Builds the player for videoPath and midiPath, then turns its piano output on or off from the
     * connection state, with BLE taking precedence over the stored mode.
     */
    private void initPlayer() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mVideoPlayer = new PlayerView(WoksHomeWorkDetailsActivity.this, getWindow().getDecorView()) {
                    @Override
                    public PlayerView toggleProcessDurationOrientation() {
                        // portrait -> horizontal (0), otherwise vertical (1)
                        return setProcessDurationOrientation(getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? 0 : 1);
                    }
                }.setTitle(title)
                        .setProcessDurationOrientation(0)
                        .setScaleType(1)
                        .forbidTouch(false)
                        .hideSteam(true)
                        .showThumbnail(new OnShowThumbnailListener() {
                            @Override
                            public void onShowThumbnail(ImageView ivThumbnail) {
                            }
                        })
                        .setup(videoPath, midiPath, null)
                        .setChargeTie(false, 60)
                        .Prepared();
            }
        });
        // These calls rely on initPlayer being called on the main thread, where runOnUiThread runs
        // the Runnable at once, so mVideoPlayer is already built here. A mode that is neither none
        // nor wifi, with BLE off, leaves the output setting as the player built it.
        if (application.isConnectBLE) {
            mVideoPlayer.SetPianoVSettings(true);
        } else if (ActionUtils.NONE_CONNECT.equals(application.getUseConnecttion())) {
            mVideoPlayer.SetPianoVSettings(false);
        } else if (ActionUtils.WIFI_CONNECT.equals(application.getUseConnecttion())) {
            mVideoPlayer.SetPianoVSettings(true);
        }
    }


}

/*
 * Publishing screen for a recorded performance. The user names and describes the work, then either
 * saves it as a local draft or publishes it. Publishing requests upload tokens from the server,
 * then uploads the cover image, the video and, when a MIDI file exists, the MIDI to Qiniu storage.
 * The resulting visit URLs are then sent to the server, or handed to the calling screen through
 * EventBus. Every server response comes back through OnSuccess, which routes it by its bean class.
 * The upload completion handlers share a countdown and a failure flag, so only the last one to
 * finish decides whether the work is released.
 */
package com.melveren.cloudpiano;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.melveren.cloudpiano.activity.CodeLoginActivity;
import com.melveren.cloudpiano.activity.PlayMidiActivity;
import com.melveren.cloudpiano.adapter.ShowNextAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonBaseBean;
import com.melveren.cloudpiano.bean.GsonTokenBean;
import com.melveren.cloudpiano.bean.GsonYyqfengleiBean;
import com.melveren.cloudpiano.bean.VedioURL;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.bus.EventConstat;
import com.melveren.cloudpiano.entity.WorkDB;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.DBManager;
import com.melveren.cloudpiano.utils.DialogUtils;
import com.melveren.cloudpiano.utils.FileUtil;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.PkgUtil;
import com.melveren.cloudpiano.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

import org.json.JSONObject;

/**
 * 作品提交界面
 */
public class ShowNextActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    public String uptoken = null;
    /**
     * works, cover and midi receive the remote visit URLs as uploads complete; midi starts as a
     * single space, so a work without a MIDI upload is released with " " as its MIDI path.
     */
    private String works = null;
    private String cover = null;
    private String midi = " ";
    private EditText etWorkDsc, etWorkName;
    private Button btnRelease;
    private String type;
    private ImageView ivCover;
    @BindView(R.id.btn_store)
    View btn_store;
    //是否是公开课提交
    private boolean ispublicclass = false;
    private TextView tvPushProgress;
    private RelativeLayout mBufferingIndicator;
    /**
     * Handles message 2 (close the screen), MESSAGE_FILTER (posted by MyThread after a draft is
     * saved) and 3 (posted two seconds after a release click to re-enable the button).
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    finish();
                    break;
                case MESSAGE_FILTER:
                    // 保存到本地后吐个丝，1.5秒后关闭
                    Toast.makeText(ShowNextActivity.this, getResources().getString(R.string.staging_tip), Toast.LENGTH_SHORT).show();

                    // 延时跳转
                    handler.sendEmptyMessageDelayed(2, 1500);

                    break;
                // The button stays disabled once the upload indicator is showing; only the catch
                // in upLoadFile or a failed upload re-enables it then.
                case 3:
                    if (mBufferingIndicator.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    // Reached only while no upload overlay is showing, such as when the token
                    // request has not yet led to an upload, so the user can tap release again.
                    btnRelease.setClickable(true);
                    break;
            }
        }
    };
    private DBManager dbManager;
    private String fileName, cduration, stime;
    /**
     * saveTime is the current time in milliseconds at a draft save; oldTime keeps the last one so
     * that two confirms in the same millisecond insert only one row.
     */
    private String oldTime, saveTime;
    private MyThread insertThread;
    private WorkDB workDB;
    private EditText et_teacher_name;
    @BindView(R.id.recy_classify)
    RecyclerView recyClassify;
    @BindView(R.id.tv_fenlei)
    View tv_fenlei;
    /**
     * The path and token pairs for video, MIDI and image, plus the three visit URL bases, are all
     * copied from the token response before upLoadFile runs.
     */
    String videopath;
    String videotoken;
    String midipath;
    String miditoken;
    String imgpath;
    String imgtoken;
    /**
     * Local file paths for the three media files, built from fileName in initUI or taken from a
     * saved draft.
     */
    private String urlMp4;
    private String urlIMG;
    private String urlMidi;
    String imageVisitUrl, midiVisitUrl, videoVisitUrl;
    Menu mMenu;
    private TextView edit_num;
    private ShowNextAdapter adapter;
    /**
     * Debounces updates to the description character counter.
     */
    private MySearchHandler countHandler;
    //判断横屏与竖屏显示
    private boolean isPort = true;
    private boolean nomidi = false; //无原始数据，没有原始文件 为true


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before initUI, because initUI uses the bound tv_fenlei,
        // recyClassify and btn_store views; initData must run before any upload, since upLoadFile
        // needs the UploadManager.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shownext_publish);
        ButterKnife.bind(this);
        initUI();
        initData();
        initDb();
        getClassify();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The DB helper is closed here; MyThread skips its insert when dbManager is null.
        if (dbManager != null) {
            dbManager.closeDB();
        }
        if (workDB != null) {
            workDB = null;
        }
        // Removing the queued messages keeps a delayed close (2) or re-enable (3) from running
        // after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    private void initDb() {
        dbManager = new DBManager(ShowNextActivity.this);
    }

    private void initData() {
        uploadManager = new UploadManager();
    }

    /**
     * Reads the intent extras and configures the form for the submission type, which is matched
     * against string resources.
     */
    private void initUI() {
        type = getIntent().getStringExtra("type");

        stime = getIntent().getStringExtra("stime");

        cduration = getIntent().getStringExtra("cduration");

        isPort = getIntent().getBooleanExtra("isPort", true);

        fileName = getIntent().getStringExtra("fileName");

        nomidi = getIntent().getBooleanExtra("isnomidifile", false);

        // For a fileName of "take1", the paths become video/take1.mp4, img/take1.jpeg and
        // mid/take1.mid under the folders from FileUtil; a missing MIDI file blanks urlMidi, so
        // upLoadFile skips the MIDI upload.
        if (fileName != null) {
            urlMp4 = FileUtil.getFile("video") + "/" + fileName + ".mp4";
            urlIMG = FileUtil.getFile("img") + "/" + fileName + ".jpeg";
            urlMidi = FileUtil.getFile("mid") + "/" + fileName + ".mid";
            File file = new File(urlMidi);
            if (!file.exists()) {
                urlMidi = "";
            }
        }

        Log.e("Show Next", "urlMp4" + urlMp4);
        Log.e("Show Next", "urlIMG" + urlIMG);
        Log.e("Show Next", "urlMidi" + urlMidi);

        edit_num = (TextView) findViewById(R.id.edit_num);
        et_teacher_name = (EditText) findViewById(R.id.et_teacher_name);
        findViewById(R.id.iv_back).setVisibility(View.GONE);
        findViewById(R.id.cancle).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_back).setOnClickListener(this);
        etWorkName = (EditText) findViewById(R.id.et_work_name);
        etWorkDsc = (EditText) findViewById(R.id.et_work_dsc);
        countHandler = new MySearchHandler();
        etWorkDsc.addTextChangedListener(this);
        btnRelease = ((Button) findViewById(R.id.btn_release));
        ivCover = ((ImageView) findViewById(R.id.iv_cover));
        ivCover.setOnClickListener(this);
        tvPushProgress = ((TextView) findViewById(R.id.tv_push_progresss));
        mBufferingIndicator = ((RelativeLayout) findViewById(R.id.buffering_indicator));
        btnRelease.setOnClickListener(this);
        if (getString(R.string.classes).equals(type)) { // 课堂作品提交
            ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.submit_class_title);
            etWorkName.setHint(R.string.submit_class_name);
            etWorkDsc.setHint(R.string.submit_class_desc);
            // mMenu is assigned only in onCreateOptionsMenu, so this does nothing until the menu
            // exists; that method hides the items again for the class, homework and open class
            // types.
            hiddenEditMenu();
            tv_fenlei.setVisibility(View.GONE);
            recyClassify.setVisibility(View.GONE);
            btn_store.setVisibility(View.GONE);
        } else if (getString(R.string.homework).equals(type)) { // 课堂作业提交
            tv_fenlei.setVisibility(View.GONE);
            recyClassify.setVisibility(View.GONE);
            btn_store.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.submit_homework_title);
            etWorkName.setHint(R.string.submit_homework_name);
            etWorkDsc.setHint(R.string.submit_homework_desc);
            hiddenEditMenu();
        } else if (getString(R.string.open_class).equals(type)) { // 公开课作品提交
            tv_fenlei.setVisibility(View.GONE);
            recyClassify.setVisibility(View.GONE);
            btn_store.setVisibility(View.GONE);
            ispublicclass = true;
            ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.submit_open_class_title);
            etWorkName.setHint(R.string.submit_open_class_name);
            etWorkDsc.setHint(R.string.submit_open_class_desc);
            findViewById(R.id.view1).setVisibility(View.VISIBLE);
            et_teacher_name.setVisibility(View.VISIBLE);
            hiddenEditMenu();
        } else if (getString(R.string.upload).equals(type)) { // 混音作品提交(手动)
            // A saved draft replaces fileName, both text fields and all three paths with its
            // stored values; the stored MIDI path is used without an existence check.
            WorkDB draft = (WorkDB) getIntent().getSerializableExtra("data");
            if (draft != null) {
                fileName = draft.getFileName();
                etWorkName.setText(draft.getWorkName());
                etWorkDsc.setText(draft.getWorkDesc());
                Log.e("Show Next", "fileName" + fileName);
                urlMp4 = draft.getUrlMp4();
                urlIMG = draft.getUrlImg();
                urlMidi = draft.getUrlMid();

            }
            // The store button gets a listener only in this branch and the default one; in the
            // three class branches it is hidden.
            findViewById(R.id.btn_store).setOnClickListener(this);
            // type is replaced with the release string, so later checks against the upload string
            // on this field no longer match; OnSuccess reads the original extra instead.
            type = getString(R.string.release);
            ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.submit_normal_title);
        } else { // 混音作品提交(自动)
            type = getString(R.string.release);
            findViewById(R.id.btn_store).setOnClickListener(this);
            ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.submit_normal_title);
            showEditMenu();
        }
        ivCover.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage("file://" + urlIMG, ivCover, ImageLoadoptions.getfangOptions());
        // Category chips are laid out four per row.
        recyClassify.setLayoutManager(new GridLayoutManager(mContext, 4));

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit cancels the pending update and schedules a new one 500 ms later, so the
        // counter refreshes once typing pauses.
        countHandler.removeMessages(MESSAGE_FILTER);
        countHandler.sendEmptyMessageDelayed(MESSAGE_FILTER, 500);

    }

    class MySearchHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Shows the full description length against 50, for example 12 characters gives
            // "12/50"; no limit is enforced here.
            edit_num.setText(etWorkDsc.getText().toString().length() + "/50");

        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Hides every item of the inflated options menu; it does nothing before the menu exists.
     */
    private void hiddenEditMenu() {
        if (mMenu != null) {
            for (int i = 0; i < mMenu.size(); i++) {
                mMenu.getItem(i).setVisible(false);
            }
        }
    }

    private void showEditMenu() {
        if (mMenu != null) {
            for (int i = 0; i < mMenu.size(); i++) {
                mMenu.getItem(i).setVisible(true);
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is stored before it is inflated, so hiddenEditMenu and showEditMenu can reach
        // its items.
        mMenu = menu;
        getMenuInflater().inflate(R.menu.menu_temporary, menu);
        if (getString(R.string.classes).equals(type) || getString(R.string.homework).equals(type)
                || getString(R.string.open_class).equals(type)) {
            hiddenEditMenu();
        }
        return true;
    }

    /**
     * Used by both handler and countHandler; each has its own message queue, so the shared value
     * does not clash.
     */
    private static final int MESSAGE_FILTER = 1;

    private String workname;
    private String workdsc;

    @Override
    public void onClick(View v) {
        // Both fields are read on every click, including back and cover clicks, and these values
        // are what a release uses.
        workname = etWorkName.getText().toString().trim();
        workdsc = etWorkDsc.getText().toString().trim();
        switch (v.getId()) {
            case R.id.ll_back://返回
                finish();
                break;
            case R.id.btn_release://发布
                // The name check applies only while the field is visible; it tests the trimmed
                // text.
                if (etWorkName.getVisibility() == View.VISIBLE && TextUtils.isEmpty(workname)) {
                    // The empty-name warning depends on the submission type.
                    if (getString(R.string.open_class).equals(type)) {
                        Toast.makeText(this, R.string.submit_open_class_etip_name, Toast.LENGTH_SHORT).show();
                    } else if (getString(R.string.classes).equals(type)) {
                        Toast.makeText(this, R.string.submit_class_etip_name, Toast.LENGTH_SHORT).show();
                    } else if (getString(R.string.homework).equals(type)) {
                        Toast.makeText(this, R.string.submit_homework_etip_name, Toast.LENGTH_SHORT).show();
                    } else if (getString(R.string.upload).equals(type)) {
                        Toast.makeText(this, R.string.submit_normal_etip_name, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, R.string.submit_normal_etip_name, Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                // Release requires a logged-in user; otherwise the code login screen opens and
                // nothing is uploaded.
                if (application.isLogin()) {
                    // An open class submission needs both a teacher name and a description, with
                    // no defaults.
                    if (ispublicclass) {
                        if (TextUtils.isEmpty(et_teacher_name.getText().toString())) {
                            Toast.makeText(this, R.string.submit_open_class_etip_teacher, Toast.LENGTH_SHORT).show();
                            break;
                        }
                        if (TextUtils.isEmpty(etWorkDsc.getText().toString())) {
                            Toast.makeText(this, R.string.submit_open_class_etip_desc, Toast.LENGTH_SHORT).show();
                            break;
                        }
                    } else if (TextUtils.isEmpty(etWorkDsc.getText().toString())) {
                        if (getString(R.string.classes).equals(type)) {
                            etWorkDsc.setText(R.string.submit_class_desc_default);
                            workdsc = getResources().getString(R.string.submit_class_desc_default);
                        } else if (getString(R.string.homework).equals(type)) {
                            String classname = getIntent().getStringExtra("classname");
                            if (TextUtils.isEmpty(classname)) {
                                Toast.makeText(this, R.string.submit_homework_etip_desc, Toast.LENGTH_SHORT).show();
                                break;
                            } else {
                                etWorkDsc.setText(classname);
                                workdsc = classname;

                            }
                        } else if (getString(R.string.upload).equals(type)) {
                            etWorkDsc.setText(R.string.submit_normal_desc_default);
                            workdsc = getResources().getString(R.string.submit_normal_desc_default);
                        } else {
                            etWorkDsc.setText(R.string.submit_normal_desc_default);
                            workdsc = getResources().getString(R.string.submit_normal_desc_default);
                        }
                    }
                    // The button is disabled to stop repeat submits, a re-enable is scheduled two
                    // seconds later, and then the token request starts the upload chain.
                    btnRelease.setClickable(false);
                    handler.sendEmptyMessageDelayed(3, 2000);
                    getTokern();
                } else {
                    startActivity(new Intent(this, CodeLoginActivity.class));
                    break;
                }
                break;
            case R.id.btn_store://暂存
                // Draft saving checks the untrimmed name, only while the name field is visible.
                if (etWorkName.getVisibility() == View.VISIBLE && TextUtils.isEmpty(etWorkName.getText().toString())) {
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.submit_normal_etip_name));
                    break;
                }
                final DialogUtils dialog = new DialogUtils(mContext);
                dialog.showDialog(mContext, "是否将您的视频保存至本地");
                dialog.setCallBack(new DialogUtils.CancleCallback() {
                    @Override
                    public void confim() {
                        // The fields are re-read at confirmation because the user may edit them
                        // while the dialog is open.
                        workname = etWorkName.getText().toString().trim();
                        workdsc = etWorkDsc.getText().toString().trim();
                        Log.e("clic", "click");
                        saveTime = System.currentTimeMillis() + "";
                        workDB = new WorkDB();
                        if (!saveTime.equals(oldTime)) {
                            oldTime = saveTime;
                            workDB.setSaveTime(saveTime);
                            workDB.setFileName(fileName);
                            workDB.setWorkName(workname);
                            workDB.setWorkDesc(workdsc);
                            workDB.setUrlMp4(urlMp4);
                            workDB.setUrlMid(urlMidi);
                            workDB.setUrlImg(urlIMG);
                            // Drafts are stored with type "1" and the current user's id.
                            workDB.setType("1");
                            workDB.setUserid(application.getUserInfo().getId());
                            // The row is inserted off the main thread; the thread then posts
                            // MESSAGE_FILTER, which shows a toast and closes the screen after 1.5
                            // seconds.
                            insertThread = new MyThread();
                            insertThread.start();
                        }

                    }

                    @Override
                    public void cancle() {
                    }
                });
                break;
            case R.id.iv_cover:
                // Tapping the cover plays the local video and MIDI in PlayMidiActivity.
                Bundle bundle = new Bundle();
                bundle.putString("videoPath", urlMp4);
                bundle.putString("midiPath", urlMidi);
                openActivity(PlayMidiActivity.class, bundle);
                break;
        }
    }

    /**
     * Reads the workDB field when it runs and inserts that record through DBManager.
     */
    class MyThread extends Thread {
        @Override
        public void run() {
            super.run();
            if (dbManager != null) {
                dbManager.addUserWork(workDB);
            }
            // Posted even when no insert happened, so the screen still shows the toast and closes.
            handler.sendEmptyMessage(MESSAGE_FILTER);

        }
    }


    /**
     * Requests upload paths and tokens; the response arrives as a GsonTokenBean in OnSuccess.
     */
    private void getTokern() {
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
        }
        RetrofitUtils.getInstance().postToken().enqueue(mcallpolicy.getCallbackInstance(this));
    }

    /**
     * Routes each response by its class: tokens start the uploads, the category list fills the
     * grid, and a base result means the release succeeded.
     */
    @Override
    public void OnSuccess(HttpUrl url, Object reaponse) {
        if (reaponse instanceof GsonTokenBean) {
            // Each media type gets a storage key path, an upload token and a visit URL base.
            GsonTokenBean.ResultDataBean bean = ((GsonTokenBean) reaponse).getResultData();
            midipath = bean.getMidiPath();
            miditoken = bean.getMidiToken();
            midiVisitUrl = bean.getMidiVisitUrl();
            imgpath = bean.getImagePath();
            imgtoken = bean.getImageToken();
            imageVisitUrl = bean.getImageVisitUrl();
            videopath = bean.getVideoPath();
            videotoken = bean.getVideoToken();
            videoVisitUrl = bean.getVideoVisitUrl();
            upLoadFile();
        } else if (reaponse instanceof GsonYyqfengleiBean) {//分类列表返回
            // The adapter keeps the chosen category, which submitOther reads through getChoseBean.
            List<GsonYyqfengleiBean.ResultDataBean> typelist = ((GsonYyqfengleiBean) reaponse).getResultData();
            adapter = new ShowNextAdapter(mContext, typelist, R.layout.item_show_next);
            recyClassify.setAdapter(adapter);
        } else if (reaponse instanceof GsonBaseBean) {
            if (ispublicclass) {
                Toast.makeText(this, R.string.openclass_submit_success, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.work_submit_success, Toast.LENGTH_SHORT).show();
                // Reads the original extra because initUI replaced the type field with the release
                // string for drafts.
                String type = getIntent().getStringExtra("type");
                if (getString(R.string.upload).equals(type)) {
                    WorkDB draft = (WorkDB) getIntent().getSerializableExtra("data");
                    if (draft != null) {
                        // A successfully published draft is deleted by its save time, and the
                        // upload string is posted on EventBus.
                        dbManager.deleteUserWorkBySaveTime(draft);
                        EventBus.getDefault().post(getString(R.string.upload));
                    }
                }
            }
            finish();
        }
    }

    /**
     * Loads the music category list for the current user; the result arrives in OnSuccess as a
     * GsonYyqfengleiBean.
     */
    private void getClassify() { //获取混音分类列表
        RetrofitUtils.getInstance().getWorksMusicCommunitytypeList(application.getUid()).enqueue(mcallpolicy.getCallbackInstance(this));
    }

    /**
     * Submits an open class work with the teacher name as author, bizType 4 and the branch id as
     * bizId.
     */
    private void submit(VedioURL url) {
        try {
            if (!NetHelper.isNetWorkAvailable(mContext)) {
                ToastUtil.showNoNetToast(mContext);
            }
            // The map is turned into a JSON request body; any exception while building or sending
            // it shows the failure toast.
            Map<String, Object> map = new HashMap<>();
            map.put("version", PkgUtil.getClientVersion(mContext));
            map.put("userId", application.getUid());
            map.put("title", url.title);
            map.put("content", url.content);
            map.put("videoCover", url.videoCover);
            map.put("videoPath", url.video);
            map.put("midiPath", url.midiUrl);
            map.put("author", et_teacher_name.getText().toString());
            map.put("bizType", 4);
            map.put("bizId", application.branchId);
            RetrofitUtils.getInstance().releaseWorks(RetrofitUtils.getJsonRequestBody(map)).enqueue(mcallpolicy.getCallbackInstance(this));
        } catch (Exception e) {
            ToastUtil.showToast(mContext, getString(R.string.submit_fail));
            e.printStackTrace();
        }
    }

    /**
     * Submits an ordinary work with the user's nickname as author and bizType 1.
     */
    private void submitOther(VedioURL url) {
        try {
            if (!NetHelper.isNetWorkAvailable(mContext)) {
                ToastUtil.showNoNetToast(mContext);
            }
            Map<String, Object> map = new HashMap<>();
            map.put("version", PkgUtil.getClientVersion(mContext));
            map.put("userId", application.getUid());
            map.put("title", url.title);
            map.put("content", url.content);
            map.put("videoCover", url.videoCover);
            map.put("videoPath", url.video);
            map.put("midiPath", url.midiUrl);
            map.put("author", application.getUserInfo().getNiceng());
            // The category id is sent only when the adapter exists and a category has been chosen.
            if (adapter != null && adapter.getChoseBean() != null) {
                map.put("communitytypeId", adapter.getChoseBean().getId());
            }
            map.put("bizType", 1);
            RetrofitUtils.getInstance().releaseWorks(RetrofitUtils.getJsonRequestBody(map)).enqueue(mcallpolicy.getCallbackInstance(this));
        } catch (Exception e) {
            ToastUtil.showToast(mContext, getString(R.string.submit_fail));
            e.printStackTrace();
        }
    }


    private UploadManager uploadManager;
    /**
     * uploadsLeft counts the callbacks still expected; uploadFailed stays true once any upload
     * reports an error.
     */
    private int uploadsLeft;
    private boolean uploadFailed;

    private void upLoadFile() {
        Log.e("test", "getTime" + System.currentTimeMillis());
        // Shows the progress overlay and resets the failure flag before any upload starts.
        mBufferingIndicator.setVisibility(View.VISIBLE);
        tvPushProgress.setText("0%");
        uploadFailed = false;
        // Expects 3 callbacks when a MIDI path exists and nomidi is false, otherwise 2; the MIDI
        // upload below uses the same test, so the count matches the uploads started.
        uploadsLeft = !TextUtils.isEmpty(urlMidi) && !nomidi ? 3 : 2;
        try {
            // Each put takes the local file, the remote key, the token and a completion handler; a
            // visit base "B" and key "k" give a cover of "B/k".
            uploadManager.put(urlIMG, imgpath, imgtoken, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            String keyValue = key + ", " + info + ", " + response;
                            Log.e("qiniutest", keyValue);
                            cover = imageVisitUrl + "/" + key;
                            String url = keyValue + "\nhttp://media-cdn.example/" + key;
                            Log.e("url", url);
                            uploadFinished(info);

                        }
                    }, new UploadOptions(null, "test-type", true, null,
                            null));
            if (!TextUtils.isEmpty(urlMidi) && !nomidi) {
                uploadManager.put(urlMidi, midipath, miditoken, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                String keyValue = key + ", " + info + ", " + response;
                                Log.e("qiniutest", keyValue);
                                midi = midiVisitUrl + "/" + key;
                                String url = keyValue + "\nhttp://media-cdn.example/" + key;
                                Log.e("url", url);
                                uploadFinished(info);

                            }
                        }, new UploadOptions(null, "test-type", true, null,
                                null));
            }

            // The last upload to finish submits, once image, MIDI and video have all succeeded.
            uploadManager.put(urlMp4, videopath, videotoken, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            String keyValue = key + ", " + info + ", " + response;
                            Log.e("qiniutest", keyValue);
                            works = videoVisitUrl + "/" + key;
                            uploadFinished(info);
                        }
                    }, new UploadOptions(null, "test-type", true,
                            new UpProgressHandler() {
                                public void progress(String key, double percent) {
                                    tvPushProgress.setText(((int) (percent * 100)) + "%");
                                }
                            }, null

                            /**
                             * cancellationSignal 上传取消标识
                             * 设置取消上传标识，当该标识值为true时，终止上传；
                             */
                    )
            );
        } catch (Exception e) {
            // A put that throws before its callback hides the overlay and re-enables release.
            mBufferingIndicator.setVisibility(View.GONE);
            btnRelease.setClickable(true);
            e.printStackTrace();
        }
    }

    /**
     * Called once per completion; a null or non-OK response marks the batch as failed. For
     * example, with three uploads where the MIDI fails, the count goes 2, 1, 0 and the failure
     * toast appears.
     */
    private void uploadFinished(ResponseInfo info) {
        if (info == null || !info.isOK()) {
            uploadFailed = true;
        }
        if (--uploadsLeft > 0) {
            return;
        }
        if (uploadFailed) {
            mBufferingIndicator.setVisibility(View.GONE);
            btnRelease.setClickable(true);
            ToastUtil.showToast(mContext, getString(R.string.submit_fail));
            return;
        }
        releaseUploaded();
    }

    /**
     * Packs the uploaded URLs with the trimmed title and description into a VedioURL for release.
     */
    private void releaseUploaded() {
        tvPushProgress.setVisibility(View.GONE);
        VedioURL entity = new VedioURL();
        entity.midiUrl = midi;
        entity.video = works;
        entity.videoCover = cover;
        entity.title = workname;
        entity.content = workdsc;
        // Open class work always goes straight to the server.
        if (ispublicclass) {
            submit(entity);
        } else {
            String whereFrom = getIntent().getStringExtra("whereFrom");
            // With a whereFrom extra, the URLs go back to the calling screen through EventBus and
            // this screen closes without a server submission.
            if (!TextUtils.isEmpty(whereFrom)) {
                BusEvent event = new BusEvent();
                if ("PracticeRecordActivity".equals(whereFrom)) {//点击 今日练习视频 进行上传
                    event.setMsg(EventConstat.UPDATE_VEDIO_DONE_PRACTICE);
                } else if ("TeachingActivity".equals(whereFrom)) {//点击 操作方式中的 视频 进行上传
                    event.setMsg(EventConstat.UPDATE_VEDIO_DONE);
                } else if ("LookTaskDetailsActivity".equals(whereFrom)) {//点击 单节课详情 视频 进行上传
                    event.setMsg(EventConstat.UPDATE_VEDIO_DONE_LOOK_DETAIL);
                } else if ("GoClassActivity".equals(whereFrom)) {//点击 课堂练习视频 进行上传
                    event.setMsg(EventConstat.UPDATE_CLASS_VIDEOUPDATE);
                } else if ("StartClassDetailActivity".equals(whereFrom)) {//点击 课堂作业视频 进行上传
                    event.setMsg(EventConstat.UPDATE_HOMEWORK_VIDEOUPDATE);
                } else if ("StartClassActivity".equals(whereFrom)) {//点击 课堂作业 模块 进行上传
                    event.setMsg(EventConstat.UPDATE_HOMEWORK_VIDEOUPDATE_1);
                }
                // If whereFrom matches none of the names above, the event is still posted, with
                // its message left unset.
                event.setData(entity);
                EventBus.getDefault().post(event);
                finish();
            } else {
                // Without a cover URL nothing is submitted and only a log line is written.
                if (cover != null) {
                    submitOther(entity);
                } else {
                    Log.e("show next", "上传七牛云失败");
                }
            }


        }
    }


}

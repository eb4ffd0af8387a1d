/*
 * Lets the user publish a just-recorded piano performance, or save it as a draft. The performance
 * is either a file name whose video, cover image and optional MIDI files sit in local folders, or,
 * in preview mode, a saved WorkDB draft. Publishing is a chain: a POST fetches an upload token,
 * then the cover, the video and any MIDI upload in parallel through the Qiniu UploadManager, and
 * when the last of them completes, uploadFinished posts the work, whose reply arrives in
 * handleHttpMessage. Saving a draft fills a WorkDB that a MyThread inserts, and onDestroy joins
 * that thread before closing the DBManager, while resetPublish restores the buttons whenever a
 * publish step fails.
 */
package com.melveren.cloudpiano.competition;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.PlayMidiActivity;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.bus.EventConstat;
import com.melveren.cloudpiano.entity.WorkDB;
import com.melveren.cloudpiano.net.BaseBean;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.utils.ActionUtils;
import com.melveren.cloudpiano.utils.DBManager;
import com.melveren.cloudpiano.utils.FileUtil;
import com.melveren.cloudpiano.utils.SingleVolleyRequest;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.utils.Url;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inputs come from intent extras: type, stime, cduration, fileName, isPort and title, plus workId,
 * pinaoId and, in preview mode, the data draft; the upload fields below are shared by the three
 * upload callbacks and uploadFinished.
 */
public class RecordCompleteActivity extends ToolBarActivity implements View.OnClickListener {

    private RelativeLayout rlClose;
    private TextView tvTitle;
    private Button tvStorage;
    EditText et_work_upload;
    private TextView tvWorkName;
    private TextView tvWorkDsc;
    private EditText etWorkName;
    private EditText etWorkDsc;
    private Button btnRelease;
    String title;
    private ImageView ivCover;
    private ImageView ivCover1;
    private TextView tvPushProgress;
    private RelativeLayout mBufferingIndicator;
    private String stime;
    private String cduration;
    private String fileName;
    private String urlMp4;
    private String urlIMG;
    private String urlMidi;
    private String workname;
    private String workdsc;
    Menu mMenu;
    private UploadManager uploadManager;
    /**
     * Uploads still pending in one publish: set to 2 or 3 before the uploads start and decremented
     * by uploadFinished, which proceeds only at 0.
     */
    private int uploadsLeft;
    /**
     * Set when any upload of the current publish reports a failure or no info; cleared each time a
     * new token arrives.
     */
    private boolean uploadFailed;
    public String uptoken = null;
    /**
     * Public URLs of the uploaded video, cover and MIDI, filled in by the upload callbacks; midi
     * stays empty when no MIDI file is uploaded, and that empty value is what the server receives.
     */
    private String works = "";
    private String cover = "";
    private String midi = "";
    private String type;
    private DBManager dbManager;
    private WorkDB workDB;
    /**
     * saveTime and oldTime are millisecond strings that let the draft save skip a second insert
     * made in the same millisecond.
     */
    private String saveTime;
    private String oldTime;
    /**
     * Kept so onDestroy can wait for the draft insert before the database closes.
     */
    private MyThread insertThread;
    private String workId;
    private String pinaoId;
    /**
     * True unless the intent says otherwise; selects the portrait cover view ivCover1 instead of
     * ivCover.
     */
    private boolean isPort = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_complete);
        setTopBar(R.string.reconrdcomplete);
        // Read before initUI so the upload field can show it; preview mode then replaces it with
        // the draft's group name.
        title = getIntent().getStringExtra("title");
        initUI();
        initData();
        initDb();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A draft saved just before closing is still being inserted: the database stays open
        // until that ends.
        if (insertThread != null) {
            try {
                insertThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (dbManager != null)
            dbManager.closeDB();
        if (workDB != null){
            workDB = null;
        }
        // Drops pending handler messages, including the delayed finish of the draft flow, so none
        // runs after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_work_temp, menu);
        mMenu = menu;
        hiddenEditMenu();
        // type is read again because initUI switches it to the publish value in preview mode.
        type = getIntent().getStringExtra("type");
        // Preview mode shows only the second menu item and any other mode only the first;
        // showEditMenu works by position in menu_work_temp, so reordering that menu changes which
        // action appears.
        if (getString(R.string.preview).equals(type)) {
            showEditMenu(1);
        } else {
            showEditMenu(0);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The temporary item saves the current state as a local draft instead of publishing.
        if (item.getItemId() == R.id.temporary) {
            workname = etWorkName.getText().toString().trim();
            workdsc = etWorkDsc.getText().toString().trim();
            Log.e("clic", "click");
            saveTime = System.currentTimeMillis() + "";
            // Ids and title left empty are taken from the intent; in preview mode they already
            // hold the draft's values.
            if (TextUtils.isEmpty(workId)) {
                workId = getIntent().getStringExtra("workId");
            }
            if (TextUtils.isEmpty(pinaoId)) {
                pinaoId = getIntent().getStringExtra("pinaoId");
            }
            if (TextUtils.isEmpty(title)) {
                title = getIntent().getStringExtra("title");
            }
            workDB = new WorkDB();
            // workDB is replaced on every tap, but it is filled and inserted only when this save
            // time differs from the previous one, so two taps in the same millisecond store one
            // row.
            if (!saveTime.equals(oldTime)) {
                oldTime = saveTime;
                workDB.setSaveTime(saveTime);
                workDB.setFileName(fileName);
                workDB.setWorkName(workname);
                workDB.setWorkDesc(workdsc);
                workDB.setUrlMp4(urlMp4);
                workDB.setUrlMid(urlMidi);
                workDB.setUrlImg(urlIMG);
                workDB.setWorkId(workId);
                workDB.setPinaoId(pinaoId);
                // Type "2" is the same type value sent to the server when publishing.
                workDB.setType("2");
                workDB.setGroupName(title);
                workDB.setUserid(application.getUserInfo().getId());

                // The insert runs off the main thread, reading the workDB field that was just
                // filled.
                insertThread = new MyThread();
                insertThread.start();
            }
            // The activity finishes without waiting for the insert to complete; onDestroy waits
            // for it before closing the database.
            finish();
        }
        return true;
    }

    private void initDb() {
        dbManager = new DBManager(this);
    }

    private void initData() {
        // One UploadManager serves every upload this activity starts.
        uploadManager = new UploadManager();
    }

    private void initUI() {
        type = getIntent().getStringExtra("type");
        stime = getIntent().getStringExtra("stime");
        cduration = getIntent().getStringExtra("cduration");
        fileName = getIntent().getStringExtra("fileName");
        isPort = getIntent().getBooleanExtra("isPort",true);

        // Without a fileName the paths stay null unless preview mode fills them from the draft.
        if (fileName != null) {
            // Paths are folder plus fileName plus extension; fileName "rec1" gives rec1.mp4 in the
            // video folder and rec1.png in the img folder.
            urlMp4 = FileUtil.getFile("video") + "/" + fileName + ".mp4";
            urlIMG = FileUtil.getFile("img") + "/" + fileName + ".png";
            // A MIDI path is used only for the BLUE_CONNECT connection; otherwise it is empty, and
            // a publish then uploads two files instead of three.
            if (ActionUtils.BLUE_CONNECT.equals(application.getUseConnecttion())) {
                urlMidi = FileUtil.getFile("mid")+"/"+fileName+".mid";
            } else {
                urlMidi = "";
            }

        }


        Log.e("Show Next","urlMp4" + urlMp4);
        Log.e("Show Next","urlIMG" + urlIMG);
        Log.e("Show Next","urlMidi" + urlMidi);
        rlClose = (RelativeLayout) findViewById(R.id.rl_close);
        tvTitle = (TextView) findViewById(R.id.tv_show_next_title);
        tvStorage = (Button) findViewById(R.id.tv_storage);
        et_work_upload = (EditText) findViewById(R.id.et_work_upload);
        if (!TextUtils.isEmpty(title)) {
            et_work_upload.setText(title + "");
        }
        tvWorkName = (TextView) findViewById(R.id.tv_work_name);
        tvWorkDsc = (TextView) findViewById(R.id.tv_work_dsc);
        review_lin = (LinearLayout) findViewById(R.id.review_lin);
        etWorkName = (EditText) findViewById(R.id.et_work_name);
        etWorkDsc = (EditText) findViewById(R.id.et_work_dsc);
        btnRelease = (Button) findViewById(R.id.btn_release);
        ivCover = (ImageView) findViewById(R.id.iv_cover);
        ivCover1 = (ImageView) findViewById(R.id.iv_cover1);
        tvPushProgress = (TextView) findViewById(R.id.tv_push_progresss);
        mBufferingIndicator = (RelativeLayout) findViewById(R.id.buffering_indicator);
        tvStorage.setOnClickListener(this);
        btnRelease.setOnClickListener(this);
        // This check uses the literal type while the one below uses the preview resource; when it
        // matches, tapping the review area opens PlayMidiActivity with the draft's video and MIDI
        // paths, read from the data extra at tap time.
        if ("预览".equals(type)) {
            review_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WorkDB dataWork = (WorkDB) getIntent().getSerializableExtra("data");
                    Intent intent = new Intent(getApplicationContext(), PlayMidiActivity.class);
                    intent.putExtra("videoPath", dataWork.getUrlMp4());
                    intent.putExtra("midiPath", dataWork.getUrlMid());
                    startActivity(intent);
                }
            });
        }

        // In preview mode the draft's paths and ids replace any built from fileName; a missing
        // data extra leaves them as they were.
        if (getString(R.string.preview).equals(type)) { // 预览
            WorkDB workDB = (WorkDB) getIntent().getSerializableExtra("data");
            if (workDB != null) {
                fileName = workDB.getFileName();
                Log.e("Show Next","fileName" + fileName);
                urlMp4 = workDB.getUrlMp4();
                urlIMG = workDB.getUrlImg();
                urlMidi = workDB.getUrlMid();
                pinaoId = workDB.getPinaoId();
                workId = workDB.getWorkId();
                title = workDB.getGroupName();

            }
            // After the draft is loaded, type becomes the publish value and the heading changes to
            // the share text.
            type = "发布";
            tvTitle.setText(R.string.share_an_update);
        }

        if(isPort){
            ivCover1.setVisibility(View.VISIBLE);
            ivCover.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage("file://"+urlIMG,ivCover1);
        }else {
            ivCover1.setVisibility(View.GONE);
            ivCover.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage("file://"+urlIMG,ivCover);
        }
    }

    private void hiddenEditMenu() {
        // Does nothing until onCreateOptionsMenu has stored the menu; otherwise hides and disables
        // every item.
        if (mMenu != null) {
            for (int i = 0; i < mMenu.size(); i++) {
                mMenu.getItem(i).setVisible(false);// 使所有的都不可见(setVisible)

                mMenu.getItem(i).setEnabled(false);// 使所有的都不可用(setEnabled)
            }
        }
    }

    // 只显示第 i 个菜单项
    private void showEditMenu(int i) {
        // An index outside 0 to size minus 1 leaves every item hidden.
        hiddenEditMenu();
        if (mMenu != null) {
            for (int j = 0; j < mMenu.size(); j++) {

                if (j == i) {
                    mMenu.getItem(j).setVisible(true);

                    mMenu.getItem(j).setEnabled(true);
                } else {
                    mMenu.getItem(j).setVisible(false);

                    mMenu.getItem(j).setEnabled(false);
                }
            }
        }
    }

    LinearLayout review_lin;
    AlertDialog dialog;

    @Override
    public void onClick(View view) {
        // Name and description are captured on any click; only the release button has a case, and
        // it asks for confirmation in a dialog first.
        workname = etWorkName.getText().toString().trim();
        workdsc = etWorkDsc.getText().toString().trim();
        switch (view.getId()) {
            case R.id.btn_release:
                dialog = new AlertDialog.Builder(this).create();
                View dialogView = LayoutInflater.from(mContext).inflate(R.layout.put_work, null);
                dialog.setView(dialogView);
                TextView btn_ok = (TextView) dialogView.findViewById(R.id.btn_ok);
                TextView btn_cancel = (TextView) dialogView.findViewById(R.id.btn_cancel);
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // When no one is logged in, the confirm button only shows a toast and
                        // closes, without uploading.
                        if (application.isLogin()) {
                            try {
                                // Both texts are URL-encoded as UTF-8; if that throws, the values
                                // already encoded stay encoded and the rest stay as typed.
                                workname = URLEncoder.encode(workname, "utf-8");
                                workdsc = URLEncoder.encode(workdsc, "utf-8");
                            } catch (UnsupportedEncodingException e1) {
                                e1.printStackTrace();
                            }
                            // Publish, save and close stay disabled until resetPublish runs or the
                            // activity finishes.
                            btnRelease.setClickable(false);
                            tvStorage.setClickable(false);
                            rlClose.setClickable(false);

                            upLoadFile();
                            dialog.dismiss();

                        } else {
                            ToastUtil.showToast(getApplicationContext(), "作品提交成功");
                            finish();
                        }

                    }
                });
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
        }

    }



    private void upLoadFile() {
        Log.e("test","getTime" + System.currentTimeMillis());
        // The buffering indicator stays up until the last upload completes or a step fails.
        mBufferingIndicator.setVisibility(View.VISIBLE);
        tvPushProgress.setText("0%");
        String url = Url.getUpToken;
        Log.e("shownext", "url token" + url);
        // A POST to the token URL; its reply drives all the file uploads.
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e("show next", "s" + s);
                JSONObject obj;
                try {
                    obj = new JSONObject(s);
                    // Only a message equal to "操作成功" counts as success, and the token comes from
                    // the "token" field; any other message ends the publish through resetPublish.
                    if ("操作成功".equals(obj.getString("message"))) {
                        uptoken = obj.getString("token");
                        // fileName "rec1" gives the remote keys rec1.png, rec1.mp4 and rec1.mid.
                        String jpg = fileName + ".png";
                        String mp4 = fileName + ".mp4";
                        String mid = fileName + ".mid";
                        // The cover, MIDI and video uploads start together, and the last of them
                        // to complete triggers the server call once all have succeeded. Remote
                        // keys are fileName plus an extension.
                        uploadsLeft = TextUtils.isEmpty(urlMidi) ? 2 : 3;
                        uploadFailed = false;
                        uploadManager.put(urlIMG, jpg, uptoken, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                String s1 = key + ", " + info + ", " + response;
                                Log.e("qiniutest", s1);
                                // The public URL is the media.url system property, or its default,
                                // followed by a slash and the remote key.
                                cover = System.getProperty("media.url", "http://media.example") + "/" + key;
                                Log.e("url", s1 + "\n" + "http://" + "cdn.example" + "/" + key);
                                // The cover and MIDI callbacks pass the video key name, so
                                // uploadFinished receives the video key whichever upload finishes
                                // last.
                                uploadFinished(info, mp4);
                            }
                        }, new UploadOptions(null, "test-type", true, null, null));
                        // The MIDI upload starts only when a MIDI path exists, matching the count
                        // of 2 set above.
                        if (!TextUtils.isEmpty(urlMidi)) {
                            uploadManager.put(urlMidi, mid, uptoken, new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                    String s1 = key + ", " + info + ", " + response;
                                    Log.e("qiniutest", s1);
                                    midi = System.getProperty("media.url", "http://media.example") + "/" + key;
                                    Log.e("url", s1 + "\n" + "http://" + "cdn.example" + "/" + key);
                                    uploadFinished(info, mp4);
                                }
                            }, new UploadOptions(null, "test-type", true, null, null));
                        }
                        uploadManager.put(urlMp4, mp4, uptoken, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                String s1 = key + ", " + info + ", " + response;
                                Log.e("qiniutest", s1);
                                works = System.getProperty("media.url", "http://media.example") + "/" + key;
                                Log.e("url", s1 + "\n" + "http://" + "cdn.example" + "/" + key);
                                Log.e("test", "getTime" + System.currentTimeMillis());
                                uploadFinished(info, key);
                            }
                        }, new UploadOptions(null, "test-type", true, new UpProgressHandler() {
                            @Override
                            public void progress(String key, double percent) {
                                // Only the video reports progress; percent 0.456 shows as "45%"
                                // because the cast truncates.
                                tvPushProgress.setText((int) (percent * 100) + "%");
                            }
                        }, null));

                    } else {
                        resetPublish();
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON ends the publish like a refused one.
                    resetPublish();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network failure getting the token ends the publish in the same way.
                resetPublish();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Returns the default parameters, so the token POST carries no form fields of its
                // own.
                return super.getParams();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The returned map replaces the default headers, so the only header sent is
                // Connection: close.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("Connection", "close");
                return map;
            }
        };
        SingleVolleyRequest.getInstance(this).addToRequestQueue(request);

    }



    @Override
    public void handleHttpMessage(BaseBean bean) {
        boolean isSuccess = bean.isSuccess();
        int requestCode = bean.getRequestCode();
        String replyMsg = bean.getReplyMsg();
        int replyCode = bean.getReplyCode();
        try {
            // Only a 200 reply to UPLOAD_WORK acts: it deletes the local draft by workId, posts
            // UPDATE_MYWORK so listeners refresh the work list, and finishes; other reply codes
            // show the server message and reset, and isSuccess is not consulted.
            if (NetConstant.STATUS_200 == replyCode) {
                if (NetConstant.UPLOAD_WORK == requestCode) {
                    ToastUtil.showToast(getApplicationContext(),getResources().getString(R.string.save_successful));
                    dbManager.deleteUserWork(workId);
                    EventBus.getDefault().post(new BusEvent(EventConstat.UPDATE_MYWORK));
                    finish();
                }

            } else {
                ToastUtil.showToast(this, replyMsg);
                resetPublish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts the draft and then signals the handler with message 1 even when dbManager is null.
     */
    class MyThread extends Thread {
        @Override
        public void run() {
            super.run();
            if (dbManager != null) {
                dbManager.addUserWork(workDB);
            }
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Created on the main thread, so its messages are handled there and may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 1 shows the staging tip and schedules message 2, which finishes the
                // activity 1500 ms later.
                case 1:
                    Toast.makeText(RecordCompleteActivity.this, getResources().getString(R.string.staging_tip), Toast.LENGTH_SHORT).show();
                    handler.sendEmptyMessageDelayed(2, 1500);
                    break;
                case 2:
                    finish();
                    break;
            }
        }
    };

    /**
     * Ends a publish that failed: the indicator goes, and publish, save and close work again.
     */
    private void resetPublish() {
        mBufferingIndicator.setVisibility(View.GONE);
        btnRelease.setClickable(true);
        tvStorage.setClickable(true);
        rlClose.setClickable(true);
    }

    /**
     * Counts a finished upload. The indicator is hidden when the last one completes, whatever the
     * result, and the work is sent only when all of them have succeeded.
     */
    private void uploadFinished(ResponseInfo info, String key) {
        // A null info counts as a failure, just like a reply that is not OK.
        if (info == null || !info.isOK()) {
            uploadFailed = true;
        }
        // Decrements before comparing, so the call that brings the count to 0 does the final work.
        if (--uploadsLeft > 0) {
            return;
        }
        mBufferingIndicator.setVisibility(View.GONE);
        if (uploadFailed) {
            ToastUtil.showToast(this, getString(R.string.submit_fail));
            resetPublish();
            return;
        }
        // The work is sent only when a video path exists; otherwise only a log line is written.
        if (!TextUtils.isEmpty(urlMp4)) {
            Map<String,String> enrollItem = new HashMap<>();
            if(TextUtils.isEmpty(workId)){
                workId = getIntent().getStringExtra("workId");
            }
            if(TextUtils.isEmpty(pinaoId)){
                pinaoId = getIntent().getStringExtra("pinaoId");
            }
            // enrollItem carries only the work id, taken from the intent when still empty.
            enrollItem.put("id",workId);
            // Name and description are read again from the fields, so the server receives them
            // unencoded.
            workname = etWorkName.getText().toString().trim();
            workdsc = etWorkDsc.getText().toString().trim();
            Map<String,String> musicCommunity = new HashMap<>();
            musicCommunity.put("userId",application.getUid());
            musicCommunity.put("title",workname);
            musicCommunity.put("pianoId",pinaoId);
            musicCommunity.put("content",workdsc);
            musicCommunity.put("videoCover",cover);
            musicCommunity.put("videoPath",works);
            musicCommunity.put("midiPath",midi);
            musicCommunity.put("type","2");
            // key is always the video key name, whichever callback made this call.
            musicCommunity.put("videoKey",key);
            Map params = new HashMap<>();
            params.put("enrollItem",enrollItem);
            params.put("musicCommunity",musicCommunity);
            // The progress dialog stays up while the work is posted to createWork; the reply comes
            // back to handleHttpMessage tagged UPLOAD_WORK.
            showProgressDialog(R.string.uploading);
            netHelper.postJsonRequest(Url.createWork,params,NetConstant.UPLOAD_WORK);

        } else {
            Log.e("show next", "上传七牛云失败");
        }
    }

}

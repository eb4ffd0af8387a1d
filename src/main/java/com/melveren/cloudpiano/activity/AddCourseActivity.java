/*
 * Lets a teacher build a new lesson from a name, homework text, key points, score images, course
 * videos, two more video rows and uploaded documents, then send it as one JSON request. Score
 * pictures and documents are first uploaded with Qiniu's UploadManager, using a token fetched per
 * file through RetrofitUtils. On success each item goes into in-memory lists that serve both
 * display and submission. setView2 redraws every section from those lists, either right after a
 * change or from onResume when an event handler raised the static isChange flag. submit turns the
 * lists into the request body; OnSuccess closes the screen and OnFailed re-enables the Finish
 * button.
 */
package com.melveren.cloudpiano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.tencent.mm.opensdk.utils.Log;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.ShowActivity;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.CourseHomeworkListBean;
import com.melveren.cloudpiano.bean.DocListBean;
import com.melveren.cloudpiano.bean.GsonGetTeacherCourseDetailBean;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.bean.GsonTokenUSER_img;
import com.melveren.cloudpiano.bean.MusicListBean;
import com.melveren.cloudpiano.bean.VedioURL;
import com.melveren.cloudpiano.bean.VideoListBean;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.bus.EventConstat;
import com.melveren.cloudpiano.bus.ListEvent;
import com.melveren.cloudpiano.bus.VideoEvent;
import com.melveren.cloudpiano.musicroom.activity.PracticeRecordActivity;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.DialogUtils;
import com.melveren.cloudpiano.utils.FileUtil;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.ToastUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//添加课程
public class AddCourseActivity extends BaseActivity implements View.OnLongClickListener {

    /**
     * Toolbar action text; initView labels it Finish, and tapping it goes through onViewClicked(),
     * which guards against double submits before calling submit.
     */
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.et_class_name)
    EditText etClassName;
    @BindView(R.id.btn_more_qupu)
    Button btnMoreQupu;
    @BindView(R.id.iv_qupu1)
    ImageView ivQupu1;
    @BindView(R.id.iv_qupu2)
    ImageView ivQupu2;
    @BindView(R.id.iv_qupu3)
    ImageView ivQupu3;
    @BindView(R.id.et_homework)
    EditText etHomework;
    /**
     * Slots 2 and 3 of the course video row are shown and hidden through these containers, while
     * the slot 1 image stays visible whenever the row itself is visible.
     */
    @BindView(R.id.rl_shifan_video2)
    RelativeLayout rlShifanVideo2;
    @BindView(R.id.rl_shifan_video3)
    RelativeLayout rlShifanVideo3;
    @BindView(R.id.iv_shifan1)
    ImageView ivShifan1;
    @BindView(R.id.iv_shifan2)
    ImageView ivShifan2;
    @BindView(R.id.iv_shifan3)
    ImageView ivShifan3;
    /**
     * Hidden once in initView together with rlZuoye; no code in this class makes either visible
     * again.
     */
    @BindView(R.id.ll_stu_flower)
    LinearLayout llStuFlower;
    @BindView(R.id.rl_zhishi_video2)
    RelativeLayout rlZhishiVideo2;
    @BindView(R.id.rl_zhishi_video3)
    RelativeLayout rlZhishiVideo3;
    @BindView(R.id.iv_zhishi1)
    ImageView ivZhishi1;
    @BindView(R.id.iv_zhishi2)
    ImageView ivZhishi2;
    @BindView(R.id.iv_zhishi3)
    ImageView ivZhishi3;
    /**
     * Its text is sent under the keynote key, and only when it is not empty.
     */
    @BindView(R.id.et_class_value)
    EditText etClassValue;

    /**
     * Read from the launching intent's classId extra in initView and sent unchanged with every
     * submit.
     */
    private String classId;

    /**
     * Like the other video rows, slots 2 and 3 of this row are toggled through their containers;
     * the matching TextViews below show each item's getNiceng text.
     */
    @BindView(R.id.rl_went_video2)
    RelativeLayout rlWentVideo2;
    @BindView(R.id.rl_went_video3)
    RelativeLayout rlWentVideo3;
    @BindView(R.id.iv_went1)
    ImageView ivWent1;
    @BindView(R.id.iv_went2)
    ImageView ivWent2;
    @BindView(R.id.iv_went3)
    ImageView ivWent3;
    @BindView(R.id.rl_zuoye)
    RelativeLayout rlZuoye;
    @BindView(R.id.rl_qupu)
    RelativeLayout rlQupu;
    @BindView(R.id.rl_shifan)
    RelativeLayout rlShifan;
    @BindView(R.id.rl_wenti)
    RelativeLayout rlWenti;
    @BindView(R.id.rl_zhishi)
    RelativeLayout rlZhishi;
    @BindView(R.id.btn_wendang)
    Button btnWendang;
    @BindView(R.id.btn_more_wendang)
    Button btnMoreWendang;
    @BindView(R.id.rl_wendang)
    RelativeLayout rlWendang;
    @BindView(R.id.iv_wendang1)
    ImageView ivWendang1;
    @BindView(R.id.iv_wendang2)
    ImageView ivWendang2;
    @BindView(R.id.iv_wendang3)
    ImageView ivWendang3;
    @BindView(R.id.tv_wendang1)
    TextView tvWendang1;
    @BindView(R.id.tv_wendang2)
    TextView tvWendang2;
    @BindView(R.id.tv_wendang3)
    TextView tvWendang3;
    @BindView(R.id.tv_went1)
    TextView tvWent1;
    @BindView(R.id.tv_went2)
    TextView tvWent2;
    @BindView(R.id.tv_went3)
    TextView tvWent3;
    /**
     * Each delete icon belongs to one thumbnail slot. onLongClick on that thumbnail makes it
     * visible, and the row's dismiss helper hides all three icons of the row again once the
     * confirm dialog is answered either way.
     */
    @BindView(R.id.iv_went_delete1)
    ImageView ivWentDelete1;
    @BindView(R.id.iv_went_delete2)
    ImageView ivWentDelete2;
    @BindView(R.id.iv_went_delete3)
    ImageView ivWentDelete3;
    @BindView(R.id.iv_zhishi_delete1)
    ImageView ivZhishiDelete1;
    @BindView(R.id.iv_zhishi_delete2)
    ImageView ivZhishiDelete2;
    @BindView(R.id.iv_zhishi_delete3)
    ImageView ivZhishiDelete3;
    @BindView(R.id.iv_wendang_delete1)
    ImageView ivWendangDelete1;
    @BindView(R.id.iv_wendang_delete2)
    ImageView ivWendangDelete2;
    @BindView(R.id.iv_wendang_delete3)
    ImageView ivWendangDelete3;
    @BindView(R.id.iv_shifan_delete1)
    ImageView ivShifanDelete1;
    @BindView(R.id.iv_shifan_delete2)
    ImageView ivShifanDelete2;
    @BindView(R.id.iv_shifan_delete3)
    ImageView ivShifanDelete3;
    /**
     * Each of these "more" links appears only when its list holds four or more items, that is,
     * more than the three slots can show.
     */
    @BindView(R.id.tv_shifan_more)
    TextView tvShifanMore;
    @BindView(R.id.tv_went_more)
    TextView tvWentMore;
    @BindView(R.id.tv_zhishi_more)
    TextView tvZhishiMore;

    /**
     * Request code for the score picker. onActivityResult acts only when this code comes back
     * together with result code 1.
     */
    private static final int REQUEST_IMAGE = 1;
    /**
     * Read by onZuoyeMoreClicked and onTvWentMoreClicked.
     */
    private GsonGetTeacherCourseDetailBean.ResultDataBean resultData;
    /**
     * Created once in initView and shared by the score-image uploads in uploadPic and the document
     * uploads in getFileUploadToken.
     */
    private UploadManager uploadManager;
    /**
     * Scores in the order they will be submitted. New items are appended here, while
     * musicListBeanList receives the same beans at its front for display, so the two lists hold
     * the same objects in different orders.
     */
    private List<MusicListBean> qupuList = new ArrayList();
    /**
     * Videos sent as videoList in submit. They are kept in step with courseVideoList, which drives
     * the thumbnails, because every add and every delete touches both lists.
     */
    private List<VideoListBean> shifanList = new ArrayList();
    private List<MusicListBean> musicListBeanList = new ArrayList<>();
    /**
     * Newest first, because each successful upload is inserted at index 0. The delete buttons
     * remove by the same index that setView2 uses for the slot.
     */
    private List<DocListBean> files = new ArrayList<>();//保存上传过的文档，用于界面显示
    /**
     * Names of documents that are uploaded or still uploading, used to skip a file picked a second
     * time. A name is added before its upload finishes and removed again if the token request or
     * the upload fails, or the document is deleted.
     */
    private List<String> fileNames = new ArrayList<>();
    /**
     * Keyed by file name and filled only when an upload succeeds, so it holds the same documents
     * as files; submit builds docList from it.
     */
    private Map<String, DocListBean> fileMap = new HashMap<>();//保存上传成功后的所有文档
    /**
     * Display list for the course video row; mirrored by shifanList for submission.
     */
    private List<VideoListBean> courseVideoList = new ArrayList<>();
    /**
     * Shown in the zhishi row; changed only by VideoEvent type 2 and the zhishi delete buttons.
     */
    private List<VideoListBean> priVideoList = new ArrayList<>();
    /**
     * Shown in the went row together with each item's getNiceng text; changed only by VideoEvent
     * type 3 and the went delete buttons.
     */
    private List<VideoListBean> commentList = new ArrayList<>();
    /**
     * Set from the latest score token response with a trailing slash. submit strips it from each
     * score cover so that only the stored path is sent.
     */
    private String visitUrl;//曲谱七牛前缀
    /**
     * Same role for documents. It is set from each document token response with a trailing slash,
     * prepended to the uploaded document's path and stripped again in submit. Each new token
     * response overwrites it.
     */
    private String fileUrl;

    /**
     * Because it is static, every instance shares it and code outside this screen can raise it.
     * onResume redraws and then clears it.
     */
    public static boolean isChange;//判断界面内容是否发生变化

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind has to run before initView and setView2, since both read the bound
        // views. On the first setView2 every list is still empty, so every section starts hidden.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_class);
        ButterKnife.bind(this);
        initView();
        setView2();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Handlers that only remove items set isChange instead of redrawing, so the screen catches
        // up here when it returns to the front.
        if (isChange) {
            setView2();
            isChange = false;
        }
    }


    public void onEvent(MusicListBean data) {
        // Removes the score from both the display list and the submit list using equals. No redraw
        // happens here; it waits for onResume through isChange.
        musicListBeanList.remove(data);
        isChange = true;
        qupuList.remove(data);
    }

    public void onEvent(VideoEvent data) {
        VideoListBean videoListBean = data.data;
        // The event type picks the list: 1 removes from both course video lists, 2 from
        // priVideoList and 3 from commentList. Any other type removes nothing but still raises
        // isChange.
        switch (data.type) {
            case 1:
                courseVideoList.remove(videoListBean);
                shifanList.remove(videoListBean);
                break;
            case 2:
                priVideoList.remove(videoListBean);
                break;
            case 3:
                commentList.remove(videoListBean);
                break;
        }
        isChange = true;
    }

    public void onEvent(List<File> paths) {
        // Starts an upload for each picked file whose name is not yet in fileNames. Example: with
        // fileNames holding a.doc and paths a.doc and b.pptx, only b.pptx is uploaded, the size
        // grows from 1 to 2 and the progress dialog is shown once.
        int size = fileNames.size();
        for (File file : paths) {
            if (!fileNames.contains(file.getName())) {
                getFileUploadToken(file);
                // Recording the name right after queuing the request stops a second copy in the
                // same batch from being uploaded as well; the callbacks run later and remove the
                // name if they fail.
                fileNames.add(file.getName());
            }
        }
        // The dialog appears only when at least one new upload began, so picking files that are
        // already known shows nothing.
        if (fileNames.size() > size) {
            showProgressDialog();
        }

    }

    //处理曲谱
    public void onEvent(ListEvent<MusicListBean> data) {
        List<MusicListBean> datas = data.getList();

        // Walking the incoming list backwards while inserting at index 0 keeps its order at the
        // front of the display list. For A, B, C the display list starts A, B, C, while qupuList
        // has C, B, A appended at its end.
        for (int i = datas.size() - 1; i >= 0; i--) {
            MusicListBean musicListBean = datas.get(i);
            qupuList.add(musicListBean);
            musicListBeanList.add(0, musicListBean);
        }
        setView2();
    }

    public void onEvent(DocListBean data) {
        // A null event is ignored. Otherwise the document is removed by title from fileMap and
        // fileNames and by equals from files, so all three document collections stay in step and
        // the redraw happens at once.
        if (data != null) {
            fileMap.remove(data.getTitle());
            files.remove(data);
            fileNames.remove(data.getTitle());
            setView2();
        }
    }

    //更新视频上传数据
    @Override
    public void onEvent(BusEvent event) {
        // Only the UPDATE_HOMEWORK_VIDEOUPDATE message with a payload is handled; the payload is
        // cast to VedioURL.
        if (EventConstat.UPDATE_HOMEWORK_VIDEOUPDATE.equals(event.getMsg()) && event.getData() != null) {
            VedioURL vedioURL = (VedioURL) event.getData();
            // A usable video needs both a cover and a video path. The midi path is copied as is
            // and may be empty. Without both, a toast shows the video_destory string and nothing
            // is added.
            if (!TextUtils.isEmpty(vedioURL.videoCover) && !TextUtils.isEmpty(vedioURL.video)) {
                VideoListBean videoListBean = new VideoListBean();
                videoListBean.setMidiPath(vedioURL.midiUrl);
                videoListBean.setVideoPath(vedioURL.video);
                videoListBean.setCover(vedioURL.videoCover);
                // Added to both lists so that it is submitted and shown. Appending puts it after
                // the existing thumbnails, so a fourth video only shows up through the more link.
                shifanList.add(videoListBean);
                courseVideoList.add(videoListBean);
                setView2();
            } else {
                ToastUtil.showToast(this, getString(R.string.video_destory));
            }
        }
    }

    private void initView() {
        // Reads classId, title and name from the launching intent. The title goes into the toolbar
        // and the name prefills the course name field.
        Intent data = getIntent();
        classId = data.getStringExtra("classId");
        String title = data.getStringExtra("title");
        String lessonName = data.getStringExtra("name");
        uploadManager = new UploadManager();
        toolbarTitle.setText(title);
        tvRight.setText(R.string.finish);
        etClassName.setText(lessonName);
        // The homework row and the flower row are hidden on this screen.
        rlZuoye.setVisibility(View.GONE);
        llStuFlower.setVisibility(View.GONE);
        // A long press on any of the twelve thumbnails reveals that slot's delete icon through
        // onLongClick.
        ivShifan1.setOnLongClickListener(this);
        ivShifan2.setOnLongClickListener(this);
        ivShifan3.setOnLongClickListener(this);
        ivZhishi1.setOnLongClickListener(this);
        ivZhishi2.setOnLongClickListener(this);
        ivZhishi3.setOnLongClickListener(this);
        ivWent1.setOnLongClickListener(this);
        ivWent2.setOnLongClickListener(this);
        ivWent3.setOnLongClickListener(this);
        ivWendang1.setOnLongClickListener(this);
        ivWendang2.setOnLongClickListener(this);
        ivWendang3.setOnLongClickListener(this);

    }

    private void getFileUploadToken(final File file) {
        // The token request sends the text after the last dot of the file name: lesson.notes.pptx
        // sends pptx, and a name with no dot is sent whole.
        String[] split = file.getName().split("[.]");
        RetrofitUtils.getInstance().getFileUploadToken(split[split.length - 1]).enqueue(new Callback<GsonTokenUSER_img>() {
            @Override
            public void onResponse(Call<GsonTokenUSER_img> call, Response<GsonTokenUSER_img> response) {
                if (response.isSuccessful()) {
                    GsonTokenUSER_img gsonTokenUSER_img = response.body();
                    String token = gsonTokenUSER_img.getResultData().getToken();
                    final String head = gsonTokenUSER_img.getResultData().getPath();
                    // fileUrl is overwritten with this response's visit URL plus a slash. The
                    // completion handler below prepends it to the document path, and submit strips
                    // it again.
                    fileUrl = gsonTokenUSER_img.getResultData().getVisitUrl() + "/";
                    //上传文件
                    uploadManager.put(file.getPath(), head, token, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            // A failed upload releases the name in fileNames so that the same file
                            // can be picked again, and closes the dialog.
                            if (!info.isOK()) {
                                fileNames.remove(file.getName());
                                stopProgressDialog();
                                return;
                            }
                            // A document is listed only after its upload succeeds. Its path is the
                            // visit prefix plus the key, so a prefix V/ and a key P give V/P.
                            DocListBean doc = new DocListBean();
                            doc.setTitle(file.getName());
                            doc.setVideoPath(fileUrl + head);
                            fileMap.put(file.getName(), doc);
                            // Inserting at index 0 puts the newest document into the first slot.
                            files.add(0, doc);
                            stopProgressDialog();
                            setView2();

                        }
                    }, new UploadOptions(null, "test-type", true, null, null));
                } else {
                    // A token response that is not successful gets the same cleanup as a failed
                    // upload: the name is released and the dialog closed.
                    fileNames.remove(file.getName());
                    stopProgressDialog();
                }

            }

            @Override
            public void onFailure(Call<GsonTokenUSER_img> call, Throwable t) {
                // On a network failure the message is logged and the same cleanup runs.
                Log.e("error", t.getLocalizedMessage());
                fileNames.remove(file.getName());
                stopProgressDialog();
            }
        });
    }

    /**
     * 上传照片七牛
     */
    private void uploadPic(final String url) {
        // Connectivity is checked before asking for a token. With no network a toast is shown and
        // nothing is uploaded.
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            return;
        }

        // Score images use a different token call from documents but the same UploadManager.
        RetrofitUtils.getInstance().postLogoToken().enqueue(new Callback<GsonTokenUSER_img>() {
            @Override
            public void onResponse(Call<GsonTokenUSER_img> call, Response<GsonTokenUSER_img> response) {
                if (response.isSuccessful()) {
                    GsonTokenUSER_img gsonTokenUSER_img = response.body();
                    String token = gsonTokenUSER_img.getResultData().getToken();
                    final String head = gsonTokenUSER_img.getResultData().getPath();
                    // visitUrl is overwritten by each response; submit later strips it from every
                    // score cover.
                    visitUrl = gsonTokenUSER_img.getResultData().getVisitUrl() + "/";


                    //上传文件
                    uploadManager.put(url, head, token, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            // A failed score upload only shows a toast; unlike documents, there is
                            // no name list to release.
                            if (!info.isOK()) {
                                ToastUtil.showToast(mContext, "上传失败");
                                return;
                            }
                            // The cover is the visit prefix plus the upload key. The score's name
                            // is the local file name up to its first dot, so scores/minuet.v2.jpg
                            // gives minuet.
                            MusicListBean data = new MusicListBean();
                            data.setCover(visitUrl + head);
                            String[] split = url.split("/");
                            data.setName(split[split.length - 1].split("[.]")[0]);
                            // Appended to the submit list but put at the front of the display
                            // list, so the latest upload shows in slot 1.
                            qupuList.add(data);
                            musicListBeanList.add(0, data);
                            setView2();

                        }
                    }, new UploadOptions(null, "test-type", true, null, null));
                } else {
                    ToastUtil.showToast(mContext, "上传失败");
                }

            }

            @Override
            public void onFailure(Call<GsonTokenUSER_img> call, Throwable t) {
                ToastUtil.showToast(mContext, "上传失败");
            }
        });
    }


    @Override
    public void OnSuccess(HttpUrl okHttpUrl, Object response) {
        // Any GsonSimpleBean response counts as a saved course. For a teacher the practice record
        // data is cleared before the toast is shown and the screen closes.
        if (response instanceof GsonSimpleBean) {
            if (application.isTeacher()) {
                PracticeRecordActivity.cleanData();
            }
            Toast.makeText(AddCourseActivity.this, R.string.save_successful, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void OnFailed(int code, String errInfo) {
        // After the base class handles the error, the double-submit lock is released so that
        // Finish can be tapped again.
        super.OnFailed(code, errInfo);
        isSubmitting = false;
    }

    private void setView2() {
        // Redraws all five sections from their lists. A section is hidden when its list is empty.
        // Otherwise the first three items fill slots 1 to 3, slots without an item are hidden and
        // their tags cleared, and the more control shows only from four items on. Example: two
        // scores fill slots 1 and 2, and slot 3 and the more button are hidden.
        if (files.size() == 0) {
            rlWendang.setVisibility(View.GONE);
        } else {
            rlWendang.setVisibility(View.VISIBLE);
            // Inside this branch the list is non-empty, so slot 1 is filled from index 0.
            if (files.size() > 0) {
                DocListBean doc = files.get(0);
                // The icon is chosen by title suffix: doc or docx shows the word icon, ppt or pptx
                // the ppt icon. Any other suffix leaves whatever image the slot had before.
                if (doc.getTitle().endsWith("doc") || doc.getTitle().endsWith("docx")) {
                    ivWendang1.setImageResource(R.drawable.word);
                } else if (doc.getTitle().endsWith("ppt") || doc.getTitle().endsWith("pptx")) {
                    ivWendang1.setImageResource(R.drawable.ppt);
                }
                tvWendang1.setText(doc.getTitle());
                // The tag carries the bean to onWendangClicked, which opens the document from it.
                ivWendang1.setTag(doc);
            } else {
                ivWendang1.setTag(null);
                tvWendang1.setText("");
            }
            // For documents, slots 2 and 3 toggle the ImageView itself rather than a container.
            if (files.size() > 1) {
                DocListBean doc = files.get(1);
                if (doc.getTitle().endsWith("doc") || doc.getTitle().endsWith("docx")) {
                    ivWendang2.setImageResource(R.drawable.word);
                } else if (doc.getTitle().endsWith("ppt") || doc.getTitle().endsWith("pptx")) {
                    ivWendang2.setImageResource(R.drawable.ppt);
                }
                ivWendang2.setTag(doc);
                ivWendang2.setVisibility(View.VISIBLE);
                tvWendang2.setText(doc.getTitle());
            } else {
                ivWendang2.setTag(null);
                ivWendang2.setVisibility(View.GONE);
                tvWendang2.setText("");
            }
            if (files.size() > 2) {
                DocListBean doc = files.get(2);
                if (doc.getTitle().endsWith("doc") || doc.getTitle().endsWith("docx")) {
                    ivWendang3.setImageResource(R.drawable.word);
                } else if (doc.getTitle().endsWith("ppt") || doc.getTitle().endsWith("pptx")) {
                    ivWendang3.setImageResource(R.drawable.ppt);
                }
                ivWendang3.setTag(doc);
                ivWendang3.setVisibility(View.VISIBLE);
                tvWendang3.setText(doc.getTitle());
            } else {
                ivWendang3.setTag(null);
                ivWendang3.setVisibility(View.GONE);
                tvWendang3.setText("");
            }
            // btnMoreWendang opens ShowWendangActivity with the whole files list.
            if (files.size() < 4) {
                btnMoreWendang.setVisibility(View.GONE);
            } else {
                btnMoreWendang.setVisibility(View.VISIBLE);
            }

        }


        if (musicListBeanList.size() == 0) {
            rlQupu.setVisibility(View.GONE);
        } else {
            rlQupu.setVisibility(View.VISIBLE);
            if (musicListBeanList.size() > 0) {
                MusicListBean musicListBean = musicListBeanList.get(0);
                // Covers are loaded as full URLs here; the visitUrl prefix is removed only when
                // the request is built in submit.
                ImageLoader.getInstance().displayImage(musicListBean.getCover(), ivQupu1, ImageLoadoptions.getfangOptions());
                ivQupu1.setTag(musicListBean);
            } else {
                ivQupu1.setTag(null);
            }
            if (musicListBeanList.size() > 1) {
                MusicListBean musicListBean = musicListBeanList.get(1);
                ImageLoader.getInstance().displayImage(musicListBean.getCover(), ivQupu2, ImageLoadoptions.getfangOptions());
                ivQupu2.setTag(musicListBean);
                ivQupu2.setVisibility(View.VISIBLE);
            } else {
                ivQupu2.setTag(null);
                ivQupu2.setVisibility(View.GONE);
            }
            if (musicListBeanList.size() > 2) {
                MusicListBean musicListBean = musicListBeanList.get(2);
                ImageLoader.getInstance().displayImage(musicListBean.getCover(), ivQupu3, ImageLoadoptions.getfangOptions());
                ivQupu3.setTag(musicListBean);
                ivQupu3.setVisibility(View.VISIBLE);
            } else {
                ivQupu3.setTag(null);
                ivQupu3.setVisibility(View.GONE);
            }
            if (musicListBeanList.size() < 4) {
                btnMoreQupu.setVisibility(View.GONE);
            } else {
                btnMoreQupu.setVisibility(View.VISIBLE);
            }

        }

        // 视频部分
        if (courseVideoList.size() == 0) {
            rlShifan.setVisibility(View.GONE);
        } else {
            // The video rows toggle the containers of slots 2 and 3, not the ImageViews. Each
            // slot's tag holds its VideoListBean for the click handlers.
            rlShifan.setVisibility(View.VISIBLE);
            if (courseVideoList.size() > 0) {
                VideoListBean videoListBean = courseVideoList.get(0);
                ImageLoader.getInstance().displayImage(videoListBean.getCover(), ivShifan1, ImageLoadoptions.getfangOptions());
                ivShifan1.setTag(videoListBean);
            } else {
                ivShifan1.setTag(null);
            }
            if (courseVideoList.size() > 1) {
                VideoListBean videoListBean = courseVideoList.get(1);
                ImageLoader.getInstance().displayImage(videoListBean.getCover(), ivShifan2, ImageLoadoptions.getfangOptions());
                ivShifan2.setTag(videoListBean);
                rlShifanVideo2.setVisibility(View.VISIBLE);
            } else {
                ivShifan2.setTag(null);
                rlShifanVideo2.setVisibility(View.GONE);
            }
            if (courseVideoList.size() > 2) {
                VideoListBean videoListBean = courseVideoList.get(2);
                ImageLoader.getInstance().displayImage(videoListBean.getCover(), ivShifan3, ImageLoadoptions.getfangOptions());
                ivShifan3.setTag(videoListBean);
                rlShifanVideo3.setVisibility(View.VISIBLE);
            } else {
                ivShifan3.setTag(null);
                rlShifanVideo3.setVisibility(View.GONE);
            }
            // tvShifanMore leads to ShowMoreVideoActivity with type 1 and the full
            // courseVideoList.
            if (courseVideoList.size() < 4) {
                tvShifanMore.setVisibility(View.GONE);
            } else {
                tvShifanMore.setVisibility(View.VISIBLE);
            }
        }

        if (priVideoList.size() == 0) {
            rlZhishi.setVisibility(View.GONE);
        } else {
            // Same three-slot layout as the course row, drawn from priVideoList.
            rlZhishi.setVisibility(View.VISIBLE);
            if (priVideoList.size() > 0) {
                VideoListBean videoListBean = priVideoList.get(0);
                ImageLoader.getInstance().displayImage(videoListBean.getCover(), ivZhishi1, ImageLoadoptions.getfangOptions());
                ivZhishi1.setTag(videoListBean);
            } else {
                ivZhishi1.setTag(null);
            }
            if (priVideoList.size() > 1) {
                VideoListBean videoListBean = priVideoList.get(1);
                ImageLoader.getInstance().displayImage(videoListBean.getCover(), ivZhishi2, ImageLoadoptions.getfangOptions());
                ivZhishi2.setTag(videoListBean);
                rlZhishiVideo2.setVisibility(View.VISIBLE);
            } else {
                ivZhishi2.setTag(null);
                rlZhishiVideo2.setVisibility(View.GONE);
            }
            if (priVideoList.size() > 2) {
                VideoListBean videoListBean = priVideoList.get(2);
                ImageLoader.getInstance().displayImage(videoListBean.getCover(), ivZhishi3, ImageLoadoptions.getfangOptions());
                ivZhishi3.setTag(videoListBean);
                rlZhishiVideo3.setVisibility(View.VISIBLE);
            } else {
                ivZhishi3.setTag(null);
                rlZhishiVideo3.setVisibility(View.GONE);
            }
            if (priVideoList.size() < 4) {
                tvZhishiMore.setVisibility(View.GONE);
            } else {
                tvZhishiMore.setVisibility(View.VISIBLE);
            }

        }

        if (commentList.size() == 0) {
            rlWenti.setVisibility(View.GONE);
        } else {
            // Comment slots also show each item's getNiceng text, and that text is hidden together
            // with its slot.
            rlWenti.setVisibility(View.VISIBLE);
            if (commentList.size() > 0) {
                VideoListBean videoListBean = commentList.get(0);
                ImageLoader.getInstance().displayImage(videoListBean.getCover(), ivWent1, ImageLoadoptions.getfangOptions());
                ivWent1.setTag(videoListBean);
                tvWent1.setText(videoListBean.getNiceng());
            } else {
                ivWent1.setTag(null);
                tvWent1.setText("");
            }
            if (commentList.size() > 1) {
                VideoListBean videoListBean = commentList.get(1);
                ImageLoader.getInstance().displayImage(videoListBean.getCover(), ivWent2, ImageLoadoptions.getfangOptions());
                ivWent2.setTag(videoListBean);
                tvWent2.setText(videoListBean.getNiceng());
                rlWentVideo2.setVisibility(View.VISIBLE);
                tvWent2.setVisibility(View.VISIBLE);
            } else {
                ivWent2.setTag(null);
                tvWent2.setText("");
                rlWentVideo2.setVisibility(View.GONE);
                tvWent2.setVisibility(View.GONE);
            }
            if (commentList.size() > 2) {
                VideoListBean videoListBean = commentList.get(2);
                ImageLoader.getInstance().displayImage(videoListBean.getCover(), ivWent3, ImageLoadoptions.getfangOptions());
                tvWent3.setText(videoListBean.getNiceng());
                ivWent3.setTag(videoListBean);
                rlWentVideo3.setVisibility(View.VISIBLE);
                tvWent3.setVisibility(View.VISIBLE);
            } else {
                tvWent3.setText("");
                ivWent3.setTag(null);
                rlWentVideo3.setVisibility(View.GONE);
                tvWent3.setVisibility(View.GONE);
            }
            if (commentList.size() < 4) {
                tvWentMore.setVisibility(View.GONE);
            } else {
                tvWentMore.setVisibility(View.VISIBLE);
            }
        }
    }

    //处理重复点击
    boolean isSubmitting;

    /**
     * Every early return clears isSubmitting; otherwise the finish button would stay locked after a
     * failed check. Once the request is sent, the flag stays set until OnFailed clears it or
     * OnSuccess closes the screen.
     */
    private void submit() {
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            isSubmitting = false;
            return;
        }
        //处理数据
        Map<String, Object> hashMap = new HashMap<>();
        // userId comes from the application object and classId from the launching intent.
        hashMap.put("userId", application.getUid());
        hashMap.put("classId", classId);
        String name = etClassName.getText().toString();
        // Only an empty name is rejected; a name made only of spaces passes.
        if ("".equals(name)) {
            Toast.makeText(AddCourseActivity.this, R.string.course_name_nonull, Toast.LENGTH_SHORT).show();
            isSubmitting = false;
            return;
        }
        hashMap.put("name", name);
        String job = etHomework.getText().toString();
        // Homework and keynote are optional, and their keys are left out when the fields are
        // empty.
        if (!"".equals(job)) {
            hashMap.put("job", job);
        }

        String keynote = etClassValue.getText().toString();
        if (!"".equals(keynote)) {
            hashMap.put("keynote", keynote);
        }

        if (qupuList.size() > 0) {
            // Each score becomes a map of filetype, cover and title, and the list is sent as a
            // JSON array under staffList.
            List<HashMap<String, Object>> staffList = new ArrayList<>();

            for (MusicListBean bean : qupuList) {
                HashMap<String, Object> staff = new HashMap<>();
                String cover = bean.getCover();
                // Uploaded covers are turned back into bare storage paths: with visitUrl V/, a
                // cover V/P is sent as P. String.replace removes every occurrence, not only a
                // leading one.
                if (visitUrl != null) {
                    cover = cover.replace(visitUrl, "");
                }
                // Scores that carry an id get filetype 100; those without one, such as images
                // added by uploadPic, get 10.
                if (bean.getId() != null) {
                    staff.put("filetype", 100);
                } else {
                    staff.put("filetype", 10);
                }
                staff.put("cover", cover);
                staff.put("title", bean.getName());
                staffList.add(staff);
            }
            hashMap.put("staffList", RetrofitUtils.getJsonArray(staffList));
        }
        if (shifanList.size() > 0) {
            // Videos are sent with cover, videoPath and midiPath exactly as they were received.
            List<HashMap<String, Object>> videoList = new ArrayList<>();
            for (VideoListBean videoListBean : shifanList) {
                HashMap<String, Object> staff = new HashMap<>();
                staff.put("cover", videoListBean.getCover());
                staff.put("videoPath", videoListBean.getVideoPath());
                staff.put("midiPath", videoListBean.getMidiPath());
                videoList.add(staff);
            }
            hashMap.put("videoList", RetrofitUtils.getJsonArray(videoList));
        }

        if (fileMap.size() > 0) {
            // docList is built from fileMap, so its order follows HashMap iteration rather than
            // upload order. The fileUrl prefix is stripped from each path, as visitUrl is from
            // score covers.
            List<HashMap<String, Object>> docList = new ArrayList<>();
            Iterator<String> iterator = fileMap.keySet().iterator();
            while (iterator.hasNext()) {
                DocListBean doc = fileMap.get(iterator.next());
                HashMap<String, Object> musicObj = new HashMap<>();
                musicObj.put("title", doc.getTitle());
                musicObj.put("videoPath", doc.getVideoPath().replace(fileUrl, ""));
                docList.add(musicObj);
            }
            hashMap.put("docList", RetrofitUtils.getJsonArray(docList));
        }
        // This activity is handed to mcallpolicy's callback factory; the OnSuccess and OnFailed
        // overrides above act on the result.
        RetrofitUtils.getInstance().addCourse2(RetrofitUtils.getJsonRequestBody(hashMap))
                .enqueue(mcallpolicy.getCallbackInstance(this));
    }


    @OnClick(R.id.ll_back)
    public void onLlBackClicked() {
        // Back asks whether to save. Cancel leaves without saving; confirm calls submit directly,
        // so isSubmitting is not set on this path.
        DialogUtils dialogUtils = new DialogUtils(mContext);
        dialogUtils.showDialog(mContext, "是否保存修改的数据");
        dialogUtils.setCallBack(new DialogUtils.CancleCallback() {
            @Override
            public void cancle() {
                finish();
            }

            @Override
            public void confim() {
                submit();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key to the same dialog instead of closing the screen;
        // super.onBackPressed is not called.
        onLlBackClicked();
    }

    @OnClick(R.id.btn_qupu)
    public void onBtnQupuClicked() {
        // REQUEST_IMAGE routes the picked images into onActivityResult.
        startActivityForResult(new Intent(mContext, QupuMainActivity.class), REQUEST_IMAGE);
    }

    @OnClick(R.id.btn_wendang)
    public void onBtnWendangClicked() {
        // Opens WendangActivity without a request code, so nothing comes back through
        // onActivityResult.
        openActivity(WendangActivity.class);
    }

    @OnClick(R.id.btn_more_wendang)
    public void onBtnMoreWendangClicked() {
        Intent intent = new Intent(mContext, ShowWendangActivity.class);
        // files is only ever an ArrayList, which makes the Serializable cast valid.
        intent.putExtra("data", (Serializable) files);
        startActivity(intent);
    }

    private void searchContent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("text/html");  //查找网页，application/msword 查找word
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, 10);
    }

    @OnClick(R.id.btn_vision)
    public void onBtnVisionClicked() {
        // Opens ShowActivity with a type string and a whereFrom marker.
        Bundle data = new Bundle();
        data.putString("type", getString(R.string.classes));
        data.putString("whereFrom", "StartClassDetailActivity");
        openActivity(ShowActivity.class, data);

    }

    @OnClick(R.id.tv_right)
    public void onViewClicked() {
        // Guards against a double submit: taps are ignored while isSubmitting is true, and it is
        // cleared by submit's early returns or by the failure callback.
        if (isSubmitting) {
            return;
        }
        isSubmitting = true;
        submit();
    }

    @OnClick({R.id.iv_zuoye1, R.id.iv_zuoye2, R.id.iv_zuoye3})
    public void onZuoyeClicked(View view) {
        // A tag, when present, is cast to CourseHomeworkListBean and its video and midi paths go
        // to PlayMidiActivity; a view without a tag does nothing.
        if (view.getTag() != null) {
            CourseHomeworkListBean bean = (CourseHomeworkListBean) view.getTag();
            Bundle data = new Bundle();
            data.putString("videoPath", bean.getVideoPath());
            data.putString("midiPath", bean.getMidiPath());
            openActivity(PlayMidiActivity.class, data);
        }
    }

    @OnClick({R.id.iv_qupu1, R.id.iv_qupu2, R.id.iv_qupu3})
    public void onQpClicked(View view) {
        // Opens the tapped score in ClassQuPuActivity, passing the bean itself as the data extra.
        if (view.getTag() != null) {
            MusicListBean musicListBean = (MusicListBean) view.getTag();
            Intent intent = new Intent(mContext, ClassQuPuActivity.class);
            intent.putExtra("data", musicListBean);
            mContext.startActivity(intent);
        }
    }

    @OnClick({R.id.iv_wendang1, R.id.iv_wendang2, R.id.iv_wendang3})
    public void onWendangClicked(View view) {
        //调用系统软件
        if (view.getTag() != null) {
            DocListBean wendang = (DocListBean) view.getTag();
            FileUtil fileUtil = new FileUtil();
            fileUtil.openFile(mContext, wendang.getTitle(), wendang.getVideoPath());
        }

    }

    @OnClick({R.id.iv_shifan1, R.id.iv_shifan2, R.id.iv_shifan3})
    public void onShifanClicked(View v) {
        // The three video rows share this pattern: the tagged bean's video and midi paths go to
        // PlayMidiActivity, and an untagged slot ignores the tap.
        if (v.getTag() != null) {
            VideoListBean data = (VideoListBean) v.getTag();
            Bundle bundle = new Bundle();
            bundle.putString("videoPath", data.getVideoPath());
            bundle.putString("midiPath", data.getMidiPath());
            openActivity(PlayMidiActivity.class, bundle);
        }

    }

    @OnClick({R.id.iv_zhishi1, R.id.iv_zhishi2, R.id.iv_zhishi3})
    public void onZhishiClicked(View v) {
        // Same handling for the zhishi row.
        if (v.getTag() != null) {
            VideoListBean data = (VideoListBean) v.getTag();
            Bundle bundle = new Bundle();
            bundle.putString("videoPath", data.getVideoPath());
            bundle.putString("midiPath", data.getMidiPath());
            openActivity(PlayMidiActivity.class, bundle);
        }
    }

    @OnClick({R.id.iv_went1, R.id.iv_went2, R.id.iv_went3})
    public void onWentClicked(View v) {
        // Same handling for the went row.
        if (v.getTag() != null) {
            VideoListBean videoListBean = (VideoListBean) v.getTag();
            Bundle bundle = new Bundle();
            bundle.putString("videoPath", videoListBean.getVideoPath());
            bundle.putString("midiPath", videoListBean.getMidiPath());
            openActivity(PlayMidiActivity.class, bundle);
        }
    }

    @OnClick(R.id.btn_more_qupu)
    public void onViewClicked(View v) {
        // This overload takes a View and handles the more-scores button; the overload with no
        // arguments handles Finish. The display-ordered list is passed.
        Intent intent = new Intent(mContext, ShowMoreQupuActicity.class);
        intent.putExtra("data", (Serializable) musicListBeanList);
        mContext.startActivity(intent);
    }

    //选择曲谱图片返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 from the score picker counts. Each returned path is uploaded on its
        // own, with its own token request, and null entries are skipped.
        if (requestCode == REQUEST_IMAGE && resultCode == 1) {
            ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("path");
            for (final String url : stringArrayListExtra) {
                if (url == null) {
                    continue;
                }
                uploadPic(url);
            }
        }
    }

    @OnClick(R.id.tv_zuoye_more)
    public void onZuoyeMoreClicked() {
        // Sends resultData's homework list to ShowMoreHomeWorkActivity.
        Intent intent = new Intent(mContext, ShowMoreHomeWorkActivity.class);
        intent.putExtra("data", (Serializable) resultData.getCourseHomeworkList());
        mContext.startActivity(intent);
    }

    @OnClick(R.id.tv_shifan_more)
    public void onTvShifanMoreClicked() {
        Intent intent = new Intent(mContext, ShowMoreVideoActivity.class);
        intent.putExtra("data", (Serializable) courseVideoList);
        // The type extra uses the same numbers as the cases in onEvent(VideoEvent): 1 for course
        // videos, 2 for zhishi and 3 for went.
        intent.putExtra("type", 1);
        mContext.startActivity(intent);

    }

    @OnClick(R.id.tv_zhishi_more)
    public void onTvZhishiMoreClicked() {
        Intent intent = new Intent(mContext, ShowMoreVideoActivity.class);
        intent.putExtra("data", (Serializable) priVideoList);
        intent.putExtra("type", 2);
        mContext.startActivity(intent);
    }

    @OnClick(R.id.tv_went_more)
    public void onTvWentMoreClicked() {
        Intent intent = new Intent(mContext, ShowMoreVideoActivity.class);
        intent.putExtra("data", (Serializable) resultData.getCommentList());
        intent.putExtra("type", 3);
        mContext.startActivity(intent);
    }

    @OnClick(R.id.iv_shifan_delete1)
    public void onIvShifanDelete1Clicked() {
        // Slot deletes remove by the slot's index in the displayed list, so slot 1 is index 0. The
        // removed course video is then taken out of shifanList by equals so that it is no longer
        // submitted.
        DialogUtils dialogUtils = new DialogUtils(mContext);
        dialogUtils.showDialog(mContext, "是否删除视频");
        dialogUtils.setCallBack(new DialogUtils.CancleCallback() {
            @Override
            public void cancle() {
                // Cancelling only hides the row's delete icons; no list changes.
                dismissShifanDelete();
            }

            @Override
            public void confim() {
                VideoListBean remove = courseVideoList.remove(0);
                dismissShifanDelete();
                shifanList.remove(remove);
                setView2();
            }
        });
    }

    @OnClick(R.id.iv_shifan_delete2)
    public void onIvShifanDelete2Clicked() {
        DialogUtils dialogUtils = new DialogUtils(mContext);
        dialogUtils.showDialog(mContext, "是否删除视频");
        dialogUtils.setCallBack(new DialogUtils.CancleCallback() {
            @Override
            public void cancle() {
                dismissShifanDelete();
            }

            @Override
            public void confim() {
                // Slot 2 maps to index 1 of courseVideoList, as setView2 fills it.
                VideoListBean remove = courseVideoList.remove(1);
                dismissShifanDelete();
                shifanList.remove(remove);
                setView2();
            }
        });

    }

    @OnClick(R.id.iv_shifan_delete3)
    public void onIvShifanDelete3Clicked() {
        DialogUtils dialogUtils = new DialogUtils(mContext);
        dialogUtils.showDialog(mContext, "是否删除视频");
        dialogUtils.setCallBack(new DialogUtils.CancleCallback() {
            @Override
            public void cancle() {
                dismissShifanDelete();
            }

            @Override
            public void confim() {
                // Slot 3 maps to index 2 of courseVideoList.
                VideoListBean remove = courseVideoList.remove(2);
                dismissShifanDelete();
                shifanList.remove(remove);
                setView2();
            }
        });

    }

    private void dismissShifanDelete() {
        // Hides all three icons of the row, whichever one was shown, once the dialog has been
        // answered.
        ivShifanDelete1.setVisibility(View.INVISIBLE);
        ivShifanDelete2.setVisibility(View.INVISIBLE);
        ivShifanDelete3.setVisibility(View.INVISIBLE);
    }

    private void dismissZhishiDelete() {
        ivZhishiDelete1.setVisibility(View.INVISIBLE);
        ivZhishiDelete2.setVisibility(View.INVISIBLE);
        ivZhishiDelete3.setVisibility(View.INVISIBLE);
    }

    private void dismissWentDelete() {
        ivWentDelete1.setVisibility(View.INVISIBLE);
        ivWentDelete2.setVisibility(View.INVISIBLE);
        ivWentDelete3.setVisibility(View.INVISIBLE);
    }

    private void dismissWendangDelete() {
        ivWendangDelete1.setVisibility(View.INVISIBLE);
        ivWendangDelete2.setVisibility(View.INVISIBLE);
        ivWendangDelete3.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.iv_zhishi_delete1)
    public void onIvZhishiDelete1Clicked() {
        DialogUtils dialogUtils = new DialogUtils(mContext);
        dialogUtils.showDialog(mContext, "是否删除视频");
        dialogUtils.setCallBack(new DialogUtils.CancleCallback() {
            @Override
            public void cancle() {
                dismissZhishiDelete();
            }

            @Override
            public void confim() {
                // Removes index 0 from priVideoList, the only list that holds these videos.
                priVideoList.remove(0);
                dismissZhishiDelete();
                setView2();
            }
        });

    }

    @OnClick(R.id.iv_zhishi_delete2)
    public void onIvZhishiDelete2Clicked() {
        DialogUtils dialogUtils = new DialogUtils(mContext);
        dialogUtils.showDialog(mContext, "是否删除视频");
        dialogUtils.setCallBack(new DialogUtils.CancleCallback() {
            @Override
            public void cancle() {
                dismissZhishiDelete();
            }

            @Override
            public void confim() {
                priVideoList.remove(1);
                dismissZhishiDelete();
                setView2();
            }
        });
    }

    @OnClick(R.id.iv_zhishi_delete3)
    public void onIvZhishiDelete3Clicked() {
        DialogUtils dialogUtils = new DialogUtils(mContext);
        dialogUtils.showDialog(mContext, "是否删除视频");
        dialogUtils.setCallBack(new DialogUtils.CancleCallback() {
            @Override
            public void cancle() {
                dismissZhishiDelete();
            }

            @Override
            public void confim() {
                // Slot 3 maps to index 2 of priVideoList.
                priVideoList.remove(2);
                dismissZhishiDelete();
                setView2();
            }
        });
    }

    @OnClick(R.id.iv_went_delete1)
    public void onIvWentDelete1Clicked() {
        DialogUtils dialogUtils = new DialogUtils(mContext);
        dialogUtils.showDialog(mContext, "是否删除视频");
        dialogUtils.setCallBack(new DialogUtils.CancleCallback() {
            @Override
            public void cancle() {
                dismissWentDelete();
            }

            @Override
            public void confim() {
                // Removes the first comment video; commentList is the only list that holds it.
                commentList.remove(0);
                dismissWentDelete();
                setView2();
            }
        });
    }

    @OnClick(R.id.iv_went_delete2)
    public void onIvWentDelete2Clicked() {
        DialogUtils dialogUtils = new DialogUtils(mContext);
        dialogUtils.showDialog(mContext, "是否删除视频");
        dialogUtils.setCallBack(new DialogUtils.CancleCallback() {
            @Override
            public void cancle() {
                dismissWentDelete();
            }

            @Override
            public void confim() {
                commentList.remove(1);
                dismissWentDelete();
                setView2();
            }
        });
    }

    @OnClick(R.id.iv_went_delete3)
    public void onIvWentDelete3Clicked() {
        DialogUtils dialogUtils = new DialogUtils(mContext);
        dialogUtils.showDialog(mContext, "是否删除视频");
        dialogUtils.setCallBack(new DialogUtils.CancleCallback() {
            @Override
            public void cancle() {
                dismissWentDelete();
            }

            @Override
            public void confim() {
                // Slot 3 maps to index 2 of commentList.
                commentList.remove(2);
                dismissWentDelete();
                setView2();
            }
        });
    }

    @OnClick(R.id.iv_wendang_delete1)
    public void onIvWendangDelete1Clicked() {
        DialogUtils dialogUtils = new DialogUtils(mContext);
        dialogUtils.showDialog(mContext, "是否删除文档");
        dialogUtils.setCallBack(new DialogUtils.CancleCallback() {
            @Override
            public void cancle() {
                dismissWendangDelete();
            }

            @Override
            public void confim() {
                // A document delete removes the entry from files by index and from fileMap and
                // fileNames by title, so it is no longer submitted and the same file can be
                // uploaded again.
                DocListBean remove = files.remove(0);
                fileMap.remove(remove.getTitle());
                fileNames.remove(remove.getTitle());
                dismissWendangDelete();
                setView2();
            }
        });
    }

    @OnClick(R.id.iv_wendang_delete2)
    public void onIvWendangDelete2Clicked() {
        DialogUtils dialogUtils = new DialogUtils(mContext);
        dialogUtils.showDialog(mContext, "是否删除文档");
        dialogUtils.setCallBack(new DialogUtils.CancleCallback() {
            @Override
            public void cancle() {
                dismissWendangDelete();
            }

            @Override
            public void confim() {
                // Slot 2 maps to index 1 of files, which is newest first.
                DocListBean remove = files.remove(1);
                fileMap.remove(remove.getTitle());
                fileNames.remove(remove.getTitle());
                dismissWendangDelete();
                setView2();
            }
        });
    }

    @OnClick(R.id.iv_wendang_delete3)
    public void onIvWendangDelete3Clicked() {
        DialogUtils dialogUtils = new DialogUtils(mContext);
        dialogUtils.showDialog(mContext, "是否删除文档");
        dialogUtils.setCallBack(new DialogUtils.CancleCallback() {
            @Override
            public void cancle() {
                dismissWendangDelete();
            }

            @Override
            public void confim() {
                // Slot 3 maps to index 2 of files.
                DocListBean remove = files.remove(2);
                fileMap.remove(remove.getTitle());
                fileNames.remove(remove.getTitle());
                dismissWendangDelete();
                setView2();
            }
        });
    }

    @Override
    public boolean onLongClick(View v) {
        // Shows the delete icon that matches the long-pressed thumbnail; other ids change nothing.
        switch (v.getId()) {
            case R.id.iv_shifan1:
                ivShifanDelete1.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_shifan2:
                ivShifanDelete2.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_shifan3:
                ivShifanDelete3.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_wendang1:
                ivWendangDelete1.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_wendang2:
                ivWendangDelete2.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_wendang3:
                ivWendangDelete3.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_went1:
                ivWentDelete1.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_went2:
                ivWentDelete2.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_went3:
                ivWentDelete3.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_zhishi1:
                ivZhishiDelete1.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_zhishi2:
                ivZhishiDelete2.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_zhishi3:
                ivZhishiDelete3.setVisibility(View.VISIBLE);
                break;
        }
        // Returning true consumes the long press, so the normal click that would open the item
        // does not also fire.
        return true;
    }
}

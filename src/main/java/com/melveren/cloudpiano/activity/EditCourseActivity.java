/*
 * Edits one course. The screen loads the course detail from the server, shows up to three items in
 * each section, and lets the user add or remove scores, documents and videos before sending a
 * single update. The flow is: onCreate calls getData, and OnSuccess fills the display lists and
 * draws them with setView. After that, clicks, bus events and upload callbacks change the lists
 * and redraw with setView2. The id of each server item the user removes goes into a map; submit
 * turns those keys into the videoDel and commentDel arrays. Items added in this session have no id
 * and are sent as new entries.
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
import com.melveren.cloudpiano.view.CircleImageView;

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

/**
 * Implements OnLongClickListener so that a long press on a document or video thumbnail shows that
 * slot's delete icon. The confirm handlers on those icons remove the item at the slot's fixed
 * index, record it for deletion if the server knows it, and redraw. All state lives in instance
 * fields, except isChange, which is static.
 */
public class EditCourseActivity extends BaseActivity implements View.OnLongClickListener {
    /**
     * Request code used by onBtnQupuClicked. onActivityResult acts only on this code together with
     * a result code of 1.
     */
    private static final int REQUEST_IMAGE=1;
    @BindView(R.id.btn_more_qupu)
    Button btnMoreQupu;
    @BindView(R.id.btn_more_wendang)
    Button btnMoreWendang;
    /**
     * Comes from the "courseId" intent extra. When it is null, getData sends no request. Otherwise
     * it is sent with the detail query and again as "courseId" in the update body.
     */
    private String courseId;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_class_tv)
    TextView tvClassTv;
    @BindView(R.id.et_class_name)
    EditText etClassName;
    @BindView(R.id.et_class_value)
    EditText etClassValue;
    @BindView(R.id.et_homework)
    EditText etHomework;

    /**
     * The homework slots are filled only once, by setView. No delete handler or long click is
     * wired to them.
     */
    @BindView(R.id.tv_zuoye1)
    TextView tvZuoye1;
    @BindView(R.id.tv_zuoye2)
    TextView tvZuoye2;
    @BindView(R.id.tv_zuoye3)
    TextView tvZuoye3;

    @BindView(R.id.iv_zuoye1)
    ImageView ivZuoye1;
    @BindView(R.id.iv_zuoye2)
    ImageView ivZuoye2;
    @BindView(R.id.iv_zuoye3)
    ImageView ivZuoye3;

    @BindView(R.id.rl_zuoye_video1)
    RelativeLayout rlZuoyeVideo1;
    @BindView(R.id.rl_zuoye_video2)
    RelativeLayout rlZuoyeVideo2;
    @BindView(R.id.rl_zuoye_video3)
    RelativeLayout rlZuoyeVideo3;

    @BindView(R.id.rl_zuoye)
    RelativeLayout rlZuoye;
    @BindView(R.id.rl_qupu)
    RelativeLayout rlQupu;
    @BindView(R.id.rl_shifan)
    RelativeLayout rlShifan;
    @BindView(R.id.rl_zhishi)
    RelativeLayout rlZhishi;
    @BindView(R.id.rl_wenti)
    RelativeLayout rlWenti;

    @BindView(R.id.iv_qupu1)
    ImageView ivQupu1;
    @BindView(R.id.iv_qupu2)
    ImageView ivQupu2;
    @BindView(R.id.iv_qupu3)
    ImageView ivQupu3;

    @BindView(R.id.rl_shifan_video)
    RelativeLayout rlShifanVideo;
    @BindView(R.id.rl_video)
    RelativeLayout rlVideo;

    @BindView(R.id.rl_zhishi_video1)
    RelativeLayout rlZhishiVideo1;
    @BindView(R.id.rl_zhishi_video2)
    RelativeLayout rlZhishiVideo2;
    @BindView(R.id.rl_zhishi_video3)
    RelativeLayout rlZhishiVideo3;
    @BindView(R.id.rl_zhishi_1)
    RelativeLayout rlZhishi1;

    @BindView(R.id.rl_shifan_video1)
    RelativeLayout rlShifanVideo1;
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

    @BindView(R.id.iv_zhishi1)
    ImageView ivZhishi1;
    @BindView(R.id.iv_zhishi2)
    ImageView ivZhishi2;
    @BindView(R.id.iv_zhishi3)
    ImageView ivZhishi3;

    @BindView(R.id.rl_went_video1)
    RelativeLayout rlWentVideo1;
    @BindView(R.id.rl_went_video2)
    RelativeLayout rlWentVideo2;
    @BindView(R.id.rl_went_video3)
    RelativeLayout rlWentVideo3;
    @BindView(R.id.text1)
    TextView text1;
    @BindView(R.id.text2)
    TextView text2;

    @BindView(R.id.iv_went1)
    ImageView ivWent1;
    @BindView(R.id.iv_went2)
    ImageView ivWent2;
    @BindView(R.id.iv_went3)
    ImageView ivWent3;
    @BindView(R.id.tv_went1)
    TextView tvWent1;
    @BindView(R.id.tv_went2)
    TextView tvWent2;
    @BindView(R.id.tv_went3)
    TextView tvWent3;


    @BindView(R.id.tv_zhishi_more)
    TextView tvZhishiMore;
    @BindView(R.id.tv_shifan_more)
    TextView tvShifanMore;
    @BindView(R.id.tv_went_more)
    TextView tvWentMore;
    @BindView(R.id.tv_zuoye_more)
    TextView tvZuoyeMore;
    @BindView(R.id.iv_shifan_delete1)
    ImageView ivShifanDelete1;
    @BindView(R.id.iv_shifan_delete2)
    ImageView ivShifanDelete2;
    @BindView(R.id.iv_shifan_delete3)
    ImageView ivShifanDelete3;
    @BindView(R.id.iv_zhishi_delete1)
    ImageView ivZhishiDelete1;
    @BindView(R.id.iv_zhishi_delete2)
    ImageView ivZhishiDelete2;
    @BindView(R.id.iv_zhishi_delete3)
    ImageView ivZhishiDelete3;
    @BindView(R.id.iv_went_delete1)
    ImageView ivWentDelete1;
    @BindView(R.id.iv_went_delete2)
    ImageView ivWentDelete2;
    @BindView(R.id.iv_went_delete3)
    ImageView ivWentDelete3;
    /**
     * Six rows of five flower images, one row per student. setView swaps in the flower drawable
     * for the first flowerNum images of a row.
     */
    @BindView(R.id.iv_flower11)
    ImageView ivFlower11;
    @BindView(R.id.iv_flower12)
    ImageView ivFlower12;
    @BindView(R.id.iv_flower13)
    ImageView ivFlower13;
    @BindView(R.id.iv_flower14)
    ImageView ivFlower14;
    @BindView(R.id.iv_flower15)
    ImageView ivFlower15;
    @BindView(R.id.rl_flower1)
    RelativeLayout rlFlower1;
    @BindView(R.id.iv_flower21)
    ImageView ivFlower21;
    @BindView(R.id.iv_flower22)
    ImageView ivFlower22;
    @BindView(R.id.iv_flower23)
    ImageView ivFlower23;
    @BindView(R.id.iv_flower24)
    ImageView ivFlower24;
    @BindView(R.id.iv_flower25)
    ImageView ivFlower25;
    @BindView(R.id.rl_flower2)
    RelativeLayout rlFlower2;
    @BindView(R.id.iv_flower31)
    ImageView ivFlower31;
    @BindView(R.id.iv_flower32)
    ImageView ivFlower32;
    @BindView(R.id.iv_flower33)
    ImageView ivFlower33;
    @BindView(R.id.iv_flower34)
    ImageView ivFlower34;
    @BindView(R.id.iv_flower35)
    ImageView ivFlower35;
    @BindView(R.id.rl_flower3)
    RelativeLayout rlFlower3;
    @BindView(R.id.iv_flower41)
    ImageView ivFlower41;
    @BindView(R.id.iv_flower42)
    ImageView ivFlower42;
    @BindView(R.id.iv_flower43)
    ImageView ivFlower43;
    @BindView(R.id.iv_flower44)
    ImageView ivFlower44;
    @BindView(R.id.iv_flower45)
    ImageView ivFlower45;
    @BindView(R.id.rl_flower4)
    RelativeLayout rlFlower4;
    @BindView(R.id.iv_flower51)
    ImageView ivFlower51;
    @BindView(R.id.iv_flower52)
    ImageView ivFlower52;
    @BindView(R.id.iv_flower53)
    ImageView ivFlower53;
    @BindView(R.id.iv_flower54)
    ImageView ivFlower54;
    @BindView(R.id.iv_flower55)
    ImageView ivFlower55;
    @BindView(R.id.rl_flower5)
    RelativeLayout rlFlower5;
    @BindView(R.id.iv_flower61)
    ImageView ivFlower61;
    @BindView(R.id.iv_flower62)
    ImageView ivFlower62;
    @BindView(R.id.iv_flower63)
    ImageView ivFlower63;
    @BindView(R.id.iv_flower64)
    ImageView ivFlower64;
    @BindView(R.id.iv_flower65)
    ImageView ivFlower65;
    @BindView(R.id.rl_flower6)
    RelativeLayout rlFlower6;
    /**
     * Avatar and name pairs for up to six students, taken in order from the flower list.
     */
    @BindView(R.id.tv_stu1)
    TextView tvStu1;
    @BindView(R.id.iv_stu1)
    CircleImageView ivStu1;
    @BindView(R.id.tv_stu2)
    TextView tvStu2;
    @BindView(R.id.iv_stu2)
    CircleImageView ivStu2;
    @BindView(R.id.tv_stu3)
    TextView tvStu3;
    @BindView(R.id.iv_stu3)
    CircleImageView ivStu3;
    @BindView(R.id.tv_stu4)
    TextView tvStu4;
    @BindView(R.id.iv_stu4)
    CircleImageView ivStu4;
    @BindView(R.id.tv_stu5)
    TextView tvStu5;
    @BindView(R.id.iv_stu5)
    CircleImageView ivStu5;
    @BindView(R.id.tv_stu6)
    TextView tvStu6;
    @BindView(R.id.iv_stu6)
    CircleImageView ivStu6;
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

    @BindView(R.id.iv_wendang_delete1)
    ImageView ivWendangDelete1;
    @BindView(R.id.iv_wendang_delete2)
    ImageView ivWendangDelete2;
    @BindView(R.id.iv_wendang_delete3)
    ImageView ivWendangDelete3;

    @BindView(R.id.ll_flower2)
    LinearLayout llFlower2;
    @BindView(R.id.ll_flower3)
    LinearLayout llFlower3;
    @BindView(R.id.ll_stu_flower)
    LinearLayout llStuFlower;

    @BindView(R.id.ri_went_1)
    RelativeLayout riWent1;

    /**
     * Null until OnSuccess receives the course detail. setView and onZuoyeMoreClicked read it.
     */
    private GsonGetTeacherCourseDetailBean.ResultDataBean resultData;
    /**
     * Scores to send as staffList: the ones added in this session. Scores loaded from the server
     * stay unless their id is in videoDel.
     */
    private List<MusicListBean> qupuList=new ArrayList<>();
    /**
     * Videos added in this session through onEvent(BusEvent). These have no id and are sent as
     * videoList. Removing one of them through a delete icon or a VideoEvent also takes it out of
     * this list, so it is not sent.
     */
    private List<VideoListBean> shifanList=new ArrayList<>();
    /**
     * Rebuilt from scratch in every submit from the keys of the score, course video, private video
     * and document deletion maps. A retry after a failed request therefore sends no duplicates.
     */
    private List<String> videoDel=new ArrayList<>();
    /**
     * Rebuilt in every submit from commentListMap and sent as a separate commentDel array.
     */
    private List<String> commentDel=new ArrayList<>();
    /**
     * Scores in display order: server scores first, then newly added ones inserted at index 0.
     * Slots 1 to 3 show indexes 0 to 2, and btnMoreQupu appears from four items on.
     */
    private List<MusicListBean> musicListBeanList=new ArrayList<>();
    /**
     * Course videos in display order. Server videos are followed by any added through
     * onEvent(BusEvent). The iv_shifan delete handlers remove from this list by slot index.
     */
    private List<VideoListBean> courseVideoList=new ArrayList<>();
    /**
     * Server private videos on display. Items leave this list only through a delete icon or a type
     * 2 VideoEvent.
     */
    private List<VideoListBean> priVideoList=new ArrayList<>();
    /**
     * Server comment videos on display. A removal records the item's id in commentListMap instead
     * of the maps that feed videoDel.
     */
    private List<VideoListBean> commentList=new ArrayList<>();
    /**
     * Documents in display order. setView loads the server documents here, and each finished
     * upload is inserted at index 0.
     */
    private List<DocListBean> files=new ArrayList<>();
    /**
     * Documents uploaded in this session. They are sent as docList, and the ones the user removes
     * again are dropped from this list.
     */
    private List<DocListBean> fileList=new ArrayList<>();
    /**
     * Keyed by document title, which is the file name. It blocks a second upload of a name already
     * shown or in flight. onEvent(List<File>) puts an empty placeholder under the name before the
     * upload finishes, and a failed token request or upload removes it again.
     */
    private Map<String,DocListBean> showFileMap=new HashMap<>();
    /**
     * Documents known to the server and removed by the user, keyed by id. The keys go into
     * videoDel.
     */
    private Map<String,DocListBean> deleteFileMap=new HashMap<>();

    /**
     * These four maps hold removed server items keyed by id. A HashMap key removed twice is still
     * sent once. The keys of the first three go into videoDel and those of commentListMap into
     * commentDel.
     */
    private Map<String,MusicListBean> musicListBeanMap=new HashMap<>();
    private Map<String,VideoListBean> courseVideoListMap=new HashMap<>();
    private Map<String,VideoListBean> priVideoListMap=new HashMap<>();
    private Map<String,VideoListBean> commentListMap=new HashMap<>();

    @BindView(R.id.rl_zuoye_video)
    RelativeLayout rlZuoyeVideo;
    @BindView(R.id.rl_wendang)
    RelativeLayout rlWendang;

    /**
     * Set by the finish button and cleared on each early return in submit and in OnFailed.
     */
    boolean isSubmitting;
    /**
     * Created in initView and shared by score image uploads and document uploads.
     */
    private UploadManager uploadManager;
    /**
     * Public URL prefix with a trailing "/", taken from the latest postLogoToken reply. submit
     * strips it from score covers so only the storage key is sent. It stays null until a score
     * image has been uploaded.
     */
    private String visitUrl;
    /**
     * Public URL prefix with a trailing "/", taken from the latest document token reply. submit
     * strips it from each new document path so only the key is sent.
     */
    private String fileUrl;

    /**
     * Static, so it is shared by every instance of this screen. The removal events set it, and
     * onResume redraws once and clears it.
     */
    public static boolean isChange = false;

    /**
     * ButterKnife.bind must run before initView because initView writes to the bound views. The
     * detail request is only enqueued, so the clear calls below run before any reply can add to
     * the lists. The progress dialog is stopped in OnSuccess or OnFailed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_class);
        ButterKnife.bind(this);
        initView();
        getData();
        showProgressDialog();
        musicListBeanMap.clear();
        courseVideoListMap.clear();
        priVideoListMap.clear();
        commentListMap.clear();
        qupuList.clear();
        musicListBeanList.clear();
    }

    /**
     * Removal events arrive while another screen is in front, so those handlers only set the flag
     * and the redraw waits until this screen resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isChange) {
            setView2();
            isChange = false;
        }
    }

    /**
     * Receives picked files from the bus. Only names not already in showFileMap get a token
     * request and a placeholder. The dialog opens only if at least one name was new. Example: the
     * map holds "a.doc" and the event brings a.doc and b.ppt. before is 1, only b.ppt is added,
     * the size becomes 2, and the dialog shows.
     */
    public void onEvent(List<File> fileList) {
        int before = showFileMap.size();
        for (File file : fileList) {
            if (!showFileMap.keySet().contains(file.getName())) {
                getFileUploadToken(file);
                showFileMap.put(file.getName(),new DocListBean());
            }
        }
        if(showFileMap.size()>before){
            showProgressDialog();
        }
    }

    /**
     * A document removed on another screen. With no id it was uploaded this session, so it only
     * leaves fileList and is never sent. With an id it is recorded for videoDel. In both cases its
     * title is freed in showFileMap so the same name can be picked again, and the screen redraws
     * at once.
     */
    public void onEvent(DocListBean docListBean) {
        if (docListBean != null) {
            if (TextUtils.isEmpty(docListBean.getId())) {
                this.fileList.remove(docListBean);
            } else {
                deleteFileMap.put(docListBean.getId(), docListBean);
            }
            showFileMap.remove(docListBean.getTitle());
            files.remove(docListBean);
            setView2();
        }
    }

    /**
     * A score removed on another screen. List.remove matches by equals, so the event object must
     * equal the stored one. A server score (non-null id) is recorded for videoDel. Taking it out
     * of qupuList keeps a newly added score out of staffList. Redrawing waits for onResume through
     * isChange.
     */
    public void onEvent(MusicListBean musicListBean) {
        musicListBeanList.remove(musicListBean);
        isChange = true;
        if(musicListBean.getId()!=null){
            musicListBeanMap.put(musicListBean.getId(),musicListBean);
        }
        qupuList.remove(musicListBean);
    }

    /**
     * Walks the batch backwards and inserts each score at index 0, so the batch keeps its order at
     * the front. Example: existing [X] and batch [A,B,C] give [C,X], then [B,C,X], then [A,B,C,X].
     * qupuList receives them as C, B, A.
     */
    public void onEvent(ListEvent<MusicListBean> event) {
        List<MusicListBean> datas = event.getList();
        for(int i=datas.size()-1;i>=0;i--){
            MusicListBean musicListBean = datas.get(i);
            qupuList.add(musicListBean);
            musicListBeanList.add(0,musicListBean);
        }
        setView2();
    }

    /**
     * The type values match the "type" extras sent by the three ShowMoreVideoActivity launchers.
     * For type 1, a video with no id was added this session and only leaves shifanList. Types 2
     * and 3 record the id directly.
     */
    public void onEvent(VideoEvent videoEvent) {
        VideoListBean videoListBean = videoEvent.data;
        switch (videoEvent.type) {
            case 1:
                courseVideoList.remove(videoListBean);
                if(videoListBean.getId()!=null){
                    courseVideoListMap.put(videoListBean.getId(),videoListBean);
                }else {
                    shifanList.remove(videoListBean);
                }
                break;
            case 2:
                priVideoList.remove(videoListBean);
                priVideoListMap.put(videoListBean.getId(),videoListBean);
                break;
            case 3:
                commentList.remove(videoListBean);
                commentListMap.put(videoListBean.getId(),videoListBean);
                break;
            default:
                break;
        }
        isChange = true;
    }

    /**
     * Only UPDATE_HOMEWORK_VIDEOUPDATE events that carry data are handled. The video is accepted
     * only when both its cover and its video URL are non-empty; otherwise a toast is shown.
     */
    @Override
    public void onEvent(BusEvent event) {
        if (EventConstat.UPDATE_HOMEWORK_VIDEOUPDATE.equals(event.getMsg()) && event.getData() != null) {
            VedioURL vedioURL = (VedioURL) event.getData();
            if (!TextUtils.isEmpty(vedioURL.videoCover) && !TextUtils.isEmpty(vedioURL.video)) {

                // The new bean has no id, so the delete logic treats it as local. It is appended
                // to both shifanList for the update body and courseVideoList for display, so it
                // shows in the next free slot or behind the more link.
                VideoListBean videoListBean = new VideoListBean();
                videoListBean.setMidiPath(vedioURL.midiUrl);//midi地址
                videoListBean.setVideoPath(vedioURL.video);//视频地址
                videoListBean.setCover(vedioURL.videoCover);
                videoListBean.setNiceng(vedioURL.title);//视频名字
                shifanList.add(videoListBean);courseVideoList.add(videoListBean);

                setView2();
            } else {
                ToastUtil.showToast(this, getString(R.string.video_destory));
            }
        }
    }

    /**
     * The intent supplies the course id, the toolbar title and the starting course name. Long
     * clicks are wired only to the video and document thumbnails, because only those sections have
     * delete icons.
     */
    private void initView() {
        Intent intent = getIntent();
        courseId = intent.getStringExtra("courseId");
        String title = intent.getStringExtra("title");
        String name = intent.getStringExtra("name");
        uploadManager=new UploadManager();
        toolbarTitle.setText(title);
        tvRight.setText(R.string.finish);
        etClassName.setText(name);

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

    /**
     * The extension is the text after the last dot, for example "notes.v2.pptx" splits into notes,
     * v2, pptx and gives "pptx". A name with no dot is used whole. The token reply gives a token,
     * a storage key and a visit URL, and the file is uploaded under that key.
     */
    private void getFileUploadToken(final File file) {
        String[] split = file.getName().split("[.]");
        String extension = split[split.length-1];
        RetrofitUtils.getInstance().getFileUploadToken(extension).enqueue(new Callback<GsonTokenUSER_img>() {

            @Override
            public void onResponse(Call<GsonTokenUSER_img> call, Response<GsonTokenUSER_img> response) {
                if(response.isSuccessful()){
                    GsonTokenUSER_img gsonTokenUSER_img = response.body();
                    String token = gsonTokenUSER_img.getResultData().getToken();
                    final String head = gsonTokenUSER_img.getResultData().getPath();
                    // Kept in a field so that submit can strip this prefix from each uploaded
                    // document path.
                    fileUrl=gsonTokenUSER_img.getResultData().getVisitUrl()+"/";
                    uploadManager.put(file.getPath(),head,token, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject res) {
                            // On a failed upload the placeholder name is freed so the file can be
                            // picked again, and nothing is added to the lists.
                            if(!info.isOK()){
                                showFileMap.remove(file.getName());
                                stopProgressDialog();
                                return;
                            }
                            // Once the upload succeeds, the document is added to fileList so
                            // submit sends it, and inserted at the front of files so the first
                            // slot shows it.
                            DocListBean docListBean=new DocListBean();
                            docListBean.setTitle(file.getName());
                            docListBean.setVideoPath(fileUrl+head);
                            fileList.add(docListBean);
                            files.add(0, docListBean);
                            stopProgressDialog();
                            setView2();
                        }
                    },new UploadOptions(null, "test-type", true, null, null));
                }
            }

            @Override
            public void onFailure(Call<GsonTokenUSER_img> call, Throwable t) {
                Log.e("error",t.getLocalizedMessage());
                showFileMap.remove(file.getName());
                stopProgressDialog();
            }
        });
    }

    /**
     * The reply goes through mcallpolicy's callback for this activity, which reaches OnSuccess
     * with a GsonGetTeacherCourseDetailBean, or reaches OnFailed.
     */
    private void getData() {
        if(courseId ==null)return;
        RetrofitUtils.getInstance().getTeacherCourseDetail(courseId,application.getUid())
                .enqueue(mcallpolicy.getCallbackInstance(this));
    }

    /**
     * Uploads one picked image as a new score. Without a network it only shows the no-network
     * toast. The score name is the file name up to its first dot, for example a path ending in
     * "score.page1.jpg" gives "score". The bean has no id, so submit sends it with filetype 10.
     */
    private void uploadPic(final String url) {
        if(!NetHelper.isNetWorkAvailable(mContext)){
            ToastUtil.showNoNetToast(mContext);
            return ;
        }
        RetrofitUtils.getInstance().postLogoToken().enqueue(new Callback<GsonTokenUSER_img>() {
            @Override
            public void onResponse(Call<GsonTokenUSER_img> call, Response<GsonTokenUSER_img> response) {
                if (response.isSuccessful()) {
                    GsonTokenUSER_img gsonTokenUSER_img = response.body();
                    String token = gsonTokenUSER_img.getResultData().getToken();
                    final String head = gsonTokenUSER_img.getResultData().getPath();
                    visitUrl=gsonTokenUSER_img.getResultData().getVisitUrl()+"/";
                    uploadManager.put(url,head,token, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject res) {
                            // A failed upload returns without adding a score, and no message is
                            // shown.
                            if(!info.isOK()){
                                return;
                            }
                            MusicListBean musicListBean =new MusicListBean();
                            musicListBean.setCover(visitUrl+head);
                            String[] split = url.split("/");
                            String fileName = split[split.length - 1];
                            musicListBean.setName(fileName.split("[.]")[0]);
                            qupuList.add(musicListBean);
                            musicListBeanList.add(0,musicListBean);
                            setView2();
                        }
                    },new UploadOptions(null, "test-type", true, null, null));
                }
            }

            @Override
            public void onFailure(Call<GsonTokenUSER_img> call, Throwable t) {

            }
        });


    }


    /**
     * Both network replies of this screen land here and are told apart by type. A GsonSimpleBean
     * ends the edit: teachers get their practice record data cleared, a toast confirms, and the
     * screen finishes. A course detail is appended to the display lists and drawn by setView.
     */
    @Override
    public void OnSuccess(HttpUrl url,Object object) {
        stopProgressDialog();
        if(object instanceof GsonSimpleBean){
            if(application.isTeacher()){
                PracticeRecordActivity.cleanData();
            }
            Toast.makeText(this, R.string.save_successful,Toast.LENGTH_SHORT).show();
            finish();

        }else if (object instanceof GsonGetTeacherCourseDetailBean){
            resultData = ((GsonGetTeacherCourseDetailBean)object).getResultData();
            musicListBeanList.addAll(resultData.getMusicList());
            courseVideoList.addAll(resultData.getCourseVideoList());
            priVideoList.addAll(resultData.getPriVideoList());
            commentList.addAll(resultData.getCommentList());
            setView();
        }
    }

    /**
     * Clearing isSubmitting lets the finish button submit again after a failed request.
     */
    @Override
    public void OnFailed(int code, String message) {
        super.OnFailed(code, message);
        stopProgressDialog();
        isSubmitting=false;
    }



    /**
     * First draw from resultData, which also fills the keynote, the homework text, the homework
     * slots and the flower list. setView2 skips those parts. Most sections here only hide empty
     * slots and rely on the layout for the rest. Each section shows up to three items, and its
     * more control appears only from four items on.
     */
    private void setView(){

        // Documents are reset from the server list, and each title is registered in showFileMap so
        // a later pick of a file with the same name is skipped.
        files.clear();
        files.addAll(resultData.getDocList());
        for(DocListBean bean:files){
            showFileMap.put(bean.getTitle(),bean);
        }
        if(files.size()==0){
            rlWendang.setVisibility(View.GONE);
        }else {
            rlWendang.setVisibility(View.VISIBLE);
            if(files.size()>0){
                DocListBean bean = files.get(0);
                // The icon is picked by the title's ending: "doc" or "docx" gives the word
                // drawable and "ppt" or "pptx" the ppt drawable. Any other ending leaves the
                // layout's image as it is.
                if(bean.getTitle().endsWith("doc")||bean.getTitle().endsWith("docx")){
                    ivWendang1.setImageResource(R.drawable.word);
                }else if((bean.getTitle().endsWith("ppt")||bean.getTitle().endsWith("pptx"))){
                    ivWendang1.setImageResource(R.drawable.ppt);
                }
                tvWendang1.setText(bean.getTitle());
                // The tag carries the bean for onWendangClicked and marks the slot as filled.
                ivWendang1.setTag(bean);
            }else {
                ivWendang1.setTag(null);
                tvWendang1.setText("");
            }

            if(files.size()>1){
                DocListBean bean = files.get(1);
                if(bean.getTitle().endsWith("doc")||bean.getTitle().endsWith("docx")){
                    ivWendang2.setImageResource(R.drawable.word);
                }else if((bean.getTitle().endsWith("ppt")||bean.getTitle().endsWith("pptx"))){
                    ivWendang2.setImageResource(R.drawable.ppt);
                }
                ivWendang2.setTag(bean);
                ivWendang2.setVisibility(View.VISIBLE);
                tvWendang2.setText(bean.getTitle());
            }else {
                ivWendang2.setTag(null);
                tvWendang2.setText("");
                ivWendang2.setVisibility(View.GONE);
            }

            if(files.size()>2){
                DocListBean bean = files.get(2);
                if(bean.getTitle().endsWith("doc")||bean.getTitle().endsWith("docx")){
                    ivWendang3.setImageResource(R.drawable.word);
                }else if((bean.getTitle().endsWith("ppt")||bean.getTitle().endsWith("pptx"))){
                    ivWendang3.setImageResource(R.drawable.ppt);
                }
                ivWendang3.setTag(bean);
                ivWendang3.setVisibility(View.VISIBLE);
                tvWendang3.setText(bean.getTitle());
            }else {
                ivWendang3.setTag(null);
                tvWendang3.setText("");
                ivWendang3.setVisibility(View.GONE);
            }
            // For example, three documents hide the more button and four show it, since only three
            // fit in the slots.
            if(files.size()<4){
                btnMoreWendang.setVisibility(View.GONE);
            }else {
                btnMoreWendang.setVisibility(View.VISIBLE);
            }

        }

        // The keynote and homework text are written only here, so edits the user makes later are
        // not overwritten by setView2.
        etClassValue.setText(resultData.getKeynote());
        etHomework.setText(resultData.getJob());
        // Homework slots follow the same one-to-three pattern, but the list is never changed on
        // this screen. tvZuoyeMore opens the full list from resultData.
        List<CourseHomeworkListBean> courseHomeworkList = resultData.getCourseHomeworkList();
        if(courseHomeworkList.size()==0){
            rlZuoye.setVisibility(View.GONE);
        }else {
            if(courseHomeworkList.size()>0){
                CourseHomeworkListBean listBean = courseHomeworkList.get(0);
                ImageLoader.getInstance().displayImage(listBean.getVideoCover(),ivZuoye1,ImageLoadoptions.getfangOptions());
                ivZuoye1.setTag(listBean);
                tvZuoye1.setText(listBean.getName());
            }
            if(courseHomeworkList.size()>1){
                CourseHomeworkListBean listBean = courseHomeworkList.get(1);
                ImageLoader.getInstance().displayImage(listBean.getVideoCover(),ivZuoye2,ImageLoadoptions.getfangOptions());
                ivZuoye2.setTag(listBean);
                tvZuoye2.setText(listBean.getName());
            }else {
                rlZuoyeVideo2.setVisibility(View.GONE);
                tvZuoye2.setVisibility(View.GONE);
            }

            if (courseHomeworkList.size()>2){
                CourseHomeworkListBean listBean = courseHomeworkList.get(2);
                ImageLoader.getInstance().displayImage(listBean.getVideoCover(),ivZuoye3,ImageLoadoptions.getfangOptions());
                ivZuoye3.setTag(listBean);
                tvZuoye3.setText(listBean.getName());
            }else {
                rlZuoyeVideo3.setVisibility(View.GONE);
                tvZuoye3.setVisibility(View.GONE);
            }
            if(courseHomeworkList.size()<4){
                tvZuoyeMore.setVisibility(View.GONE);
            }

        }

        // The same pattern is applied to scores, course videos, private videos and comment videos
        // below. The tag set on each slot is the bean its click handler opens.
        if(musicListBeanList.size()==0){
            rlQupu.setVisibility(View.GONE);
        }else {
            if(musicListBeanList.size()>0){
                MusicListBean musicListBean = musicListBeanList.get(0);
                ImageLoader.getInstance().displayImage(musicListBean.getCover(),ivQupu1,ImageLoadoptions.getfangOptions());
                ivQupu1.setTag(musicListBean);
            }
            if (musicListBeanList.size()>1){
                MusicListBean musicListBean = musicListBeanList.get(1);
                ImageLoader.getInstance().displayImage(musicListBean.getCover(),ivQupu2,ImageLoadoptions.getfangOptions());
                ivQupu2.setTag(musicListBean);
            }
            if(musicListBeanList.size()>2){
                MusicListBean musicListBean = musicListBeanList.get(2);
                ImageLoader.getInstance().displayImage(musicListBean.getCover(),ivQupu3,ImageLoadoptions.getfangOptions());
                ivQupu3.setTag(musicListBean);
            }
            if(musicListBeanList.size()<4){
                btnMoreQupu.setVisibility(View.GONE);
            }

        }

        if(courseVideoList.size()==0){
            rlShifan.setVisibility(View.GONE);
        }else {
            if(courseVideoList.size()>0){
                VideoListBean videoListBean = courseVideoList.get(0);
                ImageLoader.getInstance().displayImage(videoListBean.getCover(),ivShifan1,ImageLoadoptions.getfangOptions());
                ivShifan1.setTag(videoListBean);
            }if (courseVideoList.size()>1){
                VideoListBean videoListBean = courseVideoList.get(1);
                ImageLoader.getInstance().displayImage(videoListBean.getCover(),ivShifan2,ImageLoadoptions.getfangOptions());
                ivShifan2.setTag(videoListBean);
            }else {
                rlShifanVideo2.setVisibility(View.GONE);
            }
            if(courseVideoList.size()>2){
                VideoListBean videoListBean = courseVideoList.get(2);
                ImageLoader.getInstance().displayImage(videoListBean.getCover(),ivShifan3,ImageLoadoptions.getfangOptions());
                ivShifan3.setTag(videoListBean);
            }else {
                rlShifanVideo3.setVisibility(View.GONE);
            }
            if(courseVideoList.size()<4){
                tvShifanMore.setVisibility(View.GONE);
            }
        }

        if(priVideoList.size()==0){
            rlZhishi.setVisibility(View.GONE);
        }else {
            if(priVideoList.size()>0){
                VideoListBean videoListBean = priVideoList.get(0);
                ImageLoader.getInstance().displayImage(videoListBean.getCover(),ivZhishi1,ImageLoadoptions.getfangOptions());
                ivZhishi1.setTag(videoListBean);
            }if (priVideoList.size()>1){
                VideoListBean videoListBean = priVideoList.get(1);
                ImageLoader.getInstance().displayImage(videoListBean.getCover(),ivZhishi2,ImageLoadoptions.getfangOptions());
                ivZhishi2.setTag(videoListBean);
            }else {
                rlZhishiVideo2.setVisibility(View.GONE);
            }
            if(priVideoList.size()>2){
                VideoListBean videoListBean = priVideoList.get(2);
                ImageLoader.getInstance().displayImage(videoListBean.getCover(),ivZhishi3,ImageLoadoptions.getfangOptions());
                ivZhishi3.setTag(videoListBean);
            }else {
                rlZhishiVideo3.setVisibility(View.GONE);
            }
            if(priVideoList.size()<4){
                tvZhishiMore.setVisibility(View.GONE);
            }
        }

        if(commentList.size()==0){
            rlWenti.setVisibility(View.GONE);
        }else {
            if(commentList.size()>0){
                VideoListBean videoListBean = commentList.get(0);
                ImageLoader.getInstance().displayImage(videoListBean.getCover(),ivWent1,ImageLoadoptions.getfangOptions());
                ivWent1.setTag(videoListBean);
                tvWent1.setText(videoListBean.getNiceng());
            }if (commentList.size()>1){
                VideoListBean videoListBean = commentList.get(1);
                ImageLoader.getInstance().displayImage(videoListBean.getCover(),ivWent2,ImageLoadoptions.getfangOptions());
                ivWent2.setTag(videoListBean);
                tvWent2.setText(videoListBean.getNiceng());
            }else {
                rlWentVideo2.setVisibility(View.GONE);
                tvWent2.setVisibility(View.GONE);
            }
            if(commentList.size()>2){
                VideoListBean videoListBean = commentList.get(2);
                ImageLoader.getInstance().displayImage(videoListBean.getCover(),ivWent3,ImageLoadoptions.getfangOptions());
                tvWent3.setText(videoListBean.getNiceng());
                ivWent3.setTag(videoListBean);
            }else {
                rlWentVideo3.setVisibility(View.GONE);
                tvWent3.setVisibility(View.GONE);
            }
            if(commentList.size()<4){
                tvWentMore.setVisibility(View.GONE);
            }
        }
        // Fills one row per student, up to six. flowerNum from 1 to 5 lights that many flowers
        // from the left, and any other value changes none. Example: flowerNum 3 sets flowers 1 to
        // 3 of the row.
        List<GsonGetTeacherCourseDetailBean.ResultDataBean.FlowerListBean> flowerList = resultData.getFlowerList();
        if(flowerList.size()==0){
            llStuFlower.setVisibility(View.GONE);
        } else{
            if(flowerList.size()>0){
                GsonGetTeacherCourseDetailBean.ResultDataBean.FlowerListBean flowerListBean = flowerList.get(0);
                ImageLoader.getInstance().displayImage(flowerListBean.getHeadpic(),ivStu1,ImageLoadoptions.getHeadOptions());
                tvStu1.setText(flowerListBean.getNiceng());

                switch (flowerListBean.getFlowerNum()){
                    case 1:
                        ivFlower11.setImageResource(R.drawable.songhua);
                        break;
                    case 2:
                        ivFlower11.setImageResource(R.drawable.songhua);
                        ivFlower12.setImageResource(R.drawable.songhua);
                        break;
                    case 3:
                        ivFlower11.setImageResource(R.drawable.songhua);
                        ivFlower12.setImageResource(R.drawable.songhua);
                        ivFlower13.setImageResource(R.drawable.songhua);
                        break;
                    case 4:
                        ivFlower11.setImageResource(R.drawable.songhua);
                        ivFlower12.setImageResource(R.drawable.songhua);
                        ivFlower13.setImageResource(R.drawable.songhua);
                        ivFlower14.setImageResource(R.drawable.songhua);
                        break;
                    case 5:
                        ivFlower11.setImageResource(R.drawable.songhua);
                        ivFlower12.setImageResource(R.drawable.songhua);
                        ivFlower13.setImageResource(R.drawable.songhua);
                        ivFlower14.setImageResource(R.drawable.songhua);
                        ivFlower15.setImageResource(R.drawable.songhua);
                        break;
                }


            }
            if (flowerList.size()>1){
                GsonGetTeacherCourseDetailBean.ResultDataBean.FlowerListBean flowerListBean = flowerList.get(1);
                ImageLoader.getInstance().displayImage(flowerListBean.getHeadpic(),ivStu2,ImageLoadoptions.getHeadOptions());
                tvStu2.setText(flowerListBean.getNiceng());

                switch (flowerListBean.getFlowerNum()){
                    case 1:
                        ivFlower21.setImageResource(R.drawable.songhua);
                        break;
                    case 2:
                        ivFlower21.setImageResource(R.drawable.songhua);
                        ivFlower22.setImageResource(R.drawable.songhua);
                        break;
                    case 3:
                        ivFlower21.setImageResource(R.drawable.songhua);
                        ivFlower22.setImageResource(R.drawable.songhua);
                        ivFlower23.setImageResource(R.drawable.songhua);
                        break;
                    case 4:
                        ivFlower21.setImageResource(R.drawable.songhua);
                        ivFlower22.setImageResource(R.drawable.songhua);
                        ivFlower23.setImageResource(R.drawable.songhua);
                        ivFlower24.setImageResource(R.drawable.songhua);
                        break;
                    case 5:
                        ivFlower21.setImageResource(R.drawable.songhua);
                        ivFlower22.setImageResource(R.drawable.songhua);
                        ivFlower23.setImageResource(R.drawable.songhua);
                        ivFlower24.setImageResource(R.drawable.songhua);
                        ivFlower25.setImageResource(R.drawable.songhua);
                        break;
                }

            }else {
                rlFlower2.setVisibility(View.INVISIBLE);
            }
            if(flowerList.size()>2){
                GsonGetTeacherCourseDetailBean.ResultDataBean.FlowerListBean flowerListBean = flowerList.get(2);
                ImageLoader.getInstance().displayImage(flowerListBean.getHeadpic(),ivStu3,ImageLoadoptions.getHeadOptions());
                tvStu3.setText(flowerListBean.getNiceng());

                switch (flowerListBean.getFlowerNum()){
                    case 1:
                        ivFlower31.setImageResource(R.drawable.songhua);
                        break;
                    case 2:
                        ivFlower31.setImageResource(R.drawable.songhua);
                        ivFlower32.setImageResource(R.drawable.songhua);
                        break;
                    case 3:
                        ivFlower31.setImageResource(R.drawable.songhua);
                        ivFlower32.setImageResource(R.drawable.songhua);
                        ivFlower33.setImageResource(R.drawable.songhua);
                        break;
                    case 4:
                        ivFlower31.setImageResource(R.drawable.songhua);
                        ivFlower32.setImageResource(R.drawable.songhua);
                        ivFlower33.setImageResource(R.drawable.songhua);
                        ivFlower34.setImageResource(R.drawable.songhua);
                        break;
                    case 5:
                        ivFlower31.setImageResource(R.drawable.songhua);
                        ivFlower32.setImageResource(R.drawable.songhua);
                        ivFlower33.setImageResource(R.drawable.songhua);
                        ivFlower34.setImageResource(R.drawable.songhua);
                        ivFlower35.setImageResource(R.drawable.songhua);
                        break;
                }

            }else {
                rlFlower3.setVisibility(View.INVISIBLE);
                llFlower2.setVisibility(View.GONE);
            }
            if(flowerList.size()>3){
                GsonGetTeacherCourseDetailBean.ResultDataBean.FlowerListBean flowerListBean = flowerList.get(3);
                ImageLoader.getInstance().displayImage(flowerListBean.getHeadpic(),ivStu4,ImageLoadoptions.getHeadOptions());
                tvStu4.setText(flowerListBean.getNiceng());

                switch (flowerListBean.getFlowerNum()){
                    case 1:
                        ivFlower41.setImageResource(R.drawable.songhua);
                        break;
                    case 2:
                        ivFlower41.setImageResource(R.drawable.songhua);
                        ivFlower42.setImageResource(R.drawable.songhua);
                        break;
                    case 3:
                        ivFlower41.setImageResource(R.drawable.songhua);
                        ivFlower42.setImageResource(R.drawable.songhua);
                        ivFlower43.setImageResource(R.drawable.songhua);
                        break;
                    case 4:
                        ivFlower41.setImageResource(R.drawable.songhua);
                        ivFlower42.setImageResource(R.drawable.songhua);
                        ivFlower43.setImageResource(R.drawable.songhua);
                        ivFlower44.setImageResource(R.drawable.songhua);
                        break;
                    case 5:
                        ivFlower41.setImageResource(R.drawable.songhua);
                        ivFlower42.setImageResource(R.drawable.songhua);
                        ivFlower43.setImageResource(R.drawable.songhua);
                        ivFlower44.setImageResource(R.drawable.songhua);
                        ivFlower45.setImageResource(R.drawable.songhua);
                        break;
                }

            }else {
                rlFlower4.setVisibility(View.INVISIBLE);
            }
            if(flowerList.size()>4){
                GsonGetTeacherCourseDetailBean.ResultDataBean.FlowerListBean flowerListBean = flowerList.get(4);
                ImageLoader.getInstance().displayImage(flowerListBean.getHeadpic(),ivStu5,ImageLoadoptions.getHeadOptions());
                tvStu5.setText(flowerListBean.getNiceng());
                switch (flowerListBean.getFlowerNum()){
                    case 1:
                        ivFlower51.setImageResource(R.drawable.songhua);
                        break;
                    case 2:
                        ivFlower51.setImageResource(R.drawable.songhua);
                        ivFlower52.setImageResource(R.drawable.songhua);
                        break;
                    case 3:
                        ivFlower51.setImageResource(R.drawable.songhua);
                        ivFlower52.setImageResource(R.drawable.songhua);
                        ivFlower53.setImageResource(R.drawable.songhua);
                        break;
                    case 4:
                        ivFlower51.setImageResource(R.drawable.songhua);
                        ivFlower52.setImageResource(R.drawable.songhua);
                        ivFlower53.setImageResource(R.drawable.songhua);
                        ivFlower54.setImageResource(R.drawable.songhua);
                        break;
                    case 5:
                        ivFlower51.setImageResource(R.drawable.songhua);
                        ivFlower52.setImageResource(R.drawable.songhua);
                        ivFlower53.setImageResource(R.drawable.songhua);
                        ivFlower54.setImageResource(R.drawable.songhua);
                        ivFlower55.setImageResource(R.drawable.songhua);
                        break;
                }

            }else {
                rlFlower5.setVisibility(View.INVISIBLE);
                llFlower3.setVisibility(View.GONE);
            }
            if(flowerList.size()>5){
                GsonGetTeacherCourseDetailBean.ResultDataBean.FlowerListBean flowerListBean = flowerList.get(5);
                ImageLoader.getInstance().displayImage(flowerListBean.getHeadpic(),ivStu6,ImageLoadoptions.getHeadOptions());
                tvStu6.setText(flowerListBean.getNiceng());

                switch (flowerListBean.getFlowerNum()){
                    case 1:
                        ivFlower61.setImageResource(R.drawable.songhua);
                        break;
                    case 2:
                        ivFlower61.setImageResource(R.drawable.songhua);
                        ivFlower62.setImageResource(R.drawable.songhua);
                        break;
                    case 3:
                        ivFlower61.setImageResource(R.drawable.songhua);
                        ivFlower62.setImageResource(R.drawable.songhua);
                        ivFlower63.setImageResource(R.drawable.songhua);
                        break;
                    case 4:
                        ivFlower61.setImageResource(R.drawable.songhua);
                        ivFlower62.setImageResource(R.drawable.songhua);
                        ivFlower63.setImageResource(R.drawable.songhua);
                        ivFlower64.setImageResource(R.drawable.songhua);
                        break;
                    case 5:
                        ivFlower61.setImageResource(R.drawable.songhua);
                        ivFlower62.setImageResource(R.drawable.songhua);
                        ivFlower63.setImageResource(R.drawable.songhua);
                        ivFlower64.setImageResource(R.drawable.songhua);
                        ivFlower65.setImageResource(R.drawable.songhua);
                        break;
                }

            }else {
                rlFlower6.setVisibility(View.INVISIBLE);
            }

        }
    }


    /**
     * Redraws the document, score and video sections after local changes. Counts can now go down
     * as well as up, so each slot is set explicitly to visible with its bean or to gone with a
     * null tag. The tag check in the click handlers then ignores emptied slots.
     */
    private void setView2(){

        if(files.size()==0){
            rlWendang.setVisibility(View.GONE);
        }else {
            rlWendang.setVisibility(View.VISIBLE);
            if(files.size()>0){
                DocListBean bean = files.get(0);
                if(bean.getTitle().endsWith("doc")||bean.getTitle().endsWith("docx")){
                    ivWendang1.setImageResource(R.drawable.word);
                }else if((bean.getTitle().endsWith("ppt")||bean.getTitle().endsWith("pptx"))){
                    ivWendang1.setImageResource(R.drawable.ppt);
                }
                tvWendang1.setText(bean.getTitle());
                ivWendang1.setTag(bean);
            }else {
                ivWendang1.setTag(null);
                tvWendang1.setText("");
            }

            if(files.size()>1){
                DocListBean bean = files.get(1);
                if(bean.getTitle().endsWith("doc")||bean.getTitle().endsWith("docx")){
                    ivWendang2.setImageResource(R.drawable.word);
                }else if((bean.getTitle().endsWith("ppt")||bean.getTitle().endsWith("pptx"))){
                    ivWendang2.setImageResource(R.drawable.ppt);
                }
                ivWendang2.setTag(bean);
                ivWendang2.setVisibility(View.VISIBLE);
                tvWendang2.setText(bean.getTitle());
            }else {
                ivWendang2.setTag(null);
                tvWendang2.setText("");
                ivWendang2.setVisibility(View.GONE);
            }

            if(files.size()>2){
                DocListBean bean = files.get(2);
                if(bean.getTitle().endsWith("doc")||bean.getTitle().endsWith("docx")){
                    ivWendang3.setImageResource(R.drawable.word);
                }else if((bean.getTitle().endsWith("ppt")||bean.getTitle().endsWith("pptx"))){
                    ivWendang3.setImageResource(R.drawable.ppt);
                }
                ivWendang3.setTag(bean);
                ivWendang3.setVisibility(View.VISIBLE);
                tvWendang3.setText(bean.getTitle());
            }else {
                ivWendang3.setTag(null);
                tvWendang3.setText("");
                ivWendang3.setVisibility(View.GONE);
            }
            if(files.size()<4){
                btnMoreWendang.setVisibility(View.GONE);
            }else {
                btnMoreWendang.setVisibility(View.VISIBLE);
            }

        }

        // Each section repeats the same steps: hide the whole section when empty, show it again
        // when not (it may have been hidden by an earlier draw), fill slots 1 to 3, and show the
        // more control from four items on.
        if(musicListBeanList.size()==0){
            rlQupu.setVisibility(View.GONE);
        }else {
            rlQupu.setVisibility(View.VISIBLE);
            if(musicListBeanList.size()>0){
                MusicListBean musicListBean = musicListBeanList.get(0);
                ImageLoader.getInstance().displayImage(musicListBean.getCover(),ivQupu1,ImageLoadoptions.getfangOptions());
                ivQupu1.setTag(musicListBean);
            }else {
                ivQupu1.setTag(null);
            }
            if (musicListBeanList.size()>1){
                MusicListBean musicListBean = musicListBeanList.get(1);
                ImageLoader.getInstance().displayImage(musicListBean.getCover(),ivQupu2,ImageLoadoptions.getfangOptions());
                ivQupu2.setTag(musicListBean);
                ivQupu2.setVisibility(View.VISIBLE);
            }else {
                ivQupu2.setTag(null);
                ivQupu2.setVisibility(View.GONE);
            }
            if(musicListBeanList.size()>2){
                MusicListBean musicListBean = musicListBeanList.get(2);
                ImageLoader.getInstance().displayImage(musicListBean.getCover(),ivQupu3,ImageLoadoptions.getfangOptions());
                ivQupu3.setTag(musicListBean);
                ivQupu3.setVisibility(View.VISIBLE);
            }else{
                ivQupu3.setTag(null);
                ivQupu3.setVisibility(View.GONE);
            }
            if(musicListBeanList.size()<4){
                btnMoreQupu.setVisibility(View.GONE);
            }else {
                btnMoreQupu.setVisibility(View.VISIBLE);
            }

        }

        // After a delete icon removes an index, the remaining items shift into lower slots here.
        // For example, [A,B,C,D] after removing index 1 becomes [A,C,D]: three slots are filled
        // and tvShifanMore is hidden.
        if(courseVideoList.size()==0){
            rlShifan.setVisibility(View.GONE);
        }else {
            rlShifan.setVisibility(View.VISIBLE);
            if(courseVideoList.size()>0){
                VideoListBean videoListBean = courseVideoList.get(0);
                ImageLoader.getInstance().displayImage(videoListBean.getCover(),ivShifan1,ImageLoadoptions.getfangOptions());
                ivShifan1.setTag(videoListBean);
            }else {
                ivShifan1.setTag(null);
            }

            if(courseVideoList.size()>1){
                VideoListBean videoListBean = courseVideoList.get(1);
                ImageLoader.getInstance().displayImage(videoListBean.getCover(),ivShifan2,ImageLoadoptions.getfangOptions());
                ivShifan2.setTag(videoListBean);
                rlShifanVideo2.setVisibility(View.VISIBLE);
            }else{
                ivShifan2.setTag(null);
                rlShifanVideo2.setVisibility(View.GONE);
            }

            if(courseVideoList.size()>2){
                VideoListBean videoListBean = courseVideoList.get(2);
                ImageLoader.getInstance().displayImage(videoListBean.getCover(),ivShifan3,ImageLoadoptions.getfangOptions());
                ivShifan3.setTag(videoListBean);
                rlShifanVideo3.setVisibility(View.VISIBLE);
            }else {
                ivShifan3.setTag(null);
                rlShifanVideo3.setVisibility(View.GONE);
            }
            if(courseVideoList.size()<4){
                tvShifanMore.setVisibility(View.GONE);
            }else {
                tvShifanMore.setVisibility(View.VISIBLE);
            }

        }

        if(priVideoList.size()==0){
            rlZhishi.setVisibility(View.GONE);
        }else {
            rlZhishi.setVisibility(View.VISIBLE);
            if(priVideoList.size()>0){
                VideoListBean videoListBean = priVideoList.get(0);
                ImageLoader.getInstance().displayImage(videoListBean.getCover(),ivZhishi1,ImageLoadoptions.getfangOptions());
                ivZhishi1.setTag(videoListBean);
            }else{
                ivZhishi1.setTag(null);
            }
            if(priVideoList.size()>1){
                VideoListBean videoListBean = priVideoList.get(1);
                ImageLoader.getInstance().displayImage(videoListBean.getCover(),ivZhishi2,ImageLoadoptions.getfangOptions());
                ivZhishi2.setTag(videoListBean);
                rlZhishiVideo2.setVisibility(View.VISIBLE);
            }else {
                ivZhishi2.setTag(null);
                rlZhishiVideo2.setVisibility(View.GONE);
            }

            if(priVideoList.size()>2){
                VideoListBean videoListBean = priVideoList.get(2);
                ImageLoader.getInstance().displayImage(videoListBean.getCover(),ivZhishi3,ImageLoadoptions.getfangOptions());
                ivZhishi3.setTag(videoListBean);
                rlZhishiVideo3.setVisibility(View.VISIBLE);
            }else{
                ivZhishi3.setTag(null);
                rlZhishiVideo3.setVisibility(View.GONE);
            }

            if(priVideoList.size()<4){
                tvZhishiMore.setVisibility(View.GONE);
            }else {
                tvZhishiMore.setVisibility(View.VISIBLE);
            }
        }

        // Comment video slots also show the item's niceng text under the thumbnail, so the labels
        // are cleared and hidden along with empty slots.
        if(commentList.size()==0){
            rlWenti.setVisibility(View.GONE);
        }else {
            rlWenti.setVisibility(View.VISIBLE);
            if(commentList.size()>0){
                VideoListBean videoListBean = commentList.get(0);
                ImageLoader.getInstance().displayImage(videoListBean.getCover(),ivWent1,ImageLoadoptions.getfangOptions());
                ivWent1.setTag(videoListBean);
                tvWent1.setText(videoListBean.getNiceng());
            }else{
                ivWent1.setTag(null);
                tvWent1.setText("");
            }

            if(commentList.size()>1){
                VideoListBean videoListBean = commentList.get(1);
                ImageLoader.getInstance().displayImage(videoListBean.getCover(),ivWent2,ImageLoadoptions.getfangOptions());
                ivWent2.setTag(videoListBean);
                tvWent2.setText(videoListBean.getNiceng());
                rlWentVideo2.setVisibility(View.VISIBLE);
                tvWent2.setVisibility(View.VISIBLE);
            }else{
                ivWent2.setTag(null);
                tvWent2.setText("");
                rlWentVideo2.setVisibility(View.GONE);
                tvWent2.setVisibility(View.GONE);
            }

            if(commentList.size()>2){
                VideoListBean videoListBean = commentList.get(2);
                ImageLoader.getInstance().displayImage(videoListBean.getCover(),ivWent3,ImageLoadoptions.getfangOptions());
                tvWent3.setText(videoListBean.getNiceng());
                ivWent3.setTag(videoListBean);
                rlWentVideo3.setVisibility(View.VISIBLE);
                tvWent3.setVisibility(View.VISIBLE);
            }else{
                tvWent3.setText("");
                ivWent3.setTag(null);
                rlWentVideo3.setVisibility(View.GONE);
                tvWent3.setVisibility(View.GONE);
            }
            if(commentList.size()<4){
                tvWentMore.setVisibility(View.GONE);
            }else {
                tvWentMore.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Builds the update body from the current state. An empty course name stops with a toast. Job
     * and keynote are included only when non-empty. Each early return clears isSubmitting so the
     * finish button works again.
     */
    private void submit(){
        if(!NetHelper.isNetWorkAvailable(mContext)){
            ToastUtil.showNoNetToast(mContext);
            isSubmitting=false;
            return;
        }
        Map<String,Object> maps=new HashMap<>();
        maps.put("userId",application.getUid());
        maps.put("courseId",courseId);
        String name = etClassName.getText().toString();
        if("".equals(name)){
            Toast.makeText(this, R.string.course_name_nonull,Toast.LENGTH_SHORT).show();
            isSubmitting=false;
            return;
        }else {
            maps.put("name",name);
        }
        String job = etHomework.getText().toString();
        if("".equals(job)){

        }else {
            maps.put("job",job);
        }
        String keynote = etClassValue.getText().toString();
        if("".equals(keynote)){

        }else {
            maps.put("keynote",keynote);
        }

        if(qupuList.size()>0){
            List<HashMap<String,Object>> list=new ArrayList<>();
            Iterator<MusicListBean> iterator = qupuList.iterator();
            while(iterator.hasNext()){
                MusicListBean next = iterator.next();
                HashMap<String,Object> map=new HashMap<>();
                // When a score image was uploaded this session, the visit prefix is removed from
                // every cover, so only the storage key is sent. Example: visitUrl plus a key gives
                // just the key. With visitUrl null the covers are sent unchanged.
                String cover = visitUrl !=null?next.getCover().replace(visitUrl,""):next.getCover();
                // filetype is 100 for a score that already has a server id and 10 for one added in
                // this session.
                if(next.getId()!=null){
                    map.put("filetype",100);
                }else {
                    map.put("filetype",10);
                }
                map.put("cover",cover);
                map.put("title",next.getName());
                list.add(map);
            }
            maps.put("staffList", RetrofitUtils.getJsonArray(list));
        }

        // Cleared first so repeated submits after a failure rebuild the list from the maps instead
        // of adding to it.
        videoDel.clear();
        videoDel.addAll(musicListBeanMap.keySet());
        videoDel.addAll(courseVideoListMap.keySet());
        videoDel.addAll(priVideoListMap.keySet());
        videoDel.addAll(deleteFileMap.keySet());
        if(videoDel.size()>0){
            maps.put("videoDel", RetrofitUtils.getJsonStringArray(videoDel));
        }

        commentDel.clear();
        commentDel.addAll(commentListMap.keySet());
        if(commentDel.size()>0){
            maps.put("commentDel", RetrofitUtils.getJsonStringArray(commentDel));
        }

        // Only videos added through onEvent(BusEvent) and not removed again are sent as new course
        // videos.
        if(shifanList.size()>0){
            List<HashMap<String,Object>> list=new ArrayList<>();
            for(VideoListBean bean:shifanList){
                HashMap<String,Object> map=new HashMap<>();
                map.put("cover",bean.getCover());
                map.put("videoPath",bean.getVideoPath());
                map.put("midiPath",bean.getMidiPath());
                map.put("title",bean.getNiceng());
                list.add(map);
            }
            maps.put("videoList", RetrofitUtils.getJsonArray(list));
        }

        if(fileList.size()>0){
            List<HashMap<String,Object>> list=new ArrayList<>();
            for(DocListBean bean:fileList){
                HashMap<String,Object> map=new HashMap<>();
                map.put("title",bean.getTitle());
                // Uploaded paths were built as fileUrl plus key, so removing fileUrl leaves only
                // the key.
                map.put("videoPath",bean.getVideoPath().replace(fileUrl,""));
                list.add(map);
            }
            maps.put("docList", RetrofitUtils.getJsonArray(list));
        }

        // A reply handled as GsonSimpleBean in OnSuccess finishes the screen. A failure reaches
        // OnFailed, which clears isSubmitting.
        RetrofitUtils.getInstance().updateCourse(RetrofitUtils.getJsonRequestBody(maps)).enqueue(mcallpolicy.getCallbackInstance(this));
    }

    /**
     * Shows only the delete icon for the slot pressed. Returning true consumes the long press, so
     * the slot's click handler does not also run. The dismiss helpers hide the icons again after
     * either dialog choice.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()){
            case R.id.iv_shifan1:
                ivShifanDelete1.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_shifan2:
                ivShifanDelete2.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_shifan3:
                ivShifanDelete3.setVisibility(View.VISIBLE);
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
            case R.id.iv_went1:
                ivWentDelete1.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_went2:
                ivWentDelete2.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_went3:
                ivWentDelete3.setVisibility(View.VISIBLE);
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
        }
        return true;
    }

    /**
     * Shows a confirmation dialog. Cancel finishes without saving. Confirm calls submit directly,
     * and the screen then closes only if the update succeeds.
     */
    @OnClick(R.id.ll_back)
    public void onLlBackClicked() {
        DialogUtils utils=new DialogUtils(mContext);
        utils.showDialog(mContext,"是否保存修改的数据");
        utils.setCallBack(new DialogUtils.CancleCallback() {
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

    /**
     * Hardware back goes to the same dialog instead of the default, so the screen never closes
     * without a choice.
     */
    @Override
    public void onBackPressed() {
        onLlBackClicked();
    }

    /**
     * The picked image paths come back through onActivityResult.
     */
    @OnClick(R.id.btn_qupu)
    public void onBtnQupuClicked() {
        Intent intent = new Intent(mContext, QupuMainActivity.class);
        startActivityForResult(intent,REQUEST_IMAGE);
    }

    /**
     * Opens ShowActivity with a type label and the whereFrom value.
     */
    @OnClick(R.id.btn_vision)
    public void onBtnVisionClicked() {
        Bundle bundle=new Bundle();
        bundle.putString("type", getString(R.string.classes));
        bundle.putString("whereFrom","StartClassDetailActivity");
        openActivity(ShowActivity.class,bundle);
    }

    /**
     * isSubmitting blocks a second submit while one is pending. It is cleared on validation errors,
     * with no network, and in OnFailed. On success the screen finishes instead.
     */
    @OnClick(R.id.tv_right)
    public void onViewClicked() {
        if(isSubmitting){
            return;
        }
        isSubmitting=true;
        submit();
    }

    /**
     * Empty slots have a null tag and are ignored. Otherwise the homework video and its MIDI path
     * are played in PlayMidiActivity.
     */
    @OnClick({R.id.iv_zuoye1, R.id.iv_zuoye2, R.id.iv_zuoye3})
    public void onZuoyeClicked(View view) {
        if(view.getTag()!=null){
            CourseHomeworkListBean bean= (CourseHomeworkListBean) view.getTag();
            Bundle bundle=new Bundle();
            bundle.putString("videoPath",bean.getVideoPath());
            bundle.putString("midiPath",bean.getMidiPath());
            openActivity(PlayMidiActivity.class, bundle);
        }

    }

    /**
     * Opens ClassQuPuActivity with the slot's score bean as the "data" extra.
     */
    @OnClick({R.id.iv_qupu1, R.id.iv_qupu2, R.id.iv_qupu3})
    public void onQpClicked(View view) {
        if(view.getTag()!=null){
            MusicListBean bean= (MusicListBean) view.getTag();
            Intent intent=new Intent(mContext, ClassQuPuActivity.class);
            intent.putExtra("data",bean);
            mContext.startActivity(intent);

        }
    }

    /**
     * Plays the course video in this slot with its MIDI path. The private and comment video
     * handlers below work the same way on their own lists.
     */
    @OnClick({R.id.iv_shifan1, R.id.iv_shifan2, R.id.iv_shifan3})
    public void onShifanClicked(View view) {
        if(view.getTag()!=null){
            VideoListBean bean= (VideoListBean) view.getTag();
            Bundle bundle=new Bundle();
            bundle.putString("videoPath",bean.getVideoPath());
            bundle.putString("midiPath",bean.getMidiPath());
            openActivity(PlayMidiActivity.class, bundle);
        }
    }

    @OnClick({R.id.iv_zhishi1, R.id.iv_zhishi2, R.id.iv_zhishi3})
    public void onZhishiClicked(View view) {
        if(view.getTag()!=null){
            VideoListBean bean= (VideoListBean) view.getTag();
            Bundle bundle=new Bundle();
            bundle.putString("videoPath",bean.getVideoPath());
            bundle.putString("midiPath",bean.getMidiPath());
            openActivity(PlayMidiActivity.class, bundle);
        }
    }

    @OnClick({R.id.iv_went1, R.id.iv_went2, R.id.iv_went3})
    public void onWentClicked(View view) {
        if (view.getTag()!=null){
            VideoListBean bean= (VideoListBean) view.getTag();
            Bundle bundle=new Bundle();
            bundle.putString("videoPath",bean.getVideoPath());
            bundle.putString("midiPath",bean.getMidiPath());
            openActivity(PlayMidiActivity.class, bundle);
        }
    }

    /**
     * Sends the full score list, including entries beyond the three slots, to the more screen.
     */
    @OnClick(R.id.btn_more_qupu)
    public void onViewClicked(View view) {
        Intent intent = new Intent(mContext, ShowMoreQupuActicity.class);
        intent.putExtra("data", (Serializable) musicListBeanList);
        mContext.startActivity(intent);
    }

    /**
     * Acts only on REQUEST_IMAGE with result code 1. Each non-null path in the "path" list is
     * uploaded on its own, and each success inserts one score at the front.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        if(requestCode==REQUEST_IMAGE){
            if(resultCode==1){
                ArrayList<String> pathList = data.getStringArrayListExtra("path");
                for(String url:pathList){
                    if(url!=null){
                        uploadPic(url);
                    }
                }
            }
        }
    }

    /**
     * Reads the homework list from resultData, so it needs the course detail to have arrived.
     */
    @OnClick(R.id.tv_zuoye_more)
    public void onZuoyeMoreClicked() {
        Intent intent = new Intent(mContext, ShowMoreHomeWorkActivity.class);
        intent.putExtra("data", (Serializable) resultData.getCourseHomeworkList());
        mContext.startActivity(intent);
    }

    /**
     * Type 1 matches the course video branch of onEvent(VideoEvent). The private and comment lists
     * below use types 2 and 3.
     */
    @OnClick(R.id.tv_shifan_more)
    public void onTvShifanMoreClicked() {
        Intent intent=new Intent(mContext,ShowMoreVideoActivity.class);
        intent.putExtra("data", (Serializable) courseVideoList);
        intent.putExtra("type",1);
        mContext.startActivity(intent);
    }

    @OnClick(R.id.tv_zhishi_more)
    public void onTvZhishiMoreClicked() {
        Intent intent=new Intent(mContext,ShowMoreVideoActivity.class);
        intent.putExtra("data", (Serializable) priVideoList);
        intent.putExtra("type",2);
        mContext.startActivity(intent);
    }

    @OnClick(R.id.tv_went_more)
    public void onTvWentMoreClicked() {
        Intent intent=new Intent(mContext,ShowMoreVideoActivity.class);
        intent.putExtra("data", (Serializable) commentList);
        intent.putExtra("type",3);
        mContext.startActivity(intent);
    }

    /**
     * INVISIBLE keeps the icons' layout space while hiding them. Each confirm and cancel path
     * calls the matching helper.
     */
    private void dismissShifanDelete(){
        ivShifanDelete1.setVisibility(View.INVISIBLE);
        ivShifanDelete2.setVisibility(View.INVISIBLE);
        ivShifanDelete3.setVisibility(View.INVISIBLE);
    }

    private void dismissZhishiDelete(){
        ivZhishiDelete1.setVisibility(View.INVISIBLE);
        ivZhishiDelete2.setVisibility(View.INVISIBLE);
        ivZhishiDelete3.setVisibility(View.INVISIBLE);
    }

    private void dismissWentDelete(){
        ivWentDelete1.setVisibility(View.INVISIBLE);
        ivWentDelete2.setVisibility(View.INVISIBLE);
        ivWentDelete3.setVisibility(View.INVISIBLE);
    }

    private void dismissWendangDelete(){
        ivWendangDelete1.setVisibility(View.INVISIBLE);
        ivWendangDelete2.setVisibility(View.INVISIBLE);
        ivWendangDelete3.setVisibility(View.INVISIBLE);
    }

    /**
     * Confirm removes index 0, the video shown in slot 1. A server video (non-null id) is recorded
     * for videoDel; a local one only leaves shifanList so it is not sent. setView2 then shifts the
     * rest into the slots.
     */
    @OnClick(R.id.iv_shifan_delete1)
    public void onIvShifanDelete1Clicked() {
        DialogUtils utils=new DialogUtils(mContext);
        utils.showDialog(mContext,"是否删除视频");
        utils.setCallBack(new DialogUtils.CancleCallback() {
            @Override
            public void cancle() {
                dismissShifanDelete();
            }

            @Override
            public void confim() {
                VideoListBean videoListBean = courseVideoList.remove(0);
                dismissShifanDelete();
                if(videoListBean.getId()!=null){
                    courseVideoListMap.put(videoListBean.getId(),videoListBean);
                }else {
                    shifanList.remove(videoListBean);
                }
                setView2();
            }
        });
    }

    /**
     * Same as slot 1 but on index 1. The icon is only shown by a long press on a slot that holds a
     * video.
     */
    @OnClick(R.id.iv_shifan_delete2)
    public void onIvShifanDelete2Clicked() {
        DialogUtils utils=new DialogUtils(mContext);
        utils.showDialog(mContext,"是否删除视频");
        utils.setCallBack(new DialogUtils.CancleCallback() {
            @Override
            public void cancle() {
                dismissShifanDelete();
            }

            @Override
            public void confim() {
                VideoListBean videoListBean = courseVideoList.remove(1);
                dismissShifanDelete();
                if(videoListBean.getId()!=null){
                    courseVideoListMap.put(videoListBean.getId(),videoListBean);
                }else {
                    shifanList.remove(videoListBean);
                }
                setView2();
            }
        });
    }

    /**
     * Same as slot 1 but on index 2, the last slot shown.
     */
    @OnClick(R.id.iv_shifan_delete3)
    public void onIvShifanDelete3Clicked() {
        DialogUtils utils=new DialogUtils(mContext);
        utils.showDialog(mContext,"是否删除视频");
        utils.setCallBack(new DialogUtils.CancleCallback() {
            @Override
            public void cancle() {
                dismissShifanDelete();
            }

            @Override
            public void confim() {
                VideoListBean videoListBean = courseVideoList.remove(2);
                dismissShifanDelete();
                if(videoListBean.getId()!=null){
                    courseVideoListMap.put(videoListBean.getId(),videoListBean);
                }else {
                    shifanList.remove(videoListBean);
                }
                setView2();
            }
        });
    }

    /**
     * Private videos all come from the server, so the removed item's id is always recorded, and it
     * goes into videoDel.
     */
    @OnClick(R.id.iv_zhishi_delete1)
    public void onIvZhishiDelete1Clicked() {
        DialogUtils utils=new DialogUtils(mContext);
        utils.showDialog(mContext,"是否删除视频");
        utils.setCallBack(new DialogUtils.CancleCallback() {
            @Override
            public void cancle() {
                dismissZhishiDelete();
            }

            @Override
            public void confim() {
                VideoListBean videoListBean = priVideoList.remove(0);
                dismissZhishiDelete();
                priVideoListMap.put(videoListBean.getId(),videoListBean);
                setView2();
            }
        });
    }

    /**
     * Same as the first private slot, on index 1.
     */
    @OnClick(R.id.iv_zhishi_delete2)
    public void onIvZhishiDelete2Clicked() {
        DialogUtils utils=new DialogUtils(mContext);
        utils.showDialog(mContext,"是否删除视频");
        utils.setCallBack(new DialogUtils.CancleCallback() {
            @Override
            public void cancle() {
                dismissZhishiDelete();
            }

            @Override
            public void confim() {
                VideoListBean videoListBean = priVideoList.remove(1);
                dismissZhishiDelete();
                priVideoListMap.put(videoListBean.getId(),videoListBean);
                setView2();
            }
        });
    }

    /**
     * Same as the first private slot, on index 2.
     */
    @OnClick(R.id.iv_zhishi_delete3)
    public void onIvZhishiDelete3Clicked() {
        DialogUtils utils=new DialogUtils(mContext);
        utils.showDialog(mContext,"是否删除视频");
        utils.setCallBack(new DialogUtils.CancleCallback() {
            @Override
            public void cancle() {
                dismissZhishiDelete();
            }

            @Override
            public void confim() {
                VideoListBean videoListBean = priVideoList.remove(2);
                dismissZhishiDelete();
                priVideoListMap.put(videoListBean.getId(),videoListBean);
                setView2();
            }
        });
    }

    /**
     * Comment videos are recorded in commentListMap, so their ids go out as commentDel, not
     * videoDel.
     */
    @OnClick(R.id.iv_went_delete1)
    public void onIvWentDelete1Clicked() {
        DialogUtils utils=new DialogUtils(mContext);
        utils.showDialog(mContext,"是否删除视频");
        utils.setCallBack(new DialogUtils.CancleCallback() {
            @Override
            public void cancle() {
                dismissWentDelete();
            }

            @Override
            public void confim() {
                VideoListBean videoListBean = commentList.remove(0);
                dismissWentDelete();
                commentListMap.put(videoListBean.getId(),videoListBean);
                setView2();
            }
        });
    }

    /**
     * Same as the first comment slot, on index 1.
     */
    @OnClick(R.id.iv_went_delete2)
    public void onIvWentDelete2Clicked() {
        DialogUtils utils=new DialogUtils(mContext);
        utils.showDialog(mContext,"是否删除视频");
        utils.setCallBack(new DialogUtils.CancleCallback() {
            @Override
            public void cancle() {
                dismissWentDelete();
            }

            @Override
            public void confim() {
                VideoListBean videoListBean = commentList.remove(1);
                dismissWentDelete();
                commentListMap.put(videoListBean.getId(),videoListBean);
                setView2();
            }
        });
    }

    /**
     * Same as the first comment slot, on index 2.
     */
    @OnClick(R.id.iv_went_delete3)
    public void onIvWentDelete3Clicked() {
        DialogUtils utils=new DialogUtils(mContext);
        utils.showDialog(mContext,"是否删除视频");
        utils.setCallBack(new DialogUtils.CancleCallback() {
            @Override
            public void cancle() {
                dismissWentDelete();
            }

            @Override
            public void confim() {
                VideoListBean videoListBean = commentList.remove(2);
                dismissWentDelete();
                commentListMap.put(videoListBean.getId(),videoListBean);
                setView2();
            }
        });
    }

    /**
     * Opens WendangActivity.
     */
    @OnClick(R.id.btn_wendang)
    public void onBtnWendangClicked() {
        openActivity(WendangActivity.class);
    }

    /**
     * Passes the full document list, including entries beyond the three slots, as the "data"
     * extra.
     */
    @OnClick(R.id.btn_more_wendang)
    public void onBtnMoreWendangClicked() {
        Intent intent = new Intent(mContext, ShowWendangActivity.class);
        intent.putExtra("data", (Serializable) files);
        startActivity(intent);
    }

    /**
     * Opens the slot's document through FileUtil using its title and its stored path.
     */
    @OnClick({R.id.iv_wendang1, R.id.iv_wendang2, R.id.iv_wendang3})
    public void onWendangClicked(View view) {
        if (view.getTag()!=null){
            DocListBean bean= (DocListBean) view.getTag();
            FileUtil fileUtil=new FileUtil();
            fileUtil.openFile(mContext,bean.getTitle(),bean.getVideoPath());
        }
    }

    /**
     * Same rules as onEvent(DocListBean), applied to index 0. A local upload leaves fileList, and
     * a server document goes into deleteFileMap. Freeing the title lets the same file be picked
     * again.
     */
    @OnClick(R.id.iv_wendang_delete1)
    public void onIvWendangDelete1Clicked() {
        DialogUtils utils=new DialogUtils(mContext);
        utils.showDialog(mContext,"是否删除文档");
        utils.setCallBack(new DialogUtils.CancleCallback() {
            @Override
            public void cancle() {
                dismissWendangDelete();
            }

            @Override
            public void confim() {
                DocListBean bean = files.remove(0);
                if (TextUtils.isEmpty(bean.getId())) {
                    fileList.remove(bean);
                } else {
                    deleteFileMap.put(bean.getId(), bean);
                }
                showFileMap.remove(bean.getTitle());
                dismissWendangDelete();
                setView2();
            }
        });
    }

    /**
     * Same as the first document slot, on index 1.
     */
    @OnClick(R.id.iv_wendang_delete2)
    public void onIvWendangDelete2Clicked() {
        DialogUtils utils=new DialogUtils(mContext);
        utils.showDialog(mContext,"是否删除文档");
        utils.setCallBack(new DialogUtils.CancleCallback() {
            @Override
            public void cancle() {
                dismissWendangDelete();
            }

            @Override
            public void confim() {
                DocListBean bean = files.remove(1);
                if (TextUtils.isEmpty(bean.getId())) {
                    fileList.remove(bean);
                } else {
                    deleteFileMap.put(bean.getId(), bean);
                }
                showFileMap.remove(bean.getTitle());
                dismissWendangDelete();
                setView2();
            }
        });
    }

    /**
     * Same as the first document slot, on index 2.
     */
    @OnClick(R.id.iv_wendang_delete3)
    public void onIvWendangDelete3Clicked() {
        DialogUtils utils=new DialogUtils(mContext);
        utils.showDialog(mContext,"是否删除文档");
        utils.setCallBack(new DialogUtils.CancleCallback() {
            @Override
            public void cancle() {
                dismissWendangDelete();
            }

            @Override
            public void confim() {
                DocListBean bean = files.remove(2);
                if (TextUtils.isEmpty(bean.getId())) {
                    fileList.remove(bean);
                } else {
                    deleteFileMap.put(bean.getId(), bean);
                }
                showFileMap.remove(bean.getTitle());
                dismissWendangDelete();
                setView2();
            }
        });
    }
}

/*
 * Shows a student's view of one course. It reads the course id, title and name from the launching
 * intent, requests the course detail, and fills the screen from the response: the class name,
 * keynote and homework text, the first submitted homework video, up to three tiles each for
 * scores, demo videos, knowledge videos and comment videos, and a row of flowers. The detail
 * request and the homework submission share one callback instance, so OnSuccess tells them apart
 * by the type of the response object. Each tile keeps its data bean in its view tag, and the click
 * handlers read that tag to open a player or score screen. A homework video arrives as a bus
 * event, is shown at once and is posted to the server, and OnFailed removes the tile again if the
 * request fails.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.storage.UploadManager;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.ShowActivity;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.CourseHomeworkListBean;
import com.melveren.cloudpiano.bean.GsonGetStudentCourseDetailBean;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.bean.MusicListBean;
import com.melveren.cloudpiano.bean.VedioURL;
import com.melveren.cloudpiano.bean.VideoListBean;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.bus.EventConstat;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public class StudentCourseActivity extends BaseActivity implements View.OnLongClickListener {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.btn_update)
    Button btnUpdate;
    @BindView(R.id.ri_went_1)
    RelativeLayout riWent1;
    @BindView(R.id.et_class_name)
    EditText etClassName;
    @BindView(R.id.tv_class_tv)
    TextView tvClassTv;
    @BindView(R.id.rl_name)
    RelativeLayout rlName;
    @BindView(R.id.et_class_value)
    EditText etClassValue;
    @BindView(R.id.ll_zhishi)
    LinearLayout llZhishi;
    @BindView(R.id.et_homework)
    EditText etHomework;
    @BindView(R.id.ll_zuoye)
    LinearLayout llZuoye;
    @BindView(R.id.tv_zuoye1)
    TextView tvZuoye1;
    @BindView(R.id.rl_zuoye)
    RelativeLayout rlZuoye;
    @BindView(R.id.rl_qupu)
    RelativeLayout rlQupu;
    @BindView(R.id.rl_qupu_1)
    RelativeLayout rlQupu1;
    @BindView(R.id.rl_shifan)
    RelativeLayout rlShifan;
    @BindView(R.id.rl_zhishi)
    RelativeLayout rlZhishi;
    @BindView(R.id.rl_wenti)
    RelativeLayout rlWenti;
    @BindView(R.id.iv_zuoye1)
    ImageView ivZuoye1;
    @BindView(R.id.iv_flower1)
    ImageView ivFlower1;
    @BindView(R.id.iv_flower2)
    ImageView ivFlower2;
    @BindView(R.id.iv_flower3)
    ImageView ivFlower3;
    @BindView(R.id.iv_flower4)
    ImageView ivFlower4;
    @BindView(R.id.iv_flower5)
    ImageView ivFlower5;
    @BindView(R.id.iv_qupu1)
    ImageView ivQupu1;
    @BindView(R.id.iv_qupu2)
    ImageView ivQupu2;
    @BindView(R.id.iv_qupu3)
    ImageView ivQupu3;
    @BindView(R.id.btn_more_qupu)
    Button btnMoreQupu;
    @BindView(R.id.rl_video1)
    RelativeLayout rlVideo1;
    @BindView(R.id.rl_zuoye_video1)
    RelativeLayout rlZuoyeVideo1;
    @BindView(R.id.rl_video)
    RelativeLayout rlVideo;
    @BindView(R.id.rl_shifan_video1)
    RelativeLayout rlShifanVideo1;
    @BindView(R.id.rl_shifan_video2)
    RelativeLayout rlShifanVideo2;
    @BindView(R.id.rl_shifan_video3)
    RelativeLayout rlShifanVideo3;
    @BindView(R.id.tv_shifan_more)
    TextView tvShifanMore;
    @BindView(R.id.rl_zhishi_video1)
    RelativeLayout rlZhishiVideo1;
    @BindView(R.id.rl_zhishi_video2)
    RelativeLayout rlZhishiVideo2;
    @BindView(R.id.rl_zhishi_video3)
    RelativeLayout rlZhishiVideo3;
    @BindView(R.id.tv_zhishi_more)
    TextView tvZhishiMore;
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
    @BindView(R.id.iv_went1)
    ImageView ivWent1;
    @BindView(R.id.iv_went2)
    ImageView ivWent2;
    @BindView(R.id.iv_went3)
    ImageView ivWent3;
    @BindView(R.id.rl_went_video1)
    RelativeLayout rlWentVideo1;
    @BindView(R.id.rl_went_video2)
    RelativeLayout rlWentVideo2;
    @BindView(R.id.rl_went_video3)
    RelativeLayout rlWentVideo3;
    @BindView(R.id.tv_went_more)
    TextView tvWentMore;
    @BindView(R.id.tv_went1)
    TextView tvWent1;
    @BindView(R.id.tv_went2)
    TextView tvWent2;
    @BindView(R.id.tv_went3)
    TextView tvWent3;
    @BindView(R.id.rl_shifan_video)
    RelativeLayout rlShifanVideo;
    @BindView(R.id.rl_zhishi_1)
    RelativeLayout rlZhishi1;
    @BindView(R.id.rl_zuoye_video)
    RelativeLayout rlZuoyeVideo;
    @BindView(R.id.rl_flower)
    RelativeLayout rlFlower;

    /**
     * These four lists are filled once, by appending the lists from the detail response in
     * OnSuccess. setView shows the first three items of each, and the "more" links pass the whole
     * list on.
     */
    private List<MusicListBean> musicListBeanList = new ArrayList<>();
    private List<VideoListBean> courseVideoList = new ArrayList<>();
    private List<VideoListBean> priVideoList = new ArrayList<>();
    private List<VideoListBean> commentList = new ArrayList<>();
    private String courseId, visitUrl;
    private static final int REQUEST_IMAGE = 1;
    private UploadManager uploadManager;
    /**
     * Stays null until the course detail response arrives. onBtnUpdateClicked checks it for null
     * because the upload button is usable before then.
     */
    private GsonGetStudentCourseDetailBean.ResultDataBean resultData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set and ButterKnife bound before initView, which writes into the
        // bound views. initView must run before getData, because it sets the courseId that the
        // request sends.
        setContentView(R.layout.activity_stu_course);
        ButterKnife.bind(this);
        initView();
        getData();
        // The dialog is closed in OnSuccess or OnFailed, whichever the request reaches first.
        showProgressDialog();
    }

    @Override
    protected void onResume() {

        super.onResume();

    }

    @Override
    public void onEvent(BusEvent event) {

        // Only the homework-video event with a payload is handled; all other bus messages fall
        // through untouched.
        if (EventConstat.UPDATE_HOMEWORK_VIDEOUPDATE_1.equals(event.getMsg()) && event.getData() != null) {

            VedioURL videoURL = (VedioURL) event.getData();
            // Both a cover and a video URL are needed before anything is shown or sent; if either
            // is missing, only a toast is shown and the screen is left as it was.
            if (!TextUtils.isEmpty(videoURL.videoCover) && !TextUtils.isEmpty(videoURL.video)) {
                // A CourseHomeworkListBean is built because onZuoyeClicked casts the tile's tag to
                // that type. A server-loaded homework and a freshly recorded one therefore play
                // the same way.
                CourseHomeworkListBean courseHomeworkListBean = new CourseHomeworkListBean();
                courseHomeworkListBean.setMidiPath(videoURL.midiUrl);
                courseHomeworkListBean.setVideoPath(videoURL.video);
                courseHomeworkListBean.setVideoCover(videoURL.videoCover);
                // The tile is shown and the upload button hidden before the server answers;
                // OnFailed undoes both if the addHomework request fails.
                rlZuoyeVideo.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(videoURL.videoCover, ivZuoye1, ImageLoadoptions.getfangOptions());
                ivZuoye1.setTag(courseHomeworkListBean);
                btnUpdate.setVisibility(View.GONE);
                tvZuoye1.setText(videoURL.title);
                submit(videoURL);
            } else {
                ToastUtil.showToast(this, getString(R.string.video_destory));
            }
        }
    }

    /**
     * Sends the new homework as a JSON body. The user id comes from the application and courseId
     * comes from the launching intent; every other field is copied from the event's VedioURL. The
     * reply goes to OnSuccess as a GsonSimpleBean.
     */
    private void submit(VedioURL videoURL) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", application.getUid());
        params.put("courseId", courseId);
        params.put("title", videoURL.title);
        params.put("content", videoURL.content);
        params.put("videoCover", videoURL.videoCover);
        params.put("videoPath", videoURL.video);
        params.put("midiPath", videoURL.midiUrl);

        RetrofitUtils.getInstance().addHomework(RetrofitUtils.getJsonRequestBody(params)).enqueue(mcallpolicy.getCallbackInstance(this));
    }

    private void initView() {
        Intent intent = getIntent();
        // courseId is read here once and used by both getData and submit.
        courseId = intent.getStringExtra("courseId");
        String title = intent.getStringExtra("title");
        String name = intent.getStringExtra("name");
        uploadManager = new UploadManager();
        toolbarTitle.setText(title);
        // The intent's name fills the field until setView replaces it with the non-empty name from
        // the detail response.
        etClassName.setText(name);
    }

    /**
     * 请求数据
     */
    private void getData() {

        // The request is keyed by course and user; the response reaches OnSuccess as a
        // GsonGetStudentCourseDetailBean.
        RetrofitUtils.getInstance().getStudentCourseDetail(courseId, application.getUid()).enqueue(this.mcallpolicy
                .getCallbackInstance(this));

    }


    @Override
    public void OnSuccess(HttpUrl url, Object o) {
        // Called for both requests, so it also ends the dialog that onCreate opened.
        stopProgressDialog();
        if (o instanceof GsonSimpleBean) {
            String replyCode = ((GsonSimpleBean) o).getReplyCode();
            // A reply code of "0" gives a success toast; any other code leaves the tile shown with
            // no message.
            if ("0".equals(replyCode)) {
                ToastUtil.showToast(mContext, "作业上传成功!");
            }
        } else if (o instanceof GsonGetStudentCourseDetailBean) {
            resultData = ((GsonGetStudentCourseDetailBean) o).getResultData();
            // addAll appends rather than replaces. The lists hold one response's items because
            // getData is called only from onCreate.
            musicListBeanList.addAll(resultData.getMusicList());
            courseVideoList.addAll(resultData.getCourseVideoList());
            priVideoList.addAll(resultData.getPriVideoList());
            commentList.addAll(resultData.getCommentList());
            setView();
        }
    }

    @Override
    public void OnFailed(int code, String errorMsg) {
        super.OnFailed(code, errorMsg);
        // Closes the dialog from onCreate, whichever request failed.
        stopProgressDialog();
        // Only the homework just sent can fail with a tile shown (a loaded homework hides the
        // upload button), so the tile goes and the upload button comes back for another try.
        if (ivZuoye1.getTag() != null) {
            rlZuoyeVideo.setVisibility(View.GONE);
            ivZuoye1.setTag(null);
            btnUpdate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示布局
     */
    private void setView() {
        //显示课堂名称
        if (TextUtils.isEmpty(resultData.getName())) {
            // Each text section is hidden when its value is empty or null; otherwise only the text
            // is set and the section keeps its layout visibility.
            rlName.setVisibility(View.GONE);
        } else {
            etClassName.setText(resultData.getName());
        }
        //主要知识点
        if (TextUtils.isEmpty(resultData.getKeynote())) {
            llZhishi.setVisibility(View.GONE);
        } else {
            etClassValue.setText(resultData.getKeynote());
        }
        //课后作业
        if (TextUtils.isEmpty(resultData.getJob())) {
            llZuoye.setVisibility(View.GONE);
        } else {
            etHomework.setText(resultData.getJob());
        }
        // Only the first homework is shown. Tagging it makes the tile playable, and hiding the
        // upload button allows one homework per course on this screen. With an empty list the tile
        // is hidden and the upload button stays.
        List<CourseHomeworkListBean> homeworkBeanList = resultData.getCourseHomeworkList();
        if (homeworkBeanList.size() == 0) {
            rlZuoyeVideo.setVisibility(View.GONE);
        } else {
            CourseHomeworkListBean homeworkBean = homeworkBeanList.get(0);
            ImageLoader.getInstance().displayImage(homeworkBean.getVideoCover(), ivZuoye1, ImageLoadoptions.getfangOptions());
            ivZuoye1.setTag(homeworkBean);
            tvZuoye1.setText(homeworkBean.getTitle());
            btnUpdate.setVisibility(View.GONE);
        }

        //曲谱列表
        if (musicListBeanList.size() == 0) {
            rlQupu.setVisibility(View.GONE);
            rlQupu1.setVisibility(View.GONE);
        } else {
            if (musicListBeanList.size() > 0) {
                MusicListBean musicListBean = musicListBeanList.get(0);
                ImageLoader.getInstance().displayImage(musicListBean.getCover(), ivQupu1, ImageLoadoptions.getfangOptions());
                ivQupu1.setTag(musicListBean);
            }
            if (musicListBeanList.size() > 1) {
                MusicListBean musicListBean = musicListBeanList.get(1);
                ImageLoader.getInstance().displayImage(musicListBean.getCover(), ivQupu2, ImageLoadoptions.getfangOptions());
                ivQupu2.setTag(musicListBean);
            }
            if (musicListBeanList.size() > 2) {
                MusicListBean musicListBean = musicListBeanList.get(2);
                ImageLoader.getInstance().displayImage(musicListBean.getCover(), ivQupu3, ImageLoadoptions.getfangOptions());
                ivQupu3.setTag(musicListBean);
            }
            // "More" appears only when there are items beyond the three tiles; for example, a list
            // of 3 hides it and a list of 4 shows it.
            if (musicListBeanList.size() < 4) {
                btnMoreQupu.setVisibility(View.GONE);
            }
        }

        //示范视频列表
        if (courseVideoList.size() == 0) {
            rlShifan.setVisibility(View.GONE);
        } else {
            if (courseVideoList.size() > 0) {
                VideoListBean videoListBean = courseVideoList.get(0);
                ImageLoader.getInstance().displayImage(videoListBean.getCover(), ivShifan1, ImageLoadoptions.getfangOptions());
                ivShifan1.setTag(videoListBean);
            }
            if (courseVideoList.size() > 1) {
                VideoListBean videoListBean = courseVideoList.get(1);
                ImageLoader.getInstance().displayImage(videoListBean.getCover(), ivShifan2, ImageLoadoptions.getfangOptions());
                ivShifan2.setTag(videoListBean);
            } else {
                rlShifanVideo2.setVisibility(View.GONE);
            }
            if (courseVideoList.size() > 2) {
                VideoListBean videoListBean = courseVideoList.get(2);
                ImageLoader.getInstance().displayImage(videoListBean.getCover(), ivShifan3, ImageLoadoptions.getfangOptions());
                ivShifan3.setTag(videoListBean);
            } else {
                rlShifanVideo3.setVisibility(View.GONE);
            }
            if (courseVideoList.size() < 4) {
                tvShifanMore.setVisibility(View.GONE);
            }
        }

        //知识点视频列表
        if (priVideoList.size() == 0) {
            rlZhishi.setVisibility(View.GONE);
        } else {
            if (priVideoList.size() > 0) {
                VideoListBean videoListBean = priVideoList.get(0);
                ImageLoader.getInstance().displayImage(videoListBean.getCover(), ivZhishi1, ImageLoadoptions.getfangOptions());
                ivZhishi1.setTag(videoListBean);
            }
            if (priVideoList.size() > 1) {
                VideoListBean videoListBean = priVideoList.get(1);
                ImageLoader.getInstance().displayImage(videoListBean.getCover(), ivZhishi2, ImageLoadoptions.getfangOptions());
                ivZhishi2.setTag(videoListBean);
            } else {
                rlZhishiVideo2.setVisibility(View.GONE);
            }
            if (priVideoList.size() > 2) {
                VideoListBean videoListBean = priVideoList.get(2);
                ImageLoader.getInstance().displayImage(videoListBean.getCover(), ivZhishi3, ImageLoadoptions.getfangOptions());
                ivZhishi3.setTag(videoListBean);
            } else {
                rlZhishiVideo3.setVisibility(View.GONE);
            }
            if (priVideoList.size() < 4) {
                tvZhishiMore.setVisibility(View.GONE);
            }
        }
        //问题列表

        if (commentList.size() == 0) {
            rlWenti.setVisibility(View.GONE);
        } else {
            if (commentList.size() > 0) {
                VideoListBean commentBean = commentList.get(0);
                ImageLoader.getInstance().displayImage(commentBean.getCover(), ivWent1, ImageLoadoptions.getfangOptions());
                ivWent1.setTag(commentBean);
                tvWent1.setText(commentBean.getNiceng());
            }
            if (commentList.size() > 1) {
                VideoListBean commentBean = commentList.get(1);
                ImageLoader.getInstance().displayImage(commentBean.getCover(), ivWent2, ImageLoadoptions.getfangOptions());
                ivWent2.setTag(commentBean);
                tvWent2.setText(commentBean.getNiceng());
            } else {
                rlWentVideo2.setVisibility(View.GONE);
                tvWent2.setVisibility(View.GONE);
            }
            if (commentList.size() > 2) {
                VideoListBean commentBean = commentList.get(2);
                ImageLoader.getInstance().displayImage(commentBean.getCover(), ivWent3, ImageLoadoptions.getfangOptions());
                tvWent3.setText(commentBean.getNiceng());
                ivWent3.setTag(commentBean);
            } else {
                rlWentVideo3.setVisibility(View.GONE);
                tvWent3.setVisibility(View.GONE);
            }
            if (commentList.size() < 4) {
                tvWentMore.setVisibility(View.GONE);
            }
        }
        // The outer video areas are hidden only when all three video lists are empty; if any list
        // has an item they stay visible.
        if (courseVideoList.size() == 0 && priVideoList.size() == 0 && commentList.size() == 0) {
            rlVideo.setVisibility(View.GONE);
            rlVideo1.setVisibility(View.GONE);
        }
        List<GsonGetStudentCourseDetailBean.ResultDataBean.FlowerListBean> flowerListBeanList = resultData.getFlowerList();
        if (flowerListBeanList.size() > 0) {
            GsonGetStudentCourseDetailBean.ResultDataBean.FlowerListBean flowerListBean = flowerListBeanList.get(0);
            // An empty flower count counts as 0, and otherwise the string is parsed as an integer.
            int flowerNum = !"".equals(flowerListBean.getFlowerNum()) ? Integer.valueOf(flowerListBean.getFlowerNum()) : 0;
            // Only the first flower entry is used. The count sets that many flower images from the
            // left, so 3 fills ivFlower1 to ivFlower3, and 0 hides the whole row. Counts outside 0
            // to 5 match no case and leave the row as the layout draws it; an empty flower list
            // also leaves it that way.
            switch (flowerNum) {
                case 0:
                    rlFlower.setVisibility(View.GONE);
                    break;
                case 1:
                    ivFlower1.setImageResource(R.drawable.songhua);
                    break;
                case 2:
                    ivFlower1.setImageResource(R.drawable.songhua);
                    ivFlower2.setImageResource(R.drawable.songhua);
                    break;
                case 3:
                    ivFlower1.setImageResource(R.drawable.songhua);
                    ivFlower2.setImageResource(R.drawable.songhua);
                    ivFlower3.setImageResource(R.drawable.songhua);
                    break;
                case 4:
                    ivFlower1.setImageResource(R.drawable.songhua);
                    ivFlower2.setImageResource(R.drawable.songhua);
                    ivFlower3.setImageResource(R.drawable.songhua);
                    ivFlower4.setImageResource(R.drawable.songhua);
                    break;
                case 5:
                    ivFlower1.setImageResource(R.drawable.songhua);
                    ivFlower2.setImageResource(R.drawable.songhua);
                    ivFlower3.setImageResource(R.drawable.songhua);
                    ivFlower4.setImageResource(R.drawable.songhua);
                    ivFlower5.setImageResource(R.drawable.songhua);
                    break;
            }
        }
    }


    @OnClick(R.id.ll_back)
    public void onLlBackClicked() {
        finish();
    }

    @OnClick(R.id.btn_update)
    public void onBtnUpdateClicked() {

        Bundle bundle = new Bundle();
        // ShowActivity gets a type, an origin label and the class name. The recorded result that
        // this screen accepts arrives in onEvent as a VedioURL under
        // UPDATE_HOMEWORK_VIDEOUPDATE_1.
        bundle.putString("type", "作业");
        bundle.putString("whereFrom", "StartClassActivity");
        // The class name comes from the loaded course detail, or from the name shown until it loads.
        bundle.putString("classname", resultData != null ? resultData.getName() : etClassName.getText().toString());
        openActivity(ShowActivity.class, bundle);

    }

    @OnClick(R.id.iv_zuoye1)
    public void onZuoyeClicked(View view) {
        // The tag is set either by setView from the server list or by onEvent after a new
        // recording; OnFailed clears it, and a null tag means there is nothing to play.
        if (view.getTag() != null) {
            CourseHomeworkListBean homeworkListBean = (CourseHomeworkListBean) view.getTag();
            Bundle bundle = new Bundle();
            bundle.putString("videoPath", homeworkListBean.getVideoPath());
            bundle.putString("midiPath", homeworkListBean.getMidiPath());
            openActivity(PlayMidiActivity.class, bundle);
        }
    }

    @OnClick({R.id.iv_qupu1, R.id.iv_qupu2, R.id.iv_qupu3})
    public void onQpClicked(View view) {
        // The whole MusicListBean is passed as the "data" extra, so ClassQuPuActivity gets the
        // score item itself, not just a path.
        if (view.getTag() != null) {
            MusicListBean musicListBean = (MusicListBean) view.getTag();
            Intent intent = new Intent(this.mContext, ClassQuPuActivity.class);
            intent.putExtra("data", musicListBean);
            mContext.startActivity(intent);
        }
    }

    @OnClick({R.id.iv_shifan1, R.id.iv_shifan2, R.id.iv_shifan3})
    public void onShifanClicked(View view) {
        // The tag is set in setView only for existing items, so a tap on an unfilled tile does
        // nothing. Playback gets the item's video and MIDI paths.
        if (view.getTag() != null) {
            VideoListBean videoListBean = (VideoListBean) view.getTag();
            Bundle bundle = new Bundle();
            bundle.putString("videoPath", videoListBean.getVideoPath());
            bundle.putString("midiPath", videoListBean.getMidiPath());
            openActivity(PlayMidiActivity.class, bundle);
        }
    }

    @OnClick({R.id.iv_zhishi1, R.id.iv_zhishi2, R.id.iv_zhishi3})
    public void onZhishiClicked(View view) {
        // Same as the demo tiles, using the knowledge video list's tags.
        if (view.getTag() != null) {
            VideoListBean videoListBean = (VideoListBean) view.getTag();
            Bundle bundle = new Bundle();
            bundle.putString("videoPath", videoListBean.getVideoPath());
            bundle.putString("midiPath", videoListBean.getMidiPath());
            openActivity(PlayMidiActivity.class, bundle);
        }
    }

    @OnClick({R.id.iv_went1, R.id.iv_went2, R.id.iv_went3})
    public void onWentClicked(View view) {
        // Comment items are VideoListBean objects too, so they open in the same player with their
        // video and MIDI paths.
        if (view.getTag() != null) {
            VideoListBean commentListBean = (VideoListBean) view.getTag();
            Bundle bundle = new Bundle();
            bundle.putString("videoPath", commentListBean.getVideoPath());
            bundle.putString("midiPath", commentListBean.getMidiPath());
            openActivity(PlayMidiActivity.class, bundle);
        }
    }

    @OnClick(R.id.btn_more_qupu)
    public void onViewClicked(View view) {
        Intent intent = new Intent(this.mContext, ShowMoreQupuActicity.class);
        // The full score list is passed, including items beyond the three tiles; the cast works
        // because the field holds an ArrayList.
        intent.putExtra("data", (Serializable) this.musicListBeanList);
        mContext.startActivity(intent);
    }

    @OnClick(R.id.tv_shifan_more)
    public void onTvShifanMoreClicked() {
        Intent intent = new Intent(this.mContext, ShowMoreVideoActivity.class);
        intent.putExtra("data", (Serializable) courseVideoList);
        // The "type" extra tells ShowMoreVideoActivity which list it received: 1 here for demo
        // videos, 2 for knowledge videos and 3 for comment videos.
        intent.putExtra("type", 1);
        mContext.startActivity(intent);
    }

    @OnClick(R.id.tv_zhishi_more)
    public void onTvZhishiMoreClicked() {
        Intent intent = new Intent(this.mContext, ShowMoreVideoActivity.class);
        intent.putExtra("data", (Serializable) priVideoList);
        intent.putExtra("type", 2);
        mContext.startActivity(intent);

    }

    @OnClick(R.id.tv_went_more)
    public void onTvWentMoreClicked() {
        Intent intent = new Intent(this.mContext, ShowMoreVideoActivity.class);
        // Passes the response's own comment list, which commentList copied once in OnSuccess, so
        // the contents match the tiles.
        intent.putExtra("data", (Serializable) resultData.getCommentList());
        intent.putExtra("type", 3);
        mContext.startActivity(intent);
    }

    @Override
    public boolean onLongClick(View view) {
        view.getId();
        // Returning true tells Android that the long click is consumed, for any view this listener
        // is set on.
        return true;
    }
}

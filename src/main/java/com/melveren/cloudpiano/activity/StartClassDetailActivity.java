/*
 * Shows one course's detail screen and lets a student attach a recorded video to it as homework.
 * initData requests the course named by the "courseId" extra, and OnSuccess stores the reply in
 * courseListBean and calls setData, which fills the text views and the homework and course-video
 * thumbnails and their click handlers. A video delivered through onEvent is shown on the left
 * thumbnail, kept as that view's tag and posted by submit. When the server returns a simple reply,
 * OnSuccess runs initData again so the detail is reloaded. submit reads courseListBean, so it
 * needs a completed detail reply first.
 */
package com.melveren.cloudpiano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.ShowActivity;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.CourseHomeworkBean;
import com.melveren.cloudpiano.bean.CourseListBean;
import com.melveren.cloudpiano.bean.CourseVideoBean;
import com.melveren.cloudpiano.bean.GsonCourseDetailBean;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.bean.VedioURL;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.bus.EventConstat;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.ScreenUtil;
import com.melveren.cloudpiano.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public class StartClassDetailActivity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.rl_top)
    LinearLayout rlTop;
    @BindView(R.id.tv_student)
    TextView tvStudent;
    @BindView(R.id.left_zyj)
    ImageView leftZyj;
    @BindView(R.id.tleft_zyj)
    TextView tleftZyj;
    @BindView(R.id.center_zyj)
    ImageView centerZyj;
    @BindView(R.id.tcenter_zyj)
    TextView tcenterZyj;
    @BindView(R.id.right_zyj)
    ImageView rightZyj;
    @BindView(R.id.tright_zyj)
    TextView trightZyj;
    @BindView(R.id.ll_zyj)
    RelativeLayout llZyj;
    @BindView(R.id.tv_class_name)
    TextView tvClassName;
    @BindView(R.id.tv_class_value)
    TextView tvClassValue;
    @BindView(R.id.tv_class_tv)
    TextView tvClassTv;
    @BindView(R.id.iv_1)
    ImageView iv1;
    @BindView(R.id.iv_2)
    ImageView iv2;
    @BindView(R.id.iv_3)
    ImageView iv3;
    @BindView(R.id.tv_homework)
    TextView tvHomework;
    @BindView(R.id.l_zyj)
    RelativeLayout lZyj;
    @BindView(R.id.tv_class_num)
    TextView tvClassNum;
    @BindView(R.id.tv_class_msg)
    TextView tvClassMsg;
    @BindView(R.id.tv_class_time)
    TextView tvClassTime;
    @BindView(R.id.rl_class_title)
    RelativeLayout rlClassTitle;
    @BindView(R.id.ll_classdetail)
    LinearLayout llClassdetail;
    @BindView(R.id.rl_homework)
    RelativeLayout rlHomework;
    /**
     * Toolbar title, read from the "name" extra in onCreate before initView uses it.
     */
    private String name;
    /**
     * Course from the last detail reply; null until the first OnSuccess, and read later by submit
     * and by the "more" click handler.
     */
    private CourseListBean courseListBean;
    @BindView(R.id.fgx)
    View fgx;
    @BindView(R.id.tv_more)
    TextView tvMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startclass_detail);
        // Binding must come before initView and initData, because both touch the bound view
        // fields.
        ButterKnife.bind(this);
        name = getIntent().getStringExtra("name");
        initView();
        initData();
    }

    private void initView() {
        fgx.setVisibility(View.GONE);
        toolbarTitle.setText(name);
        // Three equal squares share the width left after an 80 dp margin. Example: on a 1080 px
        // wide screen where 80 dp comes to 240 px, each side is (1080 - 240) / 3 = 280 px; integer
        // division drops any remainder.
        int screenWidth = ScreenUtil.getScreenWidth(mContext);
        int margin = ScreenUtil.dip2px(mContext, 80.0F);
        int size = (screenWidth - margin) / 3;
        ScreenUtil.setWH(iv1, size, size);
        ScreenUtil.setWH(iv2, size, size);
        ScreenUtil.setWH(iv3, size, size);
        // INVISIBLE rather than GONE keeps the panel's layout space while it stays hidden;
        // OnSuccess reveals it.
        llClassdetail.setVisibility(View.INVISIBLE);
    }


    private void initData() {
        // Only shows a toast; the request below is sent either way.
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
        }
        showProgressDialog();
        Intent intent = getIntent();
        String courseId = intent.getStringExtra("courseId");
        // The reply is handled by the callback built for this activity, whose typed result reaches
        // OnSuccess below.
        RetrofitUtils.getInstance().getCourseDetail(courseId).enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl url, Object response) {
        super.OnSuccess(url, response);
        if (response instanceof GsonCourseDetailBean) {
            GsonCourseDetailBean courseDetailBean = (GsonCourseDetailBean) response;
            courseListBean = courseDetailBean.getResultData();
            setData();
        } else if (response instanceof GsonSimpleBean) {
            Toast.makeText(this, getString(R.string.homework_up_success), Toast.LENGTH_SHORT).show();
            initData();
        }
        // Runs for any successful reply, including types that match neither branch.
        llClassdetail.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.ll_back)
    public void onLlBackClicked() {
        finish();
    }

    @Override
    public void onEvent(BusEvent event) {
        if (EventConstat.UPDATE_HOMEWORK_VIDEOUPDATE.equals(event.getMsg()) && event.getData() != null) {
            VedioURL url = (VedioURL) event.getData();
            if (TextUtils.isEmpty(url.videoCover) || TextUtils.isEmpty(url.video)) {
                ToastUtil.showToast(this, getString(R.string.video_destory));
            } else {
                // A null tag means no video has been attached yet. Setting the tag makes later
                // events of this kind do nothing. It also makes the left thumbnail's click
                // handlers from setData play this video instead of opening ShowActivity.
                if (leftZyj.getTag() == null) {
                    ImageLoader.getInstance().displayImage(url.videoCover, leftZyj, ImageLoadoptions.getfangOptions());
                    leftZyj.setTag(url);
                    submit(url);
                }
            }
        }
    }

    /**
     * Builds a JSON body from the user id, the current course id and the attached video's fields,
     * then posts it as homework. The reply comes back through OnSuccess as a GsonSimpleBean.
     * courseListBean must already be set, because its id is read here.
     */
    private void submit(VedioURL url) {
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
        }
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("userId", application.getUid());//用户id
        stringObjectMap.put("courseId", courseListBean.getId());//发布课程
        stringObjectMap.put("title", url.title);//标题
        stringObjectMap.put("content", url.content);//描述
        stringObjectMap.put("videoCover", url.videoCover);//封面路径
        stringObjectMap.put("videoPath", url.video);//视频路径
        stringObjectMap.put("midiPath", url.midiUrl);//MIDI路径

        RetrofitUtils.getInstance().addHomework(RetrofitUtils.getJsonRequestBody(stringObjectMap))
                .enqueue(mcallpolicy.getCallbackInstance(this));
    }

    /**
     * Binds the course to the views. Non-students see up to three homework entries plus a "more"
     * link. Students get a left thumbnail that either shows their own homework or records and
     * plays a new one. Course videos are bound for both roles.
     */
    public void setData() {
        tvClassName.setText(courseListBean.getName());//课名
        tvClassValue.setText(courseListBean.getKeynote());//上课要点
        tvHomework.setText(courseListBean.getJob());//课程作业
        List<CourseHomeworkBean> courseHomeworkList = courseListBean.getCourseHomeworkList();
        List<CourseVideoBean> courseVideoList = courseListBean.getCourseVideoList();
        // Each slot is filled only when the list is long enough. Example: with 2 entries, left and
        // center are filled and right and "more" stay as laid out; with 5 entries, all three slots
        // are filled and "more" appears.
        if(courseHomeworkList!=null&& !MyApplication.newInstance().isStudent()){
            // For non-students the homework area becomes visible only when the list has at least
            // one entry.
            if (courseHomeworkList.size()>0){//优秀作业1
                rlHomework.setVisibility(View.VISIBLE);
                final CourseHomeworkBean courseHomeworkBean = courseHomeworkList.get(0);
                ImageLoader.getInstance().displayImage(courseHomeworkBean.getVideoCover(), leftZyj, ImageLoadoptions.getfangOptions());
                tleftZyj.setText(courseHomeworkBean.getName());
                leftZyj.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle=new Bundle();
                        bundle.putString("homeworkId",courseHomeworkBean.getId());
                        openActivity(WoksHomeWorkDetailsActivity.class,bundle);
                    }
                });
            }
            if (courseHomeworkList.size()>1){//优秀作业2
                centerZyj.setVisibility(View.VISIBLE);
                tcenterZyj.setVisibility(View.VISIBLE);
                final CourseHomeworkBean courseHomeworkBean1 = courseHomeworkList.get(1);
                ImageLoader.getInstance().displayImage(courseHomeworkBean1.getVideoCover(), centerZyj, ImageLoadoptions.getfangOptions());
                tcenterZyj.setText(courseHomeworkBean1.getName());
                centerZyj.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle=new Bundle();
                        bundle.putString("homeworkId",courseHomeworkBean1.getId());
                        openActivity(WoksHomeWorkDetailsActivity.class,bundle);
                    }
                });
            }
            if (courseHomeworkList.size()>2){//优秀作业3
                rightZyj.setVisibility(View.VISIBLE);
                trightZyj.setVisibility(View.VISIBLE);
                final CourseHomeworkBean courseHomeworkBean2 = courseHomeworkList.get(2);
                ImageLoader.getInstance().displayImage(courseHomeworkBean2.getVideoCover(), rightZyj, ImageLoadoptions.getfangOptions());
                trightZyj.setText(courseHomeworkBean2.getName());
                rightZyj.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle=new Bundle();
                        bundle.putString("homeworkId",courseHomeworkBean2.getId());
                        openActivity(WoksHomeWorkDetailsActivity.class,bundle);
                    }
                });
            }
            // More than three entries: "more" passes the course id to MoreHomeworkActivity as the
            // "id" extra.
            if (courseHomeworkList.size()>3){//更多
                tvMore.setVisibility(View.VISIBLE);
                tvMore.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(mContext,MoreHomeworkActivity.class);
                        intent.putExtra("id",courseListBean.getId());
                        mContext.startActivity(intent);
                    }
                });
            }
        }
        // Students always see the homework area, even when the list is null or empty.
        if(MyApplication.newInstance().isStudent()){//如果是学生
            rlHomework.setVisibility(View.VISIBLE);
            if (courseHomeworkList!=null&&courseHomeworkList.size()>=1){
                // num keeps -1 unless an entry's student user id equals the current uid. The loop
                // stops at the first match, so with duplicates the earliest entry wins.
                int num=-1;
                for (int i=0;i< courseHomeworkList.size();i++){
                    if(MyApplication.newInstance().getUid().equals(courseHomeworkList.get(i).getStudentUserId())){
                        num=i;
                        break;
                    }
                }
                // The student has no homework in the list yet, so the left thumbnail acts as the
                // upload slot.
                if(num==-1){
                    leftZyj.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With no attached video, the click opens ShowActivity with "type" and
                            // "whereFrom" extras. Once onEvent has set the tag, the click plays
                            // that video and its MIDI in PlayMidiActivity.
                            if (leftZyj.getTag()==null){
                                Bundle bundle=new Bundle();
                                bundle.putString("type", getString(R.string.classes));
                                bundle.putString("whereFrom", "StartClassDetailActivity");
                                Intent intent=new Intent(mContext,ShowActivity.class);
                                intent.putExtras(bundle);
                                mContext.startActivity(intent); }
                            else {
                                VedioURL vedioURL= (VedioURL) leftZyj.getTag();//跳转播放页播放
                                Bundle bundle=new Bundle();
                                bundle.putString("videoPath",vedioURL.video);
                                bundle.putString("midiPath",vedioURL.midiUrl);
                                openActivity(PlayMidiActivity.class,bundle);
                            }
                        }
                    });
                }else {
                    // The student's own homework takes the left slot, and clicking it opens its
                    // detail by id.
                    final CourseHomeworkBean courseHomeworkBean = courseHomeworkList.get(num);
                    ImageLoader.getInstance().displayImage(courseHomeworkBean.getVideoCover(),
                            leftZyj, ImageLoadoptions.getfangOptions());
                    tleftZyj.setText(courseHomeworkBean.getName());
                    leftZyj.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle=new Bundle();
                            bundle.putString("homeworkId",courseHomeworkBean.getId());
                            openActivity(WoksHomeWorkDetailsActivity.class,bundle);
                        }
                    });
                }

            } else {
                // A null or empty list only gets a left-thumbnail handler when the launching
                // intent's "tag" extra is "1"; otherwise no listener is set here.
                if ("1".equals(getIntent().getStringExtra("tag"))){
                    leftZyj.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (leftZyj.getTag()==null){
                                Bundle bundle=new Bundle();
                                bundle.putString("type", getString(R.string.classes));
                                bundle.putString("whereFrom", "StartClassDetailActivity");
                                Intent intent=new Intent(mContext,ShowActivity.class);
                                intent.putExtras(bundle);
                                mContext.startActivity(intent); }
                            else {
                                VedioURL vedioURL= (VedioURL) leftZyj.getTag();//跳转播放页播放
                                Bundle bundle=new Bundle();
                                bundle.putString("videoPath",vedioURL.video);
                                bundle.putString("midiPath",vedioURL.midiUrl);
                                openActivity(PlayMidiActivity.class,bundle);
                            }
                        }
                    });
                }
            }

            }
            // Up to three course videos go into iv1 to iv3. Each click hands that video's path and
            // MIDI path to PlayMidiActivity. The final locals are what each listener captures.
            if(courseVideoList!=null){
                if(courseVideoList.size()>0){
                    final CourseVideoBean courseVideoBean = courseVideoList.get(0);
                    ImageLoader.getInstance().displayImage(courseVideoBean.getCover(), iv1, ImageLoadoptions.getfangOptions());
                    iv1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle=new Bundle();
                            bundle.putString("videoPath",courseVideoBean.getVideoPath());
                            bundle.putString("midiPath",courseVideoBean.getMidiPath());
                            openActivity(PlayMidiActivity.class,bundle); }
                    });
                }
                if (courseVideoList.size()>1){
                    final CourseVideoBean courseVideoBean = courseVideoList.get(1);
                    ImageLoader.getInstance().displayImage(courseVideoBean.getCover(), iv2, ImageLoadoptions.getfangOptions());
                    iv2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle=new Bundle();
                            bundle.putString("videoPath",courseVideoBean.getVideoPath());
                            bundle.putString("midiPath",courseVideoBean.getMidiPath());
                            openActivity(PlayMidiActivity.class,bundle);

                        }
                    });
                }
                if (courseVideoList.size()>2){
                    final CourseVideoBean courseVideoBean = courseVideoList.get(2);
                    ImageLoader.getInstance().displayImage(courseVideoBean.getCover(), iv3, ImageLoadoptions.getfangOptions());
                    iv3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle=new Bundle();
                            bundle.putString("videoPath",courseVideoBean.getVideoPath());
                            bundle.putString("midiPath",courseVideoBean.getMidiPath());
                            openActivity(PlayMidiActivity.class,bundle);
                        }
                    });
                }
            }

    }


}

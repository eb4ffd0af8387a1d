/*
 * Shows the current user's course that is ready for homework and lets them submit a recorded video
 * for it. initData requests the course for the user's uid; OnSuccess stores it in courseListBean
 * and calls setData to fill the title, homework slot and up to three video slots, while OnFailed
 * shows the empty panels if nothing has loaded yet. A valid video arriving on the event bus is
 * drawn in the left slot, kept as that view's tag and sent by submit, with pendingUpload set until
 * a success or failure clears it. Both requests share one callback, so OnSuccess tells their
 * replies apart by payload type. rootView stays invisible from creation until a reply arrives or
 * the offline branch in initData reveals it.
 */
package com.melveren.cloudpiano.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.ShowActivity;
import com.melveren.cloudpiano.activity.PlayMidiActivity;
import com.melveren.cloudpiano.activity.StartClassDetailActivity;
import com.melveren.cloudpiano.activity.WoksHomeWorkDetailsActivity;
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

public class CommitingHomeWorkFragment extends BaseFragment {
    /**
     * Inflated only while null, so later onCreateView calls rebind the same hierarchy instead of
     * building a new one.
     */
    private View rootView;


    @BindView(R.id.tv_class_num)
    TextView tvClassNum;
    @BindView(R.id.tv_class_msg)
    TextView tvClassMsg;

    @BindView(R.id.tv_class_time)
    TextView tvClassTime;
    @BindView(R.id.rl_class_title)
    RelativeLayout rlClassTitle;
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
    @BindView(R.id.rl_homework)
    RelativeLayout rlHomework;
    @BindView(R.id.tv_class_tv)
    TextView tvClassTv;


    @BindView(R.id.iv_1)
    ImageView iv1;
    @BindView(R.id.iv_2)
    ImageView iv2;
    @BindView(R.id.iv_3)
    ImageView iv3;
    @BindView(R.id.l_zyj)
    RelativeLayout lZyj;
    @BindView(R.id.tv_homework)
    TextView tvHomework;


    @BindView(R.id.tv_homework_msg)
    TextView tvHomeworkMsg;
    Unbinder unbinder;
    @BindView(R.id.ll_classdetail)
    LinearLayout llClassdetail;
    @BindView(R.id.fgx)
    View fgx;
    @BindView(R.id.tv_nomsg)
    TextView tvNomsg;
    @BindView(R.id.fl_contener)
    FrameLayout flContener;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.rl_nomsg)
    RelativeLayout rlNomsg;
    @BindView(R.id.rl_nomsg2)
    RelativeLayout rlNomsg2;
    /**
     * Last course received; null until the first successful load, and initData, OnFailed, submit
     * and the title click all depend on whether it is set.
     */
    private CourseListBean courseListBean;
    /**
     * Video whose submission is in flight; set by submit and cleared either by a GsonSimpleBean
     * success or by any failure that arrives while it is set.
     */
    private VedioURL pendingUpload;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.item_startclass, container, false);
        }
        // Binding runs on every onCreateView, even with a reused rootView, because onDestroyView
        // unbinds and every bound field is nulled there.
        unbinder = ButterKnife.bind(this, rootView);
        // Kept hidden so half-filled views are not seen before data or the offline state is ready.
        rootView.setVisibility(View.INVISIBLE);

        initView();
        initData();

        return rootView;
    }

    private void initView() {
        fgx.setVisibility(View.GONE);
        // Three equal squares across the screen after 80dp of total margin; e.g. on a 1080px-wide
        // screen where dip2px turns 80dp into 240px, each side is (1080 - 240) / 3 = 280px.
        int wh = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 20 * 4)) / 3;
        ScreenUtil.setWH(iv1, wh, wh);
        ScreenUtil.setWH(iv2, wh, wh);
        ScreenUtil.setWH(iv3, wh, wh);
    }

    private void initData() {
        //网络判断
        if (!NetHelper.isNetWorkAvailable(context)&&courseListBean==null){
            // Offline with nothing loaded: no request is sent, the container is shown and any
            // progress dialog is closed; offline with a course already loaded falls through and
            // still sends the request.
            flContener.setVisibility(View.VISIBLE);
            BaseActivity baseActivity= (BaseActivity) getActivity();
            if (baseActivity!=null)
            baseActivity.stopProgressDialog();
            rootView.setVisibility(View.VISIBLE);
            return;
        }

        ((BaseActivity) getActivity()).showProgressDialog();

        // Asynchronous: initData returns at once, and the request's callback is created for this
        // fragment by mcallpolicy.
        RetrofitUtils.getInstance().
                getReadyHomework(application.getUid()).enqueue(mcallpolicy.getCallbackInstance(this));

    }


    @Override
    public void OnSuccess(HttpUrl url, Object obj) {
        super.OnSuccess(url, obj);
        // The offline container and both empty panels are hidden before the payload is checked, so
        // a success of either request clears an earlier failure state.
        flContener.setVisibility(View.GONE);
        rlNomsg2.setVisibility(View.GONE);
        rlNomsg.setVisibility(View.GONE);
        if (obj instanceof GsonCourseDetailBean) {
            // A new course replaces the old one, and setData writes over the same views on each
            // reload.
            courseListBean = ((GsonCourseDetailBean) obj).getResultData();
            setData();
            rootView.setVisibility(View.VISIBLE);

        } else if (obj instanceof GsonSimpleBean) {
                // Only the in-flight marker is dropped; the left slot's tag is left in place.
                pendingUpload = null;
                ToastUtil.showToast(context,"作业上传成功!");
        }

    }

    @Override
    public void OnFailed(int code, String message) {
        super.OnFailed(code, message);
        rootView.setVisibility(View.VISIBLE);
        // Any failure arriving while an upload is pending is handled this way, including a failed
        // course reload; the cover image drawn by onEvent is not cleared here.
        if (pendingUpload != null) {
            leftZyj.setTag(null);
            pendingUpload = null;
        }

        // Course content already shown from an earlier load stays; the empty panels are shown and
        // the container is hidden only when nothing has loaded yet.
        if (courseListBean==null){
            rlNomsg2.setVisibility(View.VISIBLE);
            rlNomsg.setVisibility(View.VISIBLE);
            tvNomsg.setText(R.string.no_homework);
            flContener.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEvent(BusEvent event) {
        // UPDATE_HOMEWORK_VIDEOUPDATE_1 carries a recorded video to show and submit, while
        // UPDATE_HOMEWORK_VIDEOUPDATE only triggers a reload.
        if (EventConstat.UPDATE_HOMEWORK_VIDEOUPDATE_1.equals(event.getMsg())) {

            if (event.getData() != null) {

                VedioURL url = (VedioURL) event.getData();
                // Both the cover and the video path must be non-empty; otherwise a toast is shown
                // and nothing is drawn or submitted.
                if (TextUtils.isEmpty(url.videoCover) || TextUtils.isEmpty(url.video)) {
                    ToastUtil.showToast(context, "视屏文件已损坏");
                } else {
                    // The tag doubles as an "already uploaded" flag: only the first valid video
                    // reaching this view is shown and submitted (a failed upload clears the tag
                    // again), and later clicks on the left slot
                    // play it instead of opening the recorder. Because rootView is reused, the tag
                    // survives view recreation.
                    if (leftZyj.getTag() == null) {
                        ImageLoader.getInstance().displayImage(url.videoCover, leftZyj, ImageLoadoptions.getfangOptions());
                        leftZyj.setTag(url);
                        // submit reads courseListBean.getId(), so this path expects a course to
                        // have been loaded before the event arrives.
                        submit(url);
                    }
                }
            }
        } else if (EventConstat.UPDATE_HOMEWORK_VIDEOUPDATE.equals(event.getMsg())) {

             // Reloads the course through the same path as the first load, including the offline
             // check.
             initData();
        }

    }

    //提交作业
    private void submit(VedioURL url) {
        // Set before sending so OnFailed can tell that this upload was in flight and release the
        // left slot.
        pendingUpload = url;
        // The request body combines the event's video fields with the current uid and the loaded
        // course's id, and is sent as JSON.
        Map map=new HashMap();
        map.put("userId",application.getUid());
        map.put("courseId",courseListBean.getId());
        map.put("title",url.title);
        map.put("content",url.content);
        map.put("videoCover",url.videoCover);
        map.put("videoPath",url.video);
        map.put("midiPath",url.midiUrl);

        RetrofitUtils.getInstance().addHomework(
                RetrofitUtils.getJsonRequestBody(map)
        ).enqueue(mcallpolicy.getCallbackInstance(this));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; rootView itself is kept, and the next onCreateView binds
        // it again.
        unbinder.unbind();
    }

    /**
     * Requires courseListBean to be non-null; within this class it is called only from OnSuccess,
     * right after that field is stored.
     */
    public void setData() {
        tvClassNum.setText(courseListBean.getName());
        tvClassTime.setText(courseListBean.getCreateDate());
        tvClassMsg.setText(courseListBean.getKeynote());

        tvHomeworkMsg.setText(courseListBean.getJob());
        List<CourseHomeworkBean> courseHomeworkList = courseListBean.getCourseHomeworkList();
        List<CourseVideoBean> courseVideoList = courseListBean.getCourseVideoList();

        rlHomework.setVisibility(View.VISIBLE);

        // No homework exists for this course yet: an untagged left slot opens the recorder with
        // the 作业 type and the class name, and a tagged one plays the held video.
        if (courseHomeworkList == null || courseHomeworkList.size() < 1) {//直接上传作业
            leftZyj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (leftZyj.getTag() == null) {
                        Bundle b = new Bundle();
                        b.putString("type", "作业");
                        b.putString("whereFrom","StartClassActivity");
                        b.putString("classname",courseListBean.getName());

                        Intent intent = new Intent(context, ShowActivity.class);
                        intent.putExtras(b);
                        context.startActivity(intent);
                    } else {
                        VedioURL vedioURL= (VedioURL) leftZyj.getTag();
                        Bundle b = new Bundle();
                        b.putString("videoPath", vedioURL.video);
                        b.putString("midiPath", vedioURL.midiUrl);

                        openActivity(PlayMidiActivity.class,b);
                    }
                }
            });
        } else {//根据自己作业id

            // Finds the first homework whose student id equals the current uid; e.g. with
            // homeworks from users A, B, C and the current user B, i becomes 1, and with no match
            // it stays -1.
            int i = -1;
            for (int j = 0; j < courseHomeworkList.size(); j++) {
                if (MyApplication.newInstance().getUid().equals(courseHomeworkList.get(j).getStudentUserId())) {
                    i = j;
                    break;
                }
            }
            if (-1 == i) {
                // Others have submitted but this user has not: same tag-based choice as above, but
                // the recorder opens with the 课堂 type and no class name.
                leftZyj.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (leftZyj.getTag() == null) {
                            Bundle b = new Bundle();
                            b.putString("type", "课堂");
                            b.putString("whereFrom","StartClassActivity");


                            Intent intent = new Intent(context, ShowActivity.class);
                            intent.putExtras(b);
                            context.startActivity(intent);
                        } else {
                            VedioURL vedioURL= (VedioURL) leftZyj.getTag();
                            Bundle b = new Bundle();
                            b.putString("videoPath", vedioURL.video);
                            b.putString("midiPath", vedioURL.midiUrl);

                            openActivity(PlayMidiActivity.class,b);
                        }
                    }
                });
            } else {
                // This user already submitted: their cover and title are shown, and clicks open
                // the homework details by id whatever the tag holds.
                CourseHomeworkBean courseHomeworkBean = courseHomeworkList.get(i);
                ImageLoader.getInstance().displayImage(courseHomeworkBean.getVideoCover(), leftZyj, ImageLoadoptions.getfangOptions());

                tleftZyj.setText(courseHomeworkBean.getTitle());
                leftZyj.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle b = new Bundle();
                        b.putString("homeworkId", courseHomeworkBean.getId());
                        Intent intent = new Intent(context, WoksHomeWorkDetailsActivity.class);
                        intent.putExtras(b);
                        context.startActivity(intent);
                    }
                });
            }
        }


        // Videos fill iv1, iv2 and iv3 in list order; entries past the third are ignored, and
        // slots beyond the list's size are left untouched.
        if (courseVideoList != null) {
            if (courseVideoList.size()>0){
                final CourseVideoBean bean =  courseVideoList.get(0);
                ImageLoader.getInstance().displayImage(bean.getCover(), iv1, ImageLoadoptions.getfangOptions());
                iv1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle b=new Bundle();
                        b.putString("videoPath",bean.getVideoPath());
                        b.putString("midiPath",bean.getMidiPath());
                        openActivity(PlayMidiActivity.class, b);
                    }
                });
            }


            if (courseVideoList.size()>1){
                final CourseVideoBean bean =  courseVideoList.get(1);
                ImageLoader.getInstance().displayImage(bean.getCover(), iv2, ImageLoadoptions.getfangOptions());
                iv2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Bundle b=new Bundle();
                        b.putString("videoPath",bean.getVideoPath());
                        b.putString("midiPath",bean.getMidiPath());
                        openActivity(PlayMidiActivity.class, b);
                    }
                });
            }

            if (courseVideoList.size()>2){
                final CourseVideoBean bean =  courseVideoList.get(2);
                ImageLoader.getInstance().displayImage(bean.getCover(), iv3, ImageLoadoptions.getfangOptions());
                iv3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle b=new Bundle();
                        b.putString("videoPath",bean.getVideoPath());
                        b.putString("midiPath",bean.getMidiPath());
                        openActivity(PlayMidiActivity.class, b);
                    }
                });
            }
        }

    }

    @OnClick(R.id.rl_class_title)
    public void onRlClassTitleClicked() {
        // Ignored until a course has loaded, because the detail screen needs its id.
        if (courseListBean == null) {
            return;
        }
        Intent intent = new Intent(context, StartClassDetailActivity.class);
        // The name passed is the text currently shown in tvClassNum, which setData copied from the
        // course.
        intent.putExtra("name", tvClassNum.getText());
        intent.putExtra("courseId", courseListBean.getId());
        intent.putExtra("tag","1");
        context.startActivity(intent);
    }


    @OnClick(R.id.btn_send)
    public void onViewClicked() {
        ((BaseActivity) context).showProgressDialog();
        // Retry: shows the dialog and reruns initData, which closes it again through
        // stopProgressDialog when still offline with nothing loaded.
        initData();
    }
}

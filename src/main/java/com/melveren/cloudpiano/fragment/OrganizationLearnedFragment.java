/*
 * Shows the learning home screen for the signed-in user and adapts it to whether the user is a
 * student, a teacher or neither. onCreateView inflates the layout once and keeps it; initView then
 * rebinds click handlers, sets role-dependent visibility and labels, and requests the home data
 * through getBranchIndex. OnSuccess fills in the name, counts, avatar and a single-image banner
 * from the response. It also stores the returned id in application.branchId, which the
 * organization click handlers later send to the detail screen. Failure callbacks with code 999 and
 * the user-missing message mark the user logged out, and onEvent schedules a reload one second
 * after a matching event.
 */
package com.melveren.cloudpiano.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.LoginActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.CommentHomeworkActivity;
import com.melveren.cloudpiano.activity.CommitHomeworkActivity;
import com.melveren.cloudpiano.activity.MyCourseActivity;
import com.melveren.cloudpiano.activity.MyTearchActivity;
import com.melveren.cloudpiano.activity.OpenClassActivity;
import com.melveren.cloudpiano.activity.OrganizationDetailInfoActivity;
import com.melveren.cloudpiano.activity.PersonalCenterPianoClass;
import com.melveren.cloudpiano.activity.PlayMidiActivity;
import com.melveren.cloudpiano.activity.ShowStudentActivity;
import com.melveren.cloudpiano.activity.ShowTeacherActivity;
import com.melveren.cloudpiano.bean.GsonOrgLearningHomeBean;
import com.melveren.cloudpiano.bean.MusicClassBanner;
import com.melveren.cloudpiano.entity.OrgLearningHome;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

public class OrganizationLearnedFragment extends BaseFragment {

    private Banner mBanner;
    /**
     * Source for initBanner, whose item loader casts each image to MusicClassBanner, so in that
     * path this list rather than URL strings must be handed to the banner.
     */
    private List<MusicClassBanner> banners = new ArrayList<>();
    /**
     * Inflated once and reused when the view is recreated, so the listeners set in initView are
     * attached again to the same views.
     */
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_organization_learned, container, false);
        }
        // initView runs on every onCreateView, even when rootView is reused, so each view creation
        // also reissues the home-data request.
        initView();
        return rootView;
    }

    private void initView() {
        mBanner = (Banner) rootView.findViewById(R.id.banner);
        rootView.findViewById(R.id.iv_tearch).setOnClickListener(this);
        rootView.findViewById(R.id.iv_stu).setOnClickListener(this);
        rootView.findViewById(R.id.iv_stu2).setOnClickListener(this);
        rootView.findViewById(R.id.iv_class).setOnClickListener(this);
        rootView.findViewById(R.id.iv_my_tearch).setOnClickListener(this);
        rootView.findViewById(R.id.iv_homework).setOnClickListener(this);
        rootView.findViewById(R.id.orgname).setOnClickListener(this);
        // The jg entry branches on organization status. Organization users go to their
        // organization's detail page, which needs network and uses the branchId stored by
        // OnSuccess. Everyone else goes to their personal class page with type "1" for students
        // and "2" otherwise.
        rootView.findViewById(R.id.jg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (application.isOrgra()) {
                    if (!NetHelper.isNetWorkAvailable(context)) {
                        ToastUtil.showNoNetToast(context);
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("isadd", "1");
                    bundle.putString("org_id", application.branchId);
                    openActivity(OrganizationDetailInfoActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", application.isStudent() ? "1" : "2");
                    bundle.putString("uid", application.getUid());
                    openActivity(PersonalCenterPianoClass.class, bundle);
                }
            }
        });

        // Students and teachers both hide ll_jigou, tv_jgtearch, fgx and student_num, and students
        // also hide rl_stu2. Any other user gets fgx and teacher_num shown and orgname hidden.
        if (application.isStudent()) {
            rootView.findViewById(R.id.ll_jigou).setVisibility(View.GONE);
            rootView.findViewById(R.id.tv_jgtearch).setVisibility(View.GONE);
            rootView.findViewById(R.id.rl_stu2).setVisibility(View.GONE);
            ((TextView) rootView.findViewById(R.id.shengfen)).setText("学生");
            ((TextView) rootView.findViewById(R.id.tv_my_tearch)).setText("我的课堂");
            rootView.findViewById(R.id.fgx).setVisibility(View.GONE);
            rootView.findViewById(R.id.student_num).setVisibility(View.GONE);
        } else if (application.isTeacher()) {
            rootView.findViewById(R.id.ll_jigou).setVisibility(View.GONE);
            rootView.findViewById(R.id.tv_jgtearch).setVisibility(View.GONE);
            ((TextView) rootView.findViewById(R.id.shengfen)).setText("老师");
            rootView.findViewById(R.id.fgx).setVisibility(View.GONE);
            rootView.findViewById(R.id.student_num).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.fgx).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.teacher_num).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.orgname).setVisibility(View.GONE);
            ((TextView) rootView.findViewById(R.id.shengfen)).setText("校长");
        }
        // Issued after the layout setup so that OnSuccess can overwrite the role label and counts
        // with the server's values.
        getBranchIndex();
    }

    /**
     * Reacts only to the "shuliang" event and waits one second before reloading the home data. A
     * new Handler is created for each event, bound to the calling thread's looper.
     */
    public void onEvent(String str) {
        if ("shuliang".equals(str)) {
            Handler handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    getBranchIndex();
                }
            };
            handler.sendEmptyMessageDelayed(1,1000);
        }
    }

    @Override
    public void OnSuccess(HttpUrl url, Object o) {
        super.OnSuccess(url, o);
        // Only the home-data bean is handled here. userType picks one of three layouts, and any
        // other value leaves the texts untouched and logoUrl empty.
        if (o instanceof GsonOrgLearningHomeBean) {
            OrgLearningHome orgLearningHome = ((GsonOrgLearningHomeBean) o).getResultData();
            String logoUrl = "";
            // For type 3, teacher_num shows the teacher count and student_num the student count,
            // and the image and name come from the logo and name fields.
            if ((orgLearningHome.getUserType() == 3)) {
                //校长
                ((TextView) rootView.findViewById(R.id.teacher_num)).setText(Html.fromHtml("<font color=\"#6e6e6e\">老师数量:</font> " + orgLearningHome.getTeacherNum()));
                ((TextView) rootView.findViewById(R.id.student_num)).setText(Html.fromHtml("<font color=\"#6e6e6e\">学生数量:</font> " + orgLearningHome.getStudentNum()));
                logoUrl = orgLearningHome.getLogo();
                ((TextView) rootView.findViewById(R.id.shengfen)).setText("校长");
                ((TextView) findViewById(R.id.tv_name)).setText(orgLearningHome.getName());
            } else if (orgLearningHome.getUserType() == 2) {
                //老师
                ((TextView) rootView.findViewById(R.id.teacher_num)).setText(Html.fromHtml("<font color=\"#6e6e6e\">学生数量:</font> " + orgLearningHome.getStudentNum()));
                ((TextView) rootView.findViewById(R.id.torgname)).setText(orgLearningHome.getName());
                // Types 2 and 1 show the head picture instead of the logo. teacher_num is reused
                // for the student count here and for completed lessons in the type 1 branch.
                logoUrl = orgLearningHome.getHeadpic();
                ((TextView) rootView.findViewById(R.id.shengfen)).setText("老师");
                ((TextView) findViewById(R.id.tv_name)).setText(orgLearningHome.getNiceng());
            } else if (orgLearningHome.getUserType() == 1) {
                //学生
                ((TextView) rootView.findViewById(R.id.teacher_num)).setText(Html.fromHtml("<font color=\"#6e6e6e\">完成课时:</font> " + orgLearningHome.getCourseNum()));
                ((TextView) rootView.findViewById(R.id.torgname)).setText(orgLearningHome.getName());
                logoUrl = orgLearningHome.getHeadpic();
                ((TextView) rootView.findViewById(R.id.shengfen)).setText("学生");
                ((TextView) findViewById(R.id.tv_name)).setText(orgLearningHome.getNiceng());
            }

            // Stored for the jg and orgname click handlers, which pass it as org_id to the
            // organization detail screen.
            application.branchId = orgLearningHome.getId();
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(logoUrl, ((ImageView) findViewById(R.id.iv_name)), ImageLoadoptions.getHeadOptions());
            // The banner gets a one-item list holding the ad path, so with the 3000 ms delay it
            // shows a single image. The loader here treats each item as a URL string.
            List<String> strings = new ArrayList<String>();
            strings.add(orgLearningHome.getAdPath());
            mBanner.setImages(strings);
            mBanner.setImageLoader(new com.youth.banner.loader.ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    ImageLoader.getInstance().displayImage(path.toString(), imageView, ImageLoadoptions.getchangOptions());
                }
            });
            mBanner.setDelayTime(3000);
            mBanner.setIndicatorGravity(BannerConfig.CENTER);
            mBanner.start();
        }
    }

    @Override
    public void OnFailed(int code, String msg) {
        super.OnFailed(code, msg);
        // Only code 999 paired with this exact message clears the login flag; every other failure
        // is left to the superclass.
        if (code == 999 && "用户不存在".equals(msg)) {
            application.setLogin(false);
        }
    }

    @Override
    public void OnOtherException(int code, String msg) {
        super.OnOtherException(code, msg);
        // Same check as OnFailed, but here the user is also sent to LoginActivity with
        // FLAG_ACTIVITY_CLEAR_TOP. If a login screen already exists in the task, it is reused and
        // the activities above it are closed.
        if (code == 999 && "用户不存在".equals(msg)) {
            application.setLogin(false);
            Intent intent = new Intent(getContext(),LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getContext().startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        // Handles clicks on the views registered with this fragment in initView; jg has its own
        // listener and is not routed here.
        switch (view.getId()) {
            case R.id.iv_class:  //上课堂
                openActivity(OpenClassActivity.class);
                break;
            // iv_stu and iv_tearch open the same teacher list and differ only in the type extra: 2
            // here, 1 for iv_tearch.
            case R.id.iv_stu:  //老师
                Intent intent = new Intent(getActivity(), ShowTeacherActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.iv_stu2:  //学生
                Intent intent2 = new Intent(getActivity(), ShowStudentActivity.class);
                intent2.putExtra("type", 2);
                intent2.putExtra("isme", 2);
                startActivity(intent2);
                break;
            case R.id.iv_tearch:  //机构老师
                Intent intent3 = new Intent(getActivity(), ShowTeacherActivity.class);
                intent3.putExtra("type", 1);
                startActivity(intent3);
                break;
            case R.id.orgname:  //机构名称
            {
                // Same network check and extras as the jg handler for organization users, so both
                // open the detail page for the stored branchId.
                if (!NetHelper.isNetWorkAvailable(context)) {
                    ToastUtil.showNoNetToast(context);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("isadd", "1");
                bundle.putString("org_id", application.branchId);
                openActivity(OrganizationDetailInfoActivity.class, bundle);
            }
            break;
            // Students get their course list; every other role opens MyTearchActivity.
            case R.id.iv_my_tearch:
                if (application.isStudent()) {
                    openActivity(MyCourseActivity.class);
                } else {
                    //老师
                    openActivity(MyTearchActivity.class);
                }
                break;
            // Students open the homework submission screen; all other roles go to the commenting
            // screen.
            case R.id.iv_homework:
                if (application.isStudent()) {
                    openActivity(CommitHomeworkActivity.class);
                } else {
                    //老师
                    openActivity(CommentHomeworkActivity.class);
                }

                break;
        }
    }


    /**
     * Configures the banner from the banners list with a 5000 ms delay and click-through to
     * playback, and does nothing while that list is empty.
     */
    public void initBanner() {
        if (banners != null && banners.size() > 0) {
            mBanner.setImageLoader(new com.youth.banner.loader.ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    MusicClassBanner ad = (MusicClassBanner) path;
                    ImageLoader.getInstance().displayImage(ad.getCoverPath(), imageView, ImageLoadoptions.getfangOptions());
                }
            });
            mBanner.setDelayTime(5000);
            mBanner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // Clicks are ignored without network, and a banner with no video path opens
                    // nothing. When isOut is "1", outHref is sent under midiPath instead of the
                    // banner's own midiPath.
                    if (netHelper.isNetWorkAvailable()) {
                        MusicClassBanner musicClassBanner = banners.get(position);
                        Bundle bundle = new Bundle();
                        String path = musicClassBanner.getVideoPath();
                        if (path == null || "".equals(path)) {
                            return;
                        }
                        bundle.putString("videoPath", musicClassBanner.getVideoPath());
                        if ("1".equals(musicClassBanner.getIsOut())) {
                            bundle.putString("midiPath", musicClassBanner.getOutHref());
                        } else {
                            bundle.putString("midiPath", musicClassBanner.getMidiPath());
                        }
                        openActivity(PlayMidiActivity.class, bundle);
                    }
                }
            });
            mBanner.setImages(banners);
            mBanner.start();
        }
    }


    /**
     * Requests the home data for the current uid and gives this fragment to the callback factory;
     * OnSuccess handles the GsonOrgLearningHomeBean response.
     */
    protected void getBranchIndex() {
        RetrofitUtils.getInstance().getBranchIndex(application.getUid()).enqueue(mcallpolicy.getCallbackInstance(this));
    }
}

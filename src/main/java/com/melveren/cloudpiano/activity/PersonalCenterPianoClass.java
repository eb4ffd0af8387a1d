/*
 * Shows one user's profile page within an organisation and lets the viewer move from it to related
 * screens. onCreate reads the intent extras, and initData sets labels and hides sections according
 * to the "type" extra. onResume requests the homepage for the "uid" extra each time the screen
 * returns to the foreground. OnSuccess then fills in the name, age, phone, practice hours, status
 * and up to three works, using a student layout or a teacher/headmaster layout depending on the
 * returned user type. Ids kept from that response (branchId, userId, classId and view tags) are
 * what the click handlers pass on.
 */
package com.melveren.cloudpiano.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigInput;
import com.mylhyl.circledialog.params.InputParams;
import com.mylhyl.circledialog.view.listener.OnInputClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonOrgPersonalCenterBean;
import com.melveren.cloudpiano.entity.OrgPersonalCenter;
import com.melveren.cloudpiano.entity.UserWorkData;
import com.melveren.cloudpiano.musicroom.activity.PracticeRecordActivity;
import com.melveren.cloudpiano.musicroom.activity.TeachingActivity;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.view.CircleImageView;

import java.util.HashMap;
import java.util.List;

import okhttp3.HttpUrl;

public class PersonalCenterPianoClass extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.name_g)
    TextView name_g;
    @BindView(R.id.nicheng)
    TextView nicheng;
    @BindView(R.id.age)
    TextView age;
    @BindView(R.id.userjob)
    TextView userjob;
    @BindView(R.id.llxx)
    LinearLayout llxx;
    @BindView(R.id.ta_title_info)
    TextView ta_title_info;
    @BindView(R.id.ta_info)
    TextView ta_info;
    @BindView(R.id.fgx)
    View fgx;
    @BindView(R.id.ktnr)
    TextView ktnr;
    @BindView(R.id.ktnr_value)
    TextView ktnrValue;
    @BindView(R.id.fgx1)
    View fgx1;
    @BindView(R.id.statu_learn)
    TextView statuLearn;
    @BindView(R.id.statu_learn_value)
    TextView statuLearnValue;
    @BindView(R.id.fgx2)
    View fgx2;
    @BindView(R.id.fgx3)
    View fgx3;
    @BindView(R.id.llkt)
    LinearLayout llkt;
    @BindView(R.id.llbz)
    LinearLayout llbz;
    @BindView(R.id.left_zpj)
    ImageView leftZpj;
    @BindView(R.id.tleft_zpj)
    TextView tleftZpj;
    @BindView(R.id.center_zpj)
    ImageView centerZpj;
    @BindView(R.id.tcenter_zpj)
    TextView tcenterZpj;
    @BindView(R.id.right_zpj)
    ImageView rightZpj;
    @BindView(R.id.tright_zpj)
    TextView trightZpj;
    @BindView(R.id.ll_zpj)
    RelativeLayout llZpj;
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
    @BindView(R.id.lqsc)
    LinearLayout lqsc;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.user_img_show)
    CircleImageView userImgShow;
    @BindView(R.id.rootView)
    FrameLayout rootView;
    @BindView(R.id.add)
    Button add;
    @BindView(R.id.tel)
    TextView tel;
    @BindView(R.id.time_ljxx)
    TextView time_ljxx;
    @BindView(R.id.time_drlq)
    TextView time_drlq;
    @BindView(R.id.time_bzlq)
    TextView time_bzlq;
    /**
     * Holds the remark dialog built in showDialog so its confirm listener can dismiss it after a
     * valid entry.
     */
    private DialogFragment dialogFragment;
    /**
     * Default is replaced in onCreate by the "type" extra. Callers must supply that extra, because
     * initData and onLlktClicked call equals on it.
     */
    private String type = "3";
    private String classId = "";
    /**
     * Course count parsed from the response's course number. It stays at its previous value (0 at
     * start) when parsing fails, which keeps the course screen in onLlktClicked closed.
     */
    private int count = 0;
    private boolean isForAdd = false;
    /**
     * Indexed by the response status for a student profile: 0, 1 and 2 pick the three strings, so
     * status 1 shows R.string.study_ness.
     */
    private int[] stu_statue = {R.string.student_ing, R.string.study_ness, R.string.leaved};
    /**
     * Same indexing for teacher and headmaster profiles; status 0 shows R.string.tearching.
     */
    private int[] tea_statue = {R.string.tearching, R.string.get_arrange, R.string.leaved};

    /**
     * Record id sent as "id" when the remark is updated; it stays empty until OnSuccess stores it.
     */
    private String branchId = "";
    private String userId = "";
    /**
     * Starts true and is set false only when the response describes a student, which decides which
     * screen onXSLSInfo opens.
     */
    private boolean isTeacher=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center_piano_class);
        ButterKnife.bind(this);

        // Read before initData, which branches on it; isForAdd only controls whether the add
        // button appears.
        type = getIntent().getStringExtra("type");
        isForAdd = getIntent().getBooleanExtra("isForAdd", false);
        initData();
    }

    @SuppressLint("SetTextI18n")
    private void initData() {

        name_g.setVisibility(View.GONE);
        // The passed-in name shows until the homepage response replaces it with the server's name.
        // The trailing spaces match the spacing used wherever the name is written.
        name.setText(getIntent().getStringExtra("name") + "  ");
        isTeacher=true;
        // Initial age text; OnSuccess overwrites it with the returned age or the unknown-age
        // string.
        age.setText("32");
        toolbarTitle.setText(R.string.self_center);

        // "1" sets student-style course and status labels and hides the works block shown for
        // teachers.
        if (type.equals("1")) {
            ktnr.setText(R.string.couse_study);
            statuLearn.setText(R.string.study_state);
            llZpj.setVisibility(View.GONE);
            tvRight.setText(R.string.his_tearcher);
        } else if (type.equals("2")) {
            // When the viewer is a student, all teacher/student, course and remark rows and their
            // dividers are hidden, leaving only basic profile fields.
            if (application.isStudent()) {
                fgx.setVisibility(View.GONE);
                fgx1.setVisibility(View.GONE);
                fgx2.setVisibility(View.GONE);
                fgx3.setVisibility(View.GONE);
                llxx.setVisibility(View.GONE);
                findViewById(R.id.lsxs).setVisibility(View.GONE);
                llkt.setVisibility(View.GONE);
                llbz.setVisibility(View.GONE);
            } else {
                ktnr.setText(R.string.class_tearch);
                statuLearn.setText(R.string.tearch_state);
                llZyj.setVisibility(View.GONE);
                tvRight.setText(R.string.his_student);
            }
        } else {
            llZyj.setVisibility(View.GONE);
            llbz.setVisibility(View.GONE);
            llkt.setVisibility(View.GONE);
            llxx.setVisibility(View.GONE);
            fgx.setVisibility(View.GONE);
        }
        // The right toolbar action is always hidden here; OnSuccess makes it visible again only
        // for teacher profiles opened with "istomore" set to "1" by an organisation viewer.
        tvRight.setVisibility(View.GONE);
        if(isForAdd){
            add.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        // Reloading on every resume refreshes the page after the user returns from screens opened
        // here, such as the remark or teaching screens.
        super.onResume();
        getHomepage();
        // Shows the avatar passed in the intent at once; OnSuccess later replaces it with the
        // server's head picture.
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("headpic"), userImgShow, ImageLoadoptions.getHeadOptions());
    }

    private void getHomepage() {
        // The progress dialog is shown before the request; the callback from mcallpolicy handles
        // the response and reports successes to OnSuccess.
        showProgressDialog();
        RetrofitUtils.getInstance().getHomepage(getIntent().getStringExtra("uid")).enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl requestUrl, Object response) {
        super.OnSuccess(requestUrl, response);
        // The remark update in showDialog uses the same callback instance, so its response also
        // arrives here and is ignored unless it is a homepage bean.
        if (response instanceof GsonOrgPersonalCenterBean) {
            OrgPersonalCenter orgPersonalCenter = ((GsonOrgPersonalCenterBean) response).getResultData();
            if (TextUtils.isEmpty(orgPersonalCenter.getAge())) {
                age.setText(R.string.dnt_know_age);
            } else {
                age.setText(orgPersonalCenter.getAge() + getString(R.string.sui));
            }
            // Phone, record id, user id, the three hour totals, the nickname and the class id are
            // filled for every user type before the type-specific branches run.
            tel.setText("Tel:"+orgPersonalCenter.getPhoneNumber());
            branchId = orgPersonalCenter.getId();
            userId = orgPersonalCenter.getUserId();
            time_ljxx.setText(orgPersonalCenter.getLearnTime()+"H");
            time_drlq.setText(orgPersonalCenter.getCurrentTime()+"H");
            time_bzlq.setText(orgPersonalCenter.getWeekTime()+"H");
            nicheng.setText(orgPersonalCenter.getName());
            classId = orgPersonalCenter.getClassId();
            ImageLoader.getInstance().displayImage(orgPersonalCenter.getHeadpic(), userImgShow, ImageLoadoptions.getHeadOptions());
            List<UserWorkData> videodatas = orgPersonalCenter.getMyWroksList();
            // User type 1 is laid out as a student, 2 as a teacher and 3 as a headmaster; other
            // values fill only the shared fields and the name below.
            if (orgPersonalCenter.getUserType() == 1) {
                try {
                    // For example, "4" gives count 4. A non-numeric value throws, and the
                    // exception is ignored so the previous count is kept.
                    count = Integer.valueOf(orgPersonalCenter.getCourseNum());
                } catch (Exception e) {

                }
                isTeacher=false;
                userjob.setText(R.string.student);
                // The teaching entry is offered only when the viewer is a teacher looking at a
                // student.
                if (application.isTeacher()) {
                    findViewById(R.id.llsk).setVisibility(View.VISIBLE);
                }
                if(application.getUid().equals(orgPersonalCenter.getUserId())){
                    ta_title_info.setText(R.string.my_tearcher);
                }else {
                    ta_title_info.setText(R.string.his_tearcher);
                }

                // The teacher's user id is kept as ta_info's tag. onXSLSInfo uses that tag to
                // choose between opening the teacher's profile and opening teacher assignment.
                if (!TextUtils.isEmpty(orgPersonalCenter.getTeacherUserId())) {
                    ta_info.setText(""+orgPersonalCenter.getTeacherName());
                    ta_info.setTag(orgPersonalCenter.getTeacherUserId());
                } else {
                    ta_info.setText(R.string.no_allocation);
                }
                // The student's own user id is stored here so onXSLSInfo can pass it on as
                // "addstuid".
                ta_title_info.setTag(orgPersonalCenter.getUserId());
                // A course number of exactly "0" shows the no-course text and hides the extra
                // course row. Otherwise, for example "12", it shows has_study, then 12, then
                // course_times.
                if("0".equals(orgPersonalCenter.getCourseNum())){
                    ktnrValue.setText(R.string.no_course);
                    findViewById(R.id.llktext).setVisibility(View.GONE);
                }else {
                    ktnrValue.setText(getString(R.string.has_study) + orgPersonalCenter.getCourseNum() + getString(R.string.course_times));
                }
                statuLearnValue.setText(stu_statue[orgPersonalCenter.getStatus()]);
                ImageView iv_items[] = new ImageView[]{leftZyj, centerZyj, rightZyj};
                TextView tv_items[] = new TextView[]{tleftZyj, tcenterZyj, trightZyj};
                // Fills at most three slots. With five works, i goes 1, 2, 3, and the loop breaks
                // once it passes 2. With two works, only the left and centre slots are set and the
                // right one is left untouched.
                int i = 0;
                for (UserWorkData videodata : videodatas) {
                    ImageLoader.getInstance().displayImage(videodata.getVideoCover(), iv_items[i], ImageLoadoptions.getfangOptions());
                    // The work id is kept as the image's tag; the matching click handler reads it
                    // back as "workId".
                    iv_items[i].setTag(videodata.getId());
                    iv_items[i].setVisibility(View.VISIBLE);
                    tv_items[i].setText(videodata.getTitle());
                    tv_items[i].setVisibility(View.VISIBLE);
                    if (++i > 2) {
                        break;
                    }
                }
                // The "more" link appears whenever there are three or more works.
                if (videodatas.size() > 2) {
                    findViewById(R.id.more_zyj).setVisibility(View.VISIBLE);
                }
                // The works block and its divider only become visible when at least one work
                // exists.
                if (videodatas != null && videodatas.size() > 0) {
                    findViewById(R.id.ll_zyj).setVisibility(View.VISIBLE);
                    findViewById(R.id.zpjfgx).setVisibility(View.VISIBLE);
                }
            } else if (orgPersonalCenter.getUserType() == 2 || orgPersonalCenter.getUserType() == 3) {
                if (orgPersonalCenter.getUserType() == 3) {
                    userjob.setText(R.string.headmaster);
                } else {
                    userjob.setText(R.string.teacher);
                }
                // The "change teacher" action appears only for an organisation viewer who reached
                // this teacher page from a student's profile, where onXSLSInfo sets "istomore" to
                // "1".
                if ("1".equals(getIntent().getStringExtra("istomore"))) {
                    if (application.isOrgra()) {
                        tvRight.setText(R.string.chance_tearch);
                        tvRight.setVisibility(View.VISIBLE);
                    }
                }
                if (application.isStudent()) {
                    fgx.setVisibility(View.GONE);
                    fgx1.setVisibility(View.GONE);
                    fgx2.setVisibility(View.GONE);
                    fgx3.setVisibility(View.GONE);
                    llxx.setVisibility(View.GONE);
                    findViewById(R.id.lsxs).setVisibility(View.GONE);
                    llkt.setVisibility(View.GONE);
                    llbz.setVisibility(View.GONE);
                } else {
                    ktnr.setText(R.string.class_tearch);
                    statuLearn.setText(R.string.tearch_state);
                    llZyj.setVisibility(View.GONE);
                }
                findViewById(R.id.llktext).setVisibility(View.GONE);
                if(application.getUid().equals(orgPersonalCenter.getUserId())){
                    ta_title_info.setText(R.string.my_student);
                }else {
                    ta_title_info.setText(R.string.his_student);
                }
                // For teacher profiles, ta_info shows the student count and its tag holds the
                // teacher's own user id, which onXSLSInfo passes to the student list.
                ta_info.setText(""+orgPersonalCenter.getStudentNum());
                ta_info.setTag(orgPersonalCenter.getUserId());
                if("0".equals(orgPersonalCenter.getCourseNum())){
                    ktnrValue.setText(R.string.no_course);
                }else {
                    // Same "0" rule as for students, but the text uses has_over instead of
                    // has_study.
                    ktnrValue.setText(getString(R.string.has_over) + orgPersonalCenter.getCourseNum() + getString(R.string.course_times));
                }
                statuLearnValue.setText(tea_statue[orgPersonalCenter.getStatus()]);
                // Fills the teacher works slots with the same three-slot limit as the student
                // loop.
                ImageView iv_items[] = new ImageView[]{leftZpj, centerZpj, rightZpj};
                TextView tv_items[] = new TextView[]{tleftZpj, tcenterZpj, trightZpj};
                int i = 0;
                for (UserWorkData videodata : videodatas) {
                    ImageLoader.getInstance().displayImage(videodata.getVideoCover(), iv_items[i], ImageLoadoptions.getfangOptions());
                    iv_items[i].setTag(videodata.getId());
                    iv_items[i].setVisibility(View.VISIBLE);
                    tv_items[i].setText(videodata.getTitle());
                    tv_items[i].setVisibility(View.VISIBLE);
                    if (++i > 2) {
                        break;
                    }
                }
                if (videodatas.size() > 2) {
                    findViewById(R.id.more_zpj).setVisibility(View.VISIBLE);
                }
                if (videodatas != null && videodatas.size() > 0) {
                    findViewById(R.id.ll_zpj).setVisibility(View.VISIBLE);
                    findViewById(R.id.zpjfgx).setVisibility(View.VISIBLE);
                }
            }
            // Sex "0" shows the name in the name view; any other value, including null, uses
            // name_g. Exactly one of the two is visible at a time.
            if ("0".equals(orgPersonalCenter.getSex())) {
                name_g.setVisibility(View.GONE);
                name.setText(orgPersonalCenter.getName() + "  ");
                name.setVisibility(View.VISIBLE);
            } else {
                name.setVisibility(View.GONE);
                name_g.setVisibility(View.VISIBLE);
                name_g.setText(orgPersonalCenter.getName() + "  ");
            }
        }
        // The root layout is made visible after any successful response, whether or not it was a
        // homepage bean.
        rootView.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.iv_back)
    public void onIvBackClicked() {
        finish();
    }

    /**
     * Passes on the "addstuid" extra given by onXSLSInfo with isChangeUser set to true, then
     * closes this page so the teacher-assignment screen replaces it.
     */
    @OnClick(R.id.tv_right)
    public void onTvRightClicked() {
        Intent intent=new Intent(PersonalCenterPianoClass.this,ShowTeacherActivity.class);
        intent.putExtra("type",1);
        intent.putExtra("addstuid",getIntent().getStringExtra("addstuid"));
        intent.putExtra("isChangeUser",true);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.left_zyj)
    public void onLeftZyjClicked() {
        // The tag holds the work id set in OnSuccess; it is only present on slots that received a
        // work.
        Intent intent = new Intent(this, WoksDetailsActivity.class);
        intent.putExtra("workId", leftZyj.getTag().toString());
        startActivity(intent);
    }

    @OnClick(R.id.center_zyj)
    public void onCenterZyjClicked() {
        Intent intent = new Intent(this, WoksDetailsActivity.class);
        intent.putExtra("workId", centerZyj.getTag().toString());
        startActivity(intent);
    }

    @OnClick(R.id.right_zyj)
    public void onRightZyjClicked() {
        Intent intent = new Intent(this, WoksDetailsActivity.class);
        intent.putExtra("workId", rightZyj.getTag().toString());
        startActivity(intent);
    }

    @OnClick(R.id.left_zpj)
    public void onLeftZpjClicked() {
        Intent intent = new Intent(this, WoksDetailsActivity.class);
        intent.putExtra("workId", leftZpj.getTag().toString());
        startActivity(intent);
    }

    @OnClick(R.id.center_zpj)
    public void onCenterZpjClicked() {
        Intent intent = new Intent(this, WoksDetailsActivity.class);
        intent.putExtra("workId", centerZpj.getTag().toString());
        startActivity(intent);
    }

    @OnClick(R.id.right_zpj)
    public void onRightZpjClicked() {
        Intent intent = new Intent(this, WoksDetailsActivity.class);
        intent.putExtra("workId", rightZpj.getTag().toString());
        startActivity(intent);
    }

    @OnClick(R.id.tright_zpj)
    public void onTrightZpjClicked() {
    }

    @OnClick(R.id.llbz)
    public void onLlbzClicked() {
        showDialog();
    }

    @OnClick(R.id.lsxs)
    public void onXSLSInfo(){
        // True until a student response arrives, so a teacher or headmaster profile (or one not
        // yet loaded) opens the student list for the id in ta_info's tag.
        if(isTeacher){
            String tag=(String)ta_info.getTag();
            Intent intent = new Intent(this, ShowStudentActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("uid", tag);
            startActivity(intent);
        }else{
            try{
                String tag=(String)ta_info.getTag();
                // A student with no assigned teacher has no tag, so teacher assignment opens for
                // this student without the change-user flag.
                if(TextUtils.isEmpty(tag)){
                    Intent intent = new Intent(this, ShowTeacherActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("addstuid", (String)ta_title_info.getTag());
                    intent.putExtra("isChangeUser", false);
                    startActivity(intent);
                }else {
                    // Opens this same screen for the assigned teacher, with type "2" and
                    // "istomore" "1". It carries the student's id so the teacher page's
                    // change-teacher action can pass it on.
                    Intent intent = new Intent(this, PersonalCenterPianoClass.class);
                    intent.putExtra("type", "2");
                    intent.putExtra("uid", tag);
                    intent.putExtra("addstuid", (String)ta_title_info.getTag());
                    intent.putExtra("istomore", "1");
                    startActivity(intent);
                }
            }catch (Exception e){
            }
        }
    }

    public void showDialog() {
        dialogFragment = new CircleDialog.Builder()
                .setCanceledOnTouchOutside(false)
                .setCancelable(true)
                .setInputManualClose(true)
                .setInputHint(getString(R.string.input_bz_name))
                .setInputHeight(120)
                .configInput(new ConfigInput() {
                    @Override
                    public void onConfig(InputParams params) {
                        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                        // Margins are given as left, top, right and bottom for the input field.
                        params.margins = new int[]{75, 65, 75, 65};
                        params.inputType = InputType.TYPE_CLASS_TEXT;
                    }
                })
                .setNegative(getString(R.string.cancel), null)
                .setPositiveInput(getString(R.string.ok), new OnInputClickListener() {
                    @Override
                    public void onClick(String text, View v) {
                        if (TextUtils.isEmpty(text)) {
                            Toast.makeText(PersonalCenterPianoClass.this, R.string.input_content, Toast.LENGTH_SHORT).show();
                        } else {
                            // The nickname and both name views are updated locally before the
                            // request, so the new remark shows without waiting for a reload.
                            nicheng.setText(text);
                            name_g.setText(text + "  ");
                            name.setText(text + "  ");
                            HashMap<String,Object> map = new HashMap<>();
                            // Uses the record id from the last homepage response; if none has
                            // arrived yet, the empty default is sent.
                            map.put("id",branchId);
                            map.put("name",text);
                            RetrofitUtils.getInstance().updateStudentRemark(RetrofitUtils.getJsonRequestBody(map)).enqueue(mcallpolicy.getCallbackInstance(PersonalCenterPianoClass.this));
                            // Dismissal is done here only on a non-empty entry, because manual
                            // close stops the dialog from closing on its own.
                            dialogFragment.dismiss();
                        }
                    }
                })
                .show(getSupportFragmentManager());
    }

    @OnClick(R.id.llkt)
    public void onLlktClicked() {
        if (type.equals("1")) {
            // Course management opens only for type "1" pages with a known class id and a non-zero
            // parsed course count; any other case does nothing.
            if (!TextUtils.isEmpty(classId) && count != 0) {
                Bundle bundle = new Bundle();
                bundle.putString("name", getString(R.string.his_counse_mag));
                bundle.putInt("type", 2);
                bundle.putString("classId", classId);
                bundle.putString("userId", userId);
                openActivity(StartClassActivity.class, bundle);
            }
        }
    }

    @OnClick(R.id.add)
    public void onAddClicked() {
        finish();
    }

    @OnClick(R.id.lqsc)
    public void onLqscClicked() {
        // The static flag is set before the practice record screen is opened, so it is already set
        // when that screen starts.
        PracticeRecordActivity.isfrompersonalCenter = true;
        openActivity(PracticeRecordActivity.class);
    }

    @OnClick(R.id.llsk)
    public void onLlskClicked() {
        Bundle bundle = new Bundle();
        // Uses the user id from the homepage response; before a response arrives it is the empty
        // default.
        bundle.putString("studentId", userId);
        openActivity(TeachingActivity.class, bundle);
    }

    @OnClick(R.id.more_zyj)
    public void onMoreZyjClicked() {
        // Opens the full works list for the same "uid" extra the homepage request used.
        Intent intent = new Intent(this, UserWorkListActivity.class);
        intent.putExtra("uid", getIntent().getStringExtra("uid"));
        intent.putExtra("iszyj", false);
        startActivity(intent);
    }

    @OnClick(R.id.more_zpj)
    public void onMoreZpjClicked() {
        // Uses the same uid and flag as the student works list.
        Intent intent = new Intent(this, UserWorkListActivity.class);
        intent.putExtra("uid", getIntent().getStringExtra("uid"));
        intent.putExtra("iszyj", false);
        startActivity(intent);
    }
}

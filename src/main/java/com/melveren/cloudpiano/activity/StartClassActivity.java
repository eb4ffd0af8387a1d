/*
 * Shows the lessons of a course list, reloaded from the server each time the screen resumes, and
 * lets non-student users start a new lesson and upload a homework video. initData picks one of two
 * list requests from the "name" and "type" intent extras. OnSuccess refills courseListBeanList,
 * hands it to the adapter and derives the next lesson label. A homework video arriving through
 * onEvent is posted with the first course's id, so it needs a list that has already loaded.
 * courseListBeanList is the state shared by the click handler, submit and the empty-state
 * container.
 */
package com.melveren.cloudpiano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.StartClassAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.CourseListBean;
import com.melveren.cloudpiano.bean.GsonCourseListBean;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.bean.VedioURL;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.bus.EventConstat;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.almevel.framework.adapter.WrapRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public class StartClassActivity extends BaseActivity {

    /**
     * Comes from the intent's "name" extra; it is the toolbar title and also turns on history mode
     * when it equals R.string.his_counse_mag.
     */
    private String name;
    @BindView(R.id.fl_contener)
    FrameLayout flContener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycle_list_withtop);
        ButterKnife.bind(this);
        name = getIntent().getStringExtra("name");
        // Defaults to 0. Types 0 and 2 set the right toolbar label; type 2 also loads the user's
        // own courses and takes the teacher id from the first course.
        type = getIntent().getIntExtra("type",0);
        initView();
        // initData stops this dialog directly when there is no network.
        showProgressDialog();
        // This is the label used until a list loads; OnSuccess then replaces it with "lesson" plus
        // the course count plus one.
        newcalssname = getString(R.string.new_course);
    }

    private int type;

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list each time the user comes back
        // from another screen.
        initData();
    }

    private WrapRecyclerView recyclelist;

    /**
     * Holds the last loaded list. Index 0 supplies the courseId for homework uploads and the
     * teacher id for type 2, so those paths need a non-empty list.
     */
    private List<CourseListBean> courseListBeanList = new ArrayList<>();
    private String newcalssname;
    private TextView tv_right;
    private View go_class;

    private void initView() {
        View header = LayoutInflater.from(mContext).inflate(R.layout.item_startclass_top, null);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        tv_right = findViewById(R.id.tv_right);
        if (type == 0) {
            tv_right.setText(R.string.student_msg);
        } else if (type == 2) {
            tv_right.setText(R.string.tearcher_msg);
        }
        // Stays hidden until OnSuccess receives at least one course.
        tv_right.setVisibility(View.GONE);
        tv_right.setOnClickListener(this);
        toolbar_title.setText(name);
        findViewById(R.id.ll_back).setOnClickListener(this);
        recyclelist = findViewById(R.id.recyclelist);
        recyclelist.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts empty; OnSuccess later passes it courseListBeanList.
        adapter = new StartClassAdapter(mContext, new ArrayList<CourseListBean>(), R.layout.item_startclass);
        recyclelist.setAdapter(adapter);
        go_class = header.findViewById(R.id.go_class);
        // Only non-students outside history mode get the header and a listener on go_class.
        if (!application.isStudent()) {
            if (!getString(R.string.his_counse_mag).equals(name)) {
                go_class.setOnClickListener(this);
                recyclelist.addHeaderView(header);
            }
        }
    }

    private StartClassAdapter adapter;

    @Override
    public void onEvent(BusEvent event) {
        // Only the homework-video event is handled. A payload missing either the cover or the
        // video shows a toast and uploads nothing.
        if (EventConstat.UPDATE_HOMEWORK_VIDEOUPDATE_1.equals(event.getMsg())) {
            if (event.getData() != null) {
                VedioURL data = (VedioURL) event.getData();
                if (TextUtils.isEmpty(data.videoCover) || TextUtils.isEmpty(data.video)) {
                    ToastUtil.showToast(this, getString(R.string.video_destory));
                } else {
                    // The adapter receives the video before the upload request is sent.
                    adapter.setVedioURL(data);
                    submit(data);
                }
            }
        }
    }

    /**
     * Builds a JSON body from the video fields and the current user id; the reply reaches
     * OnSuccess as a GsonSimpleBean.
     */
    private void submit(VedioURL vedioURL) {
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("videoCover", vedioURL.videoCover);
        map.put("videoPath", vedioURL.video);
        map.put("midiPath", vedioURL.midiUrl);
        map.put("title", vedioURL.title);
        map.put("content", vedioURL.content);
        map.put("userId", application.getUid());
        // With no course loaded there is no courseId, so the upload is skipped and an error toast
        // is shown.
        if (courseListBeanList.size() > 0) {
            map.put("courseId", courseListBeanList.get(0).getId());
            RetrofitUtils.getInstance().addHomework(RetrofitUtils.getJsonRequestBody(map)).enqueue(mcallpolicy.getCallbackInstance(this));
        } else {
            ToastUtil.showToast(mContext, getString(R.string.login_tip_login_error_1));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                Intent intent = new Intent(this, PersonalCenterPianoClass.class);
                // Here "type" is passed as the string "1", not as an int.
                intent.putExtra("type", "1");
                // For type 2 the uid is the first course's teacher; for other types it is
                // forwarded from this screen's own intent.
                if (type == 2) {
                    if (courseListBeanList.size() > 0) {
                        intent.putExtra("uid", courseListBeanList.get(0).getTeacherUserId());
                    } else {
                        ToastUtil.showToast(mContext, getString(R.string.get_not_id));
                    }
                } else {
                    intent.putExtra("uid", getIntent().getStringExtra("uid"));
                }
                startActivity(intent);
                break;
            case R.id.go_class:
                // This screen's intent extras are reused, with "classname" added. For example,
                // after 2 courses it is "lesson3"; with an empty list it is "lesson 1".
                if (courseListBeanList.size() > 0) {
                    courseListBeanList.get(0).getIscomment();
                    Bundle extras = getIntent().getExtras();
                    extras.putString("classname", newcalssname);
                    openActivity(GoClassActivity.class, extras);
                } else {
                    Bundle extras = getIntent().getExtras();
                    extras.putString("classname", "lesson 1");
                    openActivity(GoClassActivity.class, extras);
                }
                break;
            case R.id.ll_back:
                finish();
                break;

        }
    }

    private void initData() {
        // When offline, fl_contener is shown only if nothing has loaded yet, so data already on
        // screen stays visible.
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            stopProgressDialog();
            if (courseListBeanList == null || courseListBeanList.size() == 0) {
                flContener.setVisibility(View.VISIBLE);
            }
            return;
        }
        // History mode reads both classId and userId from the intent. Other modes use the current
        // uid, and type 2 drops classId.
        if (getString(R.string.his_counse_mag).equals(name)) {
            String classId = getIntent().getStringExtra("classId");
            String userId = getIntent().getStringExtra("userId");
            RetrofitUtils.getInstance().getCourseList(classId, userId).enqueue(mcallpolicy.getCallbackInstance(this));
        } else {
            if (type != 2) {
                String classId = getIntent().getStringExtra("classId");
                String uid = application.getUid();
                RetrofitUtils.getInstance().getCourseList(classId, uid).enqueue(mcallpolicy.getCallbackInstance(this));
            } else {
                RetrofitUtils.getInstance().getMyCourseList(application.getUid()).enqueue(mcallpolicy.getCallbackInstance(this));
            }
        }
    }

    @Override
    public void OnSuccess(HttpUrl httpUrl, Object object) {
        super.OnSuccess(httpUrl, object);
        // Any successful reply hides the empty-state container.
        flContener.setVisibility(View.GONE);
        if (object instanceof GsonCourseListBean) {
            try {
                go_class.setEnabled(true);
            } catch (Exception e) {
            }
            // Clearing first and then adding makes this a full replace, which needs resultData to
            // be non-null.
            courseListBeanList.clear();
            GsonCourseListBean bean = (GsonCourseListBean) object;
            List<CourseListBean> resultData = bean.getResultData();
            courseListBeanList.addAll(resultData);
            if (resultData.size() > 0) {
                // In history mode the right button stays hidden even when courses exist.
                if (!getString(R.string.his_counse_mag).equals(name)) {
                    findViewById(R.id.tv_right).setVisibility(View.VISIBLE);
                }
            } else {
                tv_right.setVisibility(View.GONE);
            }
            adapter.setmData(courseListBeanList);
            // For example, 2 courses give "lesson3", with no space, unlike the "lesson 1" fallback
            // in onClick.
            newcalssname = "lesson" + (resultData.size() + 1);
            // If the header was never added, the lookup returns null and the resulting exception
            // is swallowed.
            try {
                ((TextView) findViewById(R.id.tv_class_num)).setText(newcalssname);
            } catch (Exception e) {

            }

        } else if (object instanceof GsonSimpleBean) {
            // A GsonSimpleBean reply is taken as the result of the homework upload.
            Toast.makeText(this, R.string.homework_up_success, Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void OnFailed(int errorCode, String errorMessages) {
        super.OnFailed(errorCode, errorMessages);
        // On failure the container is shown only when nothing has loaded, so earlier results stay
        // on screen.
        if (courseListBeanList == null || courseListBeanList.size() == 0) {
            flContener.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.btn_send)
    public void onViewClicked() {
        initData();
    }
}

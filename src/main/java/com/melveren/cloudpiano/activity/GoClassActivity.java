/*
 * Lets a user fill in a lesson for a class and submit it to the server. Practice records come in
 * through onActivityResult from the static PracticeRecordActivity.weekData and become the
 * taskList. Uploaded videos arrive as UPDATE_CLASS_VIDEOUPDATE bus events and become the
 * videoList; neither list is ever cleared. Tapping tv_right runs submit, which checks the three
 * text fields and both lists before sending doAddCourse, and a GsonSimpleBean reply closes the
 * screen. For teachers, the shared weekData is cleaned on success and again in onDestroy.
 */
package com.melveren.cloudpiano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.bean.VedioURL;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.bus.EventConstat;
import com.melveren.cloudpiano.musicroom.activity.PracticeRecordActivity;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.DateUtil;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.widget.views.HistogramView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public class GoClassActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.et_class_value)
    EditText etClassValue;
    @BindView(R.id.et_class_name)
    EditText etClassName;
    @BindView(R.id.et_homework)
    EditText etHomework;
    @BindView(R.id.tv_right)
    TextView tvRight;

    /**
     * Read from the launching intent's "classname" extra and used both as the title and as the
     * editable default lesson name.
     */
    private String classname;


    /**
     * Practice entries, each with "taskDate" and "duration" keys, sent as taskList.
     */
    private List<HashMap<String, Object>> tasks = new ArrayList<HashMap<String, Object>>();
    /**
     * Video entries with "cover", "videoPath" and "midiPath" keys, sent as videoList.
     */
    private List<HashMap<String, Object>> classVideoContent = new ArrayList<HashMap<String, Object>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_class);
        ButterKnife.bind(this);
        classname = getIntent().getStringExtra("classname");
        initView();
    }


    private void initView() {
        // The fields are filled by ButterKnife.bind in onCreate, so initView must run after that
        // call.
        toolbarTitle.setText(classname);
        tvRight.setText(R.string.finish);
        etClassName.setText(classname);
    }

    @Override
    public void onEvent(BusEvent event) {
        super.onEvent(event);
        if (EventConstat.UPDATE_CLASS_VIDEOUPDATE.equals(event.getMsg())) {
            // A null payload is ignored; a non-null payload is cast to VedioURL, so it must be
            // that type.
            if (event.getData() == null) {
                return;
            }
            VedioURL data = (VedioURL) event.getData();
            HashMap<String, Object> video = new HashMap<>();
            video.put("cover", data.videoCover);
            video.put("videoPath", data.video);
            video.put("midiPath", data.midiUrl);
            classVideoContent.add(video);
        }
    }

    /**
     * Runs for any request and result code. It copies every entry of the shared
     * PracticeRecordActivity.weekData with a nonzero date into tasks. tasks is not cleared first, so
     * a second call appends the same records again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (PracticeRecordActivity.weekData == null) return;
        for (HistogramView.HistogramEntity entity : PracticeRecordActivity.weekData) {
            // Entries with a date of 0 are skipped. For example, a week in which three days carry
            // dates adds three tasks.
            if (entity.dates != 0) {
                HashMap<String, Object> task = new HashMap<>();
                task.put("taskDate", DateUtil.formatDatetoString(entity.dates));
                task.put("duration", entity.count);
                tasks.add(task);
            }
        }
    }

    @Override
    public void OnSuccess(HttpUrl backUrl, Object object) {
        // Only a GsonSimpleBean counts as a finished submission; any other result is ignored here
        // and the screen stays open.
        if (object instanceof GsonSimpleBean) {
            if (application.isTeacher()) {
                PracticeRecordActivity.cleanData();
            }
            Toast.makeText(this, R.string.submit_class_success, Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    private void submit() {
        // The checks run in a fixed order and stop at the first failure, each with its own toast:
        // network, name, homework, keynote, tasks, videos. Only an exactly empty text fails, so a
        // field holding just spaces passes.
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            return;
        }
        Map<String, Object> json = new HashMap<>();
        // classId is taken straight from the intent and put in the body even when the extra is
        // absent.
        json.put("userId", application.getUid());
        json.put("classId", getIntent().getStringExtra("classId"));
        String name = etClassName.getText().toString();
        if ("".equals(name)) {
            Toast.makeText(GoClassActivity.this, R.string.course_name_nonull, Toast.LENGTH_SHORT).show();
            return;
        }
        String job = etHomework.getText().toString();
        if ("".equals(job)) {
            Toast.makeText(GoClassActivity.this, R.string.work_nonull, Toast.LENGTH_SHORT).show();
            return;
        }
        String value = etClassValue.getText().toString();
        if ("".equals(value)) {
            Toast.makeText(GoClassActivity.this, R.string.course_msg_nonull, Toast.LENGTH_SHORT).show();
            return;
        }
        json.put("name", name);
        json.put("job", job);
        json.put("keynote", value);
        if (tasks.size() > 0) {
            json.put("taskList", RetrofitUtils.getJsonArray(tasks));
        } else {
            Toast.makeText(GoClassActivity.this, R.string.no_job_piano, Toast.LENGTH_SHORT).show();
            return;
        }
        if (classVideoContent.size() > 0) {
            json.put("videoList", RetrofitUtils.getJsonArray(classVideoContent));
        } else {
            Toast.makeText(GoClassActivity.this, R.string.no_video, Toast.LENGTH_SHORT).show();
            return;
        }
        // The server's reply comes back to OnSuccess through the callback from mcallpolicy.
        RetrofitUtils.getInstance().doAddCourse(RetrofitUtils.getJsonRequestBody(json)).enqueue(mcallpolicy.getCallbackInstance(this));

    }

    @Override
    protected void onDestroy() {
        // Teachers call PracticeRecordActivity.cleanData on leaving, whether or not a submit
        // happened.
        if (application.isTeacher()) {
            PracticeRecordActivity.cleanData();
        }
        super.onDestroy();
    }

    @OnClick(R.id.ll_back)
    public void onLlBackClicked() {
        // Going back discards the typed fields and both lists; nothing is saved.
        finish();
    }

    @OnClick(R.id.tv_right)
    public void onViewClicked() {
        submit();
    }

    @OnClick(R.id.btn_qupu)
    public void onBtnQupuClicked() {
    }

    @OnClick(R.id.btn_vision)
    public void onBtnVisionClicked() {
    }
}

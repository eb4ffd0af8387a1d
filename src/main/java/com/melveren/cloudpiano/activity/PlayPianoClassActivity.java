/*
 * Shows the course list of one piano class. The class id arrives as the "classId" intent extra,
 * chooses the toolbar title, and is sent with the user id to postCourseInfo on every resume and on
 * each btn_send tap. The JSON reply is flattened into one list in which each stage becomes a
 * heading row followed by its courses. That list and the teacher name go to PianoClassListAdapter,
 * shown below an inflated header holding teacher details and the course count. flContener is shown
 * as a placeholder when a load fails while nothing is listed yet.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.PianoClassListAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.MusicClass;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * PlayPianoClassActivity  课程列表页
 **/
public class PlayPianoClassActivity extends BaseActivity implements View.OnTouchListener {
    private RelativeLayout rl_play_pianoclass;
    private View headView;
    /**
     * Flattened rows for the adapter: one heading row per stage, followed by that stage's courses.
     * It is cleared and rebuilt only when a reply has replyCode "0".
     */
    private List<MusicClass> musicClassList;//音乐课程列表
    private ListView lv_Pianoclass;//课程几列表
    private Gson gson = new Gson(); //json解析
    private PianoClassListAdapter adapter;
    private TextView tv_course_brief;
    private TextView tv_teach_name;
    private TextView tv_totol_class;
    private TextView tv_teacher_msg;
    private ImageView iv_piano_class;
    private TextView tv_title;
    /**
     * Sent to the server as the course key and also chooses the title. Only "1", "2", "3" and "99"
     * set a title; any other value, including null when the extra is missing, is only logged.
     */
    private String classId;
    /**
     * Set from eduClass in setTextView and handed to the adapter after each successful load. It
     * keeps its previous value when a reply carries no resultData or no eduClass.
     */
    private String teacherName;
    @BindView(R.id.fl_contener)
    FrameLayout flContener;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    /**
     * Number of course rows in the last parsed reply, not counting stage heading rows. It is shown
     * in the header's total label.
     */
    private int total;
    private String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_piano_class);
        ButterKnife.bind(this);
        classId = getIntent().getStringExtra("classId");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // total is zeroed and the list reloaded on every resume, so coming back from another
        // screen fetches the courses again.
        total = 0;
        getData();
    }

    private View rl_top;
    float lastY = 0;


    public void initView() {
        // Inflated with no parent because the ListView takes it through addHeaderView below, where
        // it scrolls with the list.
        headView = LayoutInflater.from(PlayPianoClassActivity.this).inflate(R.layout.activity_playpianoclass_head, null);
        rl_play_pianoclass = (RelativeLayout) headView.findViewById(R.id.rl_play_pianoclass);
        iv_piano_class = (ImageView) headView.findViewById(R.id.iv_piano_class);
        tv_teach_name = (TextView) headView.findViewById(R.id.tv_teach_name);//教师名称
        tv_teacher_msg = (TextView) headView.findViewById(R.id.tv_teacher_msg);//教师信息
        tv_course_brief = (TextView) headView.findViewById(R.id.tv_course_brief);//课程简介
        tv_totol_class = (TextView) headView.findViewById(R.id.tv_totol_class);//课程总数

        //返回
        findViewById(R.id.ll_back).setOnClickListener(PlayPianoClassActivity.this);
        // Looks up the same id as the bound rlTop field; only setTopAlpha uses this reference.
        rl_top = findViewById(R.id.rl_top);
        tv_title = (TextView) findViewById(R.id.toolbar_title);
        lv_Pianoclass = (ListView) findViewById(R.id.lv_pianoclass);
        // The list stays hidden until a 200 response arrives, and onResponse makes it visible.
        lv_Pianoclass.setVisibility(View.GONE);
        //监听滚动条事件
        lv_Pianoclass.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The header's top is only checked while the header is the first visible row. Once
                // it has scrolled off, the background keeps whatever was set last.
                if (firstVisibleItem == 0) {
                    // getTop goes negative as the header scrolls up. For example, at top -400 the
                    // bar gets the sun_bg image, and at top -200 it turns transparent again.
                    if (headView.getTop() < -380) {
                        rlTop.setBackgroundResource(R.mipmap.sun_bg);

                    } else {
                        rlTop.setBackgroundResource(R.color.transparent);
                    }
                }

            }
        });
        adapter = new PianoClassListAdapter(mContext);
        lv_Pianoclass.setAdapter(adapter);
        // Adding the header makes it row 0 of the ListView, ahead of every adapter row.
        lv_Pianoclass.addHeaderView(headView);

        musicClassList = new ArrayList<MusicClass>();

        // Putting the literal first means a null classId falls through to the log branch instead
        // of throwing.
        if ("1".equals(classId)) {
            //爱
           setTopBar(R.string.love_piano);
        } else if ("2".equals(classId)) {
            //摩
            setTopBar(R.string.mo_piano);
        } else if ("3".equals(classId)) {
            //悦
            setTopBar(R.string.yue_piano);
        }else if("99".equals(classId)){
            tv_title.setText(R.string.man_study);
        }else {
            Log.e(TAG,""+classId);
        }
    }

    private void setTopBar(int strId){
        tv_title.setText(strId);
    }


    @Override
    public void onClick(View v) {
        // Every view that uses the activity as its click listener ends here. After the base
        // handling the screen is closed, which is how ll_back works.
        super.onClick(v);
        finish();
    }

    public void getData() {
        // When offline, no request is sent. The placeholder is shown only if nothing has been
        // listed yet, so an earlier loaded list stays on screen.
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            stopProgressDialog();
            if (musicClassList == null || musicClassList.size() == 0) {
                flContener.setVisibility(View.VISIBLE);
            }
            return;
        }
        // Runs asynchronously. Retrofit delivers the callbacks below on the Android main thread,
        // so they can update views directly.
        Call<ResponseBody> call = RetrofitUtils.getInstance().postCourseInfo(classId, application.getUid());
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Any HTTP reply hides the placeholder, even a non-200 one, which then only logs.
                flContener.setVisibility(View.GONE);
                if (response.code() == 200) {
                    try {
                        lv_Pianoclass.setVisibility(View.VISIBLE);
                        // string() and the JSON parsing below can throw; such errors are caught at
                        // the end and only printed.
                        String result = response.body().string();
                        Log.e(TAG, "result" + result);
                        JSONObject jsonObject = new JSONObject(result);
                        String replyCode = jsonObject.optString("replyCode");
                        String replyMsg = jsonObject.optString("replyMsg");
                        JSONObject objData = jsonObject.optJSONObject("resultData");
                        // replyCode "0" means success. Any other code shows replyMsg as a toast
                        // and leaves the current rows untouched.
                        if ("0".equals(replyCode)) {
                            // Clearing here, rather than before the request, keeps the old rows
                            // visible until a good reply replaces them.
                            musicClassList.clear();
                            total = 0;
                            if (objData != null) {
                                JSONArray stageArray = objData.optJSONArray("stageVolist");  //课程分类
                                JSONObject eduClass = objData.optJSONObject("eduClass"); //课程老师

                                if (stageArray != null) {
                                    for (int i = 0; i < stageArray.length(); i++) {
                                        JSONObject stage= stageArray.optJSONObject(i);
                                        String name = stage.optString("name");
                                        String remarks = stage.optString("remarks");
                                        MusicClass music = new MusicClass();
                                        music.setName(name);
                                        music.setRemarks(remarks);
                                        // Each stage first adds a heading row, flagged with
                                        // setTitle(true) and holding only its name and remarks.
                                        music.setTitle(true);
                                        musicClassList.add(music);
                                        //添加子课程 课程列表
                                        JSONArray eduCourse = stage.optJSONArray("eduCourse");
                                        if (eduCourse != null) {
                                            // Gson maps each eduCourse element onto MusicClass by
                                            // field name. For example, stages with 3 and 2 courses
                                            // yield 7 rows (2 headings plus 5 courses) and a total
                                            // of 5.
                                            List<MusicClass> newList = gson.fromJson(eduCourse.toString(), new TypeToken<ArrayList<MusicClass>>() {
                                            }.getType());
                                            total+=newList.size();
                                            musicClassList.addAll(newList);
                                        }
                                    }

                                }
                                //课程简介
                                setTextView(eduClass);
                            }
                            // setTextView has just refreshed teacherName, so the adapter receives
                            // this reply's value before the rebuilt list.
                            adapter.setTeacherName(teacherName);
                            adapter.setList(musicClassList);
                        } else {
                            ToastUtil.showToast(mContext, replyMsg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Non-200 replies are only logged; the list stays hidden if it was never
                    // shown.
                    Log.e(TAG, response.code() + "/" + response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure shows a toast. The placeholder appears only when there is
                // nothing to display.
                ToastUtil.showToast(mContext, getString(R.string.request_fail));
                if (musicClassList == null || musicClassList.size() == 0) {
                    flContener.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Fills the header from eduClass. optString yields "" for a missing key, so each label changes
     * only when the server sent a value. The count label shows the locally counted total, e.g. 5
     * parsed courses, while courseTotal only decides whether that label is set. getData calls this
     * after the stage loop, so total is already final.
     */
    private void setTextView(JSONObject eduClass) {
        if (eduClass != null) {
            String courseCover = eduClass.optString("courseCover");
            String courseBrief = eduClass.optString("courseBrief");
            String teacherBrief = eduClass.optString("teacherBrief");
            String teacherHead = eduClass.optString("teacherHead");
            teacherName = eduClass.optString("teacherName");
            String courseTotal = eduClass.optString("courseTotal");

                    if (!"".equals(teacherName)) {
                        tv_teach_name.setText(getString(R.string.middle_talker) + teacherName);
                    }
                    if (!"".equals(teacherBrief)) {
                        tv_teacher_msg.setText(teacherBrief);
                    }
                    if (!"".equals(courseTotal)) {
                        tv_totol_class.setText(getString(R.string.total) + total + getString(R.string.course_times));
                    }
        }
    }

    /**
     * Records the y coordinate of each press in lastY. Returning false leaves the event
     * unconsumed, so the touched view still handles it as usual.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 判断Listview的点击事件
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
        }
        else if (event.getAction() == MotionEvent.ACTION_MOVE) {
        } else if (event.getAction() == MotionEvent.ACTION_UP) {

        }
        return false;
    }

    /**
     * Sets the opacity of the whole top bar, from 0 (fully transparent) to 1 (opaque).
     */
    private void setTopAlpha(float alpha) {
        rl_top.setAlpha(alpha);
    }

    /**
     * Reloads the course list, resetting total first just as onResume does.
     */
    @OnClick(R.id.btn_send)
    public void onViewClicked() {
        total = 0;
        getData();
    }
}

/*
 * Shows a course's homework page: a header with the course's task text and score image, one demo
 * work and the user's own submission, and below it up to four recommended works in a two-column
 * grid. onCreate reads the course id, task text and cover URL from the intent, builds the header,
 * then requests the homework data. Network callbacks are routed to this activity, and OnSuccess
 * tells a homework listing apart from the simple reply of a delete or release by the reply's type.
 * A simple reply triggers getData again so the page reflects the change. Uploading a new work
 * starts from a bus event carrying the recorded video, which submit turns into a release request.
 */
package com.melveren.cloudpiano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.ShowActivity;
import com.melveren.cloudpiano.adapter.BestHomeWorkAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonHomeWorkBean;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.bean.HomeworkBean;
import com.melveren.cloudpiano.bean.VedioURL;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.bus.EventConstat;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.MyRetrofitServer;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.DialogUtils;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.PkgUtil;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.almevel.framework.adapter.WrapRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public class HomeWorkActivity extends BaseActivity {
    /**
     * Course id from the intent. It is sent as courseId when loading, sent as bizId when releasing
     * a work, and passed on to the full list page.
     */
    private String id;
    private String job;
    private WrapRecyclerView recyclelist;
    private View iv_delete;
    private View shifan;
    private View fl_new;
    private ImageView iv_my;
    private View ll_more;
    private ImageView iv_new;
    private ImageView zy_img;
    private String jobCover;
    /**
     * Backing list handed to the adapter. OnSuccess refills it in place and then calls
     * notifyDataSetChanged instead of assigning a new list.
     */
    private List<HomeworkBean> homeworkList = new ArrayList<>();
    /**
     * The user's own submissions from the last load, null until the first reply arrives. Only the
     * first entry is ever shown, opened or deleted.
     */
    private List<HomeworkBean> myHomeworkList;
    private TextView tv_name;
    private TextView tv_time;
    private BestHomeWorkAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycle_list_withtop);
        // The "job" extra is the task text shown in the header and "jobCover" is the score image
        // URL; either may be absent.
        job = getIntent().getStringExtra("job");
        id = getIntent().getStringExtra("id");
        jobCover = getIntent().getStringExtra("jobCover");
        initView();
        getData();
    }

    private void initView() {
        // Inflated without a parent because the recycler view takes it in as a header further
        // down.
        View head = LayoutInflater.from(mContext).inflate(R.layout.activity_homework_head, null);
        TextView tv_title = (TextView) findViewById(R.id.toolbar_title);
        findViewById(R.id.ll_back).setOnClickListener(this);
        TextView tv_job = (TextView) head.findViewById(R.id.tv_job);
        iv_my = (ImageView) head.findViewById(R.id.iv_my);
        iv_new = (ImageView) head.findViewById(R.id.iv_new);
        iv_my.setOnClickListener(this);
        tv_name = (TextView) head.findViewById(R.id.tv_name);
        tv_time = (TextView) head.findViewById(R.id.tv_time);
        head.findViewById(R.id.btn_cofim).setOnClickListener(this);
        iv_delete = head.findViewById(R.id.iv_delete);
        iv_delete.setOnClickListener(this);
        ll_more = head.findViewById(R.id.ll_more);
        shifan = head.findViewById(R.id.ll_shifan);
        fl_new = head.findViewById(R.id.fl_new);
        ll_more.setOnClickListener(this);
        zy_img = (ImageView) head.findViewById(R.id.zy_img);
        zy_img.setOnClickListener(this);
        // Without a cover URL the score image is hidden, so its click that opens ShowQuPuActivity
        // cannot fire.
        if (!TextUtils.isEmpty(jobCover)) {
            ImageLoader.getInstance().displayImage(jobCover, zy_img, ImageLoadoptions.getfangOptions());
        } else {
            zy_img.setVisibility(View.GONE);
        }
        recyclelist = (WrapRecyclerView) findViewById(R.id.recyclelist);
        recyclelist.setBackgroundColor(getResources().getColor(R.color.white));
        recyclelist.setLayoutManager(new GridLayoutManager(mContext, 2));
        adapter = new BestHomeWorkAdapter(mContext, homeworkList, R.layout.item_best_homework);
        recyclelist.setAdapter(adapter);
        recyclelist.addHeaderView(head);
        tv_title.setText(R.string.course_homework);
        if (!TextUtils.isEmpty(job)) {
            tv_job.setText(job);
        }
    }

    private void getData() {
        // With no network a toast is shown and no request is made, so the page keeps whatever it
        // showed last.
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            return;
        }
        MyRetrofitServer retrofitServer = RetrofitUtils.getInstance();
        Map<String, Object> params = new HashMap<>();
        params.put("courseId", id);
        params.put("userId", application.getUid());
        retrofitServer.getHomework(RetrofitUtils.getJsonRequestBody(params))
                .enqueue(mcallpolicy.getCallbackInstance(this));
    }

    private void delHomework() {
        // Deletes only the first own submission, the same one the header displays. When there is
        // none, a toast says nothing can be deleted and no request is sent.
        if (myHomeworkList != null && myHomeworkList.size() > 0) {
            if (!NetHelper.isNetWorkAvailable(mContext)) {
                ToastUtil.showNoNetToast(mContext);
                return;
            }
            HomeworkBean workBean = myHomeworkList.get(0);
            RetrofitUtils.getInstance().delHomework(workBean.getId(), application.getUid())
                    .enqueue(mcallpolicy.getCallbackInstance(this));
        } else {
            ToastUtil.showToast(mContext, getString(R.string.cannot_delete_homework));
        }
    }

    @Override
    public void OnSuccess(HttpUrl url, Object obj) {
        super.OnSuccess(url, obj);
        // Listing reply: it fills the demo slot, the recommended grid and the user's own slot, in
        // that order.
        if (obj instanceof GsonHomeWorkBean) {
            GsonHomeWorkBean data = (GsonHomeWorkBean) obj;
            GsonHomeWorkBean.ResultDataBean resultData = data.getResultData();
            myHomeworkList = resultData.getMyHomeworkList();
            final List<HomeworkBean> shifanWorkList = resultData.getHomeworkList();
            // Only the first demo work is shown, and tapping it opens the details page for that
            // work id. When the demo list is empty these views are left as they are.
            if (shifanWorkList.size() > 0) {
                shifan.setVisibility(View.VISIBLE);
                fl_new.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(shifanWorkList.get(0).getVideoCover(), iv_new, ImageLoadoptions.getfangOptions());
                iv_new.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, WoksDetailsActivity.class);
                        intent.putExtra("workId", shifanWorkList.get(0).getId());
                        mContext.startActivity(intent);
                    }
                });
            }
            homeworkList.clear();
            List<HomeworkBean> homeworkList2 = resultData.getHomeworkList2();
            // Caps the recommended works at four. With 3 items all three are copied; with 6 only
            // indexes 0 to 3 are kept.
            if (homeworkList2.size() < 4) {
                homeworkList.addAll(homeworkList2);
            } else {
                homeworkList.add(homeworkList2.get(0));
                homeworkList.add(homeworkList2.get(1));
                homeworkList.add(homeworkList2.get(2));
                homeworkList.add(homeworkList2.get(3));
            }
            // The "more" entry is made visible once at least one recommended work exists.
            if (homeworkList.size() > 0) {
                ll_more.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
            // With a submission, the header shows its cover, title and creation time plus the
            // delete button. Otherwise the texts are blanked, delete is hidden, and a placeholder
            // image fills the slot.
            if (myHomeworkList != null && myHomeworkList.size() > 0) {
                HomeworkBean workBean = myHomeworkList.get(0);
                ImageLoader.getInstance().displayImage(workBean.getVideoCover(), iv_my, ImageLoadoptions.getfangOptions());
                tv_name.setText(workBean.getTitle());
                tv_time.setText(workBean.getCreateTime());
                iv_delete.setVisibility(View.VISIBLE);
            } else {
                iv_delete.setVisibility(View.GONE);
                tv_name.setText("");
                tv_time.setText("");
                iv_my.setImageResource(R.drawable.tjzy);
            }
        } else if (obj instanceof GsonSimpleBean) {
            // Delete and release both answer with this reply type, so the request URL picks the
            // message. A URL containing DelHomework counts as a delete; anything else is read as
            // an upload. The reload afterwards refreshes both the header and the grid.
            String msg = url.toString().contains("DelHomework") ? getString(R.string.delete_homework_success) : getString(R.string.up_homework_success);
            ToastUtil.showToast(mContext, msg);
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        Log.e("LTZ", "HomeWorkActivity is Destroy!");
        super.onDestroy();
    }

    @Override
    public void OnFailed(int code, String msg) {
        super.OnFailed(code, msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_delete://删除我的作业
                showDeleteDialog();
                break;
            case R.id.iv_my:
                // With a submission, tapping the own slot opens its details. Without one it starts
                // the upload flow in ShowActivity, tagged as homework from the class detail page
                // and carrying the class name from this activity's intent.
                if (myHomeworkList != null && myHomeworkList.size() > 0) {
                    Intent intent = new Intent(mContext, WoksDetailsActivity.class);
                    intent.putExtra("workId", myHomeworkList.get(0).getId());
                    mContext.startActivity(intent);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", getString(R.string.homework));
                    bundle.putString("whereFrom", "StartClassDetailActivity");
                    bundle.putString("classname",getIntent().getStringExtra("classname"));
                    Intent intent = new Intent(mContext, ShowActivity.class);
                    // A user with no uid is sent to CodeLoginActivity instead, with the same
                    // extras.
                    if (TextUtils.isEmpty(MyApplication.newInstance().getUid())) {
                        intent = new Intent(mContext, CodeLoginActivity.class);
                    }
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.ll_more:
                Bundle bundle = new Bundle();
                // The full list page receives the same course id.
                bundle.putString("id", id);
                openActivity(BestHomeworkActivity.class, bundle);
                break;
            case R.id.zy_img:
                Bundle bd = new Bundle();
                bd.putString("jobCover", jobCover);
                openActivity(ShowQuPuActivity.class, bd);
                break;
            default:
                break;
        }
    }

    @Override
    public void onEvent(BusEvent event) {
        // Only the homework video upload event is handled; other events, and this event without
        // data, are ignored.
        if (EventConstat.UPDATE_HOMEWORK_VIDEOUPDATE.equals(event.getMsg())) {
            if (event.getData() != null) {
                VedioURL videoURl = (VedioURL) event.getData();
                // Both the cover and the video URL must be present. If either is empty, a toast
                // reports the video as unusable and nothing is sent.
                if (TextUtils.isEmpty(videoURl.videoCover) || TextUtils.isEmpty(videoURl.video)) {
                    ToastUtil.showToast(this, getString(R.string.video_destory));
                } else {
                    submit(videoURl);
                }
            }
        }
    }

    /**
     * Sends the recorded work as a release request tied to this course through bizType 3 and
     * bizId. Any exception thrown while building or queueing the request is caught and shown as a
     * submit-failure toast instead of ending the activity.
     */
    private void submit(VedioURL data) {
        try {
            if (!NetHelper.isNetWorkAvailable(mContext)) {
                ToastUtil.showNoNetToast(mContext);
                return;
            }
            MyRetrofitServer retrofitServer = RetrofitUtils.getInstance();
            Map<String, Object> params = new HashMap<>();
            params.put("version", PkgUtil.getClientVersion(mContext));
            params.put("userId", application.getUid());
            params.put("title", data.title);
            params.put("content", data.content);
            params.put("videoCover", data.videoCover);
            params.put("videoPath", data.video);
            params.put("midiPath", data.midiUrl);
            params.put("author", application.getUserInfo().getNiceng());
            params.put("bizType", 3);
            params.put("bizId", id);
            retrofitServer.releaseWorks(RetrofitUtils.getJsonRequestBody(params))
                    .enqueue(mcallpolicy.getCallbackInstance(this));
        } catch (Exception e) {
            ToastUtil.showToast(mContext, getString(R.string.submit_fail));
            e.printStackTrace();
        }
    }

    /**
     * Deletion needs a confirmation; delHomework runs only from the dialog's confirm callback.
     */
    private void showDeleteDialog() {
        DialogUtils dialog = new DialogUtils(mContext);
        dialog.showDialog(mContext, getString(R.string.sele_work_yesorno));
        dialog.setCallBack(new DialogUtils.Callback() {
            @Override
            public void confim() {
                delHomework();
            }
        });
    }
}

/*
 * Runs one lesson screen between a teacher and a student. onCreate posts an add-class request with
 * both ids. Its reply stores the class id and chains a detail request, which fills the comment
 * list and puts the task id on the task button. That class id is null until the add-class reply
 * arrives, and the video upload, detail, end, task-card and comment requests all send it. Later
 * onStart calls fetch the details again. Tapping a star sets the rating sent by finishTeach, and
 * the end reply returns RESULT_OK and closes the screen.
 */
package com.melveren.cloudpiano.musicroom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.BannerPlayerActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.ShowActivity;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.bean.TeachBean;
import com.melveren.cloudpiano.bean.VedioURL;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.bus.EventConstat;
import com.melveren.cloudpiano.net.MHttpUtils;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.StarManager;
import com.melveren.cloudpiano.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TeachingActivity extends ToolBarActivity implements MHttpUtils.HttpCallback {

	/**
	 * studentId comes from the launching intent. id is the class id from the add-class reply.
	 */
	private String studentId, id;
	/**
	 * Star rating from the last tapped star, 1-based. It stays 0 if no star was tapped and is sent
	 * as "num" when the class ends.
	 */
	private int num = 0;
	private LinearLayout note_contener;

	private LinearLayout floer_contener, vedio_contener;

	private View note_scrollview, vedio_default;

	/**
	 * Request code used only when no task is assigned yet, so that onActivityResult can pick up
	 * the chosen task id.
	 */
	private int REQUEST_TASK_CARD = 99;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teaching);
		floer_contener = (LinearLayout) findViewById(R.id.floer_contener);
		vedio_contener = (LinearLayout) findViewById(R.id.vedio_contener);
		note_contener = (LinearLayout) findViewById(R.id.note_contener);
		note_scrollview = findViewById(R.id.note_scrollview);
		vedio_default = findViewById(R.id.tv_vedio_default);
		studentId = getIntent().getStringExtra("studentId");
		setTopBar("上课中");
		// addClass only starts the request; the star row is tagged at once without waiting for the
		// reply.
		addClass();
		init_floer_contener();

	}

	@Override
	public void onEvent(BusEvent event) {
		super.onEvent(event);
		// Only video-done events that carry data are handled here; all other events are left to
		// the base class.
		if(EventConstat.UPDATE_VEDIO_DONE.equals(event.getMsg())&&event.getData()!=null){
			VedioURL vedioURL=(VedioURL)event.getData();
			// Both the cover and the video URL must be non-empty, otherwise nothing is shown or
			// uploaded.
			if(TextUtils.isEmpty(vedioURL.videoCover)||TextUtils.isEmpty(vedioURL.video)){
				ToastUtil.showToast(this,"视屏文件已损坏");
			}else{
				setVideoData(vedioURL,true);
			}
		}
	}
	/**
	 * Lets the first onStart skip the refresh, because onCreate's add-class chain already requests
	 * the details.
	 */
	boolean isFirstTime=true;
	/**
	 * Fills at most two video slots. The first is used while the placeholder is visible, the
	 * second while child 1 is hidden. A third video is neither shown nor uploaded. Each slot's tag
	 * keeps the video URL for playVedio.
	 */
	private void setVideoData(VedioURL vedioURL,boolean isUpdateToService) {
		if(vedio_default.getVisibility()==View.VISIBLE){
			vedio_default.setVisibility(View.GONE);
			vedio_contener.setVisibility(View.VISIBLE);
			RelativeLayout rl_vedio_view1=(RelativeLayout)vedio_contener.getChildAt(0);
			ImageView img_vedio1=(ImageView)rl_vedio_view1.getChildAt(0);
			ImageLoader.getInstance().displayImage(vedioURL.videoCover,img_vedio1, ImageLoadoptions.getfangOptions());
			rl_vedio_view1.setTag(vedioURL.video);
			if(isUpdateToService){
				upLoadVideo(vedioURL);
			}
		}else {
			RelativeLayout rl_vedio_view2=(RelativeLayout)vedio_contener.getChildAt(1);
			if(rl_vedio_view2.getVisibility()!=View.VISIBLE) {
				rl_vedio_view2.setVisibility(View.VISIBLE);
				ImageView img_vedio2=(ImageView)rl_vedio_view2.getChildAt(0);
				ImageLoader.getInstance().displayImage(vedioURL.videoCover,img_vedio2, ImageLoadoptions.getfangOptions());
				rl_vedio_view2.setTag(vedioURL.video);
				if(isUpdateToService){
					upLoadVideo(vedioURL);
				}
			}
		}
	}

	/**
	 * The reply arrives in success with ADDVIDEO. That has no branch there, so only a non-zero
	 * replyCode gives feedback, as a toast.
	 */
	private void upLoadVideo(VedioURL vedioURL){
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("video",vedioURL.video);
		params.put("videoCover",vedioURL.videoCover);
		params.put("midiUrl",vedioURL.midiUrl);
		MHttpUtils.connect(this, NetConstant.addVideo, params, NetConstant.ADDVIDEO, TeachingActivity.this);
	}

	public void playVedio(View v){
		// A null tag means the slot was never filled by setVideoData.
		if(v.getTag()==null){
			ToastUtil.showToast(this, "暂时不能播放该视频");
			return;
		}
		Intent intent=new Intent(this,BannerPlayerActivity.class);
		intent.putExtra("work", v.getTag().toString());
		startActivity(intent);
	}
	/**
	 * Tags each star with its 1-based position and routes its click to onClick. For example, the
	 * third child gets tag 3. This runs again after every click.
	 */
	private void init_floer_contener() {
		for (int i = 0; i < floer_contener.getChildCount(); i++) {
			View v = floer_contener.getChildAt(i);
			v.setTag(i + 1);
			v.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// The tag is read back as the rating: tapping the third star sets num to 3.
		num = Integer.parseInt(v.getTag().toString());
		StarManager.addStar(this, floer_contener, num);
		init_floer_contener();
	}

	private void addClass() {
			// The dialog stays up until success or fail calls stopProgressDialog.
			showProgressDialog("正在获取课程信息");
			RequestParams params = new RequestParams();
			params.put("teacherId", application.getUid());
			params.put("studentId", studentId);
			MHttpUtils.connect(this, NetConstant.addClass, params, NetConstant.ADDCLASS, TeachingActivity.this);

	}
	@Override
	protected void onStart() {
		// Every onStart after the first, such as returning from the comment or task screens,
		// fetches the details again so new comments and tasks appear.
		if(isFirstTime){
			isFirstTime=false;
		}else{
			getClassDetail();
		}
		super.onStart();
	}
	@Override
	public void success(int requestCode, String result) {
		try {
			JSONObject json = new JSONObject(result);
			// A non-zero replyCode shows the server's replyMsg. A JSONException is only printed,
			// and the dialog is still closed below.
			if (json.getInt("replyCode") == 0) {
				if (requestCode == NetConstant.ADDCLASS) {
					// Stores the class id and chains the detail request that needs it.
					id = json.getJSONObject("resultData").getString("id");
					getClassDetail();
				} else if (requestCode == NetConstant.MYCLASSDETAIL) {
					Gson gson=new Gson();
					// The same reply is parsed a second time with Gson into TeachBean for the
					// typed comment and task fields.
					TeachBean teachBean=gson.fromJson(result,TeachBean.class);
					TeachBean.ItemDetail teachData=teachBean.resultData;
					if(teachBean.replyCode==0){
						if(teachData!=null){
						// Rebuilds the list from scratch: old rows are removed and one
						// item_comment2 row is inflated per comment. With no comments, the
						// placeholder and any earlier rows stay as they were.
						if( teachData.comments!=null&& teachData.comments.size()>0){
							findViewById(R.id.teach_comment_default).setVisibility(View.GONE);
							note_scrollview.setVisibility(View.VISIBLE);
							if(note_contener.getChildCount()>0){
								note_contener.removeAllViews();
							}
							for (int i = 0; i <teachData.comments.size(); i++) {
								View view = View.inflate(this, R.layout.item_comment2, null);
								TextView commentTime=(TextView)view.findViewById(R.id.comment_time2);
								TextView commentMsg=(TextView)view.findViewById(R.id.comment_msg2);
								commentMsg.setText(teachData.comments.get(i).comments);
								commentTime.setText(teachData.comments.get(i).time);
								note_contener.addView(view);
							}
						}
						// Runs even when there are no comments. A null task leaves setMission
						// choosing a new task; a non-null task makes it open that one.
						findViewById(R.id.tv_setmission).setTag(teachData.task);
						}
					}
				}else if(requestCode == NetConstant.ENDCLASS){
					Intent intent = new Intent();
					// The caller gets needReflesh=true with RESULT_OK, then the screen closes.
					intent.putExtra("needReflesh", true);
					setResult(RESULT_OK, intent);
					finish();
				}

			} else {
				ToastUtil.showToast(this, json.getString("replyMsg"));
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Reached for every reply, including JSON errors, so the dialog never stays open after a
		// response.
		stopProgressDialog();
	}
	// 获取课程详情
	private void getClassDetail(){
		// The reply is handled by the MYCLASSDETAIL branch of success.
		RequestParams params = new RequestParams();
		params.put("classId", id);
		MHttpUtils.connect(this, NetConstant.myClassDetail, params, NetConstant.MYCLASSDETAIL, TeachingActivity.this);
	}
	@Override
	public void fail(int requestCode, int statusCode, Throwable error, String msg) {
		// Every failed request shows the same toast and closes the dialog; nothing is retried.
		ToastUtil.showToast(this, "联网失败");
		stopProgressDialog();
	}

	// 结束本次上课
	public void finishTeach(View v) {
		showProgressDialog("正在提交课程信息");
		RequestParams params = new RequestParams();
		params.put("classId", id);
		// num is 0 if no star was tapped.
		params.put("num", num);
		MHttpUtils.connect(this, NetConstant.endClass, params, NetConstant.ENDCLASS, this);
	}



	// 给学生布置任务卡
	public void setMission(View v) {
		Intent intent = new Intent(this, TaskCardActivity.class);
		intent.putExtra("studentId", studentId);
		// With no tag, a new task is chosen and its id comes back through onActivityResult.
		// Otherwise the existing task opens with the class id, and no result is expected.
		if(v.getTag()==null){
			startActivityForResult(intent, REQUEST_TASK_CARD);
		}else{
			intent.putExtra("classId",id);
			intent.putExtra("isFromTeachActivity",true);
			intent.putExtra("taskId",v.getTag().toString());
			startActivity(intent);
		}
	}

	//录制
	public void startRecord(View v){
		Intent intent=new Intent(this, ShowActivity.class);
		// No result is requested; the whereFrom extra names this activity.
		intent.putExtra("whereFrom","TeachingActivity");
		startActivity(intent);
	}
	public void toComment(View v) {
		Intent intent = new Intent(this, CommentActivity.class);
		// The class id goes out as "id". New comments show when onStart fetches the details again
		// on return.
		intent.putExtra("id", id);
		startActivity(intent);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Any result code is accepted. Only a non-empty taskId is stored, so the next tap on the
        // task button opens that task.
        if(requestCode==REQUEST_TASK_CARD&&data!=null){
            String taskId=data.getStringExtra("taskId");
            if(!TextUtils.isEmpty(taskId)){
                findViewById(R.id.tv_setmission).setTag(taskId);
            }
        }
	}

}

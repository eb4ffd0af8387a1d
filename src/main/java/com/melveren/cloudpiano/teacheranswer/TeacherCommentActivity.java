/*
 * Shows one student work with its video player and author header, lists the comments on one coach
 * comment order, and lets the user post either a text comment or a recorded voice comment.
 * onCreate reads the work id and order id from the intent and calls getWork. handleHttpMessage
 * routes each network reply by request code: the work reply fills the fields, builds the header
 * and player, then requests the comment list, and a successful post reloads that list. Voice
 * comments go through a dialog driven by the state field; uploadMp3 fetches an upload token, puts
 * the file through Qiniu's UploadManager, then posts the file's URL as a type "2" comment.
 */
package com.melveren.cloudpiano.teacheranswer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.bean.MyCommentBean;
import com.melveren.cloudpiano.entity.MUserWorkData;
import com.melveren.cloudpiano.net.BaseBean;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.utils.AudioRecoderUtils;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.SingleVolleyRequest;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.utils.Url;
import com.melveren.cloudpiano.utils.ValidateUtil;
import com.melveren.cloudpiano.view.CircleImageView;
import com.melveren.cloudpiano.widget.FillListView;
import com.melveren.cloudpiano.widget.MediaManager;
import com.melveren.cloudpiano.widget.video.VideoPlayer;
import com.melveren.cloudpiano.widget.video.VideoPlayerController;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 老师点评
 */
public class TeacherCommentActivity extends ToolBarActivity{
	//老师点评
	FillListView listView;
	/**
	 * Created again on every tap of the record button, so each dialog gets its own recorder and
	 * its own onStop listener.
	 */
	AudioRecoderUtils audioRecoderUtils;
	//这是录音的动画效果
	private View viewanim;
	/**
	 * Paging for the comment list, sent under the "page" key by getTeacherComment: one page of up
	 * to 100 entries, so later comments are never fetched.
	 */
	private Map<String, Object> page;
	/**
	 * Animation of the row whose voice comment is playing; it is stopped before another row starts
	 * playing.
	 */
	AnimationDrawable drawable;
	/**
	 * Rows shown by MyAdapter; replaced only when a list reply has at least one entry.
	 */
	private List<MyCommentBean> data = new ArrayList<MyCommentBean>();
	//允许user录音的按钮
	ImageView sound_recording;
	MyAdapter adapter;
	String type="1";

	String realName;
	String headpic;
	String content;
	String commentAmount;
	String clientid;
	/**
	 * Set by the recorder's onStop callback and read by the dialog's upload step in state 3.
	 */
	String filePath;
	String id;
	private CircleImageView ivToux;
	TextView tv_name;
	TextView textView2;
	TextView tv_dsc;
	TextView tvComment;
	ImageView image_midi;
	private String voiceUrl;

	String workId;
	RelativeLayout relativeLayout3;
	TextView text_buy;
	/**
	 * Taken from the intent extra "id"; names the comment order in both the list request and every
	 * post.
	 */
	String coachCommentOrderId;
	EditText comment;
	AlertDialog dialog;
	/**
	 * Forms the time part of upload keys as 14 digits with no separators.
	 */
	SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
	String title;
	String videoCover;
	private static final String LOG_TAG = "AudioRecordTest";
	String playAmount;
	String groupName ;
	String typeName ;
	Button btnOK,btnCancel;
	/**
	 * Recording dialog states: 1 idle, so the button starts recording; 2 recording, so the button
	 * stops; 3 finished, so the button uploads. Only the recorder's onStop callback moves the state
	 * to 3, so a recording that failed to stop goes back to 1.
	 */
	int state = 1;//1 //录制  2按钮停止  3录制完成
	/**
	 * Relabels the dialog's main button from state; does nothing until a dialog has been built,
	 * because btnOK is null before then.
	 */
	public void updateState(){
		if(btnOK!=null){
			if(1==state){
				btnOK.setText("录制");
			}else if(2==state){
				btnOK.setText("停止");
			}else if(3==state){
				btnOK.setText("上传");
			}
		}
	}

	String likeAmount;
	String createDate;
	String midiPath;
	String collectionAmount;
	String mVideoPath;
	String name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_comment);
		setTopBar(R.string.teacher_comments);

		//点评老师列表
		listView=(FillListView) findViewById(R.id.listView);
		relativeLayout3  = (RelativeLayout) findViewById(R.id.relativeLayout3);
		text_buy  = (TextView) findViewById(R.id.text_buy);
		image_midi  = (ImageView) findViewById(R.id.image_midi);
		comment  = (EditText) findViewById(R.id.comment);
		// User type "2" gets a different hint in the comment box from all other users.
		if("2".equals(application.getUserInfo().getUserType())){
			comment.setHint("点评成功后将收到5000个金豆");
		}else {
			comment.setHint("回复老师的点评");
		}
		// Must exist before uploadMp3 runs, since the token callback calls put on it.
		uploadManager = new UploadManager();
		//录音按钮
		sound_recording=(ImageView) findViewById(R.id.sound_recording);
		//列表的item点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only voice comments (type "2") react to a tap; text rows ignore it.
				if (!"2".equals(data.get(position).getType())) {
					return;
				}
				if (drawable != null) {
					drawable.stop();
				}
				//如果不为空就重新赋值
				if (viewanim!=null) {
					viewanim=null;
				}
				// The tapped row's animation view; its background becomes the play frame
				// animation.
				viewanim=view.findViewById(R.id.show_anim01);
				viewanim.setBackgroundResource(R.drawable.play);
				drawable = (AnimationDrawable) viewanim.getBackground();
				drawable.start();
				// Captured so the completion listener stops this row's animation even if drawable
				// later points at another row.
				final AnimationDrawable playing = drawable;
				Log.i("info", "position==="+position);
				MediaManager.playSound(data.get(position).getContent(),new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						playing.stop();
					}
				});
			}
		});
		//录音button点击事件
		sound_recording.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//AudioRecoderUtils是一个录音（Recording）类
				audioRecoderUtils = new AudioRecoderUtils();
				//录音结束的回调里，处理UI和逻辑
				audioRecoderUtils.setOnAudioStatusUpdateListener(new AudioRecoderUtils.OnAudioStatusUpdateListener() {
					@Override
					public void onStop(String filePath) {
						TeacherCommentActivity.this.filePath=filePath;
						state = 3;
						updateState();
					}
					@Override
					public void onUpdate(double db, long time) {
					}
				});
				//录音窗口
				AlertDialog.Builder builder=new AlertDialog.Builder(TeacherCommentActivity.this);
				dialog = builder.create();
				LayoutInflater factory = LayoutInflater.from(mContext);
				final View dialogView = factory.inflate(R.layout.sound_recording, null);
				//录音窗口的点击事件
				dialog.setView(dialogView);
				btnOK=(Button)dialogView.findViewById(R.id.btn_ok);
				btnCancel=(Button)dialogView.findViewById(R.id.btn_cancel);
				btnOK.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// State 1 starts recording and moves to 2. In state 2 the state is set to
						// 1 before stopRecord, so only an onStop callback moves it to 3. State 3
						// resets to 1 and uploads; onUploadFailed sets it back to 3 so the same
						// file can be retried.
						if(1==state){
							audioRecoderUtils.startRecord();
							state = 2;
						}else if(2==state){
							state = 1;
							audioRecoderUtils.stopRecord();
						}else if(3==state){
							state = 1;
							uploadMp3(filePath);
						}
						updateState();
					}
				});
				btnCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Closing with the cancel button discards any recording and always returns
						// to state 1.
						dialog.dismiss();
						state = 1;
						audioRecoderUtils.cancelRecord();
						updateState();
					}
				});
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface d) {
						// Back key or touch outside: only an active recording is cancelled, so a
						// finished file in state 3 is kept for a later upload.
						if (2 == state) {
							state = 1;
							audioRecoderUtils.cancelRecord();
							updateState();
						}
					}
				});
				dialog.show();
			}
		});

		// The work id feeds getWork; the order id feeds the list and post requests.
		workId=getIntent().getExtras().getString("workId");
		coachCommentOrderId=getIntent().getExtras().getString("id");

		text_buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitComment();

			}
		});

		page=new HashMap<>();
		page.put("pageSize", "100");
		page.put("pageNo", "1");
		adapter=new MyAdapter(this);
		listView.setAdapter(adapter);
		// Starts the chain: work details first, and the comment list only after they arrive.
		getWork();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the shared voice player when the screen goes away.
		MediaManager.release();
	}

	/**
	 * Static, so it holds the last token received by any instance; each upload overwrites it.
	 */
	public static String uptoken ;
	private UploadManager uploadManager;

	/**
	 * Moves back to 3 only when state is still 1, the value it has while an upload runs, so the
	 * button offers upload again; the toast is shown in any case.
	 */
	private void onUploadFailed() {
		if (1 == state) {
			state = 3;
			updateState();
		}
		ToastUtil.showToast(getApplicationContext(), "上传失败");
	}

	//上传音频到七牛
	public void uploadMp3(final String filePath) {
		// Two stages: a Volley POST for the upload token, then a Qiniu put of the file with that
		// token.
		StringRequest postRequest = new StringRequest(Request.Method.POST, Url.getUpToken, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				Log.e("show next", "upload token response received");
				try {
					JSONObject obj = new JSONObject(s);
					// The token is used only when the reply's message equals the success text; any
					// other message is only logged, and state stays 1.
					if ("操作成功".equals(obj.getString("message"))) {
						uptoken = obj.getString("token");

						// The key is the 14-digit yyyyMMddHHmmss time plus a random UUID and
						// ".mp3", so two uploads in the same second get different keys.
						String key = format.format(new Date()) + "-" + UUID.randomUUID() + ".mp3";
						uploadManager.put(filePath,key,uptoken,
								new UpCompletionHandler() {
									@Override
									public void complete(String key, ResponseInfo info, JSONObject res) {
										String data = ""
												+ key + ", " + info + ", " + res;
										Log.e("qiniutest", data);
										// A null or non-OK response counts as a failed upload and
										// posts no comment.
										if (info == null || !info.isOK()) {
											onUploadFailed();
											return;
										}
										// Public URL is the base from the system property
										// "media.url", or a default base when unset, plus "/" and
										// the key.
										voiceUrl = System.getProperty("media.url", "http://media.example") + "/" + key;
										Log.e("url", data + "\n"
												+ "http://storage.example" + "/" + key);

										// Posts the voice comment; its reply reaches
										// handleHttpMessage as MAKECOACHCOMMENT, which reloads the
										// list.
										Map<String, Object> parms = new HashMap<>();
										parms.put("userId", application.getUserInfo().getId());
										parms.put("type", "2");
										parms.put("content", voiceUrl);
										parms.put("coachCommentOrderId", coachCommentOrderId);
										netHelper.postJsonRequest(NetConstant.makeCoachComment, parms, NetConstant.MAKECOACHCOMMENT);


									}
								}, new UploadOptions(null, "test-type", true, null, null));
					} else {
						Log.e("show next", "上传七牛云失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					onUploadFailed();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				onUploadFailed();
			}
		}) {
			// Adds no form fields of its own, so the token request carries only what the base
			// class supplies.
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return super.getParams();
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Every token request asks the server to close the connection afterwards.
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Connection", "close");
				return headers;
			}
		};
		// Queued on the app's single shared Volley queue; the listeners above run when it
		// completes.
		SingleVolleyRequest.getInstance(this).addToRequestQueue(postRequest);

	}

	//获取作品详情
	public void getWork() {
		Map<String,Object> temp = new HashMap<>();
		temp.put("workId", workId);
		temp.put("loginUserId", application.getUid());
		netHelper.postJsonRequest(NetConstant.getWork, temp, NetConstant.GETWORK);
	}

	//老师点评列表
	public void getTeacherComment(){
		Map<String,Object> temp = new HashMap<>();
		temp.put("page", page);
		temp.put("coachCommentOrderId", coachCommentOrderId);
		netHelper.postJsonRequest(NetConstant.findCoachComment, temp, NetConstant.FINDCOACHCOMMENT);
	}

	/*提交文字点评，至少5个字*/
	public void submitComment() {
		Map<String,Object> temp = new HashMap<>();
		// Length counts Java chars, so a four-character Chinese comment is rejected and a
		// five-character one is sent.
		if(comment.getText().toString().length()<5){
			ToastUtil.showToast(getApplicationContext(),getString(R.string.comment_num));
		}else {
			temp.put("userId", application.getUserInfo().getId());
			temp.put("type", "1");
			temp.put("content", comment.getText().toString());
			temp.put("coachCommentOrderId", coachCommentOrderId);
			netHelper.postJsonRequest(NetConstant.makeCoachComment, temp, NetConstant.MAKECOACHCOMMENT);
		}

	}


	@Override
	public void handleHttpMessage(BaseBean baseBean) {
		// Replies whose isSuccess is false are dropped without a message; any exception while
		// handling a reply is only printed.
		boolean isSuccess = baseBean.isSuccess();
		int requestCode = baseBean.getRequestCode();
		String replyMsg = baseBean.getReplyMsg();
		int replyCode = baseBean.getReplyCode();
		if (isSuccess) {
			try {
				if (NetConstant.RESULT_OK == replyCode) {
					if (NetConstant.GETWORK == requestCode) {
						JSONObject jsonObject = baseBean.getJsonObject().getJSONObject("resultData");
						Type type = new TypeToken<MUserWorkData>() {}.getType();
						Gson gson = new Gson();
						MUserWorkData obj = gson.fromJson(ValidateUtil.convertToChinese(jsonObject.toString()), type);
						id = obj.getId();
						title = obj.getTitle();
						content = obj.getContent();
						videoCover = obj.getVideoCover();
						likeAmount = obj.getLikeAmount();
						commentAmount = obj.getCommentAmount();
						playAmount = obj.getPlayAmount();
						createDate = obj.getCreateTime();
						midiPath = obj.getMidiPath();
						if (!TextUtils.isEmpty(midiPath)) {
							image_midi.setVisibility(View.VISIBLE);
						}
						mVideoPath = obj.getVideoPath();
						realName = obj.getAuthorName();
						headpic = obj.getAuthorHeadpic();
						groupName = obj.getCompetitionGroupName();
						typeName = obj.getCompetitionTypeName();

						// Order matters: header and player read the fields set above, and the
						// comment list is requested only after the work has loaded.
						initHeader();
						initPlayer();
						getTeacherComment();
					} else if (NetConstant.FINDCOACHCOMMENT == requestCode) {
						Gson gson = new Gson();
						JSONObject jsonObject = baseBean.getJsonObject().getJSONObject("resultData");
						JSONArray asJsonArray = jsonObject.getJSONArray("list");
						Type type = new TypeToken<ArrayList<MyCommentBean>>() {}.getType();
						List<MyCommentBean> objArray = gson.fromJson(ValidateUtil.convertToChinese(asJsonArray.toString()), type);
						// An empty or missing list keeps the previous rows; the adapter is
						// notified either way.
						if (objArray != null && objArray.size() > 0) {
							data.clear();
							data.addAll(objArray);
						}
						adapter.notifyDataSetChanged();
					} else if (NetConstant.MAKECOACHCOMMENT == requestCode) {
						// Clears the text box after either kind of post succeeds, text or voice,
						// then refetches the list.
						comment.setText("");
						ToastUtil.showToast(getApplicationContext(),"提交成功");
						getTeacherComment();
					} else {
						ToastUtil.showToast(getApplicationContext(), replyMsg);
					}
				} else {
					ToastUtil.showToast(getApplicationContext(), replyMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	private VideoPlayer mVideoPlayer;
	/**
	 * 开始播放
	 */
	private void initPlayer() {
		// Runs on the UI thread because it looks up and drives views.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mVideoPlayer = (VideoPlayer) findViewById(R.id.nice_video_player);
				mVideoPlayer.setUp(mVideoPath, midiPath, clientid, null);
				VideoPlayerController controller = new VideoPlayerController(TeacherCommentActivity.this);
				controller.setTitle(title);
				mVideoPlayer.setController(controller);
				mVideoPlayer.startMediaPlayer();
			}
		});
	}

	private void initHeader() {
		tv_name = (TextView) findViewById(R.id.tv_name);
		textView2 = (TextView) findViewById(R.id.textView2);
		tv_dsc = (TextView) findViewById(R.id.tv_dsc);
		tvComment = (TextView) findViewById(R.id.tv_comments);
		ivToux = (CircleImageView) findViewById(R.id.iv_toux);

		// Without a head picture URL the image view keeps what the layout gives it.
		if (!TextUtils.isEmpty(headpic)) {
			ImageLoader.getInstance().displayImage(headpic, ivToux, ImageLoadoptions.getHeadOptions());
		}
		tv_name.setText(realName + "");
		tv_dsc.setText(content);
		// Keeps the first 10 characters of the create time; a null or shorter value throws here,
		// which handleHttpMessage catches, so the player and comment list are then skipped.
		createDate = createDate.substring(0, 10);
		tvComment.setText(commentAmount);
	}

	/**
	 * Binds data to teachercom_item rows, caching each row's views in a ViewHolder stored in the
	 * row's tag.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater = null;
		public class ViewHolder{
			private View viewanim;
			TextView second_num;
			TextView item_teacherName;
			TextView content;
			ImageView iv_toux;
			RelativeLayout relativeLayout;
			TextView second;
			FrameLayout recorder_length;
		}
		private MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the bean; the item click handler reads data by position
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Read before the recycling branch so both new and reused rows bind the same bean.
			MyCommentBean myCommentBean = data.get(position);
			if (convertView == null) {


				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.teachercom_item, null);
				holder.second_num = (TextView) convertView.findViewById(R.id.second_num);
				holder.item_teacherName = (TextView) convertView.findViewById(R.id.item_teacherName);
				holder.content = (TextView) convertView.findViewById(R.id.content);
				holder.iv_toux = (ImageView) convertView.findViewById(R.id.iv_toux);
				holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout);
				holder.second = (TextView) convertView.findViewById(R.id.second);
				holder.viewanim = convertView.findViewById(R.id.show_anim01);
				holder.recorder_length=(FrameLayout) convertView.findViewById(R.id.recorder_length);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The second_num view is hidden on every row.
			holder.second_num.setVisibility(View.GONE);
			//类型2为语音点评
			if("2".equals(myCommentBean.getType())){
				holder.recorder_length.setVisibility(View.VISIBLE);
				holder.content.setVisibility(View.GONE);
			}else {
				holder.recorder_length.setVisibility(View.GONE);
				holder.content.setVisibility(View.VISIBLE);
			}

			if (!TextUtils.isEmpty(myCommentBean.getUserHeadpic())) {
				ImageLoader.getInstance().displayImage(myCommentBean.getUserHeadpic(), holder.iv_toux, ImageLoadoptions.getHeadOptions());
			} else {
				// Loading null clears a recycled row's picture so the previous user's head picture
				// does not remain.
				ImageLoader.getInstance().displayImage(null, holder.iv_toux, ImageLoadoptions.getHeadOptions());
			}
			holder.content.setText(myCommentBean.getContent());
			holder.item_teacherName.setText(myCommentBean.getUserNiceng());
			// The comment time is shown in the view named second.
			holder.second.setText(myCommentBean.getCommentTime());
			return convertView;
		}
	}


}

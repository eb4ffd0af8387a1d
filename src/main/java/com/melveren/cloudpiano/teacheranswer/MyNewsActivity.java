/*
 * Shows notification messages read from two chat conversations of the Hyphenate EMClient SDK,
 * keeping only messages whose extension map has a "businessType" key. Each row's title and tap
 * action depend on that businessType. Most types open TeacherCommentActivity or
 * WoksDetailsActivity with the message's businessId as "workId", while type 7 opens an
 * agree/disagree dialog whose buttons post a verify request through the activity's own onClick.
 * Server replies come back through handleHttpMessage as toasts. Once loading finishes, both
 * conversations are marked read and UPDATE_MESSAGE_COUNT is posted on EventBus.
 */
package com.melveren.cloudpiano.teacheranswer;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.loopj.android.http.RequestParams;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.WoksDetailsActivity;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.bus.EventConstat;
import com.melveren.cloudpiano.net.BaseBean;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的消息
 */
public class MyNewsActivity extends ToolBarActivity {
	MyAdapter adapter;
	ListView listView;
	/**
	 * Each entry is one message's ext() map, and the adapter reads "businessType", "businessId"
	 * and "content" from it; rows from the first conversation come before those from the second.
	 */
	List<Map<String, Object>> list = new ArrayList<>();
	List<EMMessage> msgs=new ArrayList<>();
	protected int pagesize = 20;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_news);
		setTopBar("我的消息");
		listView=(ListView)findViewById(R.id.listView);
		// Each lookup is treated as possibly null below, and a missing conversation simply
		// contributes no rows.
		EMConversation emConversation=EMClient.getInstance().chatManager().getConversation("21716544847873");
        EMConversation emConversation1=EMClient.getInstance().chatManager().getConversation("yhyf");
		if (emConversation!=null){
			List<EMMessage> emMessages=emConversation.getAllMessages();
			for (final EMMessage emMessage : emMessages) {
				Map<String, Object> map = emMessage.ext();
				if (map!=null) {
					// Messages with no ext map or without businessType are skipped, so there can
					// be fewer rows than messages.
					if (map.containsKey("businessType")){
						list.add(map);
				    }
				}
			}
			// Marking read after the scan covers every message in the conversation, including the
			// skipped ones.
			emConversation.markAllMessagesAsRead();
		}
        if (emConversation1!=null){
            List<EMMessage> emMessages=emConversation1.getAllMessages();
            for (final EMMessage emMessage : emMessages) {
                Map<String, Object> map = emMessage.ext();
                if (map!=null) {
                    if (map.containsKey("businessType")){
                        msgs.add(emMessage);
                        list.add(map);
                    }
                }
            }
            emConversation1.markAllMessagesAsRead();
        }
		adapter=new MyAdapter(this);
		listView.setAdapter(adapter);
		// Posted after both conversations are marked read, so any listener recounting unread
		// messages sees the new state.
		EventBus.getDefault().post(EventConstat.UPDATE_MESSAGE_COUNT);
	}

	/**
	 * Holds the most recent add-friend dialog so onClick can dismiss it; it is set only when a
	 * type-7 row is tapped.
	 */
	AlertDialog chooseDialog;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dialog_agree://同意
				// A button without a tag sends no request but still dismisses the dialog.
				if (v.getTag()!=null) {
					RequestParams params = new RequestParams();
					params.put("id", v.getTag().toString());
					params.put("type", 1);
					netHelper.postFormRequest(NetConstant.verify, params, NetConstant.VERIFY);
				}
				chooseDialog.dismiss();
				break;
			case R.id.dialog_disagree://不同意
				if (v.getTag()!=null) {
					RequestParams params = new RequestParams();
					params.put("id", v.getTag().toString());
					params.put("type", 2);
					netHelper.postFormRequest(NetConstant.verify, params, NetConstant.VERIFY);
				}
				chooseDialog.dismiss();
				break;
			case R.id.dialog_cansel://取消
				chooseDialog.dismiss();
				break;
		}
	}

	@Override
	public void handleHttpMessage(BaseBean response) {
		// The toast is shown for a VERIFY reply that succeeded but whose replyCode is not
		// RESULT_OK, and for any unsuccessful response. A successful response with RESULT_OK shows
		// nothing.
		boolean isSuccess = response.isSuccess();
		int requestCode = response.getRequestCode();
		String replyMsg = response.getReplyMsg();
		int replyCode = response.getReplyCode();
		if (isSuccess && NetConstant.RESULT_OK != replyCode) {
			if (NetConstant.VERIFY == requestCode) {
				ToastUtil.showToast(getApplicationContext(),replyMsg);
			}
		} else {
			ToastUtil.showToast(getApplicationContext(),replyMsg);
		}
	}

	public static final int CHATTYPE_GROUP = 2;
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater = null;
		private MyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			// Returns the position itself as the item, not the message map.
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View contentView, ViewGroup parent) {
			ViewHolder holder;
			// View-holder pattern: child views are looked up once per inflated row and cached in
			// the row's tag for reuse.
			if (contentView == null) {
				holder = new ViewHolder();
				contentView = mInflater.inflate(R.layout.teachercom_item, null);
				holder.second_num=(TextView)contentView.findViewById(R.id.second_num);
				holder.item_teacherName=(TextView)contentView.findViewById(R.id.item_teacherName);
				holder.content=(TextView)contentView.findViewById(R.id.content);
				holder.second=(TextView)contentView.findViewById(R.id.second);
				holder.iv_toux=(ImageView)contentView.findViewById(R.id.iv_toux);
				holder.relativeLayout=(RelativeLayout)contentView.findViewById(R.id.relativeLayout);
				contentView.setTag(holder);
			} else {
				holder = (ViewHolder) contentView.getTag();
			}
				// Reset on every bind because a reused row may still show values from the row it
				// last displayed.
				holder.second.setText(" ");
				holder.second_num.setVisibility(View.GONE);
				// a recycled row may still carry the click handler of another message type
				holder.relativeLayout.setOnClickListener(null);
				// String.valueOf makes a businessType stored as the number 0 or the string "0"
				// both match. A missing key becomes "null" and matches no branch, and values
				// outside 0–5 and 7 get no title and no handler here.
				if ("0".equals(String.valueOf(list.get(position).get("businessType"))))
				{
					holder.item_teacherName.setText("系统通知");
				}else if("1".equals(String.valueOf(list.get(position).get("businessType")))) {
					holder.item_teacherName.setText("辅导评论通知");
					// The click handler reads list.get(position) when tapped, using the final
					// position captured at bind time.
					holder.relativeLayout.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							// A missing businessId is passed on as the text "null".
							bundle.putString("workId", String.valueOf(list.get(position).get("businessId")));
							// Types 1, 2 and 5 also pass the current user's id, while types 3 and
							// 4 pass only workId to WoksDetailsActivity.
							bundle.putString("id", application.getUserInfo().getId());
							openActivity(TeacherCommentActivity.class,bundle);
						}
					});
				} else if("2".equals(String.valueOf(list.get(position).get("businessType")))) {
					holder.item_teacherName.setText("辅导回复通知");
					holder.relativeLayout.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							bundle.putString("workId", String.valueOf(list.get(position).get("businessId")));
							bundle.putString("id", application.getUserInfo().getId());
							openActivity(TeacherCommentActivity.class,bundle);
						}
					});
				} else if("3".equals(String.valueOf(list.get(position).get("businessType")))){
					holder.item_teacherName.setText("礼物通知");
					holder.relativeLayout.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							bundle.putString("workId", String.valueOf(list.get(position).get("businessId")));
							openActivity(WoksDetailsActivity.class,bundle);
						}
					});
				} else if("4".equals(String.valueOf(list.get(position).get("businessType")))) {
					holder.item_teacherName.setText("作品打赏通知");
					holder.relativeLayout.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							bundle.putString("workId", String.valueOf(list.get(position).get("businessId")));
							openActivity(WoksDetailsActivity.class,bundle);
						}
					});
				} else if ("5".equals(String.valueOf(list.get(position).get("businessType")))){
					holder.item_teacherName.setText("老师点评成功");
					holder.relativeLayout.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							bundle.putString("workId", String.valueOf(list.get(position).get("businessId")));
							bundle.putString("id", application.getUserInfo().getId());
							openActivity(TeacherCommentActivity.class,bundle);
						}
					});
				} else if ("7".equals(String.valueOf(list.get(position).get("businessType")))){
					holder.item_teacherName.setText("添加好友通知");
					holder.relativeLayout.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// A new dialog is built on each tap and replaces chooseDialog, so
							// onClick always dismisses the latest one.
							AlertDialog.Builder builder = new AlertDialog.Builder(MyNewsActivity.this,R.style.Theme_Transparent);
							View v1 = LayoutInflater.from(MyNewsActivity.this).inflate(R.layout.dialog_choice_pic, null);
							v1.findViewById(R.id.dialog_agree).setOnClickListener(MyNewsActivity.this);
							v1.findViewById(R.id.dialog_disagree).setOnClickListener(MyNewsActivity.this);
							v1.findViewById(R.id.dialog_cansel).setOnClickListener(MyNewsActivity.this);
							// Only agree and disagree carry the businessId tag, because cancel
							// sends no request.
							v1.findViewById(R.id.dialog_agree).setTag(String.valueOf(list.get(position).get("businessId")));
							v1.findViewById(R.id.dialog_disagree).setTag(String.valueOf(list.get(position).get("businessId")));
							chooseDialog = builder.create();
							chooseDialog.setView(v1, 0, 0, 0, 0);
							chooseDialog.show();
						}
					});
				}
				// A missing content key displays as the text "null".
				holder.content.setText(String.valueOf(list.get(position).get("content")));
			return contentView;
		 }
		 /**
		  * Caches one row's child views; iv_toux and second_num are looked up, but only
		  * second_num's visibility is set here.
		  */
		 public class ViewHolder {
			 TextView second_num;
			 TextView item_teacherName;
			 TextView content;
			 TextView second;
			 ImageView iv_toux;
			 RelativeLayout relativeLayout;
		 }
	 }
}

/*
 * Lists, adds, updates and deletes the notes of one class, whose id comes from the intent. Tapping
 * a row copies its text into the input box and sets editId, so the next send becomes an update
 * instead of an add. A long press asks before deleting. All four requests share one callback and
 * are told apart by request code. Any successful add, update or delete clears the edit state and
 * fetches the whole list again, so the list shows what the server holds and is never patched
 * locally.
 */
package com.melveren.cloudpiano.musicroom.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.net.MHttpUtils;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课堂笔记：TeachingActivity 传来本次上课的 id，这里列出、添加、修改和删除这节课的笔记。
 * 点一条笔记把它放进输入框修改，长按删除。
 */
public class CommentActivity extends ToolBarActivity implements MHttpUtils.HttpCallback {

	/**
	 * Class id from the intent extra "id". It is sent as classId both when listing and when
	 * adding.
	 */
	private String id;
	private ListView listView;
	private View comment_default;
	private EditText et_comment;
	private MyAdapter adapter;
	/**
	 * Backs the adapter. It is replaced in full on every list response and read by position in
	 * both click handlers.
	 */
	private List<CommentItem> data = new ArrayList<>();
	/**
	 * 正在修改的笔记 id，为空时发送是新加一条
	 */
	private String editId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		setTopBar("课堂笔记");
		id = getIntent().getStringExtra("id");
		listView = (ListView) findViewById(R.id.list_comments);
		comment_default = findViewById(R.id.comment_default);
		et_comment = (EditText) findViewById(R.id.et_comment);
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
				CommentItem item = data.get(position);
				// Stays set until a send succeeds. If the box is cleared and new text is typed,
				// the send still updates this note.
				editId = item.id;
				et_comment.setText(item.comments);
				// Puts the caret after the copied text so typing continues at the end.
				et_comment.setSelection(et_comment.getText().length());
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long l) {
				final CommentItem item = data.get(position);
				new AlertDialog.Builder(CommentActivity.this)
						.setMessage("是否删除这条笔记")
						.setPositiveButton("删除", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								deleteComment(item.id);
							}
						})
						.setNegativeButton("取消", null)
						.show();
				// Returning true consumes the long press, so the tap handler does not also put the
				// note into edit mode.
				return true;
			}
		});
		findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendComment();
			}
		});
		// First load. No progress dialog is shown for list fetches.
		getComments();
	}

	// 获取本节课的笔记
	private void getComments() {
		RequestParams params = new RequestParams();
		params.put("classId", id);
		MHttpUtils.connect(this, NetConstant.comments, params, NetConstant.COMMENTS, this);
	}

	// 新加或修改笔记
	private void sendComment() {
		// Trimmed first, so text made only of spaces counts as empty and is rejected.
		String text = et_comment.getText().toString().trim();
		if (TextUtils.isEmpty(text)) {
			ToastUtil.showToast(this, "请输入笔记内容");
			return;
		}
		showProgressDialog("正在提交");
		RequestParams params = new RequestParams();
		params.put("comments", text);
		// An add needs the class id, while an update is addressed only by the note's own id.
		if (editId == null) {
			params.put("classId", id);
			MHttpUtils.connect(this, NetConstant.addComments, params, NetConstant.ADDCOMMENTS, this);
		} else {
			params.put("id", editId);
			MHttpUtils.connect(this, NetConstant.updateComments, params, NetConstant.UPDATECOMMENTS, this);
		}
	}

	private void deleteComment(String commentId) {
		showProgressDialog("正在删除");
		RequestParams params = new RequestParams();
		params.put("id", commentId);
		MHttpUtils.connect(this, NetConstant.deleteComments, params, NetConstant.DELETECOMMENTS, this);
	}

	@Override
	public void success(int requestCode, String result) {
		// Runs for every response, including list fetches that never opened a dialog.
		stopProgressDialog();
		try {
			JSONObject json = new JSONObject(result);
			// A replyCode of 0 means success. Any other code shows the server's replyMsg and
			// leaves editId and the input untouched, so the user can retry.
			if (json.getInt("replyCode") == 0) {
				if (requestCode == NetConstant.COMMENTS) {
					// Gson fills CommentItem by matching the JSON keys id, comments and time.
					List<CommentItem> list = new Gson().fromJson(json.getJSONArray("resultData").toString(),
							new TypeToken<ArrayList<CommentItem>>() {
							}.getType());
					data.clear();
					// A null resultData parse still clears the list, so the screen shows empty
					// rather than stale rows.
					if (list != null) {
						data.addAll(list);
					}
					// The placeholder view is shown only when the list is empty.
					comment_default.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
					adapter.notifyDataSetChanged();
				} else {
					// 加、改、删成功后清空输入框，重新取一次列表
					editId = null;
					et_comment.setText("");
					getComments();
				}
			} else {
				ToastUtil.showToast(this, json.getString("replyMsg"));
			}
		} catch (JSONException e) {
			// Malformed JSON is only logged. The list and the edit state stay as they were.
			e.printStackTrace();
		}
	}

	@Override
	public void fail(int requestCode, int statusCode, Throwable error, String msg) {
		// On a network failure, editId and the typed text are kept.
		ToastUtil.showToast(this, "联网失败");
		stopProgressDialog();
	}

	/**
	 * 一条课堂笔记
	 */
	public static class CommentItem {
		/**
		 * Filled by Gson from the keys of the same names. time is shown as received, without
		 * formatting.
		 */
		public String id;
		public String comments;
		public String time;
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row id is the position, matching how the click handlers index data.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A recycled row is reused, and its two text views are looked up again on every
				// call.
				convertView = View.inflate(CommentActivity.this, R.layout.item_comment2, null);
			}
			TextView commentTime = (TextView) convertView.findViewById(R.id.comment_time2);
			TextView commentMsg = (TextView) convertView.findViewById(R.id.comment_msg2);
			CommentItem item = data.get(position);
			commentMsg.setText(item.comments);
			commentTime.setText(item.time);
			return convertView;
		}
	}
}

/*
 * Shows a contest entry confirmation built from intent extras, and lets the user save it as a PNG
 * and then open it. onCreate fills the views from the extras, wires the upload button to post a
 * GO_MYWORK event and close, and requests the user's enrollments. At first the options menu shows
 * only item 0. Saving renders snapshotView to a bitmap and writes it to external storage; on
 * success it switches the visible menu item to index 1. The open action views the image at file,
 * which saveBitmap sets to its target path or to null after a write error.
 */
package com.melveren.cloudpiano.competition;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.bean.MyWorksBean;
import com.melveren.cloudpiano.bean.RegistrationBean;
import com.melveren.cloudpiano.bus.BusEvent;
import com.melveren.cloudpiano.bus.EventConstat;
import com.melveren.cloudpiano.net.BaseBean;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.utils.ValidateUtil;
import com.melveren.cloudpiano.view.CircleImageView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ParticipantSuccessActivity extends ToolBarActivity {
	CircleImageView tv_persion_icon;
	private LinearLayout snapshotView;
	TextView realName;
	TextView tough;
	TextView photoNumber;
	TextView idNumber;
	TextView cost;
	TextView text_group;
	TextView teacherName;
	Button upload_match;
	RegistrationBean registrationBeen;

	Menu aMenu;
	/**
	 * Path of the last saved snapshot, or null after a failed write; the open action reads it.
	 */
	File file;
	String realName1;
	String headpic;
	String all;
	String tough1;
	String photoNumber1;
	String idNumber1;
	String teacherName1;
	String cost1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_participant_success);
		// Some extra keys differ from the field names ("realName1", "idNumber1" but "tough",
		// "cost"), so callers must use exactly these keys.
		realName1=getIntent().getExtras().getString("realName1");
		headpic=getIntent().getExtras().getString("headpic");
		all=getIntent().getExtras().getString("all");
		tough1=getIntent().getExtras().getString("tough");
		photoNumber1=getIntent().getExtras().getString("photoNumber");
		idNumber1=getIntent().getExtras().getString("idNumber1");
		teacherName1=getIntent().getExtras().getString("teacherName");
		cost1=getIntent().getExtras().getString("cost");

		setTopBar(R.string.par_ing);
		snapshotView = (LinearLayout)findViewById(R.id.bitmapview_ly);
		tv_persion_icon = (CircleImageView) findViewById(R.id.tv_persion_icon);
		ImageLoader.getInstance().displayImage(headpic, tv_persion_icon, ImageLoadoptions.getHeadOptions());
		realName = (TextView) findViewById(R.id.realName);
		realName.setText(realName1);
		tough = (TextView) findViewById(R.id.tough);
		tough.setText(tough1);
		photoNumber = (TextView) findViewById(R.id.photoNumber);
		photoNumber.setText(photoNumber1);
		idNumber = (TextView) findViewById(R.id.idNumber);
		idNumber.setText(idNumber1);
		teacherName = (TextView) findViewById(R.id.teacherName);
		teacherName.setText(teacherName1);
		cost = (TextView) findViewById(R.id.cost);
		cost.setText(cost1);
		upload_match= (Button) findViewById(R.id.upload_match);
		text_group= (TextView) findViewById(R.id.text_group);
		text_group.setText(all);
		upload_match.setOnClickListener(new View.OnClickListener() {
			                                @Override
			                                public void onClick(View v) {
				                                // Posts GO_MYWORK on the default EventBus before
				                                // finishing, so subscribers registered there receive
				                                // it.
				                                EventBus.getDefault().post(new BusEvent(EventConstat.GO_MYWORK));
				                                finish();
			                                }
		                                }
		);
		getData();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_preservation, menu);
		// Kept so showOptionMenu can change item visibility later; until the menu exists,
		// showOptionMenu does nothing.
		aMenu = menu;
		showCollectFlag();
		return true;
	}
	/**
	 * 只显示第一个菜单按钮
	 */
	public void showCollectFlag() {
		showOptionMenu(0);

	}

	/**
	 * 只显示指定位置的Menu按钮
	 * @param index 要显示的菜单项位置
	 */
	private void showOptionMenu(int index){
		// Hides and enables every item, then shows only the one at index; an index outside
		// 0..size-1 leaves all items hidden.
		if(aMenu != null) {
			for(int i = 0;i<aMenu.size();i++){
				aMenu.getItem(i).setVisible(false);
				aMenu.getItem(i).setEnabled(true);
				if(index == i) {
					aMenu.getItem(i).setVisible(true);
				}
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.preservation) {
			Display display = getWindowManager().getDefaultDisplay();
			// Renders snapshotView at its current size; the view must be laid out with a nonzero
			// width and height, or Bitmap.createBitmap throws.
			Bitmap bitmap = convertViewToBitmap(snapshotView, display);
			saveBitmap(bitmap);
			// saveBitmap signals failure only by leaving file null.
			if (file != null) {
				Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
				showOptionMenu(1);
			} else {
				ToastUtil.showToast(getApplicationContext(), "保存失败");
			}
		} else if (item.getItemId() == R.id.open) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Uses the file from the last save; any exception while building or starting the
				// intent, including one from a null file, is caught and shown as a toast.
				Uri uri = Uri.fromFile(file);
				intent.setDataAndType(uri, "image/png");
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.showToast(getApplicationContext(), "文件无法打开!");
			}


		}
	return true;
	}
	public void getData() {
		Map<String, String> params = new HashMap<String, String>();
		// Sends the current user's id; FINDMYENROLL is the request code that handleHttpMessage
		// matches the reply against.
		params.put("id", application.getUid());
		netHelper.postJsonRequest(NetConstant.findMyEnroll, params, NetConstant.FINDMYENROLL);
	}

	@Override
	public void handleHttpMessage(BaseBean baseBean) {
		boolean isSuccess = baseBean.isSuccess();
		int code = baseBean.getRequestCode();
		String replyMsg = baseBean.getReplyMsg();
		int replyCode = baseBean.getReplyCode();
		// Replies that are not successful are ignored; a RESULT_OK reply for another request code,
		// or a reply that is not OK, shows replyMsg.
		if (isSuccess) {
			try {
				if (NetConstant.RESULT_OK == replyCode) {
					if (NetConstant.FINDMYENROLL == code) {
						Gson gson = new Gson();
						JSONArray jsonArray = baseBean.getJsonArray();//获得报名列表
						Type type = new TypeToken<ArrayList<MyWorksBean>>() {
						}.getType();
						// The JSON text passes through ValidateUtil.convertToChinese before Gson
						// maps each element to a MyWorksBean.
						List<MyWorksBean> worksBeans = gson.fromJson(ValidateUtil.convertToChinese(jsonArray.toString()), type);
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
	/**
	 * View转化成bitmap
	 *
	 * @param view 视图
	 */
	private static Bitmap convertViewToBitmap(View view, Display display) {

		// ARGB_8888 uses 4 bytes per pixel, e.g. a 1080×1500 view takes about 6.5 MB.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
				view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}

	private void saveBitmap(Bitmap bm) {
		Log.e("saveBitmap", "-------saveBitmap->>保存图片");
		// Fixed name in the external storage root, so each save replaces the previous snapshot.
		File f = new File(Environment.getExternalStorageDirectory()+File.separator+"报名凭证.png");
		// Set before writing, so it stays non-null unless a stream error below clears it.
		file=f;
		try {
			f.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (f.exists()) {
			f.delete();
		} else {
			f.mkdirs();
		}

		try {
			FileOutputStream out = new FileOutputStream(f);
			// PNG is lossless, so the quality argument 100 has no effect.
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
			Log.i("saveBitmap", "-------saveBitmap->>已经保存");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Clearing file is the failure signal that onOptionsItemSelected checks.
			file = null;
		} catch (IOException e) {
			e.printStackTrace();
			file = null;
		}

	}
}

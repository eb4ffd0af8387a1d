/*
 * Lets the user send a question about a work to a teacher. The teacher's count, name, avatar URL
 * and id come from intent extras together with a type. Types "2" and "3" also carry workid and
 * realName, while type "1" turns the title into a link to AskMyWorkActivity that forwards the
 * teacher data. Tapping but_ok runs getData1, which posts teacherId, workId and the question as
 * JSON. handleHttpMessage then toasts the result and closes the screen on success.
 */
package com.melveren.cloudpiano.teacheranswer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.net.BaseBean;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class PleaseTeacherActivity extends ToolBarActivity{
	TextView but_ok;
	EditText text_question;
    TextView music_name;
	String workid;
	String realName;
    TextView tv_num;
    TextView tv_name;
	ImageView i_toux;
	String second_num;
	String item_teacherName;
	String content;
	String iv_toux;
	String id;
	String type;
	RelativeLayout relativeLayout3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_please_teacher);
		setTopBar(getString(R.string.ask_teacher));
		music_name=(TextView)findViewById(R.id.music_name);
        tv_num=(TextView)findViewById(R.id.tv_num);
        tv_name=(TextView)findViewById(R.id.tv_name);
		i_toux=(ImageView)findViewById(R.id.iv_toux);
		// The activity must be started with extras, because getIntent().getExtras() is
		// dereferenced directly for every field.
		second_num = getIntent().getExtras().getString("second_num");
		item_teacherName = getIntent().getExtras().getString("item_teacherName");
		content = getIntent().getExtras().getString("content");
		iv_toux = getIntent().getExtras().getString("iv_toux");
		id = getIntent().getExtras().getString("id");
		type = getIntent().getExtras().getString("type");
		// Types "2" and "3" are handled the same way: the work is already known and its name is
		// shown.
		if ("2".equals(type)) {
			workid = getIntent().getExtras().getString("workid");
			realName = getIntent().getExtras().getString("realName");
			music_name.setText(realName);
		}else if("3".equals(type)){
            workid = getIntent().getExtras().getString("workid");
            realName = getIntent().getExtras().getString("realName");
            music_name.setText(realName);
        }else if("1".equals(type)){
            music_name.setText(R.string.chose_work);
            music_name.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The forwarded bundle repeats type "1" and every teacher field, so the work
                    // picker receives the same teacher context.
                    Bundle bundle=new Bundle();
                    bundle.putString("type","1");
                    bundle.putString("content",content);
                    bundle.putString("second_num",second_num);
                    bundle.putString("item_teacherName",item_teacherName);
                    bundle.putString("iv_toux",iv_toux);
                    bundle.putString("id",id);
                    openActivity(AskMyWorkActivity.class,bundle);
                }
            });
        }
        // For example, second_num "30" shows as "30" followed by the bean_times string; a missing
        // extra shows as "null".
        tv_num.setText(second_num+getString(R.string.bean_times));
        tv_name.setText(item_teacherName);
        // TextUtils.isEmpty also covers null, so no image load is started without an avatar URL.
        if (!TextUtils.isEmpty(iv_toux)){
        	ImageLoader.getInstance().displayImage(iv_toux,i_toux, ImageLoadoptions.getHeadOptions());
        }
		but_ok=(TextView)findViewById(R.id.but_ok);
		text_question=(EditText)findViewById(R.id.text_question);
		but_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getData1();
			}
		});

	}
	/**
	 * teacherId and workId go into the map first. An empty question then returns with a toast and
	 * no request is sent.
	 */
	public void getData1() {
		Map<String, Object> paramsk = new HashMap<>();
		paramsk.put("teacherId", id);
		paramsk.put("workId", workid);
		if(TextUtils.isEmpty(text_question.getText().toString())){
			Toast.makeText(getApplicationContext(),R.string.quest_not_null, Toast.LENGTH_SHORT).show();
			return;
		}
		paramsk.put("question", text_question.getText().toString());
		// The reply arrives in handleHttpMessage tagged with MAKECOACHCOMMENTORDER as its request
		// code.
		netHelper.postJsonRequest(NetConstant.makeCoachCommentOrder, paramsk,NetConstant.MAKECOACHCOMMENTORDER);
	}

	@Override
	public void handleHttpMessage(BaseBean response) {
		boolean isSuccess = response.isSuccess();
		int requestCode = response.getRequestCode();
		String replyMsg = response.getReplyMsg();
		int replyCode = response.getReplyCode();
		// An unsuccessful response shows nothing. A successful one whose replyCode is not
		// RESULT_OK toasts replyMsg, whatever the request code.
		if (isSuccess) {
			try {
				if (NetConstant.RESULT_OK == replyCode) {
					if (NetConstant.MAKECOACHCOMMENTORDER == requestCode) {
						ToastUtil.showToast(getApplicationContext(),getString(R.string.quest_success));
						// Closes the screen only after the order request succeeds, returning to
						// the previous screen.
						finish();
					}
				}else {
					ToastUtil.showToast(getApplicationContext(),replyMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

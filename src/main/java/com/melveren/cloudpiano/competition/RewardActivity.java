/*
 * Lets the user tip a work with gold beans. It shows the recipient's name from the intent extras,
 * and when the confirm text is tapped it posts the typed amount with the work id and the current
 * user's id. handleHttpMessage reads the reply: an accepted tip closes the screen, and a refused
 * one, judged by the reply body's own code, opens BuyGoldenActivity.
 */
package com.melveren.cloudpiano.competition;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.net.BaseBean;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.wallet.BuyGoldenActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RewardActivity extends ToolBarActivity {

    EditText edit_num;
    String workid;
    String realName;
    TextView textView;
    TextView title;
    TextView text_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        // The intent must carry an extras bundle with workid and realName; realName appears in
        // both headings.
        workid = getIntent().getExtras().getString("workid");
        realName = getIntent().getExtras().getString("realName");
        textView = (TextView) findViewById(R.id.textView);
        text_ok = (TextView) findViewById(R.id.text_ok);
        title = (TextView) findViewById(R.id.title);
        title.setText("打赏的金豆将全部打入" + realName + "的个人金豆中");
        edit_num = (EditText) findViewById(R.id.edit_num);
        textView.setText("打赏" + realName + "，为TA加油");
        setTopBar("打赏");
        //打赏功能
        text_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData1();
            }
        });
    }

    //打赏接口
    public void getData1() {
        Map parmas = new HashMap<>();
        // Only an empty field is refused; the text is sent as typed, as a string, without trimming
        // or parsing.
        if (TextUtils.isEmpty(edit_num.getText().toString())) {
            Toast.makeText(getApplicationContext(), "请选择打赏的数量", Toast.LENGTH_SHORT).show();
            return;
        }
        parmas.put("beanAmount", edit_num.getText().toString());
        parmas.put("workId", workid);
        // benefactorId is the logged-in user's id from the application.
        parmas.put("benefactorId", application.getUserInfo().getId());
        // Every tip carries this fixed comment text.
        parmas.put("comment", "测试署名打赏");

        // The reply arrives in handleHttpMessage tagged with DOINYMOUSWORKREWARDS.
        netHelper.postJsonRequest(NetConstant.doOnymousWorkRewards, parmas, NetConstant.DOINYMOUSWORKREWARDS);

    }

    @Override
    public void handleHttpMessage(BaseBean bean) {
        boolean isSuccess = bean.isSuccess();
        int requestCode = bean.getRequestCode();
        String replyMsg = bean.getReplyMsg();
        int replyCode = bean.getReplyCode();
        // A reply without isSuccess shows nothing.
        if (isSuccess) {
            try {
                //接口是否成功
                if (NetConstant.RESULT_OK == replyCode) {
                    //打赏接口是否成功
                    if (NetConstant.DOINYMOUSWORKREWARDS == requestCode) {
                        JSONObject jsonObject = bean.getJsonObject();
                        // The outer replyCode must equal RESULT_OK before the body's own replyCode
                        // decides; 0 means the tip went through, and any other value shows the
                        // server message and opens the bean purchase screen while this one stays
                        // open.
                        int replyCode1 = jsonObject.getInt("replyCode");
                        String replyMsg1 = jsonObject.getString("replyMsg");
                        //判断是否金豆充足
                        if (replyCode1 == 0) {
                            ToastUtil.showToast(getApplicationContext(), replyMsg1);
                            finish();
                        } else {
                            ToastUtil.showToast(getApplicationContext(), replyMsg1);
                            openActivity(BuyGoldenActivity.class);
                        }
                    } else {
                        ToastUtil.showToast(getApplicationContext(), replyMsg);
                    }
                } else {
                    ToastUtil.showToast(getApplicationContext(), replyMsg);
                }
            } catch (Exception e) {
                // Errors such as a body without replyCode are only logged.
                e.printStackTrace();
            }

        }
    }
}

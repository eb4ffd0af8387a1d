/*
 * Lets the user edit a class name received in the "title" intent extra and submit it for the
 * "classId" extra. The request runs after the network and a non-empty name are checked. When a
 * GsonSimpleBean reply arrives, the new name is broadcast as a StringEvent and the screen closes.
 * The right toolbar button submits, the back button closes, and the edit icon clears the field.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.bus.StringEvent;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

public class ReNameClassActivity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.et_class_name)
    EditText etClassName;
    /**
     * Holds the incoming name, then the typed name once reSet runs; OnSuccess posts whatever it
     * holds at that point.
     */
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rename);
        ButterKnife.bind(this);
        tvRight.setText(getString(R.string.finish));
        toolbarTitle.setText(R.string.rename_class);
        title = getIntent().getStringExtra("title");
        etClassName.setText(title);
        // Places the cursor after the prefilled text, so for "Piano" it sits at position 5.
        etClassName.setSelection(title.length());
    }

    private void reSet() {
        // Connectivity is checked before the input is read, so an offline tap leaves title
        // unchanged.
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            return;
        }
        // Stored before validation because OnSuccess later broadcasts this same value as the new
        // name.
        title = etClassName.getText().toString();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showToast(mContext, getString(R.string.input_class_name));
            return;
        }
        // JSON body with userId, classId and the new name; classId is read again from the
        // launching intent at each submission.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", application.getUid());
        map.put("classId", getIntent().getStringExtra("classId"));
        map.put("name", title);
        RetrofitUtils.getInstance().updateClassName(RetrofitUtils.getJsonRequestBody(map)).enqueue(mcallpolicy.getCallbackInstance(this));
    }

    /**
     * Back and submit share this handler, and the view id decides which action runs.
     */
    @OnClick({R.id.ll_back, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_right:
                reSet();
                break;
        }
    }

    /**
     * Parameterless overload bound only to the edit icon; it clears the field so a new name can be
     * typed.
     */
    @OnClick(R.id.iv_edit)
    public void onViewClicked() {
        etClassName.setText("");
    }

    @Override
    public void OnSuccess(HttpUrl url, Object data) {
        super.OnSuccess(url, data);
        // Only this reply type shows the server message, broadcasts the name and closes the
        // screen; other replies leave the screen open.
        if (data instanceof GsonSimpleBean) {
            GsonSimpleBean bean = (GsonSimpleBean) data;
            ToastUtil.showToast(mContext, bean.getReplyMsg());
            EventBus.getDefault().post(new StringEvent(title));
            finish();
        }
    }


}

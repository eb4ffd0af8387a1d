/*
 * Class-creation screen. It fetches the user's students who have no class and lists them through
 * EditClassAdapter. The left radio button switches between type 1, where the class-name row is
 * hidden, and type 2, where a name must be typed. Send validates the choice and posts userId,
 * teachingType, name and comma-joined studentIds as a JSON body to createClass. OnSuccess tells
 * the two responses apart by bean class: the student list builds the adapter, and the create reply
 * is toasted and closes the screen.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.EditClassAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonOrgStudentsNoClassBean;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.entity.OrgStudent;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public class EditClassActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.left)
    RadioButton left;
    @BindView(R.id.recyclelist)
    RecyclerView recyclelist;
    @BindView(R.id.et_class_name)
    EditText etClassName;
    @BindView(R.id.rl_class_title)
    RelativeLayout rlClassTitle;
    @BindView(R.id.stu_num)
    TextView stuNum;
    private EditClassAdapter adapter;
    /**
     * Teaching type sent to the server: 1 while left is checked and 2 otherwise. It is also copied
     * to the adapter's tag.
     */
    private int type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_class);
        ButterKnife.bind(this);
        initView();
        getNoClassStuList();
    }

    private void initView() {
        toolbarTitle.setText(R.string.build);
        recyclelist.setLayoutManager(new LinearLayoutManager(mContext));
        recyclelist.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        // left starts checked, matching type's initial value 1. setChecked runs before the
        // listener is attached, so it does not trigger the reset below.
        left.setChecked(true);
        left.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rlClassTitle.setVisibility(View.GONE);
                    type = 1;

                } else {
                    rlClassTitle.setVisibility(View.VISIBLE);
                    type = 2;
                }
                // Switching type clears the current selection, so a choice made under one type is
                // never sent under the other. Before the list has loaded, adapter is null and only
                // type changes.
                if (adapter != null){
                    adapter.tag = type;
                    adapter.checkList.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void getNoClassStuList() {
        RetrofitUtils.getInstance().getNoClassStudentList(application.getUid())
                .enqueue(mcallpolicy.<GsonOrgStudentsNoClassBean>getCallbackInstance(EditClassActivity.this));
    }

    @Override
    public void OnSuccess(HttpUrl url, Object object) {
        if (object instanceof GsonOrgStudentsNoClassBean) {
            List<OrgStudent> stuList = ((GsonOrgStudentsNoClassBean) object).getResultData();
            adapter = new EditClassAdapter(mContext, stuList, R.layout.item_edit_class);
            recyclelist.setAdapter(adapter);
            // Shows the count between the total and human labels, e.g. 5 for a list of five
            // students.
            stuNum.setText(getString(R.string.total) + stuList.size() + getString(R.string.human));
        } else if (object instanceof GsonSimpleBean) {
            String replyMsg = ((GsonSimpleBean) object).getReplyMsg();
            ToastUtil.showToast(mContext, replyMsg);
            // A create reply closes the screen whatever its message says.
            finish();
        }
    }

    @OnClick(R.id.ll_back)
    public void onLlBackClicked() {
        finish();
    }

    @OnClick(R.id.btn_send)
    public void onBtnSendClicked() {
        sendData();
    }

    private void sendData() {
        // Checks run in order: at least one student, then for type 2 a non-empty name and at least
        // two students. The first failing check shows a toast and stops.
        if (adapter == null || adapter.checkList.size() < 1) {
            ToastUtil.showToast(mContext, getString(R.string.chose_student));
            return;
        }

        String className = etClassName.getText().toString();
        if (TextUtils.isEmpty(className) && type == 2) {
            ToastUtil.showToast(mContext, getString(R.string.input_class_name));
            return;
        }
        if (type == 2 && adapter.checkList.size() < 2) {
            ToastUtil.showToast(mContext, getString(R.string.chose_more));
            return;
        }
        String ids = null;
        // Builds ids as a comma list in checkList order, e.g. users 12 and 15 give "12,15". For
        // type 1 the name is overwritten by each student's name, so the last checked student's
        // name is sent.
        for (OrgStudent entity : adapter.checkList) {
            if (ids == null)
                ids = entity.getUserId();
            else
                ids = ids + "," + entity.getUserId();
            if (type == 1) {
                className = entity.getName();
            }
        }
        Log.e("aaa", ids);
        Map<String, Object> map = new HashMap<>();
        map.put("userId", application.getUid());
        map.put("teachingType", type);
        map.put("name", className);
        map.put("studentIds", ids);
        RetrofitUtils.getInstance().createClass(RetrofitUtils.getJsonRequestBody(map))
                .enqueue(mcallpolicy.<GsonSimpleBean>getCallbackInstance(EditClassActivity.this));
    }
}

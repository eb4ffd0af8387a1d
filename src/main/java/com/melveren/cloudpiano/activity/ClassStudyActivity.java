/*
 * Shows the students of one class, loaded by the class id passed in the launching intent. The
 * title comes from the intent and can be replaced later by a StringEvent. The list is fetched
 * again on every onResume. OnSuccess either fills the list or closes the screen when it comes back
 * empty. The right toolbar button forwards the same intent, with the current title, to
 * ClassManagerActivity.
 */
package com.melveren.cloudpiano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.ClassStudyAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonClassStudyBean;
import com.melveren.cloudpiano.bean.One2OneBean;
import com.melveren.cloudpiano.bus.StringEvent;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.almevel.framework.adapter.WrapRecyclerView;

import java.util.List;

import okhttp3.HttpUrl;

public class ClassStudyActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.recyclelist)
    WrapRecyclerView recyclelist;
    @BindView(R.id.tv_right)
    TextView tvRight;
    private String classId;
    private String title;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.recycle_list_top_without_refresh);

        ButterKnife.bind(this);
        // The title must be read before initView, which writes it into the toolbar. If the extra
        // is missing, the concatenation there shows the text "null".
        title = getIntent().getStringExtra("title");
        initView();
        // classId only needs to be set before onResume, whose initData call sends it with the
        // request.
        classId = getIntent().getStringExtra("classId");
        showProgressDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate refreshes the list each time the screen returns to
        // the foreground, for example after coming back from ClassManagerActivity.
        initData();
    }

    private void initView() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        toolbarTitle.setText(title + "");
        tvRight.setText(R.string.manager);
        tvRight.setOnClickListener(this);
        recyclelist.setLayoutManager(new LinearLayoutManager(mContext));
        recyclelist.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
    }

    /**
     * Keeps the field in step with the toolbar, so a later manager launch passes the updated title
     * instead of the one from the intent.
     */
    public void onEvent(StringEvent event) {
        title = event.msg;
        toolbarTitle.setText(title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_right://学员管理
                // Reusing the launching intent carries over all its extras, including classId;
                // only the target class and the title are replaced.
                Intent intent = getIntent();
                intent.setClass(mContext, ClassManagerActivity.class);
                intent.putExtra("title", title);
                startActivity(intent);
                break;

        }
    }

    private void initData() {
        RetrofitUtils.getInstance().getClassStudentList(classId).enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl url, Object result) {
        super.OnSuccess(url, result);
        if (result instanceof GsonClassStudyBean) {
            List<One2OneBean> dataList = ((GsonClassStudyBean) result).getResultData();
            // An empty student list closes the screen instead of showing an empty list. Otherwise
            // a new adapter is built on every successful load.
            if (dataList.size() == 0) {
                finish();
            } else {
                ClassStudyAdapter adapter = new ClassStudyAdapter(mContext, dataList, R.layout.item_class_study);
                recyclelist.setAdapter(adapter);
            }
        }
    }

    @Override
    public void OnFailed(int err, String errmsg) {
        super.OnFailed(err, errmsg);
    }

}

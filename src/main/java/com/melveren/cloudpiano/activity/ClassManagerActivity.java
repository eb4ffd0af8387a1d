/*
 * Shows a class's members in a five-column grid, with a footer that displays the class name and
 * opens the rename screen. The list reloads in every onResume, so it also refreshes after
 * returning from renaming. A StringEvent replaces the stored title, which the next reload puts
 * into the toolbar. The right button dissolves the class after a confirm dialog, and a
 * GsonSimpleBean reply closes the screen.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.ClassManagerAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonClassStudyBean;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.bean.One2OneBean;
import com.melveren.cloudpiano.bus.StringEvent;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.DialogUtils;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.almevel.framework.adapter.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

public class ClassManagerActivity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.recyclelist)
    WrapRecyclerView recyclelist;
    private String classId;
    private String title;
    private ClassManagerAdapter adapter;
    /**
     * Lives in the footer, not the toolbar, and is updated by onEvent.
     */
    private TextView tvName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycle_list_top_without_refresh);
        ButterKnife.bind(this);
        initView();
        showProgressDialog();
    }

    private void initView() {
        // Inflated without a parent and attached later as the list footer.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_class_manage, null);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        // The activity itself handles the click; in the shown code this is the only view given
        // that listener.
        view.findViewById(R.id.rl_re_set).setOnClickListener(this);
        classId = getIntent().getStringExtra("classId");
        title = getIntent().getStringExtra("title");
        toolbarTitle.setText(title);
        tvName.setText(title);
        tvRight.setText(R.string.dissolve);

        recyclelist.setLayoutManager(new GridLayoutManager(mContext, 5));
        recyclelist.setBackgroundResource(R.color.white);
        adapter = new ClassManagerAdapter(mContext, new ArrayList<One2OneBean>(), R.layout.item_circle_head);
        recyclelist.setAdapter(adapter);
        recyclelist.addFooterView(view);
    }

    /**
     * Only the footer is updated here. The toolbar picks up the new title on the next successful
     * load, for example in the onResume after renaming.
     */
    public void onEvent(StringEvent event) {
        title = event.msg;
        tvName.setText(title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @OnClick(R.id.ll_back)
    public void onLlBackClicked() {
        finish();
    }

    /**
     * Passes the current classId and title, so the rename screen starts from the latest name.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Bundle bundle = new Bundle();
        bundle.putString("classId", classId);
        bundle.putString("title", title);
        openActivity(ReNameClassActivity.class, bundle);
    }

    @OnClick(R.id.tv_right)
    public void onTvRightClicked() {
        DialogUtils utils = new DialogUtils(mContext);
        // Traced through OnSuccess: one member gives a count of 1, which shows dissolve_msg1. Two
        // members become four items because of the add and delete markers, and zero members stay
        // at 0, which shows dissolve_msg2. Before the first load the count is also 0.
        if(adapter.getItemCount()==1) {
            utils.showDialog(mContext,getString(R.string.dissolve_class), getString(R.string.dissolve_msg1));
        }else {
            utils.showDialog(mContext, getString(R.string.dissolve_class),getString(R.string.dissolve_msg2));
        }
        utils.setCallBack(new DialogUtils.Callback() {
            @Override
            public void confim() {
                dissolve();
            }
        });
    }

    private void initData() {
        RetrofitUtils.getInstance().getClassStudentList(classId)
                .enqueue(mcallpolicy.getCallbackInstance(ClassManagerActivity.this));
    }

    private void dissolve(){
        RetrofitUtils.getInstance().classDissolve(classId,application.getUid())
                .enqueue(mcallpolicy.getCallbackInstance(ClassManagerActivity.this));
    }

    @Override
    public void OnSuccess(HttpUrl url, Object data) {
        super.OnSuccess(url, data);
        if (data instanceof GsonClassStudyBean) {
            List<One2OneBean> resultData = ((GsonClassStudyBean) data).getResultData();
            // With more than one member, the count is taken before the two marker items are
            // appended. For example, 3 members under title "A" shows "A(3)" while the adapter
            // receives 5 items. With zero or one member, no markers are added and the plain title
            // is shown.
            if(resultData.size()>1) {
                toolbarTitle.setText(title + "(" + resultData.size() + ")");
                One2OneBean addBean=new One2OneBean();
                addBean.setId("add");
                resultData.add(addBean);
                One2OneBean deleteBean=new One2OneBean();
                deleteBean.setId("delete");
                resultData.add(deleteBean);
            }
            else {
                toolbarTitle.setText(title);
            }
            adapter.setmData(resultData);
        }else if(data instanceof GsonSimpleBean){
            String replyMsg = ((GsonSimpleBean) data).getReplyMsg();
            ToastUtil.showToast(mContext,replyMsg);
            finish();
        }
    }
}

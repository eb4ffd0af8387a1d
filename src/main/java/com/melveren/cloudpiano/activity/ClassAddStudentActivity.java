/*
 * Lets the user pick students and either add them to a class or remove them from it, chosen by the
 * "type" extra. onCreate loads one of two student lists into an EditClassAdapter. The right
 * toolbar button sends the checked students' ids as one comma-joined string. Every network reply
 * arrives in OnSuccess or OnFailed, which branch on the reply's bean class. flContener is shown
 * only when a load fails and the list is empty, and btn_send reloads the list for the current
 * mode.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.EditClassAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonClassStudyBean;
import com.melveren.cloudpiano.bean.GsonOrgStudentsNoClassBean;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.bean.One2OneBean;
import com.melveren.cloudpiano.entity.OrgStudent;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.DialogUtils;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.almevel.framework.adapter.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

public class ClassAddStudentActivity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.recyclelist)
    WrapRecyclerView recyclelist;
    @BindView(R.id.swipe_list)
    SwipeRefreshLayout swipeList;
    @BindView(R.id.fl_contener)
    FrameLayout flContener;
    private EditClassAdapter adapter;
    /**
     * "1" selects add mode; any other value, including a missing extra (null), selects delete
     * mode. onCreate, sendData and onViewClicked each branch on it the same way.
     */
    private String type;
    private String classId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycle_list_withtop);
        ButterKnife.bind(this);
        initView();
        type = getIntent().getStringExtra("type");
        classId = getIntent().getStringExtra("classId");
        // The dialog is shown before either loader runs, because the offline branches of both
        // loaders stop it themselves before returning.
        showProgressDialog();
        if ("1".equals(type)) {
            getNoClassStuList();
            toolbarTitle.setText(R.string.add_student);
            tvRight.setText(R.string.finish);
        } else {
            getClassStuList();
            toolbarTitle.setText(R.string.delete_student_);
            tvRight.setText(R.string.delete);
        }
    }


    private void initView() {
        adapter = new EditClassAdapter(mContext, new ArrayList(), R.layout.item_edit_class);
        recyclelist.setAdapter(adapter);
        adapter.tag=2;
        recyclelist.setLayoutManager(new LinearLayoutManager(mContext));
        recyclelist.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));

    }

    /**
     * Add-mode loader, keyed by the current user's uid. When offline it ends any swipe refresh and
     * stops the dialog. It reveals flContener only if the adapter holds nothing, so a list loaded
     * earlier stays visible.
     */
    private void getNoClassStuList() {
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            swipeList.setRefreshing(false);
            stopProgressDialog();
            List datas = adapter.getDatas();
            if (datas == null || datas.size() == 0) {
                flContener.setVisibility(View.VISIBLE);
            }
            return;
        }
        RetrofitUtils.getInstance().getNoClassStudentList(application.getUid())
                .enqueue(mcallpolicy.getCallbackInstance(this));
    }

    /**
     * Loads the current members of classId; used in delete mode. The offline handling is the same
     * as in getNoClassStuList.
     */
    private void getClassStuList() {
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            swipeList.setRefreshing(false);
            stopProgressDialog();
            List datas = adapter.getDatas();
            if (datas == null || datas.size() == 0) {
                flContener.setVisibility(View.VISIBLE);
            }
            return;
        }
        RetrofitUtils.getInstance().getClassStudentList(classId)
                .enqueue(mcallpolicy.getCallbackInstance(this));
    }

    /**
     * Needs at least one checked student, otherwise it only shows a toast. In add mode the request
     * goes out at once; in delete mode it waits for the confirm dialog.
     */
    private void sendData() {
        if (adapter != null && adapter.checkList.size() >= 1) {
            String ids = null;
            // Joins the user ids in checkList order with no trailing comma; for example, ids 12
            // and 34 become "12,34".
            for (OrgStudent studentModel : adapter.checkList) {
                if (ids == null) {
                    ids = studentModel.getUserId();
                } else {
                    ids = ids + "," + studentModel.getUserId();
                }
            }
            if ("1".equals(type)) {
                RetrofitUtils.getInstance().classAddStudent(classId,application.getUid(),ids)
                        .enqueue(mcallpolicy.getCallbackInstance(this));
            } else {
                DialogUtils utils=new DialogUtils(mContext);
                utils.showDialog(mContext,getString(R.string.delete_student));
                // ids is reassigned inside the loop, so the anonymous callback cannot capture it
                // directly; this unchanging copy is what the callback reads.
                String finalIds = ids;
                utils.setCallBack(new DialogUtils.Callback() {
                    @Override
                    public void confim() {
                        RetrofitUtils.getInstance().classDelStudent(classId,application.getUid(),finalIds)
                                .enqueue(mcallpolicy.getCallbackInstance(ClassAddStudentActivity.this));
                    }
                });
            }
        } else {
            ToastUtil.showToast(mContext, getString(R.string.chose_student));
        }
    }

    @Override
    public void OnSuccess(HttpUrl url, Object data) {
        super.OnSuccess(url, data);
        // Any successful reply hides the empty or failed view, including the add and delete
        // replies.
        flContener.setVisibility(View.GONE);
        if (data instanceof GsonOrgStudentsNoClassBean) {
            List<OrgStudent> resultData = ((GsonOrgStudentsNoClassBean) data).getResultData();
            // An empty list still replaces the adapter data, so the screen clears and a toast
            // explains it.
            if(resultData.size()==0){
                ToastUtil.showToast(mContext,getString(R.string.hasnot_student));
            }
            // GsonSimpleBean replies show the server's message and close the screen.
            adapter.setmData(resultData);
        } else if (data instanceof GsonSimpleBean) {
            String replyMsg = ((GsonSimpleBean) data).getReplyMsg();
            ToastUtil.showToast(mContext, replyMsg);
            finish();
        } else if (data instanceof GsonClassStudyBean) {
            List<One2OneBean> resultData = ((GsonClassStudyBean) data).getResultData();
            List<OrgStudent> students = new ArrayList<>();
            // Class members arrive as One2OneBean. Each one is copied into an OrgStudent so the
            // same adapter shows both lists, and sendData can read getUserId. The cover becomes
            // the head picture and studentUserId becomes the user id.
            for (One2OneBean one2OneBean : resultData) {
                OrgStudent student = new OrgStudent();
                student.setHeadpic(one2OneBean.getCover());
                student.setName(one2OneBean.getName());
                student.setUserId(one2OneBean.getStudentUserId());
                students.add(student);
            }
            adapter.setmData(students);
        }
    }

    @Override
    public void OnFailed(int code, String message) {
        super.OnFailed(code, message);
        // flContener appears only when nothing is loaded yet; a failure after a successful load
        // leaves the old list showing.
        if(adapter.getDatas()==null||adapter.getDatas().size()==0){
            flContener.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.ll_back)
    public void onLlBackClicked() {
        finish();
    }

    @OnClick(R.id.tv_right)
    public void onTvRightClicked() {
        sendData();
    }

    /**
     * Retry action: it reruns the loader for the current mode, including that loader's offline
     * check.
     */
    @OnClick(R.id.btn_send)
    public void onViewClicked() {
        if ("1".equals(type)) {
            getNoClassStuList();
        } else {
            getClassStuList();
        }
    }
}

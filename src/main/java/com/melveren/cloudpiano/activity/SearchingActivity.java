/*
 * Looks up one user by a phone number of at least 11 characters and lets the caller add that user,
 * using one of three add requests chosen by the mode fixed in initMode. A search starts from the
 * keyboard's search action, or automatically when the trimmed text is exactly 11 characters long.
 * Search results and add confirmations both come back through OnSuccess by way of BaseActivity's
 * callback policy, and the type of the response bean tells them apart. Teacher-student mode
 * searches with a different lookup than the other two modes, and a successful add closes the
 * screen.
 */
package com.melveren.cloudpiano.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.bean.GsonUserBean;
import com.melveren.cloudpiano.entity.UserInfoData;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.SystemTool;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

/**
 * 按手机号找人并添加。沿用老师 / 学生列表页的 Intent：
 * "type" 为 1 是机构添加老师；带 "isme" 或 "uid" 的是老师添加自己（或 uid 这位老师）的学生；
 * 其余是机构添加学生。
 */
public class SearchingActivity extends BaseActivity implements TextWatcher {
    @BindView(R.id.search_et_input)
    EditText mSearchEtInput;
    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.clean)
    ImageView mcleanEtInput;

    /**
     * The three add modes. mode is set once in onCreate, before the UI is built, and nothing here
     * changes it afterwards.
     */
    private static final int MODE_BRANCH_TEACHER = 1;
    private static final int MODE_TEACHER_STUDENT = 2;
    private static final int MODE_BRANCH_STUDENT = 3;
    private int mode;
    // 老师添加学生时，学生加给这位老师
    private String teacherId;
    /**
     * Holds at most one user, since each search result clears it before adding.
     */
    private List<UserInfoData> users = new ArrayList<>();
    private CommonRecyclerAdapter<UserInfoData> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searching);
        ButterKnife.bind(this);
        initMode();
        initUI();
    }

    private void initMode() {
        String uid = getIntent().getStringExtra("uid");
        // type defaults to 1 when absent, so a launch with no extras means branch-teacher mode,
        // and this check wins over isme and uid. Example: type=2, isme=0, uid="u9" gives
        // teacher-student mode with teacherId "u9".
        if (getIntent().getIntExtra("type", 1) == 1) {
            mode = MODE_BRANCH_TEACHER;
        } else if (getIntent().getIntExtra("isme", 0) == 2 || !TextUtils.isEmpty(uid)) {
            mode = MODE_TEACHER_STUDENT;
            // With no uid, the signed-in user is the teacher who receives the student.
            teacherId = TextUtils.isEmpty(uid) ? application.getUid() : uid;
        } else {
            mode = MODE_BRANCH_STUDENT;
        }
    }

    private void initUI() {
        mSearchEtInput.addTextChangedListener(this);
        // Makes the keyboard offer the search action, which the listener below matches.
        mSearchEtInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearchEtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    // Returning true consumes the action, so the keyboard does nothing further
                    // with it.
                    return true;
                }
                return false;
            }
        });
        // Hidden until afterTextChanged sees some text.
        mcleanEtInput.setVisibility(View.GONE);
        adapter = new CommonRecyclerAdapter<UserInfoData>(this, users, R.layout.item_searching) {
            @Override
            public void convert(ViewHolder holder, final UserInfoData item) {
                holder.setText(R.id.tv_name, item.getNiceng());
                holder.setText(R.id.tv_phone, item.getPhoneNumber());
                // The avatar is loaded through the shared ImageLoader with the head options, not
                // through the holder's own loading.
                holder.setImageByUrl(R.id.user_img_show, new ViewHolder.HolderImageLoader(item.getHeadpic()) {
                    @Override
                    public void displayImage(Context context, ImageView imageView, String path) {
                        ImageLoader.getInstance().displayImage(path, imageView, ImageLoadoptions.getHeadOptions());
                    }
                });
                holder.getView(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // item is the user bound to this row, so the button adds exactly the user
                        // shown.
                        add(item);
                    }
                });
            }
        };
        mList.setLayoutManager(new LinearLayoutManager(this));
        mList.setAdapter(adapter);
    }

    /**
     * 机构找的是所有用户；老师只能在机构的用户里找学生
     */
    private void search() {
        String phone = mSearchEtInput.getText().toString().trim();
        // Only the length is checked, not digits or a maximum. Auto-search fires only at exactly
        // 11 characters, but the keyboard action can submit longer text.
        if (phone.length() < 11) {
            ToastUtil.showToast(mContext, getString(R.string.login_tip_phone));
            return;
        }
        // Returns before the progress dialog is shown, so no dialog is left open.
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            return;
        }
        SystemTool.hideKeyBoard(this);
        showProgressDialog();
        if (mode == MODE_TEACHER_STUDENT) {
            // The scoped lookup takes the signed-in user's uid, even when teacherId names another
            // teacher.
            RetrofitUtils.getInstance().getEduUserByPhoneNum(phone, application.getUid()).enqueue(mcallpolicy.getCallbackInstance(this));
        } else {
            RetrofitUtils.getInstance().getUserByPhoneNum(phone).enqueue(mcallpolicy.getCallbackInstance(this));
        }
    }

    private void add(UserInfoData user) {
        showProgressDialog();
        if (mode == MODE_BRANCH_TEACHER) {
            // Every add sends the signed-in uid as the acting user and the found user's id.
            RetrofitUtils.getInstance().branchAddTeacher(application.getUid(), user.getId()).enqueue(mcallpolicy.getCallbackInstance(this));
        } else if (mode == MODE_TEACHER_STUDENT) {
            // Teacher-student mode also sends teacherId, the teacher who receives the student.
            RetrofitUtils.getInstance().teacherAddStudent(application.getUid(), teacherId, user.getId()).enqueue(mcallpolicy.getCallbackInstance(this));
        } else {
            RetrofitUtils.getInstance().branchAddStudent(application.getUid(), user.getId()).enqueue(mcallpolicy.getCallbackInstance(this));
        }
    }

    @Override
    public void OnSuccess(HttpUrl url, Object data) {
        super.OnSuccess(url, data);
        // A GsonUserBean is a search result and a GsonSimpleBean is a finished add; other types
        // are left to the super call.
        if (data instanceof GsonUserBean) {
            users.clear();
            UserInfoData user = ((GsonUserBean) data).getResultData();
            // A user with no id counts as not found. The list is cleared either way, so an older
            // result never stays on screen.
            if (user == null || TextUtils.isEmpty(user.getId())) {
                ToastUtil.showToast(mContext, getString(R.string.user_not_found));
            } else {
                users.add(user);
            }
            adapter.notifyDataSetChanged();
        } else if (data instanceof GsonSimpleBean) {
            // 添加成功回到列表页，列表页回到前台时重新加载
            ToastUtil.showToast(mContext, getString(R.string.add_success));
            finish();
        }
    }

    @OnClick(R.id.clean)
    public void onViewClicked() {
        // setText("") also runs afterTextChanged, which hides the clear icon; no search starts at
        // length 0.
        mSearchEtInput.setText("");
        users.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        mcleanEtInput.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
        // 输满 11 位手机号就查
        if (s.toString().trim().length() == 11) {
            search();
        }
    }
}

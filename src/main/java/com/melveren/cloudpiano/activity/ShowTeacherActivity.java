/*
 * Shows a paged, searchable list of an organization's teachers or students, chosen by the "type"
 * intent extra. It lets the user delete a row by swiping it or, in teacher-choice mode, pick a
 * teacher for a student. Every list load goes through updateListData, which calls getTeacherList
 * or getStuList with the current search text, pageNo and pageSize. Replies come back to OnSuccess
 * or OnFailed, which clear isLoading and the refresh spinner; a page-1 reply replaces the backing
 * list and a later page is appended to it. The pageNo, isOver and isLoading fields are shared by
 * onResume, pull-to-refresh, the debounced search handler and the scroll listener. Delete and
 * assign replies also arrive in OnSuccess and are told apart by response type and request path.
 */
package com.melveren.cloudpiano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.ShowOrgStudentsAdapter;
import com.melveren.cloudpiano.adapter.ShowOrgTeachersAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonOrgStudentsBean;
import com.melveren.cloudpiano.bean.GsonOrgTeachersBean;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.entity.OrgStudent;
import com.melveren.cloudpiano.entity.OrgTeacher;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.DialogUtils;
import com.melveren.cloudpiano.utils.DisplayUtil;
import com.melveren.cloudpiano.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * Implements TextWatcher for the search box and ShowOrgTeachersAdapter.CallBackforbind so the
 * teacher adapter can call addTeacher in choice mode.
 */
public class ShowTeacherActivity extends BaseActivity implements TextWatcher, ShowOrgTeachersAdapter.CallBackforbind {

    @BindView(R.id.iv_right)
    ImageView mLvRight;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.list)
    SwipeMenuRecyclerView mList;
    @BindView(R.id.search_et_input)
    EditText mSearchEtInput;
    @BindView(R.id.clean)
    ImageView mcleanEtInput;
    @BindView(R.id.linearLayout_seach)
    LinearLayout linearLayoutSeach;

    @BindView(R.id.swipe_list)
    SwipeRefreshLayout swipeList;
    private boolean isTeacherUI = true;//当前是关於老师还是关于学生的页面
    private boolean ischoiceMode = false;//是否选择模式
    /**
     * Page numbers start at 1; the scroll listener increments this and every other load path
     * resets it to 1 first.
     */
    private int pageNo = 1;
    private int pageSize = 50;
    /**
     * Set when a reply holds fewer than pageSize rows or none, and cleared by any page-1 reply;
     * while set, scrolling to the bottom asks for nothing more.
     */
    private boolean isOver = false;
    /**
     * Set by the scroll listener before it requests the next page and cleared in both OnSuccess
     * and OnFailed, so one bottom hit sends one request.
     */
    private boolean isLoading = false;
    private ShowOrgTeachersAdapter teacherAdapter;
    private ShowOrgStudentsAdapter studentAdapter;
    private List<OrgTeacher> orgTeachers = new ArrayList<>();
    private List<OrgStudent> orgStudents = new ArrayList<>();
    /**
     * Comes from the "addstuid" extra; when non-empty on the teacher list it turns on choice mode
     * and is sent as the student in addTeacher.
     */
    private String stu_id;
    private Handler msearchHandler;
    /**
     * The only message what-value MySearchHandler acts on, so removeMessages can cancel exactly
     * the pending search.
     */
    private static final int MESSAGE_FILTER = 1;
    private boolean ischangemode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        ButterKnife.bind(this);
        initdata();
        showProgressDialog();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume, which also provides the first load after onCreate
        // and refreshes the list after returning from SearchingActivity.
        pageNo = 1;
        updateListData();

    }


    @OnClick(R.id.ll_back)
    public void onIvBackClicked() {
        finish();
    }

    @OnClick({R.id.iv_right})
    public void onIvRightClicked() {
        // Reuses this activity's own intent, so SearchingActivity receives the same "type" and
        // "addstuid" extras.
        Intent intent = getIntent();
        intent.setClass(mContext, SearchingActivity.class);
        startActivity(intent);
    }

    @OnClick({R.id.tv_right})
    public void onTvRightClicked() {
        Intent intent = getIntent();
        intent.setClass(mContext, SearchingActivity.class);
        startActivity(intent);
    }

    @Override
    public void addTeacher(String tea_id) {
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
        }
        RetrofitUtils.getInstance().teacherAddStudent(application.getUid(), tea_id, stu_id)
                .enqueue(mcallpolicy.getCallbackInstance(this));
    }


    @OnClick(R.id.clean)
    public void onViewClicked() {
        // setText also fires afterTextChanged, which hides the clean icon and schedules the
        // debounced search.
        mSearchEtInput.setText("");
        pageNo = 1;
        updateListData();
    }

    /**
     * 根据页面刷新数据
     */
    private void updateListData() {
        // Reads the search text at call time, so paging, refresh and search requests all carry the
        // filter currently in the box.
        Log.e("LTZ", "get Filter txt is:" + mSearchEtInput.getText());
        if (isTeacherUI)
            getTeacherList(mSearchEtInput.getText().toString());
        else
            getStuList(mSearchEtInput.getText().toString());
    }

    private void initdata() {
        // A missing "type" extra defaults to 1, the teacher list; any other value shows students.
        isTeacherUI = getIntent().getIntExtra("type", 1) == 1;
        stu_id = getIntent().getStringExtra("addstuid");
        // Searches are posted to the main looper so that afterTextChanged can cancel a pending one
        // and post it again, and the search reads the input and sets pageNo on the main thread.
        msearchHandler = new MySearchHandler(Looper.getMainLooper());

        // Every row gets a single right-side delete item, 70 dp wide and 80 dp tall.
        mList.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
                deleteItem.setText(R.string.s_delete);
                deleteItem.setBackground(R.color.red);
                deleteItem.setWidth(DisplayUtil.dip2px(mContext, 70.0F));
                deleteItem.setHeight(DisplayUtil.dip2px(mContext, 80.0F));
                deleteItem.setTextColorResource(R.color.white);
                deleteItem.setTextSize(15);
                rightMenu.addMenuItem(deleteItem);
            }
        });
        mList.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            /**
             * @param bridge About the thing you want to do, you can see {@link SwipeMenuBridge}.
             */
            @Override
            public void onItemClick(SwipeMenuBridge bridge) {
                bridge.closeMenu();
                int direction = bridge.getDirection();
                // The adapter was built over the same orgTeachers or orgStudents list object, so
                // the adapter position indexes that list directly.
                int adapterPosition = bridge.getAdapterPosition();
                int menuPosition = bridge.getPosition();
                if (isTeacherUI) {
                    final OrgTeacher orgTeacher = orgTeachers.get(adapterPosition);
                    DialogUtils dialogUtils = new DialogUtils(mContext);
                    dialogUtils.showDialog(mContext, getString(R.string.delete_tearcher));
                    // The delete request is sent only after the dialog's confirm; its reply is
                    // matched in OnSuccess by path and reloads page 1.
                    dialogUtils.setCallBack(new DialogUtils.Callback() {
                        @Override
                        public void confim() {
                            RetrofitUtils.getInstance().branchDelTeacher(application.getUid(), orgTeacher.getUserId())
                                    .enqueue(mcallpolicy.getCallbackInstance(ShowTeacherActivity.this));
                        }
                    });
                } else {
                    final OrgStudent orgStudent = orgStudents.get(adapterPosition);
                    DialogUtils dialogUtils = new DialogUtils(mContext);
                    dialogUtils.showDialog(mContext, getString(R.string.delete_student));
                    dialogUtils.setCallBack(new DialogUtils.Callback() {
                        @Override
                        public void confim() {
                            RetrofitUtils.getInstance().branchDelStudent(application.getUid(), orgStudent.getUserId())
                                    .enqueue(mcallpolicy.getCallbackInstance(ShowTeacherActivity.this));
                        }
                    });
                }
            }
        });

        if (isTeacherUI) {
            if (!TextUtils.isEmpty(stu_id)) {//传过来被设置的学生的id不为空，则为选择老师模式
                mToolbarTitle.setText(R.string.chose_tearcher);
                ischoiceMode = true;
                mLvRight.setVisibility(View.GONE);
            } else
                mToolbarTitle.setText(R.string.teacher);
            mSearchEtInput.setHint(R.string.hint_more);
            // The adapter holds the orgTeachers instance itself, which is why OnSuccess edits that
            // list in place before notifyDataSetChanged.
            teacherAdapter = new ShowOrgTeachersAdapter(this, orgTeachers, R.layout.item_caontacts_teacher);
            if (ischoiceMode) {
                //如果是选择老师模式，则将回调对象自己传入adapter 用来接口回调
                teacherAdapter.mCallback = this;
            }
            mList.setAdapter(teacherAdapter);
            mList.setLayoutManager(new LinearLayoutManager(this));
            mList.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        } else {
            mToolbarTitle.setText(R.string.student);
            mSearchEtInput.setHint(R.string.hint_smore);
            studentAdapter = new ShowOrgStudentsAdapter(this, orgStudents, R.layout.item_contacts_student);
            mList.setAdapter(studentAdapter);
            studentAdapter.isneedshow = true;
            mList.setLayoutManager(new LinearLayoutManager(this));
            mList.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        }
        // Applied in both modes; in choice mode the icon was already set to GONE above.
        mLvRight.setBackgroundResource(R.mipmap.add_black);


        mSearchEtInput.addTextChangedListener(this);
        swipeList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1; the spinner is stopped in OnSuccess or
                // OnFailed.
                pageNo = 1;
                updateListData();

            }
        });
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // When canScrollVertically(1) is false the list is at its bottom, so the next page
                // is requested unless one is pending or the last page was short.
                if (!recyclerView.canScrollVertically(1)) {
                    if (isOver || isLoading) return;
                    isLoading = true;
                    // With pageSize 50, a page of 50 rows leaves isOver false, so the next bottom
                    // hit requests page 2; a page of 37 rows sets isOver and stops paging.
                    pageNo++;
                    updateListData();
                }
            }
        });
    }

    /**
     * Builds the body from userId, a keyword only when the text is non-empty, and a "page" entry
     * holding the pageSize/pageNo map serialized by RetrofitUtils.getJson.
     */
    private void getStuList(String keyword) {
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("userId", application.getUid());
        if (keyword != null && !"".equals(keyword)) {
            map.put("keyword", keyword);
        }
        HashMap<String, Object> page = new HashMap<>();
        page.put("pageSize", pageSize);
        page.put("pageNo", pageNo);

        map.put("page", RetrofitUtils.getJson(page));
        RetrofitUtils.getInstance().getBranchStudentList(RetrofitUtils.getJsonRequestBody(map))
                .enqueue(mcallpolicy.getCallbackInstance(this));

    }

    /**
     * Builds the same body as getStuList but sends it to getTeacherStudentList.
     */
    private void getTeacherStuList(String keyword) {
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("userId", application.getUid());
        if (keyword != null && !"".equals(keyword)) {
            map.put("keyword", keyword);
        }
        HashMap<String, Object> page = new HashMap<>();
        page.put("pageSize", pageSize);
        page.put("pageNo", pageNo);

        map.put("page", RetrofitUtils.getJson(page));
        RetrofitUtils.getInstance().getTeacherStudentList(RetrofitUtils.getJsonRequestBody(map))
                .enqueue(mcallpolicy.getCallbackInstance(this));
    }

    /**
     * Builds the same body as getStuList, sent to getBranchTeacherList; its reply is a
     * GsonOrgTeachersBean.
     */
    private void getTeacherList(String keyword) {
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("userId", application.getUid());
        if (keyword != null && !"".equals(keyword)) {
            map.put("keyword", keyword);
        }
        HashMap<String, Object> page = new HashMap<>();
        page.put("pageSize", pageSize);
        page.put("pageNo", pageNo);

        map.put("page", RetrofitUtils.getJson(page));
        RetrofitUtils.getInstance().getBranchTeacherList(RetrofitUtils.getJsonRequestBody(map))
                .enqueue(mcallpolicy.getCallbackInstance(this));

    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Debounces the search: each edit cancels the pending filter message and posts a new one
        // 500 ms later. Typing "abc" quickly therefore runs one search, for "abc".
        msearchHandler.removeMessages(MESSAGE_FILTER);
        msearchHandler.sendEmptyMessageDelayed(MESSAGE_FILTER, 500);
        // Clean-icon visibility is only recomputed when the text is at most one character or the
        // icon is hidden. Going from "ab" to "abc" with the icon shown skips it, while deleting
        // down to "" hides the icon.
        if (s.length() <= 1 || mcleanEtInput.getVisibility() != View.VISIBLE) {
            if (TextUtils.isEmpty(s.toString()) || "".equals(s.toString())) {
                mcleanEtInput.setVisibility(View.GONE);
            } else {
                mcleanEtInput.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void OnSuccess(HttpUrl url, Object data) {
        super.OnSuccess(url, data);
        // Runs for every reply type, so a delete or assign reply also ends any loading state.
        isLoading = false;
        swipeList.setRefreshing(false);
        if (data instanceof GsonOrgStudentsBean) {
            List<OrgStudent> students = ((GsonOrgStudentsBean) data).getResultData().getList();
            // A page-1 reply replaces the list and reopens paging; later pages only append.
            if (pageNo == 1) {
                orgStudents.clear();
                isOver = false;
            }
            // With pageSize 50: 50 rows keep paging open, 12 rows or 0 rows mark the end.
            if (students.size() > 0) {
                if (students.size() < pageSize) {
                    isOver = true;
                }
            } else {
                isOver = true;
            }
            orgStudents.addAll(students);
            studentAdapter.notifyDataSetChanged();

        }
        // The reply types are separate classes, so at most one of these branches runs; the
        // GsonSimpleBean check chains off this one.
        if (data instanceof GsonOrgTeachersBean) {
            List<OrgTeacher> teachers = (((GsonOrgTeachersBean) data).getResultData().getList());
            if (pageNo == 1) {
                orgTeachers.clear();
                isOver = false;
            }
            if (teachers.size() > 0) {
                if (teachers.size() < pageSize) {
                    isOver = true;
                }
            } else {
                isOver = true;
            }
            orgTeachers.addAll(teachers);
            teacherAdapter.notifyDataSetChanged();

        } else if (data instanceof GsonSimpleBean) {
            // Simple replies are told apart by request path: either delete reloads page 1, and any
            // other one is the addTeacher reply, which closes the screen.
            if (url.url().getPath().contains("branchDelTeacher")) {
                Toast.makeText(this, R.string.delete_success, Toast.LENGTH_SHORT).show();
                pageNo = 1;
                updateListData();
            } else if (url.url().getPath().contains("branchDelStudent")) {
                Toast.makeText(this, R.string.delete_success, Toast.LENGTH_SHORT).show();
                pageNo = 1;
                updateListData();
            } else {
                Toast.makeText(this, R.string.set_tearcher_success, Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    public void OnFailed(int code, String failed) {
        // A failure only clears the loading state and the spinner; the list contents and pageNo
        // stay as they were.
        super.OnFailed(code, failed);
        isLoading = false;
        swipeList.setRefreshing(false);
    }

    /**
     * Runs on the main looper. A filter message restarts the list from page 1 using the
     * current input.
     */
    class MySearchHandler extends Handler {

        public MySearchHandler(Looper looper) {
            super(looper);

        }

        @Override
        public void handleMessage(Message msg) {
            // Filter messages arrive only from afterTextChanged, after the 500 ms delay, so a
            // search always starts again at page 1.
            if (msg.what == MESSAGE_FILTER) {
                pageNo = 1;
                updateListData();

            }
        }
    }
}

/*
 * Lists a teacher's students page by page, with a search box, pull-to-refresh, loading on scroll
 * and swipe-to-delete. Resume, refresh, clearing the search, a typing pause and a finished delete
 * each set pageNo to 1 and call updateListData. Reaching the bottom of the list increments pageNo
 * instead. Requests are sent through Retrofit with this activity as the callback, and OnSuccess
 * either replaces or appends a page in orgStudents, or reloads page 1 after a delete. isLoading
 * and isOver are shared by the scroll listener and the callbacks; they keep the listener from
 * asking for another page while one is pending or after the last page arrived.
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
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonOrgStudentsBean;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.entity.OrgStudent;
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

public class ShowStudentActivity extends BaseActivity implements TextWatcher {
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.iv_right)
    ImageView mLvRight;
    @BindView(R.id.search_et_input)
    EditText mSearchEtInput;
    @BindView(R.id.list)
    SwipeMenuRecyclerView mList;
    @BindView(R.id.swipe_list)
    SwipeRefreshLayout swipeList;
    @BindView(R.id.clean)
    ImageView mcleanEtInput;
    /**
     * The one message kind the search handler acts on. afterTextChanged removes any pending one
     * before posting a new one.
     */
    private static final int MESSAGE_FILTER = 1;
    private Handler msearchHandler;
    private ShowOrgStudentsAdapter studentAdapter;
    /**
     * pageNo is 1-based and is sent with pageSize inside the request's page object. A reply
     * shorter than pageSize, for example 30 of 50, marks the last page.
     */
    private int pageNo = 1, pageSize = 50;
    /**
     * Set when a page comes back short or empty, and cleared whenever page 1 is loaded.
     */
    private boolean isOver = false;
    /**
     * Set only by the scroll listener before it asks for the next page, and cleared on any success
     * or failure reply.
     */
    private boolean isLoading = false;
    /**
     * Handed to the adapter at creation and only ever cleared or appended in place, never
     * reassigned, followed each time by notifyDataSetChanged.
     */
    private List<OrgStudent> orgStudents = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        ButterKnife.bind(this);
        initdata();
        // No request is sent here; the first load comes from onResume, which runs after onCreate.
        showProgressDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads from page 1, so the list is fresh again after returning from
        // SearchingActivity or any other screen.
        pageNo = 1;
        updateListData();
    }

    @OnClick(R.id.ll_back)
    public void onIvBackClicked() {
        finish();
    }

    @OnClick(R.id.iv_right)
    public void onIvRightClicked() {
        // The intent that started this screen is reused, so its extras, such as uid, travel on to
        // SearchingActivity.
        Intent intent = getIntent();
        intent.setClass(mContext, SearchingActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.tv_right)
    public void onTvRightClicked() {
        // Same as the icon: both toolbar controls open SearchingActivity with this screen's
        // extras.
        Intent intent = getIntent();
        intent.setClass(mContext, SearchingActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.clean)
    public void onViewClicked() {
        // Setting empty text also runs afterTextChanged, which posts a delayed search, in addition
        // to the immediate reload below.
        mSearchEtInput.setText("");
        pageNo = 1;
        updateListData();
    }

    private void updateListData() {
        getTeacherStuList(mSearchEtInput.getText().toString());
    }

    private void initdata() {
        // The search handler runs on the main thread, as it reads the input and sets pageNo.
        msearchHandler = new MySearchHandler(Looper.getMainLooper());

        //创建菜单
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                //1.再创建Item的时候去创建menu
                SwipeMenuItem mMenuItem = new SwipeMenuItem(mContext);
                //设置文字
                mMenuItem.setText(R.string.s_delete);
                //设置背景颜色
                mMenuItem.setBackground(R.color.red);
                //设置宽度
                mMenuItem.setWidth(DisplayUtil.dip2px(mContext, 70));
                //设置高度
                mMenuItem.setHeight(DisplayUtil.dip2px(mContext, 80));
                //设置字体颜色
                mMenuItem.setTextColorResource(R.color.white);
                //设置字体大小
                mMenuItem.setTextSize(15);
                //设置到右侧
                rightMenu.addMenuItem(mMenuItem);
            }
        };
        // The creator adds the same red delete button, 70 by 80 dp, to the right side of every
        // row, whatever its view type.
        mList.setSwipeMenuCreator(swipeMenuCreator);
        //设置RecyclerView Item的监听
        SwipeMenuItemClickListener mSwipeMenuItemClickListener = new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                //关闭Item
                menuBridge.closeMenu();
                //获取左右侧的标识值来判断是左侧还是右侧
                int direction = menuBridge.getDirection();
                //获取item的在RecyclerView中的position
                int adapterPosition = menuBridge.getAdapterPosition();
                //获取按钮的position
                int position = menuBridge.getPosition();
                // adapterPosition is used directly as an index into orgStudents, so rows and list
                // entries share one order.
                final OrgStudent student = orgStudents.get(adapterPosition);
                DialogUtils dialogUtils = new DialogUtils(mContext);
                dialogUtils.showDialog(mContext, getString(R.string.delete_student));
                dialogUtils.setCallBack(new DialogUtils.Callback() {
                    @Override
                    public void confim() {
                        // The delete is sent only after the dialog is confirmed. Its reply comes
                        // back through the same OnSuccess as the list requests.
                        RetrofitUtils.getInstance().teacherDelStudent(application.getUid(), student.getUserId()).enqueue(mcallpolicy.getCallbackInstance(ShowStudentActivity.this));
                    }
                });
            }
        };
        mList.setSwipeMenuItemClickListener(mSwipeMenuItemClickListener);

        mToolbarTitle.setText(getText(R.string.my_student));
        mSearchEtInput.setHint(R.string.hint_smore);
        // The adapter receives orgStudents, which OnSuccess later fills.
        studentAdapter = new ShowOrgStudentsAdapter(this, orgStudents, R.layout.item_contacts_student);
        mList.setAdapter(studentAdapter);
        mList.setLayoutManager(new LinearLayoutManager(this));
        mList.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        mLvRight.setBackgroundResource(R.mipmap.add_black);
        // The activity itself is the TextWatcher; only afterTextChanged does any work.
        mSearchEtInput.addTextChangedListener(this);
        swipeList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1; OnSuccess or OnFailed stops the spinner.
                pageNo = 1;
                updateListData();
            }
        });
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //可用来判断是否是滚动到底部
                // The list cannot scroll further down, so request the next page unless one is
                // pending or the last response already marked the end.
                if (!recyclerView.canScrollVertically(1)) {
                    if (!isOver && !isLoading) {
                        isLoading = true;
                        // pageNo is incremented before the request. OnSuccess then sees a value
                        // above 1 and appends instead of replacing.
                        pageNo++;
                        updateListData();
                    }
                }
            }
        });

    }

    private void getTeacherStuList(String keyword) {
        // Without a network only a toast is shown; the request below is still built and sent.
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
        }
        Map<String, Object> params = new HashMap<>();
        // A non-empty uid extra chooses whose students to list. When it is missing or empty, the
        // signed-in user's id is used.
        String uid = getIntent().getStringExtra("uid");
        params.put("userId", TextUtils.isEmpty(uid) ? application.getUid() : uid);
        // An empty keyword is left out, so the request carries no filter.
        if (keyword != null && !"".equals(keyword)) {
            params.put("keyword", keyword);
        }
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("pageSize", pageSize);
        datas.put("pageNo", pageNo);
        // Paging travels as a JSON string in the page field. Page 2, for example, sends pageSize
        // 50 and pageNo 2.
        params.put("page", RetrofitUtils.getJson(datas));
        //老师的拥有的学生
        RetrofitUtils.getInstance().getTeacherStudentList(RetrofitUtils.getJsonRequestBody(params)).enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Dropping the pending message before posting restarts the 500 ms wait on each edit, so
        // only the last edit of a quick burst triggers a search.
        msearchHandler.removeMessages(MESSAGE_FILTER);
        msearchHandler.sendEmptyMessageDelayed(MESSAGE_FILTER, 500);
        // With more than one character and the clear icon already shown, the icon needs no change.
        if (s.length() > 1 && mcleanEtInput.getVisibility() == View.VISIBLE) {
            return;
        }
        if (TextUtils.isEmpty(s.toString()) || "".equals(s.toString())) {
            mcleanEtInput.setVisibility(View.GONE);
        } else {
            mcleanEtInput.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void OnSuccess(HttpUrl url, Object data) {
        super.OnSuccess(url, data);
        // The flags and the spinner are reset for every successful reply, including a delete
        // reply.
        isLoading = false;
        swipeList.setRefreshing(false);
        if (data instanceof GsonOrgStudentsBean) {
            List<OrgStudent> list = ((GsonOrgStudentsBean) data).getResultData().getList();
            // Page 1 replaces the whole list and allows paging again; later pages are appended.
            if (pageNo == 1) {
                orgStudents.clear();
                isOver = false;
            }
            // With pageSize 50, a page of 50 leaves isOver false, while a page of 30 or of 0 sets
            // it, so the scroll listener stops.
            if (list.size() > 0) {
                if (list.size() < pageSize) {
                    isOver = true;
                }
            } else {
                isOver = true;
            }
            orgStudents.addAll(list);
            studentAdapter.notifyDataSetChanged();
        } else if (data instanceof GsonSimpleBean) {
            Toast.makeText(this, R.string.delete_success, Toast.LENGTH_SHORT).show();
            // The list is rebuilt from the server starting at page 1 rather than removing the row
            // locally.
            pageNo = 1;
            updateListData();
        }
    }

    @Override
    public void OnFailed(int code, String msg) {
        super.OnFailed(code, msg);
        // Clearing isLoading lets the next scroll to the bottom send a request again.
        isLoading = false;
        swipeList.setRefreshing(false);
    }

    /**
     * Runs on the main looper. It reloads page 1 once typing has paused for 500 ms.
     */
    class MySearchHandler extends Handler {

        /**
         * The looper passed in decides the thread on which handleMessage runs; initdata passes the
         * main looper.
         */
        public MySearchHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_FILTER) {
                // Search results always start from page 1, so older pages are replaced rather than
                // appended.
                pageNo = 1;
                updateListData();
            }
        }
    }
}

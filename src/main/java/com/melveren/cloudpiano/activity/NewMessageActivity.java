/*
 * Shows the user's message list. It supports pull-to-refresh, scroll-to-bottom paging of 20 per
 * page, swipe-to-delete and per-message actions. getData posts a JSON body with userId and a
 * nested page object, and replies arrive in OnSuccess, which branches on the response type:
 * message pages, user info or simple results. The fields pageNo, isOver and isLoading are shared
 * by the refresh listener, the scroll listener, the reload button and the callbacks, and together
 * they decide whether another page may be requested. isSubmite is called by the adapter and acts
 * on a message according to its bizType.
 */
package com.melveren.cloudpiano.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.melveren.cloudpiano.MainActivity;
import com.melveren.cloudpiano.OtherMainActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.MessageShowAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonMsgBean;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.bean.GsonUserBean;
import com.melveren.cloudpiano.bean.MessageBean;
import com.melveren.cloudpiano.bus.EventConstat;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.DisplayUtil;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * 消息界面
 */

public class NewMessageActivity extends BaseActivity implements MessageShowAdapter.CallBack {

    @BindView(R.id.recycler_msg_list)
    SwipeMenuRecyclerView recyclerMsgList;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.fl_contener)
    FrameLayout flContener;
    @BindView(R.id.swipe_list)
    SwipeRefreshLayout swipeList;
    /**
     * The rows shown by the adapter. After onCreate it is only cleared and appended to, never
     * reassigned, and every change is followed by notifyDataSetChanged.
     */
    private ArrayList<MessageBean> msgbeens;
    /**
     * A 1-based page index. Refresh, the reload button and a successful delete set it to 1; the
     * scroll listener increments it.
     */
    private int pageNo = 1;
    /**
     * Set once a page returns fewer than 20 messages, which stops bottom-of-list paging. Only a
     * page-1 response resets it.
     */
    private boolean isOver = false;
    /**
     * True while a message list page request is pending.
     */
    private boolean isLoading = false;
    MessageShowAdapter adapter = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newmessage_show);
        ButterKnife.bind(this);
        toolbarTitle.setText(R.string.my_news);

        // Created before initUi because the adapter is built with this list.
        msgbeens = new ArrayList<>();

        initUi();
        getData();
    }

    // 初始化界面
    private void initUi() {
        // 创建RecyclerView.LayoutManager 并设置为LinearLayoutManager:线性布局
        recyclerMsgList.setLayoutManager(new LinearLayoutManager(this));
        recyclerMsgList.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        adapter = new MessageShowAdapter(mContext, msgbeens, R.layout.item_message, this);
        // 刷新监听。
        swipeList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes the next response replace the list instead of
                // appending to it.
                pageNo = 1;
                getData();
            }
        });

        // 上拉加载
        recyclerMsgList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 是否已滑到底部
                if (!recyclerView.canScrollVertically(1)) {
                    // 再次判断是否已取全部数据
                    if (isOver || isLoading) {
                        return;
                    } else {
                        pageNo++;
                        getData();
                    }
                }
            }
        });
        recyclerMsgList.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                // Every row gets one red delete item on its right side: 70dp converted to pixels
                // wide, 200 pixels high, white 15-size text.
                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
                deleteItem.setText(R.string.s_delete);
                deleteItem.setBackground(R.color.red);
                deleteItem.setWidth(DisplayUtil.dip2px(mContext, 70));
                deleteItem.setHeight(200);
                deleteItem.setTextColorResource(R.color.white);
                deleteItem.setTextSize(15);
                // 为菜单添加右侧的按钮。
                rightMenu.addMenuItem(deleteItem); // 添加一个按钮到右侧菜单。
            }
        });
        recyclerMsgList.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener()  {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                menuBridge.closeMenu();

                // 左侧还是右侧菜单：
                int direction = menuBridge.getDirection();
                // 菜单在RecyclerView的Item下面的Position。
                int adapterPosition = menuBridge.getAdapterPosition();
                // 菜单的索引。
                int menuPosition = menuBridge.getPosition();
                // The menu has only the delete item, so any menu click deletes the message at the
                // row's adapter position.
                String id = msgbeens.get(adapterPosition).getId();
                delMessage(id);

            }
        });
        recyclerMsgList.setAdapter(adapter);
    }

    // 删除消息
    private void delMessage(String messageId) {
        // When offline, only a toast is shown and no request is sent.
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            return;
        }
        // The reply is handled in OnSuccess's GsonSimpleBean branch, which recognises it by the
        // delMessage URL path.
        RetrofitUtils.getInstance().delMessage(application.getUid(), messageId).enqueue(mcallpolicy.getCallbackInstance(NewMessageActivity.this));
    }

    /**
     * 获取数据
     */
    private void getData() {
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            // When offline, the refresh spinner is stopped, and the empty-state container is shown
            // only if nothing is listed yet.
            swipeList.setRefreshing(false);
            if (msgbeens == null || msgbeens.size() == 0) {
                flContener.setVisibility(View.VISIBLE);
            }
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        // 用户id
        params.put("userId", MyApplication.newInstance().getUid());
        Map<String, Object> pageParams = new HashMap<>();
        // The page size must match the fewer-than-20 check in OnSuccess that decides isOver, so
        // change both together.
        pageParams.put("pageSize", 20);
        pageParams.put("pageNo", pageNo);

        // 添加分页数据
        params.put("page", RetrofitUtils.getJson(pageParams));
        // Set just before enqueueing. OnSuccess clears it for a message page and OnFailed clears
        // it on any failure.
        isLoading = true;

        RetrofitUtils.getInstance().getMessageList(RetrofitUtils.getJsonRequestBody(RetrofitUtils.getJson(params).toString()))
                .enqueue(mcallpolicy.getCallbackInstance(this));

    }


    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        // When opened from a notification, MainActivity is started in a new cleared task, so
        // leaving this screen lands on the main screen instead of closing the app.
        EventBus.getDefault().post(EventConstat.MAIN_UI_PIANO_ED);
        if (getIntent().getBooleanExtra("isFromNotification", false)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void OnSuccess(HttpUrl url, Object data) {
        // Every successful reply ends the refresh spinner and hides the empty-state container.
        swipeList.setRefreshing(false);
        flContener.setVisibility(View.GONE);
        if (data instanceof GsonMsgBean) {
            GsonMsgBean gsonMsgBean = (GsonMsgBean) data;
            isLoading = false;
            int total = gsonMsgBean.getResultData().getTotal();
            ArrayList<MessageBean> list = (ArrayList<MessageBean>)
                    gsonMsgBean.getResultData().getList(); // 消息列表数据

            // 重新获取数据
            if (pageNo == 1) {
                msgbeens.clear();
                isOver = false;
            }
            // 如果真实数据暂时只有limits个，那么判定为没有更多数据
            if (list.size() > 0) {
                EventBus.getDefault().post("shuliang");
                msgbeens.addAll(list);
                // A short page ends paging. For example, a page of 13 sets isOver; a page of
                // exactly 20 allows one more request, and if that returns 0, the else branch sets
                // isOver.
                if (list.size() < 20) {
                    isOver = true;
                }
            } else {
                isOver = true;
            }
            adapter.notifyDataSetChanged();
            // Read status is updated only when the server reports at least one message.
            if (total > 0) RetrofitUtils.getInstance().updateMessageReadStatus(application.getUid()).enqueue(mcallpolicy.getCallbackInstance(this));
            // The stored total_msg count is set to 0 after every message page.
            SharedPreferences sp = getSharedPreferences("total_msg", MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putInt("total_msg", 0);
            edit.commit();
        } else if (data instanceof GsonUserBean) {
            application.setUserInfo(((GsonUserBean) data).getResultData());
        } else if (data instanceof GsonSimpleBean) {
            // After a delete, the toast shows the server's reply and the list reloads from page 1
            // so it matches the server. Any other GsonSimpleBean reply only posts "shuliang".
            if (url.url().getPath().contains("delMessage")) {
                ToastUtil.showToast(mContext, ((GsonSimpleBean) data).getReplyMsg());
                pageNo = 1;
                getData();
            } else {
                EventBus.getDefault().post("shuliang");
            }
        }
    }

    @Override
    public void OnFailed(int responseCode, String message) {
        // Clearing isLoading here lets the scroll listener try again after a failed request.
        super.OnFailed(responseCode, message);
        swipeList.setRefreshing(false);
        isLoading = false;
        if (msgbeens == null || msgbeens.size() == 0) {
            flContener.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void isSubmite(MessageBean bean) {
        if (bean == null) {
            return;
        }
        String type = bean.getBizType();
        if ("1".equals(type)) { // 申请审核
            RetrofitUtils.getInstance().joinBranchAgree(application.getUid(), bean.getId(), bean.getBizId())
                    .enqueue(mcallpolicy.getCallbackInstance(NewMessageActivity.this));
        } else if ("2".equals(type)) { // 添加学生同意申请
            RetrofitUtils.getInstance().branchAddStudentAgree(application.getUid(), bean.getId(), bean.getBizId())
                    .enqueue(mcallpolicy.getCallbackInstance(NewMessageActivity.this));
        } else if ("3".equals(type)) { // 添加老师同意申请
            RetrofitUtils.getInstance().branchAddTeacherAgree(application.getUid(), bean.getId(), bean.getBizId())
                    .enqueue(mcallpolicy.getCallbackInstance(NewMessageActivity.this));
        } else if ("201".equals(type)) { // 查看用户的公开信息
            Intent intent = new Intent(mContext, OtherMainActivity.class);
            intent.putExtra("uid", bean.getSendBy());
            mContext.startActivity(intent);
        } else if ("202".equals(type) || "204".equals(type) || "203".equals(type)) { // 跳转到作品详情
            if (TextUtils.isEmpty(bean.getBizId2())) {
                return;
            }
            Intent intent = new Intent(mContext, WoksDetailsActivity.class);
            intent.putExtra("workId", bean.getBizId2());
            mContext.startActivity(intent);

        }

    }

    @OnClick(R.id.iv_flah)
    public void onflashClicked() {
        pageNo = 1;
        getData();
    }
}

/*
 * Shows the paged list of comments for the item whose id arrives in the "bizId" extra, and lets a
 * signed-in user post a new comment. getData posts a JSON body with bizId, bizType 2 and a page of
 * 20 rows, and the shared callback policy hands the reply to OnSuccess or OnFailed, which fill
 * musicListCommentBeanList for the adapter. pageNo, isLoading and isOver drive endless scrolling:
 * reaching the bottom asks for the next page only when no load is pending and the last page was
 * full. Pull-to-refresh, a successful post and the send button set pageNo back to 1, so the next
 * reply replaces the list instead of appending.
 */
package com.melveren.cloudpiano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.CommentMusicAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.bean.GsonSongTopicCommentListBean;
import com.melveren.cloudpiano.bean.MusicListCommentBean;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.almevel.framework.adapter.WrapRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentMusicListActivity extends BaseActivity implements TextWatcher {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.fl_contener)
    FrameLayout flContener;
    @BindView(R.id.tv_comment_num)
    TextView tvCommentNum;
    @BindView(R.id.recyclelist)
    WrapRecyclerView recyclelist;
    @BindView(R.id.swipe_list)
    SwipeRefreshLayout swipeList;
    @BindView(R.id.search_et_input)
    EditText searchEtInput;
    @BindView(R.id.clean)
    ImageView clean;
    /**
     * One-based page number sent by the next getData call.
     */
    private int pageNo = 1;
    /**
     * Becomes true once a page comes back with fewer than 20 rows or none, and false again when
     * page 1 arrives; while true, scrolling requests nothing.
     */
    private boolean isOver = false;
    /**
     * Blocks repeated scroll-triggered requests. It is cleared on success, on failure, and when
     * getData finds no network.
     */
    private boolean isLoading = false;
    /**
     * The adapter receives this list in its constructor, so the list is cleared and appended in
     * place and then notifyDataSetChanged is called, never reassigned.
     */
    private List<MusicListCommentBean> musicListCommentBeanList = new ArrayList<>();
    private String id;
    private CommentMusicAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_music_);
        ButterKnife.bind(this);
        // Read before getData because every list request and every new comment carries this id.
        id = getIntent().getStringExtra("bizId");
        initView();
        getData();
    }

    private void initView() {
        toolbarTitle.setText(getIntent().getStringExtra("name"));
        searchEtInput.addTextChangedListener(this);
        recyclelist = (WrapRecyclerView) findViewById(R.id.recyclelist);
        recyclelist.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new CommentMusicAdapter(mContext, musicListCommentBeanList, R.layout.item_comment_music);
        recyclelist.setAdapter(adapter);

        // Pressing the input with no user id opens the code login screen. Returning false lets the
        // EditText still take focus and show the keyboard.
        searchEtInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (TextUtils.isEmpty(application.getUid())) {
                        openActivity(CodeLoginActivity.class);

                    }
                }
                return false;
            }
        });

        searchEtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event is null for plain IME actions, so the null check must come before reading
                // the key code. Both the Send action and the Enter key post the comment.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    sendComment();

                    return true;
                }
                return false;
            }
        });


        recyclelist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the list cannot move further down.
                // onScrolled fires many times at the bottom, so isLoading keeps it to one request:
                // after a full page 1 of 20 rows, the first bottom hit asks for page 2 and later
                // hits are ignored until the reply.
                if (!recyclerView.canScrollVertically(1)) {
                    if (isOver || isLoading) return;
                    pageNo++;
                    isLoading = true;
                    getData();
                }
            }

        });
        swipeList.setEnabled(true);
        swipeList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reply to this page-1 request clears the old rows in OnSuccess and resets
                // isOver.
                pageNo = 1;
                getData();
            }
        });

    }

    /**
     * Checks the input, posts it, and clears the box right after enqueueing, before any reply. msg
     * is final so the failure callback can put the text back.
     */
    private void sendComment() {
        final String msg = searchEtInput.getText().toString();
        if (TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(mContext, "评论内容不能为空");
            return;
        }

        // Emoji are refused before any request is sent, so nothing goes to the server.
        if (containsEmoji(msg)) {
            ToastUtil.showToast(mContext, "评论内容不能有表情");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("comment", msg);
        map.put("userId", application.getUid());
        map.put("bizId", id);
        // Same bizType as getData, so the new comment belongs to the list shown here.
        map.put("bizType", 2);
        RetrofitUtils.getInstance().addSongTopicComment(RetrofitUtils.getJsonRequestBody(map)).enqueue(new Callback<GsonSimpleBean>() {
            @Override
            public void onResponse(Call<GsonSimpleBean> call, Response<GsonSimpleBean> response) {
                if (response.isSuccessful()) {
                    GsonSimpleBean bean = response.body();
                    // A replyCode of "0" counts as success and reloads from page 1 so the new
                    // comment appears. The server message is shown whether or not it succeeded.
                    if ("0".equals(bean.getReplyCode())) {
                        pageNo = 1;
                        getData();
                    }
                    ToastUtil.showToast(mContext, bean.getReplyMsg());
                }

            }

            @Override
            public void onFailure(Call<GsonSimpleBean> call, Throwable t) {
                ToastUtil.showToast(mContext, "评论发送失败");
                // Restores the text cleared just after enqueueing, so the user can retry without
                // typing it again.
                searchEtInput.setText(msg);
            }
        });

        searchEtInput.setText("");

    }


    /**
     * Requests page pageNo of the comment list. With no network it stops the refresh spinner and
     * progress dialog, clears isLoading, and shows the empty placeholder only if no rows are
     * loaded.
     */
    private void getData() {
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            swipeList.setRefreshing(false);
            stopProgressDialog();
            isLoading = false;
            if (musicListCommentBeanList == null || musicListCommentBeanList.size() == 0) {
                flContener.setVisibility(View.VISIBLE);
            }
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("bizId", id);
        map.put("bizType", 2);
        Map<String, Object> pageMap = new HashMap<>();
        pageMap.put("pageSize", 20);
        pageMap.put("pageNo", pageNo);
        // The paging fields go in as a JSON string under "page", not as top-level keys.
        map.put("page", RetrofitUtils.getJson(pageMap));
        // The callback policy routes the reply to this activity's OnSuccess or OnFailed.
        RetrofitUtils.getInstance().getSongTopicCommentList(RetrofitUtils.getJsonRequestBody(map)).enqueue(mcallpolicy.getCallbackInstance(this));

    }

    @Override
    public void OnSuccess(HttpUrl httpUrl, Object response) {
        super.OnSuccess(httpUrl, response);
        isLoading = false;
        swipeList.setRefreshing(false);
        // Any successful reply hides the empty placeholder, even one that holds no rows.
        flContener.setVisibility(View.GONE);
        if (response instanceof GsonSongTopicCommentListBean) {
            tvCommentNum.setText("全部评论（" + ((GsonSongTopicCommentListBean) response).getResultData().getTotal() + "）");
            List<MusicListCommentBean> list = ((GsonSongTopicCommentListBean) response).getResultData().getList();
            // Page 1 replaces the list. For example, a refresh while 35 rows are shown clears all
            // 35 and then adds the new first page.
            if (pageNo == 1) {
                musicListCommentBeanList.clear();
                isOver = false;
            }
            if (list.size() > 0) {
                musicListCommentBeanList.addAll(list);
                // A short page marks the end. For example, page 3 returning 7 rows sets isOver, so
                // scrolling stops asking for page 4.
                if (list.size() < 20) {
                    isOver = true;
                }
            } else {
                isOver = true;
            }
            adapter.notifyDataSetChanged();


        }

    }

    @Override
    public void OnFailed(int replyCode, String replyMsg) {
        super.OnFailed(replyCode, replyMsg);
        isLoading = false;
        swipeList.setRefreshing(false);
        // Rows already loaded stay on screen after a failure; the placeholder appears only when
        // nothing was loaded.
        if (musicListCommentBeanList == null || musicListCommentBeanList.size() == 0) {
            flContener.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.ll_back, R.id.btn_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_send:
                // This button does not post; it shows the progress dialog and reloads the list
                // from page 1.
                showProgressDialog();
                pageNo = 1;
                getData();
                break;
        }
    }

    @OnClick(R.id.clean)
    public void onViewClicked() {
        searchEtInput.setText("");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shows the clear button while the input holds text and hides it when the input is empty.
        // When the text is longer than one character and the button is already visible, nothing
        // needs to change.
        if (s.length() > 1 && clean.getVisibility() == View.VISIBLE) {
        } else {
            if (!TextUtils.isEmpty(s.toString()) && !"".equals(s.toString())) {
                clean.setVisibility(View.VISIBLE);
            } else {
                clean.setVisibility(View.GONE);
            }
        }

    }


    /**
     * Walks the string one UTF-16 char at a time and returns true at the first char that
     * isAllowedCharacter rejects. An empty string returns false. Control chars such as 0x1 are
     * also counted.
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isAllowedCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }

    /**
     * 判断字符是否在允许的范围内（不是Emoji）
     *
     * @param codePoint 比较的单个字符
     */
    private static boolean isAllowedCharacter(char codePoint) {
        // A Java char holds only 0x0 to 0xFFFF, so the surrogate halves 0xD800 to 0xDFFF that
        // encode characters beyond that range fail every test here. For example, any emoji stored
        // as a surrogate pair makes containsEmoji return true.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
                && (codePoint <= 0x10FFFF));
    }

    @OnClick(R.id.btn_commment)
    public void onCommmentClicked() {
        // Logged-in users post at once; anyone else is sent to the code login screen and must tap
        // again afterwards.
        if (application.isLogin()) {
            sendComment();
        } else {
            startActivity(new Intent(getApplicationContext(), CodeLoginActivity.class));
        }
    }
}

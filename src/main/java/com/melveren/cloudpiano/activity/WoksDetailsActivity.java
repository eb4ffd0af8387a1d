/*
 * Shows one work in a single RecyclerView. Row 0 is a header with the author, title, description,
 * play count, likers and action links, and the paged comments follow it. Each onResume requests
 * the detail, the first comment page and the likers; the detail arrives in OnSuccess, fills the
 * header and records videoPath and midiPath. The video player is built once, only after both the
 * detail with a video path and the piano service binder are present, by whichever arrives last.
 * The binder also gives the MIDI sequencer whose volume the seek bar sets. Connection broadcasts
 * and the connect screen's result refresh the toolbar icon and tell the player whether a piano is
 * attached. onDestroy stops the player, may report watch time, and releases the service and the
 * receiver.
 */
package com.melveren.cloudpiano.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.melveren.cloudpiano.OtherMainActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.bean.GsonGetWorksCommentListBean;
import com.melveren.cloudpiano.bean.GsonGetWorksCommentReplyListBean;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.bean.GsongetWorksDetailBean;
import com.melveren.cloudpiano.competition.RewardActivity;
import com.melveren.cloudpiano.entity.UserInfoData;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.piano.MyNetMidiDevice;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.ActionUtils;
import com.melveren.cloudpiano.utils.DialogUtils;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.ShareUtils;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.view.CircleImageView;
import com.melveren.cloudpiano.widget.MediaManager;
import com.melveren.cloudpiano.widget.listener.OnShowThumbnailListener;
import com.melveren.cloudpiano.widget.media.PlayerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.selronia.javax.sound.midi.impl.SequencerImpl;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 作品详情：播放作品视频（有MIDI时钢琴跟着弹），作者、点赞的人和评论列表；
 * 点赞、收藏、评论和回复、关注作者、打赏、分享，自己的作品可以删除。
 * 作品 id 由 "workId" 传入；"name" 或 "usertype" 有值时做标题；"needplaytime" 为 "true" 时退出时上报观看时长。
 */
public class WoksDetailsActivity extends ToolBarActivity {

    @BindView(R.id.fl_contener)
    FrameLayout flContener;
    @BindView(R.id.workList)
    RecyclerView workList;
    @BindView(R.id.ll_works)
    LinearLayout llWorks;
    @BindView(R.id.tv_nomsg)
    TextView tvNomsg;
    @BindView(R.id.rl_nomsg)
    RelativeLayout rlNomsg;
    @BindView(R.id.iv_comments)
    CheckBox ivComments;
    @BindView(R.id.iv_collect)
    CheckBox ivCollect;
    @BindView(R.id.ping_code)
    TextView pingCode;
    @BindView(R.id.like_code)
    TextView likeCode;
    @BindView(R.id.btn_guanzhu)
    Button btnGuanzhu;
    @BindView(R.id.sb_centen)
    SeekBar seekBarVol;
    @BindView(R.id.tv_centen)
    TextView textViewVol;
    @BindView(R.id.iv_arro)
    View iv_arro;
    @BindView(R.id.rl_centen_sound)
    RelativeLayout rlCentenSound;

    private String TAG = "WoksDetailsActivity";
    private String workId;
    private String title;
    private boolean needPlayTime;

    // 作品详情
    private String authorId;
    private String authorName;
    /**
     * workTitle and videoPath stay null until showDetail runs; OnFailed treats both being empty as
     * no detail loaded yet.
     */
    private String workTitle;
    private String content;
    private String videoPath;
    private String videoCover;
    private String midiPath;
    private String isLike;
    /**
     * Raised locally after a successful like, so the counter changes without waiting for the next
     * detail fetch.
     */
    private int likeAmount;
    /**
     * Set from the detail and again from each comment page's total, whichever arrives later.
     */
    private int commentAmount;

    // 列表头
    private View headView;
    private CircleImageView ivToux;
    private TextView tvName;
    private TextView tvTime;
    private TextView tvTitle;
    private TextView tvDsc;
    private TextView tvPlayNum;
    private ImageView imageMidi;
    private TextView tvLikeNames;
    private TextView tvNoComment;
    private TextView tvReward;
    private TextView tvDelete;

    // 评论分页
    private List<GsonGetWorksCommentListBean.ResultDataBean.ListBean> comments = new ArrayList<>();
    private CommentListAdapter adapter;
    /**
     * 1-based. getData and a new comment or reply reset it to 1, the scroll listener raises it,
     * and OnFailed lowers it again when a later page fails.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * isOver marks that the last page has arrived (fewer than pageSize items); isLoading blocks
     * another page request until the current one returns or fails.
     */
    private boolean isOver;
    private boolean isLoading;
    // 关注请求未返回时不再发
    private boolean isClick;

    // 连接钢琴和播放
    private TextView toolbar_tit;
    private TextView tvPianoConnection;
    private ImageView ivPianoConnection;
    private RelativeLayout rlPianoConnection;
    private PlayerView mVideoPlayer;
    /**
     * At most one is registered at a time; onConfigurationChanged removes the old one before
     * adding another.
     */
    private ViewTreeObserver.OnGlobalLayoutListener hideNavListener;
    private MyNetMidiDevice myNetMidiDevice;
    private MyPianoService myPianoService;
    private MyPianoService.MyBinder binder;
    /**
     * True only when onPause paused a playing video, so onRestart resumes it and does not resume
     * one the user paused.
     */
    boolean isRun;
    /**
     * True until the player is built; cleared by onServiceConnected or showDetail, whichever
     * builds it.
     */
    boolean isFirst = true;

    /**
     * Only used to turn the likers' raw JSON list into UserInfoData objects.
     */
    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        workId = getIntent().getStringExtra("workId");
        // 公开课详情传来标题，音乐圈传来来源
        title = getIntent().getStringExtra("name");
        // Falls back from name to usertype to the default string; an empty extra counts as absent.
        if (TextUtils.isEmpty(title)) {
            title = getIntent().getStringExtra("usertype");
        }
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.work_detail);
        }
        // Only a string extra equal to "true" enables it; any other value, or a missing extra,
        // leaves it false.
        needPlayTime = "true".equals(getIntent().getStringExtra("needplaytime"));
        setContentView(R.layout.activity_woks_details);
        ButterKnife.bind(this);
        initUI();
        // 详情、评论和点赞的人在 onResume 里取，进度框在详情返回时关掉
        showProgressDialog();
    }

    @Override
    public void onCreateCustomToolBar(Toolbar toolbar) {
        // Adds the connection view to the toolbar and starts the binding and broadcast
        // registration that onDestroy undoes.
        super.onCreateCustomToolBar(toolbar);
        View view = getLayoutInflater().inflate(R.layout.work_connect, null);
        toolbar.addView(view);
        initConnectUI(view);
        // The binding completes asynchronously in connection.onServiceConnected.
        initService();
        // Registered with this activity and unregistered in onDestroy.
        initBroadCaster();
    }

    private void initConnectUI(View root) {
        tvPianoConnection = (TextView) root.findViewById(R.id.tv_piano_connection);
        ivPianoConnection = (ImageView) root.findViewById(R.id.iv_piano_connection);
        rlPianoConnection = (RelativeLayout) root.findViewById(R.id.rl_ble_connect);
        toolbar_tit = (TextView) root.findViewById(R.id.toolbar_tit);
        toolbar_tit.setText(title);
        rlPianoConnection.setOnClickListener(this);
        updateConnectUI();
    }

    /**
     * 按当前连接状态显示顶部的钢琴图标，并让播放器知道钢琴是否连着
     */
    private void updateConnectUI() {
        // BLE is checked before Wi-Fi. mVideoPlayer can still be null before the player is built,
        // so each branch checks it.
        if (application.isConnectBLE) {
            tvPianoConnection.setText(R.string.connect);
            ivPianoConnection.setImageDrawable(getResources().getDrawable(R.mipmap.top_ico_connect));
            if (mVideoPlayer != null) {
                mVideoPlayer.SetPianoVSettings(true);
            }
        } else if (ActionUtils.WIFI_CONNECT.equals(application.getUseConnecttion())) {
            tvPianoConnection.setText(R.string.connect);
            ivPianoConnection.setImageDrawable(getResources().getDrawable(R.mipmap.top_ico_connect));
            if (null != myNetMidiDevice) {
                // Only the Wi-Fi branch passes the current connection type to the service's
                // network MIDI device.
                myNetMidiDevice.setSendMode(application.getUseConnecttion());
            }
            if (mVideoPlayer != null) {
                mVideoPlayer.SetPianoVSettings(true);
            }
        } else {
            tvPianoConnection.setText(R.string.unconnect);
            ivPianoConnection.setImageDrawable(getResources().getDrawable(R.mipmap.uncollect_top));
            if (mVideoPlayer != null) {
                mVideoPlayer.SetPianoVSettings(false);
            }
        }
    }

    private void initService() {
        Intent intent = new Intent(this, MyPianoService.class);
        // BIND_AUTO_CREATE creates the service if it is not already running.
        bindService(intent, connection, BIND_AUTO_CREATE);
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e(TAG, "ServiceConnected");
            // The cast assumes MyPianoService returns its MyBinder from onBind.
            binder = (MyPianoService.MyBinder) service;
            myPianoService = binder.getMyPianoService();
            // The binder is also stored on the application object.
            application.setBinder(binder);
            myNetMidiDevice = binder.getMyNetMidiDevice();
            // Applies the saved volume now that the sequencer can be reached; applyVolume does
            // nothing before this.
            applyVolume();
            // 播放器只建一次：详情先到时在这里建，服务先连上时在详情返回时建
            if (isFirst && !TextUtils.isEmpty(videoPath)) {
                initPlayer();
                isFirst = false;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("onServiceDisconnected", "onServiceDisconnected");
        }
    };

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Connecting and disconnecting both just redraw the connection state.
            if (ActionUtils.ACTION_CONNECT_DEVICE.equals(action) || ActionUtils.ACTION_DISCONNECT_DEVICE.equals(action)) {
                updateConnectUI();
            }
        }
    };

    private void initBroadCaster() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ActionUtils.ACTION_CONNECT_DEVICE);
        intentFilter.addAction(ActionUtils.ACTION_DISCONNECT_DEVICE);
        registerReceiver(receiver, intentFilter);
    }

    private void initUI() {
        // 列表头按 RecyclerView 的布局参数生成，要先有 LayoutManager
        workList.setLayoutManager(new LinearLayoutManager(this));
        // Inflating with the list as parent but not attaching it gives the header RecyclerView
        // layout params; the adapter hands out this same view for row 0.
        headView = LayoutInflater.from(this).inflate(R.layout.head_woks_details, workList, false);
        ivToux = (CircleImageView) headView.findViewById(R.id.iv_toux);
        tvName = (TextView) headView.findViewById(R.id.tv_name);
        tvTime = (TextView) headView.findViewById(R.id.time);
        tvTitle = (TextView) headView.findViewById(R.id.tv_title);
        tvDsc = (TextView) headView.findViewById(R.id.tv_dsc);
        tvPlayNum = (TextView) headView.findViewById(R.id.play_num);
        imageMidi = (ImageView) headView.findViewById(R.id.image_midi);
        tvLikeNames = (TextView) headView.findViewById(R.id.tv_like_names);
        tvNoComment = (TextView) headView.findViewById(R.id.tv_no_comment);
        tvReward = (TextView) headView.findViewById(R.id.tv_reward);
        tvDelete = (TextView) headView.findViewById(R.id.tv_delete);
        ivToux.setOnClickListener(this);
        tvReward.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        headView.findViewById(R.id.tv_share).setOnClickListener(this);

        adapter = new CommentListAdapter();
        workList.setAdapter(adapter);
        workList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 滑到底且上一页是满的，取下一页评论
                if (!recyclerView.canScrollVertically(1) && !isOver && !isLoading && comments.size() > 0) {
                    // pageNo is raised before the request and lowered in OnFailed if that page
                    // fails. The comments.size() > 0 test keeps an empty list from paging.
                    pageNo++;
                    getComments();
                }
            }
        });

        // 评论图标总是普通状态，点它和点评论按钮一样
        ivComments.setChecked(false);
        // Shares onClick with the comment button handling.
        ivComments.setOnClickListener(this);
        ivCollect.setOnClickListener(this);
        iv_arro.setOnClickListener(this);

        SharedPreferences sharedPreferences = getSharedPreferences("Volume", Context.MODE_PRIVATE);
        // Saved under PlayMidi in the Volume preferences; 50 the first time.
        seekBarVol.setProgress(sharedPreferences.getInt("PlayMidi", 50));
        textViewVol.setText(seekBarVol.getProgress() + "");
        seekBarVol.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label follows the drag, but the volume is applied only on release.
                textViewVol.setText(progress + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saves the value, with ChangeMidi set to "true", and then pushes it to the
                // sequencer. commit writes synchronously before applyVolume runs.
                SharedPreferences.Editor editor = getSharedPreferences("Volume", Context.MODE_PRIVATE).edit();
                editor.putInt("PlayMidi", seekBar.getProgress());
                editor.putString("ChangeMidi", "true");
                editor.commit();
                applyVolume();
            }
        });
        // 音量只对作品的MIDI有用，详情返回后有MIDI才显示
        rlCentenSound.setVisibility(View.GONE);
        // Hidden until the detail shows whether the work belongs to someone else.
        btnGuanzhu.setVisibility(View.GONE);
    }

    /**
     * 把音量交给钢琴服务的播放器，作品的MIDI由它发给钢琴
     */
    private void applyVolume() {
        // Before the service connects there is no sequencer; onServiceConnected calls this again.
        if (binder == null) {
            return;
        }
        // Cast to SequencerImpl because setVolume is called on that class.
        SequencerImpl sequencer = (SequencerImpl) binder.getPlaySequencer();
        if (sequencer != null) {
            sequencer.setVolume(seekBarVol.getProgress());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 连接可能在别的页面变了
        if (tvPianoConnection != null) {
            updateConnectUI();
        }
        // Each resume fetches again, so coming back from another screen refreshes the counts and
        // flags.
        getData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 只继续 onPause 暂停的播放
        if (mVideoPlayer != null && isRun) {
            mVideoPlayer.clickstart();
            isRun = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only a video that is actually playing, and records that in isRun.
        if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
            mVideoPlayer.clickPause();
            isRun = true;
        }
    }

    private void getData() {
        // The toast does not stop the requests below.
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
        }
        // The detail comes back to OnSuccess as a GsongetWorksDetailBean.
        RetrofitUtils.getInstance().getWorksDetail(application.getUid(), workId).enqueue(mcallpolicy.getCallbackInstance(this));
        // Reset before getComments, so the response replaces the list and does not append to it.
        pageNo = 1;
        getComments();
        getLikeList();
    }

    private void getComments() {
        // Cleared in OnSuccess when a comment page arrives, or in OnFailed.
        isLoading = true;
        Map<String, Object> map = new HashMap<>();
        map.put("worksId", workId);
        map.put("userId", application.getUid());
        Map<String, Object> page = new HashMap<>();
        page.put("pageNo", pageNo);
        page.put("pageSize", pageSize);
        // The paging map is converted separately with getJson and placed under "page" in the outer
        // body.
        map.put("page", RetrofitUtils.getJson(page));
        RetrofitUtils.getInstance().getWorksCommentList(RetrofitUtils.getJsonRequestBody(map)).enqueue(mcallpolicy.getCallbackInstance(this));
    }

    /**
     * 点赞的人：回复是原始JSON，resultData.list 里每人有 id、niceng、headpic
     */
    private void getLikeList() {
        Map<String, Object> map = new HashMap<>();
        map.put("worksId", workId);
        Map<String, Object> page = new HashMap<>();
        // Always the first page only, so at most pageSize (20) likers are listed.
        page.put("pageNo", 1);
        page.put("pageSize", pageSize);
        map.put("page", RetrofitUtils.getJson(page));
        RetrofitUtils.getInstance().getWorksLikeList(RetrofitUtils.getJsonRequestBody(map)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A non-200 response is ignored and leaves the names already shown.
                if (response.code() != 200 || tvLikeNames == null) {
                    return;
                }
                try {
                    // Malformed JSON or a missing body throws; the catch below only logs it.
                    JSONObject obj = new JSONObject(response.body().string());
                    JSONObject resultData = obj.optJSONObject("resultData");
                    // optString turns a numeric 0 in the JSON into "0", so a number or a string
                    // zero both pass.
                    if (!"0".equals(obj.optString("replyCode")) || resultData == null) {
                        return;
                    }
                    JSONArray array = resultData.optJSONArray("list");
                    List<UserInfoData> users = new ArrayList<>();
                    if (array != null) {
                        // Gson maps each entry's id, niceng and headpic onto UserInfoData.
                        users = gson.fromJson(array.toString(), new TypeToken<ArrayList<UserInfoData>>() {
                        }.getType());
                    }
                    showLikeNames(users);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    private void showLikeNames(List<UserInfoData> users) {
        // No likers hides the line altogether.
        if (users == null || users.size() == 0) {
            tvLikeNames.setVisibility(View.GONE);
            return;
        }
        StringBuilder names = new StringBuilder();
        for (UserInfoData user : users) {
            // Names are joined with "、": [A, B, C] gives "A、B、C", which then goes into the
            // like_names string.
            if (names.length() > 0) {
                names.append("、");
            }
            // A null nickname is appended as the text "null" by StringBuilder.
            names.append(user.getNiceng());
        }
        tvLikeNames.setText(getString(R.string.like_names, names.toString()));
        tvLikeNames.setVisibility(View.VISIBLE);
    }

    @Override
    public void OnSuccess(HttpUrl url, Object object) {
        super.OnSuccess(url, object);
        // The request path tells the different GsonSimpleBean replies apart.
        String path = url.url().getPath();
        if (object instanceof GsongetWorksDetailBean) {
            GsongetWorksDetailBean.ResultDataBean resultData = ((GsongetWorksDetailBean) object).getResultData();
            // A successful reply without data shows the work_gone message instead of the header.
            if (resultData == null) {
                showNoWork(getString(R.string.work_gone));
                return;
            }
            // Hides the retry container and the no-work overlay left by an earlier failure.
            flContener.setVisibility(View.GONE);
            rlNomsg.setVisibility(View.GONE);
            showDetail(resultData);
        } else if (object instanceof GsonGetWorksCommentListBean) {
            isLoading = false;
            GsonGetWorksCommentListBean.ResultDataBean resultData = ((GsonGetWorksCommentListBean) object).getResultData();
            List<GsonGetWorksCommentListBean.ResultDataBean.ListBean> list = new ArrayList<>();
            if (resultData != null && resultData.getList() != null) {
                list = resultData.getList();
                // When the page has no list, the count and its label keep their old values.
                commentAmount = resultData.getTotal();
                pingCode.setText(commentAmount + "");
            }
            // 第一页替换，后面的页接在后面；不满一页就是最后一页
            if (pageNo == 1) {
                comments.clear();
                isOver = false;
            }
            // With pageSize 20, a first page of 20 leaves isOver false; a second page of 7 sets it
            // true and appends, giving 27 comments.
            if (list.size() < pageSize) {
                isOver = true;
            }
            comments.addAll(list);
            // The no-comment text appears only when the whole list is empty.
            tvNoComment.setVisibility(comments.size() == 0 ? View.VISIBLE : View.GONE);
            adapter.notifyDataSetChanged();
        } else if (object instanceof GsonSimpleBean) {
            // cancelAttr is tested before attr because "attr" is a substring of "cancelAttr"; in
            // the other order, unfollow replies would take the follow branch.
            if (path.contains("cancelAttr")) {
                isClick = false;
                btnGuanzhu.setText(R.string.attr_add);
            } else if (path.contains("attr")) {
                isClick = false;
                btnGuanzhu.setText(R.string.attr_done);
            } else if (path.contains("deleteWorks")) {
                ToastUtil.showToast(mContext, getString(R.string.delete_success));
                finish();
            } else if (path.contains("doWorksCommentReply")) {
                ToastUtil.showToast(mContext, getString(R.string.comment_success));
                pageNo = 1;
                getComments();
            }
        }
    }

    @Override
    public void OnFailed(int code, String desc) {
        super.OnFailed(code, desc);
        // When a later comment page was loading, pageNo is stepped back so the next scroll asks
        // for the same page again.
        if (isLoading && pageNo > 1) {
            pageNo--;
        }
        isLoading = false;
        // Lets the follow button work again after a failed follow request.
        isClick = false;
        // 没取到作品：网络失败时给重试按钮，服务器说没有这个作品时显示它的话
        if (TextUtils.isEmpty(workTitle) && TextUtils.isEmpty(videoPath)) {
            if (code == 1001) {
                flContener.setVisibility(View.VISIBLE);
            } else if (code == 999) {
                showNoWork(desc);
            }
        }
    }

    private void showNoWork(String msg) {
        tvNomsg.setText(msg);
        rlNomsg.setVisibility(View.VISIBLE);
    }

    private void showDetail(GsongetWorksDetailBean.ResultDataBean detail) {
        authorId = detail.getUserId();
        authorName = detail.getUserName();
        workTitle = detail.getTitle();
        content = detail.getContent();
        videoCover = detail.getVideoCover();
        isLike = detail.getIsLike();
        likeAmount = detail.getLikeAmount();
        commentAmount = detail.getCommentAmount();
        // isMine needs a non-empty authorId equal to the signed-in uid, so a signed-out user
        // (empty uid) never matches.
        boolean isMine = !TextUtils.isEmpty(authorId) && authorId.equals(application.getUid());

        ImageLoader.getInstance().displayImage(detail.getHeadpic(), ivToux, ImageLoadoptions.getHeadOptions());
        // A missing author name shows 未知.
        tvName.setText(TextUtils.isEmpty(authorName) ? "未知" : authorName);
        tvTime.setText(detail.getCreateTime());
        tvTitle.setText(workTitle);
        tvDsc.setText(content);
        tvDsc.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        // The play count is followed by the play_times suffix string.
        tvPlayNum.setText(detail.getPlayAmount() + getString(R.string.play_times));
        likeCode.setText(likeAmount + "");
        pingCode.setText(commentAmount + "");
        // Collect and follow flags count as set only for "1"; any other value, including null,
        // counts as not set.
        ivCollect.setChecked("1".equals(detail.getIsCollect()));
        // 自己的作品可以删，别人的作品可以关注作者和打赏
        tvDelete.setVisibility(isMine ? View.VISIBLE : View.GONE);
        tvReward.setVisibility(isMine ? View.GONE : View.VISIBLE);
        if (isMine) {
            btnGuanzhu.setVisibility(View.GONE);
        } else {
            btnGuanzhu.setVisibility(View.VISIBLE);
            btnGuanzhu.setText("1".equals(detail.getIsAttr()) ? R.string.attr_done : R.string.attr_add);
        }

        midiPath = detail.getMidiPath();
        // The MIDI icon and the volume row both depend on the work having a MIDI path.
        imageMidi.setVisibility(TextUtils.isEmpty(midiPath) ? View.GONE : View.VISIBLE);
        rlCentenSound.setVisibility(TextUtils.isEmpty(midiPath) ? View.GONE : View.VISIBLE);
        // Set after midiPath, since initPlayer reads both.
        videoPath = detail.getVideoPath();
        // Matches the check in onServiceConnected. The first of the two to see both a binder and a
        // video path builds the player, and isFirst keeps later detail fetches from building it
        // again.
        if (binder != null && isFirst && !TextUtils.isEmpty(videoPath)) {
            initPlayer();
            isFirst = false;
        }
    }

    /**
     * 播放器放在列表头的 app_video_box 里，钢琴连着时作品的MIDI跟着视频弹
     */
    private void initPlayer() {
        mVideoPlayer = new PlayerView(WoksDetailsActivity.this, headView) {
            @Override
            public PlayerView toggleProcessDurationOrientation() {
                // Passes 0 when the screen is portrait and 1 otherwise.
                return setProcessDurationOrientation(getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? 0 : 1);
            }
        }.setTitle(workTitle)
                .setProcessDurationOrientation(0)
                .setScaleType(1)
                .forbidTouch(false)
                .hideSteam(true)
                .showThumbnail(new OnShowThumbnailListener() {
                    @Override
                    public void onShowThumbnail(ImageView ivThumbnail) {
                        ImageLoader.getInstance().displayImage(videoCover, ivThumbnail, ImageLoadoptions.getchangOptions());
                    }
                })
                .setup(videoPath, midiPath, null)
                .setChargeTie(false, 60)
                .Prepared();
        // Same connection rule as updateConnectUI. It is applied here because updateConnectUI
        // skips the player while it is still null.
        if (application.isConnectBLE) {
            mVideoPlayer.SetPianoVSettings(true);
        } else if (ActionUtils.WIFI_CONNECT.equals(application.getUseConnecttion())) {
            mVideoPlayer.SetPianoVSettings(true);
        } else {
            mVideoPlayer.SetPianoVSettings(false);
        }
    }

    /**
     * 没登录时去登录页，返回 false
     */
    private boolean checkLogin() {
        if (TextUtils.isEmpty(application.getUid())) {
            startActivity(new Intent(mContext, CodeLoginActivity.class));
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_ble_connect:
                // Request code 1. onActivityResult refreshes only when the result code is also 1.
                startActivityForResult(new Intent(this, BleConnectActivity.class), 1);
                break;
            case R.id.iv_toux:
                // The author id is known only after the detail arrives, so an early tap does
                // nothing.
                if (!TextUtils.isEmpty(authorId)) {
                    Intent intent = new Intent(mContext, OtherMainActivity.class);
                    intent.putExtra("uid", authorId);
                    startActivity(intent);
                }
                break;
            case R.id.iv_comments:
                // Undoes the check state the tap just toggled, then follows the comment-button
                // flow.
                ivComments.setChecked(false);
                onCommmentClicked();
                break;
            case R.id.iv_collect:
                doCollect();
                break;
            case R.id.iv_arro:
                // 收起或展开音量条
                int visibility = seekBarVol.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
                seekBarVol.setVisibility(visibility);
                textViewVol.setVisibility(visibility);
                break;
            case R.id.tv_reward:
                if (checkLogin()) {
                    Bundle bundle = new Bundle();
                    // The work id goes under the lower-case "workid" key, and the author's name
                    // under "realName".
                    bundle.putString("workid", workId);
                    bundle.putString("realName", authorName);
                    openActivity(RewardActivity.class, bundle);
                }
                break;
            case R.id.tv_share:
                share();
                break;
            case R.id.tv_delete:
                DialogUtils dialogUtils = new DialogUtils(mContext);
                dialogUtils.showDialog(mContext, getString(R.string.you_will_delete));
                dialogUtils.setCallBack(new DialogUtils.Callback() {
                    @Override
                    public void confim() {
                        // A successful delete reaches OnSuccess through the deleteWorks path
                        // branch, which closes the screen.
                        RetrofitUtils.getInstance().deleteWorks(application.getUid(), workId).enqueue(mcallpolicy.getCallbackInstance(WoksDetailsActivity.this));
                    }
                });
                break;
        }
    }

    /**
     * 点赞作品
     */
    @OnClick(R.id.ll_works)
    public void onWorksClicked() {
        if (!checkLogin()) {
            return;
        }
        // Handled in its own callback, not the page's OnSuccess, and parsed from raw JSON.
        RetrofitUtils.getInstance().getGood(application.getUid(), workId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() != 200 || likeCode == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if (jsonObject.optInt("replyCode") == 0) {
                        ToastUtil.showToast(mContext, getString(R.string.like_success));
                        isLike = "1";
                        // The count is raised locally and the likers are fetched again; the whole
                        // detail is not fetched again.
                        likeAmount++;
                        likeCode.setText(likeAmount + "");
                        getLikeList();
                    } else {
                        ToastUtil.showToast(mContext, jsonObject.optString("replyMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * 收藏和取消收藏：勾选框点击时已经换了状态，请求失败再换回来
     */
    private void doCollect() {
        // The CheckBox has already toggled when onClick runs, so checked is the new state.
        final boolean checked = ivCollect.isChecked();
        if (TextUtils.isEmpty(application.getUid())) {
            // When signed out, the toggle is reverted before going to login.
            ivCollect.setChecked(!checked);
            checkLogin();
            return;
        }
        // One call for both directions; checked only decides which toast to show.
        RetrofitUtils.getInstance().doWorksCollect(application.getUid(), workId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (ivCollect == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if (jsonObject.optInt("replyCode") == 0) {
                        ToastUtil.showToast(mContext, getString(checked ? R.string.collected : R.string.uncollected));
                    } else {
                        // A non-zero replyCode reverts the box to its state before the tap.
                        ivCollect.setChecked(!checked);
                        ToastUtil.showToast(mContext, jsonObject.optString("replyMsg"));
                    }
                } catch (Exception e) {
                    // A parse failure reverts it too.
                    ivCollect.setChecked(!checked);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (ivCollect != null) {
                    // A network failure reverts it as well.
                    ivCollect.setChecked(!checked);
                }
            }
        });
    }

    /**
     * 关注或取消关注作者，按钮上的字就是关注状态
     */
    @OnClick(R.id.btn_guanzhu)
    public void onGuanzhuClicked() {
        if (!checkLogin() || isClick || TextUtils.isEmpty(authorId)) {
            return;
        }
        // Set before the request and cleared in OnSuccess or OnFailed, so repeated taps send only
        // one request.
        isClick = true;
        // The state is read from the button text: attr_done means the user already follows, so
        // this tap unfollows.
        if (getString(R.string.attr_done).equals(btnGuanzhu.getText().toString())) {
            RetrofitUtils.getInstance().cancelAttr(application.getUid(), authorId).enqueue(mcallpolicy.getCallbackInstance(this));
        } else {
            RetrofitUtils.getInstance().attr(application.getUid(), authorId).enqueue(mcallpolicy.getCallbackInstance(this));
        }
    }

    /**
     * 写评论
     */
    @OnClick(R.id.btn_commment)
    public void onCommmentClicked() {
        if (!checkLogin()) {
            return;
        }
        // A new EditText is made for each dialog, so no earlier text carries over.
        final EditText editText = new EditText(this);
        editText.setHint(R.string.comment_hint);
        new AlertDialog.Builder(this)
                .setTitle(R.string.commet)
                .setView(editText)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The trimmed text goes to sendComment, which rejects it if empty.
                        sendComment(editText.getText().toString().trim());
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void sendComment(String text) {
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showToast(mContext, getString(R.string.comm_cannt_null));
            return;
        }
        RetrofitUtils.getInstance().doWorksComment(application.getUid(), workId, text).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() != 200 || workList == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if (jsonObject.optInt("replyCode") == 0) {
                        ToastUtil.showToast(mContext, getString(R.string.comment_success));
                        // Reloads from the first page so the new comment shows.
                        pageNo = 1;
                        getComments();
                    } else {
                        ToastUtil.showToast(mContext, jsonObject.optString("replyMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.showToast(mContext, getString(R.string.request_fail));
            }
        });
    }

    /**
     * 一条评论的回复：先列出已有的回复，可以再回复它
     */
    private void showReplyDialog(final GsonGetWorksCommentListBean.ResultDataBean.ListBean comment) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_works_reply, null);
        final TextView tvReplies = (TextView) view.findViewById(R.id.tv_replies);
        final EditText etReply = (EditText) view.findViewById(R.id.et_reply);
        // The dialog shows at once; tvReplies is filled when the request below returns.
        new AlertDialog.Builder(this)
                .setTitle(comment.getNiceng() + "：" + comment.getContent())
                .setView(view)
                .setPositiveButton(R.string.reply, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = etReply.getText().toString().trim();
                        if (TextUtils.isEmpty(text)) {
                            ToastUtil.showToast(mContext, getString(R.string.comm_cannt_null));
                            return;
                        }
                        // Login is checked after the text check, when the reply button is tapped.
                        if (!checkLogin()) {
                            return;
                        }
                        Map<String, Object> map = new HashMap<>();
                        map.put("userId", application.getUid());
                        map.put("commentId", comment.getId());
                        map.put("content", text);
                        // The result reaches OnSuccess through the doWorksCommentReply path
                        // branch, which reloads the first comment page.
                        RetrofitUtils.getInstance().doWorksCommentReply(RetrofitUtils.getJsonRequestBody(map)).enqueue(mcallpolicy.getCallbackInstance(WoksDetailsActivity.this));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();

        Map<String, Object> map = new HashMap<>();
        map.put("commentId", comment.getId());
        Map<String, Object> page = new HashMap<>();
        page.put("pageNo", 1);
        // First page only, so at most 50 replies are shown.
        page.put("pageSize", 50);
        map.put("page", RetrofitUtils.getJson(page));
        // 回复只给这个对话框用，不走页面的回调
        RetrofitUtils.getInstance().getWorksCommentReplyList(RetrofitUtils.getJsonRequestBody(map)).enqueue(new Callback<GsonGetWorksCommentReplyListBean>() {
            @Override
            public void onResponse(Call<GsonGetWorksCommentReplyListBean> call, Response<GsonGetWorksCommentReplyListBean> response) {
                GsonGetWorksCommentReplyListBean body = response.body();
                // A missing body, a missing layer, an empty list or a replyCode other than "0" all
                // show no_reply.
                if (body == null || !"0".equals(body.getReplyCode()) || body.getResultData() == null
                        || body.getResultData().getList() == null || body.getResultData().getList().size() == 0) {
                    tvReplies.setText(R.string.no_reply);
                    return;
                }
                StringBuilder text = new StringBuilder();
                for (GsonGetWorksCommentReplyListBean.ResultDataBean.ListBean reply : body.getResultData().getList()) {
                    if (text.length() > 0) {
                        text.append("\n");
                    }
                    // One line per reply in the form nickname：content  time.
                    text.append(reply.getNiceng()).append("：").append(reply.getContent())
                            .append("  ").append(reply.getCreateTime());
                }
                tvReplies.setText(text.toString());
            }

            @Override
            public void onFailure(Call<GsonGetWorksCommentReplyListBean> call, Throwable t) {
                tvReplies.setText(R.string.request_fail);
            }
        });
    }

    /**
     * 分享作品的视频，分享成功后记一次分享
     */
    private void share() {
        // There is nothing to share until the detail supplies a video path.
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        // The description falls back to the title when the work has no content.
        String desc = TextUtils.isEmpty(content) ? workTitle : content;
        ShareUtils.share(this, videoPath, authorName + "：" + workTitle, videoCover, desc, new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                ToastUtil.showToast(mContext, "分享成功");
                // A share is recorded only on success, and the server's response is ignored.
                RetrofitUtils.getInstance().doWorksShare(application.getUid(), workId).enqueue(new Callback<GsonSimpleBean>() {
                    @Override
                    public void onResponse(Call<GsonSimpleBean> call, Response<GsonSimpleBean> response) {
                    }

                    @Override
                    public void onFailure(Call<GsonSimpleBean> call, Throwable t) {
                    }
                });
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
            }
        });
    }

    /**
     * 网络失败后重试
     */
    @OnClick(R.id.btn_send)
    public void onViewClicked() {
        // Hides the retry container and fetches everything again, just as onResume does.
        flContener.setVisibility(View.GONE);
        showProgressDialog();
        getData();
    }

    @OnClick(R.id.iv_back)
    public void onBackClicked() {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 1) {
            updateConnectUI();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mVideoPlayer != null) {
            // The player adjusts itself first; the navigation bar handling follows.
            mVideoPlayer.onConfigurationChanged(newConfig);
            ViewTreeObserver observer = getWindow().getDecorView().getViewTreeObserver();
            if (hideNavListener != null) {
                // Removes the previous listener so that switching orientation several times does
                // not pile them up.
                observer.removeGlobalOnLayoutListener(hideNavListener);
                hideNavListener = null;
            }
            // In landscape, every layout pass hides the navigation bar again, since the system
            // clears that flag on user interaction. In portrait no listener stays registered, so
            // the bar can return.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                hideNavListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    }
                };
                observer.addOnGlobalLayoutListener(hideNavListener);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mVideoPlayer != null) {
            // The played time is read before stopPlay.
            long playTime = mVideoPlayer.getCountPlayTime();
            mVideoPlayer.stopPlay();
            // 公开课要记下看了多久（秒）
            if (needPlayTime && playTime > 0 && !TextUtils.isEmpty(application.getUid())) {
                Map<String, Object> map = new HashMap<>();
                map.put("userId", application.getUid());
                map.put("worksId", workId);
                // Integer division truncates: 95500 gives 95.
                map.put("playTime", playTime / 1000);
                // Fire and forget; the screen is closing and the result is ignored.
                RetrofitUtils.getInstance().addLearn(RetrofitUtils.getJsonRequestBody(map)).enqueue(new Callback<GsonSimpleBean>() {
                    @Override
                    public void onResponse(Call<GsonSimpleBean> call, Response<GsonSimpleBean> response) {
                    }

                    @Override
                    public void onFailure(Call<GsonSimpleBean> call, Throwable t) {
                    }
                });
            }
        }
        MediaManager.release();
        // Pairs with the bindService and registerReceiver calls made when the toolbar is built.
        unbindService(connection);
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * 第 0 行是列表头，后面每行一条评论；点评论看回复、写回复，点头像看评论人
     */
    class CommentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_HEAD = 0;
        private static final int TYPE_COMMENT = 1;

        @Override
        public int getItemViewType(int position) {
            // Only position 0 is the header.
            return position == 0 ? TYPE_HEAD : TYPE_COMMENT;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEAD) {
                // Wraps the one shared headView; the list has a single header row.
                return new RecyclerView.ViewHolder(headView) {
                };
            }
            return new CommentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_music, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (!(holder instanceof CommentHolder)) {
                return;
            }
            // Row positions are shifted by the header: row 1 shows comments[0].
            final GsonGetWorksCommentListBean.ResultDataBean.ListBean comment = comments.get(position - 1);
            CommentHolder commentHolder = (CommentHolder) holder;
            commentHolder.tvName.setText(comment.getNiceng());
            commentHolder.tvTime.setText(comment.getCreateTime());
            // The reply count is added on a second line only when there is at least one reply.
            if (comment.getReplyAmount() > 0) {
                commentHolder.tvMsg.setText(comment.getContent() + "\n" + getString(R.string.reply_count, comment.getReplyAmount()));
            } else {
                commentHolder.tvMsg.setText(comment.getContent());
            }
            ImageLoader.getInstance().displayImage(comment.getHeadpic(), commentHolder.ivHead, ImageLoadoptions.getHeadOptions());
            commentHolder.ivHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, OtherMainActivity.class);
                    intent.putExtra("uid", comment.getUserId());
                    startActivity(intent);
                }
            });
            // Tapping the row opens the replies dialog for that comment.
            commentHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showReplyDialog(comment);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Plus one for the header, so even with no comments the header still shows.
            return comments.size() + 1;
        }
    }

    /**
     * Holds the views looked up once for each inflated comment row.
     */
    class CommentHolder extends RecyclerView.ViewHolder {
        ImageView ivHead;
        TextView tvName;
        TextView tvTime;
        TextView tvMsg;

        CommentHolder(View itemView) {
            super(itemView);
            ivHead = (ImageView) itemView.findViewById(R.id.user_img_show);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvMsg = (TextView) itemView.findViewById(R.id.tv_msg);
        }
    }
}

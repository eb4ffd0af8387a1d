/*
 * Shows another user's profile as a ListView whose header holds the profile details and whose rows
 * are that user's works, with follow, following-list, fans-list and an optional add button.
 * onResume reads the extras of the current intent, resets page to 1 and starts both the works
 * request and the user-info request. Those responses, and the add-student or add-teacher
 * responses, come back through the shared mcallpolicy callback into OnSuccess, which branches on
 * the bean type. The adapter's getMore callback fetches pages of 20 until a short page sets
 * isOver. The scroll listener then uses the nickname and the avatar's palette colour to restyle
 * the toolbar.
 */
package com.melveren.cloudpiano;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.graphics.Palette;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.activity.CodeLoginActivity;
import com.melveren.cloudpiano.activity.GuanZhuActivity;
import com.melveren.cloudpiano.activity.HtmlActivity;
import com.melveren.cloudpiano.adapter.CircleWorksAdapter;
import com.melveren.cloudpiano.adapter.TabsFragmentAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.bean.GsonUserBean;
import com.melveren.cloudpiano.bean.GsonWorkListBean;
import com.melveren.cloudpiano.bean.WorksBean;
import com.melveren.cloudpiano.entity.UserInfoData;
import com.melveren.cloudpiano.fragment.OtherInforFragment;
import com.melveren.cloudpiano.fragment.OtherWorkFragment;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.BitmapSave;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.view.CircleImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtherMainActivity extends BaseActivity {
    /**
     * User id of the profile shown, read from the "uid" extra on every onResume and sent with each
     * request and each GuanZhuActivity launch.
     */
    private String id;
    Button btnGuanzhu;
    /**
     * Backing list shared with mAdapter; OnSuccess clears it for page 1, appends later pages to it
     * and then notifies the adapter.
     */
    private List<WorksBean> dataList = new ArrayList<WorksBean>();
    private boolean add;
    /**
     * Set when a works page holds fewer than 20 items so getMore stops asking for more; cleared
     * again when a page-1 result arrives.
     */
    private boolean isOver;
    CircleImageView ivUserTX;
    TextView city;
    TextView darenzhi;
    TextView tv_signature;
    TextView name;
    TextView age;
    private String head_daren = "  达人值：";
    private String head_age = "年龄:  ";
    private CircleWorksAdapter mAdapter;
    SwipeRefreshLayout swipe_content;
    ListView lv_zuoping;
    TextView tvZuopin;
    TextView tvGuanzhu;
    TextView tvFensi;
    TextView tvSex;
    View title_bg;
    /**
     * Muted swatch of the downloaded avatar; it stays null until a download succeeds, and the
     * scroll listener then uses gray_3b instead.
     */
    private Palette.Swatch swatch;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.iv_nodata)
    ImageView ivNodata;
    @BindView(R.id.tv_nomsg)
    TextView tvNomsg;
    @BindView(R.id.rl_nomsg)
    RelativeLayout rlNomsg;
    /**
     * Nickname from the user-info response, shown in the toolbar only after the header has
     * scrolled up.
     */
    private String title;
    private Button add_btn;
    /**
     * type and isMe come from extras with a default of -1 and together choose which add request
     * onClick sends.
     */
    private int type;
    private int isMe;
    /**
     * 1-based page number for the works request; resume, pull-to-refresh, the "点赞" event and
     * btn_send all reset it to 1.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_main);
        // Fills the @BindView fields from the content view, so it has to run after setContentView.
        ButterKnife.bind(this);
        initUI();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets the following onResume read the new extras rather than
        // those of the intent that created the activity.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Because the extras are read here, every return to the activity reloads both requests,
        // and page 1 replaces the list instead of appending to it.
        type = getIntent().getIntExtra("type", -1);
        isMe = getIntent().getIntExtra("isme", -1);
        id = getIntent().getStringExtra("uid");
        // The follow button is hidden when the profile shown is the logged-in user's own.
        if (id.equals(application.userId)) {
            btnGuanzhu.setVisibility(View.GONE);
        } else {
            btnGuanzhu.setVisibility(View.VISIBLE);
        }
        add = getIntent().getBooleanExtra("add_btn",false);
        // The add button appears only when the "add_btn" extra is true; it shows btn_text only if
        // that equals the out_class string, otherwise sure_add.
        if (add) {
            add_btn.setVisibility(View.VISIBLE);
            btn_text = getIntent().getStringExtra("btn_text");
            if (getString(R.string.out_class).equals(btn_text)){
                add_btn.setText(btn_text);
            }else{
                add_btn.setText(R.string.sure_add);
            }
        }
        page = 1;
        initZPData();
        getUserInfo();
    }

    public void getUserInfo() {
        // The result reaches OnSuccess as a GsonUserBean.
        RetrofitUtils.getInstance().getVInfo(application.userId, id).enqueue(mcallpolicy.getCallbackInstance(this));
    }

    /**
     * 接收event
     */
    public void onEvent(String event) {
        // Only the "点赞" string event acts: it reloads the profile counts and the first page of
        // works.
        if ("点赞".equals(event)) {
            getUserInfo();
            page = 1;
            initZPData();
        }
    }

    private void initUI() {
        // The header is inflated without a parent, so its widgets are looked up on headView, while
        // add_btn, the list and the refresh layout come from the activity layout.
        final View headView = LayoutInflater.from(mContext).inflate(R.layout.activity_other_main_head, null);
        btnGuanzhu = (Button) headView.findViewById(R.id.btn_guanzhu);
        tvZuopin = (TextView) headView.findViewById(R.id.tv_zuopin);
        tvGuanzhu = (TextView) headView.findViewById(R.id.tv_guanzhu);
        tvFensi = (TextView) headView.findViewById(R.id.tv_fensi);
        tvSex = (TextView) headView.findViewById(R.id.tv_sex);
        // The follow button, the two ll_ containers and add_btn all send their clicks to
        // onClick(View), which switches on the view id.
        btnGuanzhu.setOnClickListener(this);
        headView.findViewById(R.id.ll_guanzhu).setOnClickListener(this);
        headView.findViewById(R.id.ll_fensi).setOnClickListener(this);

        add_btn = (Button) findViewById(R.id.add_btn);

        title_bg = headView.findViewById(R.id.title_bg);
        ivUserTX = (CircleImageView) headView.findViewById(R.id.ivUserTX);
        tv_signature = (TextView) headView.findViewById(R.id.tv_signature);
        age = (TextView) headView.findViewById(R.id.age);
        city = (TextView) headView.findViewById(R.id.location);
        darenzhi = (TextView) headView.findViewById(R.id.darenzhi);
        name = (TextView) headView.findViewById(R.id.ivNiCheng);
        lv_zuoping = (ListView) findViewById(R.id.lv_essence);
        swipe_content = (SwipeRefreshLayout) findViewById(R.id.swipe_content);

        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        darenzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OtherMainActivity.this, HtmlActivity.class);
                // Opens HtmlActivity on a help page under NetConstant.ip, with a fixed title.
                intent.putExtra("remarks", com.melveren.cloudpiano.net.NetConstant.ip + "/yp-web/help/daren.html");
                intent.putExtra("title", "达人值说明");
                startActivity(intent);
            }
        });

        mAdapter = new CircleWorksAdapter(this, dataList);
        mAdapter.ismine = true;
        // The header is added before setAdapter, which older ListView versions require.
        lv_zuoping.addHeaderView(headView);
        lv_zuoping.setAdapter(mAdapter);
        swipe_content.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts at page 1; OnSuccess stops the spinner when the works
                // result comes back.
                if (!NetHelper.isNetWorkAvailable(OtherMainActivity.this)) {
                    ToastUtil.showNoNetToast(OtherMainActivity.this);
                }
                page = 1;
                initZPData();
            }
        });
        mAdapter.setCallBack(new CircleWorksAdapter.CallBack() {
            @Override
            public void getMore() {
                // Asks for the next page only while isOver is false; for example, after pages 1
                // and 2 each return 20 works, page becomes 3.
                if (isOver) {
                    return;
                }
                page++;
                initZPData();
            }
        });
        add_btn.setOnClickListener(this);
        lv_zuoping.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Acts only while the header is the first visible row. A header top below -80 px
                // means it has scrolled more than 80 px up, so the title and the swatch colour
                // appear; otherwise the toolbar turns transparent.
                if (firstVisibleItem == 0) {
                    if (headView.getTop() < -80) {
                        toolbarTitle.setText(title == null ? "" : title);
                        if (swatch != null) {
                            rlTop.setBackgroundColor(swatch.getRgb());
                        } else {
                            rlTop.setBackgroundResource(R.color.gray_3b);
                        }
                    } else {
                        toolbarTitle.setText("");
                        rlTop.setBackgroundResource(R.color.transparent);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_btn://加入班级
                if (!NetHelper.isNetWorkAvailable(mContext)) {
                    ToastUtil.showNoNetToast(mContext);
                }
                showProgressDialog(getString(R.string.plase_waiting));
                // type 2 with isMe 2 sends teacherAddStudent with the current uid twice, type 2
                // otherwise sends branchAddStudent, and any other type, -1 included, sends
                // branchAddTeacher. A GsonSimpleBean result in OnSuccess then shows a toast, posts
                // "shuliang" and finishes.
                if (type == 2) {
                    if (isMe == 2) {
                        RetrofitUtils.getInstance().teacherAddStudent(application.getUid(), application.getUid(), id).enqueue(mcallpolicy.getCallbackInstance(this));
                    } else {
                        RetrofitUtils.getInstance().branchAddStudent(application.getUid(), id).enqueue(mcallpolicy.getCallbackInstance(this));
                    }

                } else {
                    RetrofitUtils.getInstance().branchAddTeacher(application.getUid(), id).enqueue(mcallpolicy.getCallbackInstance(this));
                }
                break;
            case R.id.btn_guanzhu:
                onBtnGuanzhuClicked();
                break;
            case R.id.ll_guanzhu:
                onGuanzhuClicked();
                break;
            case R.id.ll_fensi:
                onfensiClicked();
                break;

        }
    }

    /**
     * Builds a profile fragment and a works fragment, each given the uid under "uid", with tab
     * titles from other_profile and other_work.
     */
    private void initDatas() {
        String[] titles = {getResources().getString(R.string.other_profile),
                getResources().getString(R.string.other_work)};
        List<Fragment> fragments = new ArrayList<>();

        Bundle infor = new Bundle();
        Bundle work = new Bundle();
        OtherInforFragment inforFragment = new OtherInforFragment();
        infor.putString("uid", id);
        inforFragment.setArguments(infor);

        OtherWorkFragment workFragment = new OtherWorkFragment();
        work.putString("uid", id);
        workFragment.setArguments(work);

        fragments.add(inforFragment);
        fragments.add(workFragment);

        TabsFragmentAdapter tabsAdapter = new TabsFragmentAdapter(getSupportFragmentManager(),
                titles, fragments);
    }

    /**
     * 获取作品数据
     */
    private void initZPData() {
        if (!NetHelper.isNetWorkAvailable(this)) {
            if (dataList != null) {
                dataList.size();
            }
            ToastUtil.showNoNetToast(this);
        }
        // The paging map is turned into a JSON string and nested under "page" next to userId, e.g.
        // page 2 gives {"pageNo":2,"pageSize":20}.
        Map<String, Object> pageParams = new HashMap<>();
        pageParams.put("pageNo", page);
        pageParams.put("pageSize", 20);

        Map<String, Object> params = new HashMap<>();
        params.put("page", RetrofitUtils.getJson(pageParams));
        params.put("userId", id);
        RetrofitUtils.getInstance().getMyWorksList(RetrofitUtils.getJsonRequestBody(params)).enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl url, Object obj) {
        // Every request sent through mcallpolicy lands here, so the branch is picked by the class
        // of the parsed body.
        if (obj instanceof GsonSimpleBean) {
            Toast.makeText(this, R.string.add_success, Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post("shuliang");
            finish();
        } else if (obj instanceof GsonUserBean) {
            UserInfoData userInfoData = ((GsonUserBean) obj).getResultData();
            // A blank age is shown as "保密" after the head_age prefix.
            age.setText(head_age + (TextUtils.isEmpty(userInfoData.getAge()) ? "保密" : userInfoData.getAge()));
            name.setText(userInfoData.getNiceng());
            title = userInfoData.getNiceng();
            tvFensi.setText(userInfoData.getFansNum());
            tvGuanzhu.setText(userInfoData.getAttrNum());
            tvZuopin.setText(userInfoData.getWorksNum());
            String city = userInfoData.getCity();
            try {
                // Keeps the part after the last "-", e.g. "A-B-C" gives "C". A null city throws
                // inside the try, stays null and is shown as "未知".
                String[] split = city.split("[-]");
                if(split.length>0){
                    city = split[split.length-1];
                }
            } catch (Exception e) {
            }
            this.city.setText("  "+(TextUtils.isEmpty(city) ? "未知" : city));
            tv_signature.setText(TextUtils.isEmpty(userInfoData.getSignature())?"暂无个性签名":userInfoData.getSignature());
            darenzhi.setText(head_daren + userInfoData.getHeatAmount());
            // Sex "0" and "1" get the prefixed man and woman strings; any other value shows "未知"
            // with no prefix.
            if ("0".equals(userInfoData.getSex())) {
                tvSex.setText("性别："+getString(R.string.man));
            } else if ("1".equals(userInfoData.getSex())) {
                tvSex.setText("性别："+getString(R.string.woman));
            } else {
                tvSex.setText("未知");
            }
            // The button text doubles as the follow state: onBtnGuanzhuClicked reads it to choose
            // between cancelAttr and attr.
            btnGuanzhu.setText("1".equals(userInfoData.getIsAttr()) ? "已关注" : "+关注");

            // With no head picture, only the header background changes, to a blurred login_bg; the
            // avatar view is left as it is.
            if (TextUtils.isEmpty(userInfoData.getHeadpic())) {
                title_bg.setBackground(new BitmapDrawable(getResources(), BitmapSave.blurBitmap(mContext, BitmapFactory.decodeResource(getResources(), R.drawable.login_bg))));
            } else {
                RetrofitUtils.getInstance().downloadFile(userInfoData.getHeadpic()).
                        enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                if (response.isSuccessful()) {

                                    // The decoded bitmap serves three uses: the avatar, the
                                    // blurred header background and the palette swatch used by the
                                    // scroll listener.
                                    Bitmap bm = BitmapFactory.decodeStream(response.body().byteStream());
                                    response.body().close();
                                    ivUserTX.setImageBitmap(bm);
                                    title_bg.setBackground(new BitmapDrawable(getResources(), BitmapSave.blurBitmap(mContext, bm)));

                                    Palette palette = Palette.from(bm).generate();
                                    // getMutedSwatch can return null when the image has no muted
                                    // colour, and the scroll listener then falls back to gray_3b.
                                    swatch = palette.getMutedSwatch();
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {

                            }
                        });
            }
        } else if (obj instanceof GsonWorkListBean) {
            swipe_content.setRefreshing(false);
            List<WorksBean> works = ((GsonWorkListBean) obj).getResultData().getList();

            // A first page replaces the list and reopens paging.
            if (page == 1) {
                dataList.clear();
                isOver = false;
            }
            // 20 is the pageSize sent in initZPData: a page of 20 keeps paging open, while a page
            // of 7 ends it.
            if (works.size() == 0 || works.size() < 20) {
                isOver = true;
            }
            if (works.size() > 0) {
                // The first work's heat amount replaces the value set from the user-info response.
                darenzhi.setText(head_daren + works.get(0).getHeatAmount());
            }
            dataList.addAll(works);
            mAdapter.notifyDataSetChanged();
            if (dataList.size() == 0) {
                tvNomsg.setText("暂无作品");
                rlNomsg.setVisibility(View.VISIBLE);
            } else {
                rlNomsg.setVisibility(View.INVISIBLE);
            }
        }
        // The root view starts out hidden and becomes visible after the first response of any
        // kind; OnFailed and OnOtherException do the same.
        findViewById(R.id.root).setVisibility(View.VISIBLE);
    }

    @Override
    public void OnFailed(int code, String msg) {
        super.OnFailed(code, msg);
        findViewById(R.id.root).setVisibility(View.VISIBLE);
    }

    @Override
    public void OnOtherException(int code, String msg) {
        super.OnOtherException(code, msg);
        findViewById(R.id.root).setVisibility(View.VISIBLE);
    }


    @OnClick(R.id.btn_send)
    public void onViewClicked() {
        // Reloads the first page of works behind the progress dialog.
        showProgressDialog();
        page = 1;
        initZPData();
    }

    public void onBtnGuanzhuClicked() {
        // A guest is sent to CodeLoginActivity and no request is made.
        if (!application.isLogin()) {
            startActivity(new Intent(mContext, CodeLoginActivity.class));
            return;
        }
        // isClick blocks a second follow request while one is pending; both onResponse and
        // onFailure clear it.
        if (isClick) return;
        isClick = true;
        if ("已关注".equals(btnGuanzhu.getText())) {
            RetrofitUtils.getInstance().cancelAttr(application.userId, id).enqueue(new Callback<GsonSimpleBean>() {
                @Override
                public void onResponse(Call<GsonSimpleBean> call, Response<GsonSimpleBean> response) {
                    isClick = false;
                    GsonSimpleBean body = response.body();
                    if (body != null && "0".equals(body.getReplyCode())) {
                        btnGuanzhu.setText("+关注");
                        String s = tvFensi.getText().toString();
                        // The fans count text is parsed and changed by one locally rather than
                        // fetched again, e.g. "12" becomes "11"; the label changes only when
                        // replyCode is "0".
                        tvFensi.setText(Integer.valueOf(s) - 1 + "");
                    }
                }

                @Override
                public void onFailure(Call<GsonSimpleBean> call, Throwable t) {
                    isClick = false;
                }
            });
        } else {
            RetrofitUtils.getInstance().attr(application.userId, id).enqueue(new Callback<GsonSimpleBean>() {
                @Override
                public void onResponse(Call<GsonSimpleBean> call, Response<GsonSimpleBean> response) {
                    isClick = false;
                    GsonSimpleBean body = response.body();
                    if (body != null)
                        if ("0".equals(body.getReplyCode())) {
                            btnGuanzhu.setText("已关注");
                            String s = tvFensi.getText().toString();
                            // Same local update in the other direction, e.g. "12" becomes "13".
                            tvFensi.setText(Integer.valueOf(s) + 1 + "");
                        }
                }

                @Override
                public void onFailure(Call<GsonSimpleBean> call, Throwable t) {
                    isClick = false;
                }
            });
        }
    }

    boolean isClick = false;

    /**
     * Opens GuanZhuActivity with tag 1 and the shown user's id.
     */
    public void onGuanzhuClicked() {
        Bundle extras = new Bundle();
        extras.putInt("tag", 1);
        extras.putString("id",id);
        openActivity(GuanZhuActivity.class, extras);
    }

    public void onfensiClicked() {
        Bundle extras = new Bundle();
        // Same launch as onGuanzhuClicked plus position 1.
        extras.putInt("position",1);
        extras.putInt("tag", 1);
        extras.putString("id",id);
        openActivity(GuanZhuActivity.class, extras);
    }

    private String btn_text;
}

/*
 * Shows one piano organization's detail page and lets the user join it, or quit it when already a
 * member, by reading the organization id and status flags from the launching Intent. The data path
 * is: getBranchDetail sends a request, the shared callback returns the response to OnSuccess or
 * OnFailed, and OnSuccess fills the image banner, the brief text, up to two open classes and up to
 * two student works. The field bean stays null until a detail response has been read, and both the
 * offline and failure paths use that to decide whether to show the error container in place of the
 * content. The same OnSuccess also handles the join response, disables the button, posts a refresh
 * event and closes the page.
 */
package com.melveren.cloudpiano.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.PublicClassAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.BranchImageBean;
import com.melveren.cloudpiano.bean.GsonOrgDetailBean;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.bus.EventConstat;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.ScreenUtil;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

/**
 * 机构详情
 */
public class OrganizationDetailInfoActivity extends BaseActivity {


    /**
     * Organization id from the "org_id" extra, used by both the detail request and the join
     * request.
     */
    private String morg_id;
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.bt_add_organization)
    Button mBtAddOrganization;
    @BindView(R.id.ll_piano_more)
    RelativeLayout mllPianoMore;
    @BindView(R.id.piano_pcourse_showall)
    TextView mPianoPcourseShowall;
    @BindView(R.id.piano_publiccourse_list)
    RecyclerView mPianoPubliccourseList;

    @BindView(R.id.ll_stu_more)
    RelativeLayout mllStuMore;

    /**
     * Detail data from the latest response, or null until one arrives; a non-null value keeps
     * already shown content visible when a later request fails.
     */
    private GsonOrgDetailBean.ResultDataBean bean;
    @BindView(R.id.txt_org_detail)
    TextView mTxtOrgDetail;
    @BindView(R.id.show_detail_all)
    TextView mShowDetailAll;

    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.stu_result_showall)
    TextView mStuResultShowall;
    @BindView(R.id.stu_left_img)
    ImageView mStuLeftImg;

    @BindView(R.id.stu_right_img)
    ImageView mStuRightImg;

    @BindView(R.id.stu_left_txt)
    TextView mstulefttxt;

    @BindView(R.id.stu_right_txt)
    TextView msturighttxt;
    @BindView(R.id.exit)
    TextView exit;


    /**
     * The "isApply" extra; "1" means an application is already pending, so the join button starts
     * disabled.
     */
    private String isApply;
    @BindView(R.id.showbanner)
    ImageView showbanner;
    @BindView(R.id.fl_contener)
    FrameLayout flContener;
    @BindView(R.id.sv_content)
    ScrollView svContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organization_detail);
        ButterKnife.bind(this);
        initUI();
        // Only the "isadd" extra can set this back to true below.
        isadded = false;
        morg_id = getIntent().getStringExtra("org_id");
        isApply = getIntent().getStringExtra("isApply");
        // Puts the button in the same disabled auditing state that OnSuccess sets after a join
        // succeeds.
        if ("1".equals(isApply)) {
            mBtAddOrganization.setEnabled(false);
            mBtAddOrganization.setText(R.string.auditing);
            mBtAddOrganization.setBackgroundColor(Color.parseColor("#a1a3a6"));
        }
        if ("1".equals(getIntent().getExtras().getString("isadd"))) {
            isadded = true;
        }

        // With a null or empty id no request is sent, so the page shows only the toast.
        if (morg_id != null && !"".equals(morg_id)) {
            getBranchDetail();

        } else
            ToastUtil.showToast(OrganizationDetailInfoActivity.this, getString(R.string.no_organization));

        // For members the join button is hidden, and the exit action appears only when the user is
        // neither an organization account nor a teacher.
        if (isadded) {
            mBtAddOrganization.setVisibility(View.GONE);
            if (!application.isOrgra() && !application.isTeacher())
                exit.setVisibility(View.VISIBLE);

            findViewById(R.id.zwf).setVisibility(View.GONE);
        }
    }
    /**
     * True when the "isadd" extra is "1", meaning the user already belongs to this organization.
     */
    private boolean isadded=false;
    private void getBranchDetail() {
        // Offline, the error container is shown only if nothing has loaded yet, so earlier content
        // stays on screen.
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            if (bean == null) {
                flContener.setVisibility(View.VISIBLE);
            }
            ToastUtil.showNoNetToast(mContext);
            return;
        }
        showProgressDialog();
        // The callback routes the result back to this activity's OnSuccess or OnFailed.
        RetrofitUtils.getInstance().getBranchDetail(morg_id).enqueue(
                mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl httpUrl, Object o) {
        super.OnSuccess(httpUrl, o);
        flContener.setVisibility(View.GONE);
        svContent.setVisibility(View.VISIBLE);
        // A detail response fills the page, while a GsonSimpleBean response, handled further down,
        // counts as a completed join.
        if (o instanceof GsonOrgDetailBean) {
            try {
                GsonOrgDetailBean.ResultDataBean resultData = ((GsonOrgDetailBean) o).getResultData();
                // bean is set before the rest is parsed, so if a later step throws, the outer
                // catch sees a non-null bean and leaves the content visible.
                bean = resultData;
                List<String> urls = new ArrayList<>();
                if (resultData.getBranchImageList() != null) {
                    // The loop variable hides the bean field. Each pass points showbanner at the
                    // next image, so the last path in the list is the last one loaded into it.
                    for (BranchImageBean bean : resultData.getBranchImageList()) {
                        ImageLoader.getInstance().displayImage(bean.getImagePath(), showbanner, ImageLoadoptions.getfangOptions());
                        urls.add(bean.getImagePath());
                    }
                }
                mBanner.setImages(urls);

                // Banner items are the path strings collected in urls, so o.toString() is an image
                // path.
                mBanner.setImageLoader(new com.youth.banner.loader.ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object o, ImageView imageView) {
                        ImageLoader.getInstance().displayImage(o.toString(), imageView, ImageLoadoptions.getOptions(getString(R.string.master)));
                    }
                });
                // Each slide stays for 3000 ms before the banner advances.
                mBanner.setDelayTime(3000);
                mBanner.setIndicatorGravity(BannerConfig.CENTER);
                mBanner.start();
                mTxtOrgDetail.setText(resultData.getBrief());

                //公开课
                List openClassPreview = new ArrayList();
                // Only the first two open classes are previewed. With exactly one class, get(1)
                // throws, and the empty catch leaves openClassPreview holding just that one.
                try {
                    if (resultData.getOpenClassList() != null && resultData.getOpenClassList().size() != 0) {
                        findViewById(R.id.ll_piano_more).setVisibility(View.VISIBLE);
                        findViewById(R.id.piano_publiccourse_list).setVisibility(View.VISIBLE);
                        openClassPreview.add(resultData.getOpenClassList().get(0));
                        openClassPreview.add(resultData.getOpenClassList().get(1));
                    }
                } catch (Exception e) {
                }
                // The adapter is replaced even when openClassPreview is empty, so a reload never
                // keeps entries from an earlier response.
                mPianoPubliccourseList.setAdapter(new PublicClassAdapter(this, openClassPreview, R.layout.item_public_class));
                // A new LinearLayoutManager is attached on every successful load.
                mPianoPubliccourseList.setLayoutManager(new LinearLayoutManager(this));


                //作品展示

                try {

                    // The left slot shows work 0 once the list has at least one entry. Its id goes
                    // into the text view's tag, and onViewClicked reads it back when the left
                    // image is tapped.
                    if (resultData.getHomeworkList() != null && resultData.getHomeworkList().size() > 0) {
                        findViewById(R.id.ll_stu_more).setVisibility(View.VISIBLE);

                        findViewById(R.id.stu_left_img).setVisibility(View.VISIBLE);

                        findViewById(R.id.stu_left_txt).setVisibility(View.VISIBLE);

                        mstulefttxt.setText(resultData.getHomeworkList().get(0).getTitle());
                        mstulefttxt.setTag(resultData.getHomeworkList().get(0).getId());
                        ImageLoader.getInstance().displayImage(resultData.getHomeworkList().get(0).getVideoCover(), mStuLeftImg, ImageLoadoptions.getfangOptions());
                    }
                } catch (Exception e) {
                }
                try {
                    // The right slot needs at least two works. With a list of size 1 only the left
                    // slot is filled.
                    if (resultData.getHomeworkList() != null && resultData.getHomeworkList().size() > 1) {

                        findViewById(R.id.stu_right_img).setVisibility(View.VISIBLE);
                        findViewById(R.id.stu_right_txt).setVisibility(View.VISIBLE);
                        msturighttxt.setText(resultData.getHomeworkList().get(1).getTitle());
                        msturighttxt.setTag(resultData.getHomeworkList().get(1).getId());

                        ImageLoader.getInstance().displayImage(resultData.getHomeworkList().get(1).getVideoCover(), mStuRightImg, ImageLoadoptions.getfangOptions());
                    }
                } catch (Exception e) {
                }
            } catch (Exception e) {
                // This is reached only for failures not caught by the inner blocks, for example a
                // null result inside getResultData.
                e.printStackTrace();
                if (bean == null) {
                    flContener.setVisibility(View.VISIBLE);
                    svContent.setVisibility(View.GONE);
                }
            }
        } else if (o instanceof GsonSimpleBean) {
            // The button is updated just before finish(), so the change lasts only until the
            // activity closes.
            mBtAddOrganization.setEnabled(false);
            mBtAddOrganization.setText(R.string.auditing);
            mBtAddOrganization.setBackgroundColor(Color.parseColor("#a1a3a6"));
            Toast.makeText(this, R.string.do_success, Toast.LENGTH_SHORT).show();
            finish();

            //提交通知我的主页刷新
            EventBus.getDefault().post(EventConstat.MAIN_UI_PIANO_ED);
        }

        // Runs for every success type, so the root view becomes visible after the first response
        // of either kind.
        findViewById(R.id.rootView).setVisibility(View.VISIBLE);
    }

    @Override
    public void OnFailed(int code, String failedString) {
        super.OnFailed(code, failedString);

        // A failure hides the content only when no detail has ever loaded.
        if (bean == null) {
            flContener.setVisibility(View.VISIBLE);
            svContent.setVisibility(View.GONE);
        }
    }


    //初始化组件
    private void initUI() {
    }

    @OnClick({R.id.show_detail_all, R.id.piano_pcourse_showall, R.id.stu_result_showall, R.id.stu_left_img, R.id.stu_right_img, R.id.bt_add_organization, R.id.back})
    public void onViewClicked(View view) {
        // A click on piano_pcourse_showall or stu_result_showall matches no case here, so this
        // method does nothing for them. The binding class also calls onClickMore for
        // piano_pcourse_showall.
        switch (view.getId()) {

            case R.id.back:
                finish();
                break;

            case R.id.stu_left_img: {
                Bundle bundle = new Bundle();
                // The tag is the homework id that OnSuccess stored. It is set only once a detail
                // response has filled the left slot.
                bundle.putString("homeworkId", mstulefttxt.getTag().toString());
                openActivity(WoksHomeWorkDetailsActivity.class, bundle);
            }

            break;
            case R.id.stu_right_img: {
                Bundle bundle = new Bundle();
                bundle.putString("homeworkId", msturighttxt.getTag().toString());
                openActivity(WoksHomeWorkDetailsActivity.class, bundle);
            }

            break;

            case R.id.bt_add_organization: { //加入分店
                if (!NetHelper.isNetWorkAvailable(mContext)) {
                    ToastUtil.showNoNetToast(mContext);
                    return;
                }


                // Sends the current user's id together with this organization's id. OnSuccess
                // takes the reply as a GsonSimpleBean.
                RetrofitUtils.getInstance().doJoinBranch(application.getUserInfo().getId(), morg_id).enqueue(
                        mcallpolicy.getCallbackInstance(this));
            }
            break;
            case R.id.show_detail_all:
                // The label text holds the state: a label containing R.string.open_ means
                // collapsed, so the text is expanded to wrap its height. Otherwise it is fixed
                // back to screen width by 76 dp, converted to pixels with dip2px.
                if (mShowDetailAll.getText().toString().contains(getString(R.string.open_))) {
                    ScreenUtil.setHWrap(mTxtOrgDetail);
                    mTxtOrgDetail.postInvalidate();
                    mShowDetailAll.setText(R.string.dissmis_msg);
                } else {
                    ScreenUtil.setWH(mTxtOrgDetail, ScreenUtil.getScreenWidth(this), ScreenUtil.dip2px(this, 76.0F));
                    mTxtOrgDetail.postInvalidate();
                    mShowDetailAll.setText(R.string.open_msg);
                }
                break;
        }
    }



    @OnClick(R.id.exit)
    public void onViewClicked() {
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            return;
        }


        // The uid is sent in both arguments, and the reply goes through the same OnSuccess and
        // OnFailed.
        RetrofitUtils.getInstance().quitBranch(application.getUid(), application.getUid()).enqueue(
                mcallpolicy.getCallbackInstance(this));

    }

    @OnClick(R.id.piano_pcourse_showall)
    public void onClickMore(){
        // Opens the full open class list without passing the organization id.
        openActivity(PublicClassActivity.class);
    }

    // Reload after a failed request
    @OnClick(R.id.btn_send)
    public void onflashClicked() {
        // getBranchDetail also shows the progress dialog when the network is available.
        showProgressDialog();
        getBranchDetail();
    }
}

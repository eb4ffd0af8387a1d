/*
 * Loads the pages of one score set and shows them in a swipeable pager with a "current/total"
 * counter. The flow is onCreate, then initView, then the progress dialog, then getData, which
 * checks the network and the "id" extra before sending an asynchronous request; the reply comes
 * back through OnSuccess or OnFailed. qupuList is shared by the page counter, the adapter and the
 * finish button. The finish button posts that list as a ListEvent and closes the screen.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.QupuPageAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonGetMusicItemListBean;
import com.melveren.cloudpiano.bean.MusicListBean;
import com.melveren.cloudpiano.bus.ListEvent;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

public class QupuDetailActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.fl_contener)
    FrameLayout flContener;
    @BindView(R.id.viewPage)
    ViewPager viewPage;
    @BindView(R.id.tv_pages)
    TextView tvPages;
    @BindView(R.id.tv_nomsg)
    TextView tvNomsg;
    @BindView(R.id.rl_nomsg)
    RelativeLayout rlNomsg;

    /**
     * Filled only in OnSuccess and never cleared, so each successful response appends to it; it is
     * initialised here, so the null checks below never see null.
     */
    private List<MusicListBean> qupuList = new ArrayList<>();//列表数据
    private String musicName;//曲谱名字
    private QupuPageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qupu_detail);
        ButterKnife.bind(this);
        // initView must run before getData so that musicName is already read when OnSuccess stamps
        // it onto every item.
        initView();
        showProgressDialog();
        getData();
    }

    /**
     * 初始化
     */
    private void initView() {
        toolbarTitle.setText(R.string.piano_qupu_stor);
        tvRight.setText(R.string.finish);//完成
        // If the "name" extra is absent this is null, and every page item gets a null name.
        musicName = getIntent().getStringExtra("name");
        viewPage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // position is zero-based, so selecting position 2 of 5 pages shows "3/5".
                tvPages.setText((position + 1) + "/" + qupuList.size());//更新页数统计
            }
        });
    }


    /**
     * 获取数据
     */
    private void getData() {
        //判断网络
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            stopProgressDialog();
            // The retry overlay appears only when nothing has loaded yet, so a failed refresh
            // keeps pages that are already shown.
            if (qupuList == null || qupuList.size() == 0) {
                flContener.setVisibility(View.VISIBLE);
            }
            return;
        }

        String itemId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(itemId)) {
            ToastUtil.showToast(mContext, getString(R.string.get_pu_fail));
            stopProgressDialog();
            return;
        }
        // The call is asynchronous; the callback from mcallpolicy routes the result to OnSuccess
        // or OnFailed on this activity.
        RetrofitUtils.getInstance().getMusicItemList(application.userId, itemId).enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl url, Object data) {
        super.OnSuccess(url, data);
        flContener.setVisibility(View.GONE);//隐藏重试页面
        if (data instanceof GsonGetMusicItemListBean) {//获取曲谱列表
            List<MusicListBean> list = ((GsonGetMusicItemListBean) data).getResultData();
            for (MusicListBean musicListBean : list) {
                // Every item is overwritten with the name passed in the intent, whatever the
                // server sent.
                musicListBean.setName(musicName);
                qupuList.add(musicListBean);
            }
            // A new adapter is built on every success over the same qupuList instance.
            adapter = new QupuPageAdapter(qupuList, this);
            viewPage.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // The counter resets to the first page; an empty result shows "1/0" together with the
            // no-score panel below.
            tvPages.setText("1/" + qupuList.size());
            if (qupuList.size() == 0) {
                rlNomsg.setVisibility(View.VISIBLE);
                tvNomsg.setText("暂无曲谱");
            }
        }
    }


    @Override
    public void OnFailed(int result, String error) {
        super.OnFailed(result, error);

        // Mirrors the offline branch of getData: the retry page is shown only when no pages are
        // held.
        if (qupuList == null || qupuList.size() == 0) {
            flContener.setVisibility(View.VISIBLE);//显示重试页面
        }
    }


    @OnClick(R.id.btn_send)
    public void onBtnSendClicked() {
        getData();//获取曲谱列表
    }

    @OnClick(R.id.ll_back)
    public void onBackClicked() {
        finish();
    }

    @OnClick(R.id.tv_right)
    public void onViewClicked() {
        // Posts the whole list before closing; QupuListActivity has an onEvent handler for this
        // event type that closes it too.
        EventBus.getDefault().post(new ListEvent<MusicListBean>(qupuList));//发送event
        finish();
    }
}

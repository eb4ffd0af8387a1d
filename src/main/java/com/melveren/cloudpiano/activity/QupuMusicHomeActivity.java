/*
 * Loads the score pages of one piece, named by the "musicId" intent extra, and shows them in a
 * ViewPager with an "n/total" counter. getData checks the network and the extra, then enqueues the
 * request. OnSuccess appends the returned items, attaches a new QupuPageAdapter and either sets
 * the counter to the first page or shows the empty-state views. OnFailed shows the placeholder
 * only when nothing is loaded, and the send button runs getData again.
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
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

public class QupuMusicHomeActivity extends BaseActivity {


    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.fl_contener)
    FrameLayout flContener;
    @BindView(R.id.viewPage)
    ViewPager viewPage;
    @BindView(R.id.tv_pages)
    TextView  tvPages;
    @BindView(R.id.tv_nomsg)
    TextView  tvNomsg;
    @BindView(R.id.rl_nomsg)
    RelativeLayout rlNomsg;

    private QupuPageAdapter adapter;
    /**
     * The pages shown by the pager; the counter's total is its size.
     */
    private List<MusicListBean> qupuList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qupu_detail);
        ButterKnife.bind(this);
        initView();
        showProgressDialog();
        getData();
    }


    private void initView() {
        toolbarTitle.setText(R.string.music_pu);
        viewPage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // position is zero-based, so the third of 5 pages reads "3/5".
                tvPages.setText((position+1)+"/"+qupuList.size());
            }
        });
    }

    private void getData() {
        // Offline: a toast and the placeholder are shown when nothing is loaded yet, and no
        // request is sent.
        if(!NetHelper.isNetWorkAvailable(mContext)){
            ToastUtil.showNoNetToast(mContext);
            stopProgressDialog();
            if(qupuList == null || qupuList.size() == 0){
                flContener.setVisibility(View.VISIBLE);
            }
            return;
        }
        String musicId = getIntent().getStringExtra("musicId");
        // Without a musicId no request is sent; a toast is shown and the progress dialog is closed.
        if (TextUtils.isEmpty(musicId)) {
            stopProgressDialog();
            ToastUtil.showToast(mContext,getString(R.string.get_pu_fail));
        } else {
            // Sends the user id and musicId; the result arrives in OnSuccess or OnFailed.
            RetrofitUtils.getInstance().getWorksMidiMusicitemList(application.userId, musicId)
                    .enqueue(mcallpolicy.<GsonGetMusicItemListBean>getCallbackInstance(this));
        }
    }

    @Override
    public void OnSuccess(HttpUrl url, Object t) {
        super.OnSuccess(url, t);
        flContener.setVisibility(View.GONE);
        if (t instanceof GsonGetMusicItemListBean) {
            GsonGetMusicItemListBean bean = (GsonGetMusicItemListBean) t;
            qupuList.addAll(bean.getResultData());
            // The adapter is built only after data arrives, so the pager has none until the first
            // success.
            adapter = new QupuPageAdapter(qupuList,this);
            viewPage.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // onPageSelected runs only when the page changes, so the label for the first page is
            // set here.
            if(qupuList.size()>0){
                tvPages.setText("1/"+qupuList.size());
            }else {
                tvPages.setVisibility(View.GONE);
                ToastUtil.showToast(mContext,"该歌曲没有曲谱");
                rlNomsg.setVisibility(View.VISIBLE);
                tvNomsg.setText("暂无曲谱");
            }
        }
      }

    @Override
    public void OnFailed(int code, String message) {
        super.OnFailed(code, message);
        // The placeholder covers the screen only when no pages are loaded.
        if(qupuList == null || qupuList.size() == 0){
            flContener.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.btn_send)
    public void onBtnSendClicked() {
        showProgressDialog();
        getData();
    }

    @OnClick(R.id.ll_back)
    public void onBackClicked() {
        finish();
    }
}

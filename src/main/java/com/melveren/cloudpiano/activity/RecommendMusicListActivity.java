/*
 * Shows a three-column grid of song topics for the song type passed in the launching intent.
 * onCreate binds the views, builds the adapter over the list field, and then sends one request
 * through mcallpolicy. That request answers in OnSuccess or OnFailed. A success appends the
 * results to the list and hides the flContener placeholder. A missing network or a failed request
 * shows the placeholder only while the list is still empty.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.RecommendMusicListAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonSongTopicByTypeListBean;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.almevel.framework.adapter.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

public class RecommendMusicListActivity extends BaseActivity {

  @BindView(R.id.toolbar_title)
  TextView toolbarTitle;
  @BindView(R.id.fl_contener)
  FrameLayout  flContener;
  @BindView(R.id.recyclelist)
  WrapRecyclerView recyclelist;
  @BindView(R.id.swipe_list)
  SwipeRefreshLayout  swipeList;
  private String songtypeId;
  private String title;

  private  RecommendMusicListAdapter adapter;

  /**
   * Handed to the adapter in initData; OnSuccess appends to this same instance instead of
   * replacing it.
   */
  private List<GsonSongTopicByTypeListBean.ResultDataBean> list=new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.recycle_list_withtop);
    // Binding must come before initData, which writes to toolbarTitle and recyclelist straight
    // away.
    ButterKnife.bind(this);
    initData();
    getData();
  }

  private void initData() {
    songtypeId=getIntent().getStringExtra("songtypeId");
    title=getIntent().getStringExtra("title");
    toolbarTitle.setText(title);
    adapter=new RecommendMusicListAdapter(mContext,list,R.layout.item_music_dan);
    // A span count of 3 lays the items out in rows of three.
    recyclelist.setLayoutManager(new GridLayoutManager(mContext,3));
    recyclelist.setBackgroundResource(R.color.white);
    recyclelist.setAdapter(adapter);
  }

  @OnClick({R.id.ll_back, R.id.btn_send})
  public void onViewClicked(View view) {
    // Of the two bound ids, only ll_back has an action here: it closes the screen.
    if(view.getId()==R.id.ll_back){
      finish();
    }
  }

  private void getData() {
    // The offline path stops the refresh spinner and the progress dialog, then shows the
    // placeholder only if nothing has loaded yet, so earlier items stay visible.
    if(!NetHelper.isNetWorkAvailable(mContext)){
      ToastUtil.showNoNetToast(mContext);
      swipeList.setRefreshing(false);
      stopProgressDialog();
      if(list==null||list.size()==0){
        flContener.setVisibility(View.VISIBLE);
      }
      return;
    }
    // The callback from mcallpolicy passes the response back to OnSuccess or OnFailed of this
    // activity.
    RetrofitUtils.getInstance().getSongTopicByTypeList(songtypeId).enqueue(mcallpolicy.getCallbackInstance(this));
  }

  @Override
  public void OnSuccess(HttpUrl url, Object data) {
    super.OnSuccess(url, data);
    swipeList.setRefreshing(false);
    // The placeholder is hidden on any success, before the response type is checked.
    flContener.setVisibility(View.GONE);
    if(data instanceof GsonSongTopicByTypeListBean){
      List<GsonSongTopicByTypeListBean.ResultDataBean> resultData = ((GsonSongTopicByTypeListBean) data).getResultData();
      // Each successful response adds its entries after any that are already there.
      list.addAll(resultData);
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void OnFailed(int code, String msg) {
    super.OnFailed(code, msg);
    swipeList.setRefreshing(false);
    // The list starts non-null, so in practice the size check decides whether the placeholder is
    // shown.
    if(list==null||list.size()==0){
      flContener.setVisibility(View.VISIBLE);
    }
  }
}

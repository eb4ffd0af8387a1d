/*
 * Shows a two-column grid of score items received in the intent's "data" extra, under a fixed
 * toolbar title, with a back button that closes the screen. onCreate inflates the layout, binds
 * the views and then builds the adapter over the received list. onEvent later removes an item from
 * that same list field and redraws the grid.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.QupuAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.MusicListBean;
import com.almevel.framework.adapter.WrapRecyclerView;

import java.util.List;

public class ShowMoreQupuActicity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.recyclelist)
    WrapRecyclerView recyclelist;
    private QupuAdapter adapter;
    private List<MusicListBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycle_list_top_without_refresh);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout, and it must precede initView, which uses them.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        toolbarTitle.setText("本课曲谱");
        list = (List<MusicListBean>) getIntent().getSerializableExtra("data");
        adapter = new QupuAdapter(mContext, list, R.layout.item_qupu);
        recyclelist.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclelist.setAdapter(adapter);
    }

    /**
     * 接收方法
     *
     * @param data
     */
    public void onEvent(MusicListBean data) {
        // Removal matches by equals. If no element matches, the list is unchanged, but the grid is
        // still redrawn.
        list.remove(data);
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked(View view) {
        finish();
    }
}

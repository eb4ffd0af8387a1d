/*
 * Shows a two-column grid of videos received in the "data" extra, with a back button that closes
 * the screen. The "type" extra picks the toolbar title and is also passed to the adapter, so one
 * screen serves three kinds of video list. onEvent takes the item carried by an event out of the
 * same list field and redraws the grid.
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
import com.melveren.cloudpiano.adapter.VideoAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.VideoListBean;
import com.melveren.cloudpiano.bus.VideoEvent;
import com.almevel.framework.adapter.WrapRecyclerView;

import java.util.List;

public class ShowMoreVideoActivity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.recyclelist)
    WrapRecyclerView recyclelist;
    private VideoAdapter adapter;
    private List<VideoListBean> list;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycle_list_top_without_refresh);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // -1 is the default when no type extra is sent. It, like any value other than 1, 2 or 3,
        // matches no case, so setText is never called and the title keeps whatever the layout
        // gives it, while the adapter still receives that value.
        type = getIntent().getIntExtra("type", -1);
        switch (type) {
            case 1:
                toolbarTitle.setText(R.string.course_shifan);
                break;
            case 2:
                toolbarTitle.setText(R.string.konwledge_load);
                break;
            case 3:
                toolbarTitle.setText(R.string.stu_jilv);
                break;

        }
        list = (List<VideoListBean>) getIntent().getSerializableExtra("data");
        // type is passed on unchanged, so the adapter sees the same value that picked the title.
        adapter = new VideoAdapter(mContext, list, R.layout.item_video, type);
        recyclelist.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclelist.setAdapter(adapter);
    }

    /**
     * 接收方法
     *
     * @param data
     */
    public void onEvent(VideoEvent data) {
        // The removed item is the event's data field, matched by equals. The grid is redrawn even
        // when nothing matched.
        list.remove(data.data);
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked(View view) {
        finish();
    }
}

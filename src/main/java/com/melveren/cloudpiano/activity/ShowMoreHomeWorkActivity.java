/*
 * Shows a homework list, passed in as a serializable intent extra, in a two-column grid; the back
 * control closes the screen.
 */
package com.melveren.cloudpiano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.HomeWorkAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.CourseHomeworkListBean;
import com.almevel.framework.adapter.WrapRecyclerView;

import java.util.List;

public class ShowMoreHomeWorkActivity extends BaseActivity {


    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.recyclelist)
    WrapRecyclerView recyclelist;
    private HomeWorkAdapter adapter;
    private List<CourseHomeworkListBean> list;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycle_list_top_without_refresh);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The title is fixed here rather than taken from the intent.
        toolbarTitle.setText("作业成果");
        Intent intent = getIntent();
        // The "data" extra is cast unchecked to a list of CourseHomeworkListBean, so the caller
        // must put exactly that type.
        list = (List<CourseHomeworkListBean>) intent.getSerializableExtra
                ("data");
        adapter = new HomeWorkAdapter(mContext, list, R.layout.item_video);
        // Two columns per row, with each item drawn from the item_video layout.
        recyclelist.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclelist.setAdapter(adapter);
    }

    /**
     * Back control only; the clicked view is not used.
     */
    @OnClick(R.id.ll_back)
    public void onViewClicked(View view) {
        finish();
    }
}

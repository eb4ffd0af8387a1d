/*
 * Displays the DocListBean items passed in the serializable "data" intent extra, using
 * ShowFileAdapter in a WrapRecyclerView. onEvent removes a given item from that same list and
 * redraws it. The back button finishes the screen.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.ShowFileAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.DocListBean;
import com.almevel.framework.adapter.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ShowWendangActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.recyclelist)
    WrapRecyclerView recyclelist;
    private ShowFileAdapter adapter;
    private List<DocListBean> fileList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycle_list_withtop);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        toolbarTitle.setText(R.string.jiaoan_text);

        // The adapter is built over this same list object, so the removals in onEvent show up
        // after notifyDataSetChanged.
        fileList = (List<DocListBean>) getIntent().getSerializableExtra("data");
        recyclelist.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new ShowFileAdapter(mContext, fileList, R.layout.item_file);
        recyclelist.setAdapter(adapter);


    }

    /**
     * List.remove matches by equals and drops only the first matching item; a null argument is
     * ignored.
     */
    public void onEvent(DocListBean docListBean) {
        if (docListBean != null) {
            fileList.remove(docListBean);
            adapter.notifyDataSetChanged();
        }

    }

    @OnClick({R.id.ll_back, R.id.tv_right})
    public void onViewClicked(View view) {
        // tv_right clicks also arrive here but match no case, so only ll_back does anything.
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}

/*
 * Shows instrument categories from the launching intent in a vertical list and the instruments of
 * one category in a three-column grid. It expects a names list and a Serializable values list as
 * extras. If either is missing, it shows a toast and sets up no lists. chose swaps the grid's
 * contents for another category, reusing the same list object so the adapter only needs a refresh.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.YinseAdapter;
import com.melveren.cloudpiano.adapter.YinseNameAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.utils.XmlParseUtils;
import com.almevel.framework.adapter.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ChoseYinseActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.recycle_name)
    WrapRecyclerView recycleName;
    @BindView(R.id.recyclelist)
    WrapRecyclerView recyclelist;

    private ArrayList<String> names=new ArrayList<>();
    private  List<XmlParseUtils.Instruments> values=new ArrayList<>();
    /**
     * Single list backing the grid adapter; chose clears and refills it instead of replacing it.
     */
    private List<XmlParseUtils.Instrument> instrumentList=new ArrayList<>();
    private YinseNameAdapter yinseNameAdapter;
    private YinseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chose_yinse);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        toolbarTitle.setText("音色选择");
        // Unchecked cast of the extra that ChoseYinseNomalActivity puts under the same key.
        values = (List<XmlParseUtils.Instruments>) getIntent().getSerializableExtra("values");
        names=getIntent().getStringArrayListExtra("names");

        if (names==null||values==null){
            ToastUtil.showToast(mContext,"获取数据失败");
            return;
        }
        recycleName.setLayoutManager(new LinearLayoutManager(mContext));
        recycleName.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        yinseNameAdapter=new YinseNameAdapter(mContext,names,R.layout.item_yinse_name);
        recycleName.setAdapter(yinseNameAdapter);

        // The first category is shown initially, which needs values to be non-empty.
        instrumentList.addAll(values.get(0).getInstrumentList());
        recyclelist.setLayoutManager(new GridLayoutManager(mContext,3));
        adapter =new YinseAdapter(mContext,instrumentList,R.layout.item_yinse_all);
        recyclelist.setAdapter(adapter);

    }

    /**
     * Position indexes values. For example, 2 shows the third category's instruments.
     */
    public void chose(int position) {
        instrumentList.clear();
        instrumentList.addAll(values.get(position).getInstrumentList());
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }
}

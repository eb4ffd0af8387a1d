/*
 * Shows a three-column grid of commonly used instruments read from the sound.xml asset and leads
 * to the full category screen. initData parses the asset once, collecting each category's name,
 * the category itself and its like-list instruments. The right toolbar button passes names and
 * values to ChoseYinseActivity and closes this screen. A parse that throws or returns null leaves
 * the grid empty.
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

import com.hyphenate.util.DensityUtil;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.YinseAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.utils.XmlParseUtils;
import com.almevel.framework.adapter.WrapRecyclerView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ChoseYinseNomalActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.recyclelist)
    WrapRecyclerView recyclelist;

    private ArrayList<String> names = new ArrayList<>();
    /**
     * Declared as ArrayList so it can be put into the intent as a Serializable extra.
     */
    private ArrayList<XmlParseUtils.Instruments> values = new ArrayList<>();
    private List<XmlParseUtils.Instrument> instrumentList = new ArrayList<>();
    private YinseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycle_list_top_without_refresh);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        toolbarTitle.setText("常用音色");
        tvRight.setText("更多");

        // Padding of 7 dp on the left and 15 dp on the right, converted to pixels.
        recyclelist.setPadding(DensityUtil.dip2px(mContext, 7), 0, DensityUtil.dip2px(mContext, 15),0);
        adapter = new YinseAdapter(mContext, instrumentList, R.layout.item_yinse);
        recyclelist.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclelist.setAdapter(adapter);
    }

    private void initData() {
        InputStream stream = null;
        try {
            stream= mContext.getAssets().open("sound.xml");
            XmlParseUtils parseUtil = new XmlParseUtils();
            List<XmlParseUtils.Instruments> list = parseUtil.parserXml(stream);
            // A null parse result leaves all three lists empty.
            if (list == null) {
                return;
            }
            for (XmlParseUtils.Instruments instruments : list) {
                names.add(instruments.getName());
                values.add(instruments);
                // Only the like-list instruments go into this grid; the full lists travel in
                // values.
                instrumentList.addAll(instruments.getLikeList());
            }
            adapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            // The stream is closed on every path, and close errors are ignored.
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }


    /**
     * The back button closes the screen.
     */
    @OnClick(R.id.ll_back)
    public void onViewClicked(View view) {
        finish();
    }

    /**
     * Hands both lists to ChoseYinseActivity, which reads them back with the same keys, then
     * closes this screen.
     */
    @OnClick(R.id.ll_right)
    public void onViewClicked() {
        Intent intent = new Intent(mContext, ChoseYinseActivity.class);
        intent.putStringArrayListExtra("names", names);
        intent.putExtra("values", values);
        startActivity(intent);
        finish();
    }
}

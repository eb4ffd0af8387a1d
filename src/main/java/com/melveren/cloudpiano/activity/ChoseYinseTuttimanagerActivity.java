/*
 * Shows the instrument groups parsed from the sound.xml asset as a list of group names beside a
 * three-column grid of the instruments in one group. onCreate binds the views, then initData reads
 * the XML into two parallel lists and shows group 0 in the grid. chose(position) swaps the grid to
 * another group by refilling the same list the grid adapter holds. The back view finishes the
 * screen, and the search views open SearchYinseActivity and finish this one.
 */
package com.melveren.cloudpiano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.YinseAdapter2;
import com.melveren.cloudpiano.adapter.YinseNameAdapter2;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.utils.XmlParseUtils;
import com.almevel.framework.adapter.WrapRecyclerView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ChoseYinseTuttimanagerActivity extends BaseActivity {

    @BindView(R.id.recycle_name)
    WrapRecyclerView recycleName;
    @BindView(R.id.recyclelist)
    WrapRecyclerView recyclelist;

    /**
     * Filled in the same loop as values, so names.get(i) is the name of values.get(i).
     */
    private ArrayList<String> names = new ArrayList<>();
    private List<XmlParseUtils.Instruments> values = new ArrayList<>();
    private YinseNameAdapter2 yinseNameAdapter;
    private YinseAdapter2 adapter;
    /**
     * The grid adapter is built on this list object, so changes must be made in place; assigning a
     * new list would leave the grid showing stale data.
     */
    private List<XmlParseUtils.Instrument> instrumentList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chosetuttimanager_yinse);
        ButterKnife.bind(this);
        initData();


    }

    private void initData() {
        readSoundXml();
        // readSoundXml swallows read and parse errors, so an empty values list means loading failed.
        // Returning here leaves adapter null.
        if (names == null || values == null || values.isEmpty()) {
            ToastUtil.showToast(mContext, "获取数据失败");
            return;
        }
        recycleName.setLayoutManager(new LinearLayoutManager(mContext));
        recycleName.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        yinseNameAdapter = new YinseNameAdapter2(mContext, names, R.layout.item_yinse_name);
        recycleName.setAdapter(yinseNameAdapter);

        // values is non-empty at this point, so group 0 always exists.
        instrumentList.addAll(values.get(0).getInstrumentList());
        recyclelist.setLayoutManager(new GridLayoutManager(mContext, 3));
        adapter = new YinseAdapter2(mContext, instrumentList, R.layout.item_yinse_all);
        recyclelist.setAdapter(adapter);

    }

    /**
     * Appends to names and values rather than replacing them, so a second call would duplicate
     * every group. Any open or parse exception is printed and swallowed, leaving both lists as far
     * as they were filled, and the stream is closed in finally either way.
     */
    private void readSoundXml() {
        InputStream localFileRawOrAssets = null;
        try {
            localFileRawOrAssets = mContext.getAssets().open("sound.xml");
            XmlParseUtils xmlParseUtils = new XmlParseUtils();

            List<XmlParseUtils.Instruments> instruments = xmlParseUtils.parserXml(localFileRawOrAssets);
            // A null parse result leaves both lists empty, which initData then reports as a load
            // failure.
            if (instruments != null) {
                for (XmlParseUtils.Instruments group : instruments) {
                    names.add(group.getName());
                    values.add(group);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (localFileRawOrAssets != null) {
                try {
                    localFileRawOrAssets.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Requires position to be a valid index into values and initData to have reached the adapter
     * setup, since adapter stays null after a load failure.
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

    @OnClick({R.id.linearLayout_seach, R.id.search_et_input})
    public void onseachClicked() {
        // Finishing here means leaving the search screen does not return to this one.
        startActivity(new Intent(ChoseYinseTuttimanagerActivity.this, SearchYinseActivity.class));
        finish();
    }
}

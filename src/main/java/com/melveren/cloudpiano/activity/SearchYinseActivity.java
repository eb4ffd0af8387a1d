/*
 * Loads every instrument from the sound.xml asset once and flattens all groups into allList. It
 * shows, in a three-column grid, those whose name contains the typed text. Each edit of the search
 * box calls filter, which refills instrumentList in place and notifies the adapter that was built
 * on that list. When the search box is empty, the full list is shown, both at start and after
 * clearing.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.YinseAdapter2;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.utils.XmlParseUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 智慧课堂搜索音色：在 sound.xml 的全部音色里按名字找，点一个音色发给钢琴管理页（YinseAdapter2）。
 */
public class SearchYinseActivity extends BaseActivity implements TextWatcher {
    private EditText etSearch;
    private ImageView ivClean;
    private TextView tvNomsg;
    private YinseAdapter2 adapter;
    // sound.xml 里所有分组的音色
    private List<XmlParseUtils.Instrument> allList = new ArrayList<>();
    // 搜到的音色，交给 adapter 的就是这个列表
    private List<XmlParseUtils.Instrument> instrumentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_yinse);
        initUI();
        initData();
    }

    private void initUI() {
        etSearch = (EditText) findViewById(R.id.search_et_input);
        ivClean = (ImageView) findViewById(R.id.clean);
        tvNomsg = (TextView) findViewById(R.id.tv_nomsg);
        // setOnClickListener(this) relies on BaseActivity being a View.OnClickListener; the clicks
        // land in this class's onClick override.
        findViewById(R.id.ll_back).setOnClickListener(this);
        ivClean.setOnClickListener(this);
        etSearch.addTextChangedListener(this);
        RecyclerView recyclelist = (RecyclerView) findViewById(R.id.recyclelist);
        recyclelist.setLayoutManager(new GridLayoutManager(mContext, 3));
        // filter clears and refills this same instrumentList object and then notifies this
        // adapter, so the list must not be reassigned.
        adapter = new YinseAdapter2(mContext, instrumentList, R.layout.item_yinse_all);
        recyclelist.setAdapter(adapter);
    }

    private void initData() {
        InputStream stream = null;
        try {
            // Any failure while opening or parsing is caught. allList then keeps whatever was
            // added before the failure, possibly nothing.
            stream = mContext.getAssets().open("sound.xml");
            List<XmlParseUtils.Instruments> instruments = new XmlParseUtils().parserXml(stream);
            if (instruments != null) {
                for (XmlParseUtils.Instruments group : instruments) {
                    // Groups are appended in file order; an instrument listed in two groups
                    // appears twice.
                    allList.addAll(group.getInstrumentList());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The toast does not stop filter below, which then shows the no-result text for the empty
        // list.
        if (allList.isEmpty()) {
            ToastUtil.showToast(mContext, "获取数据失败");
        }
        // An empty keyword lists everything, so the grid starts full.
        filter("");
    }

    /**
     * 名字里含有关键字的音色（不分大小写）；关键字为空时列出全部
     */
    private void filter(String keyword) {
        instrumentList.clear();
        // Trimmed and lower-cased once. For example, " Pia" becomes "pia" and matches "Grand
        // Piano", whose lower-case form contains it.
        String key = keyword.trim().toLowerCase();
        for (XmlParseUtils.Instrument instrument : allList) {
            String name = instrument.getName();
            // An instrument with a null name is only listed when the keyword is empty.
            if (TextUtils.isEmpty(key) || (name != null && name.toLowerCase().contains(key))) {
                instrumentList.add(instrument);
            }
        }
        adapter.notifyDataSetChanged();
        // The no-result text shows only when nothing matches, including when allList itself is
        // empty.
        tvNomsg.setVisibility(instrumentList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.clean:
                // setText("") fires afterTextChanged, which hides this icon and refilters to the
                // full list.
                etSearch.setText("");
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Visibility uses the untrimmed text, so spaces alone show the clear icon while filter
        // still lists everything.
        ivClean.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
        filter(s.toString());
    }
}

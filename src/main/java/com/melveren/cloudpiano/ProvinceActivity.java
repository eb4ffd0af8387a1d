/*
 * Lists provinces from resources and hands the chosen one, with its cities, to CityActivity. When
 * CityActivity returns RESULT_OK, its intent is passed up unchanged as this page's result. The
 * provinces and province_cities arrays are indexed by the same position, so both must list the
 * provinces in the same order.
 */
package com.melveren.cloudpiano;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melveren.cloudpiano.adapter.CitysAdapter;

/**
 * 选省份：点一个省打开 CityActivity 选城市，选好的 "city" 和 "Province" 原样交回调用的页面。
 */
public class ProvinceActivity extends Activity {
    /**
     * Request code for CityActivity; onActivityResult ignores every other code.
     */
    private static final int REQUEST_CITY = 0;
    private LinearLayout llBack;
    private TextView tvTitle;
    private ListView lvP;
    private String[] mProvinceDatas;
    // 第 i 项是第 i 个省的城市，用逗号隔开
    private String[] mCitiesDatas;
    private CitysAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        initUI();
    }

    private void initUI() {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProvinceActivity.this.finish();
            }
        });
        tvTitle = (TextView) findViewById(R.id.tv_login_title);
        tvTitle.setText(R.string.select_province);

        // Both arrays are read once here and then indexed by the tapped position.
        mProvinceDatas = getResources().getStringArray(R.array.provinces);
        mCitiesDatas = getResources().getStringArray(R.array.province_cities);
        lvP = (ListView) findViewById(R.id.lv_p);
        adapter = new CitysAdapter(mProvinceDatas, this);
        lvP.setAdapter(adapter);
        lvP.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ProvinceActivity.this, CityActivity.class);
                // Example: an entry "A,B,C" is sent as the array {A, B, C}, and an empty entry
                // gives an array holding one empty string.
                intent.putExtra("city", mCitiesDatas[position].split(","));
                intent.putExtra("Province", mProvinceDatas[position]);
                startActivityForResult(intent, REQUEST_CITY);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选了城市就连同省份一起交回去；在城市页返回则留在这里重新选
        if (requestCode == REQUEST_CITY && resultCode == RESULT_OK && data != null) {
            // The intent forwarded is CityActivity's own, so the caller reads whatever extras
            // CityActivity put into it.
            setResult(RESULT_OK, data);
            finish();
        }
    }
}

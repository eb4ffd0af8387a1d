/*
 * Lists the cities passed in the "city" intent extra and returns the one tapped to the caller. The
 * result intent carries that city and the "Province" extra received on entry, with RESULT_OK. The
 * back row closes the screen without setting a result.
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

public class CityActivity extends Activity{
    private LinearLayout llBack;
    private TextView tvTitle;
    private ListView lvP;
    private String[] mCitiesDatas;
    private String  Province;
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
                CityActivity.this.finish();
            }
        });
        tvTitle = (TextView) findViewById(R.id.tv_login_title);
        tvTitle.setText(R.string.select_city);

        // Both extras come from the starting intent; the city array backs the adapter and is
        // indexed again on tap.
        mCitiesDatas = getIntent().getStringArrayExtra("city");
        Province = getIntent().getStringExtra("Province");
        lvP = (ListView) findViewById(R.id.lv_p);
        adapter = new CitysAdapter(mCitiesDatas, this);

        lvP.setAdapter(adapter);
        lvP.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The list position indexes mCitiesDatas directly, so the adapter rows must keep
                // the array's order.
                goBack(mCitiesDatas[position]);

            }
        });

    }

    /**
     * Echoes the incoming province beside the chosen city so the caller receives both, then closes
     * the screen.
     */
    private void goBack(String city) {

        Intent intent = new Intent();
        intent.putExtra("city",city);
        intent.putExtra("Province",Province);
        setResult(RESULT_OK,intent);
        finish();
    }
}

/*
 * Start-live screen: onCreate asks the server for the live categories and fills the spinner from
 * the reply. The button then sends the title, user id and chosen category id to request a push
 * url. handleHttpMessage tells the two replies apart by request code. The url reply, after a
 * runtime permission check on Android 6.0 and later, is cached and handed to AVStreamingActivity.
 * catIds and catNames are parallel lists filled together, so a spinner index is also an index into
 * catIds.
 */
package com.melveren.cloudpiano.Live;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.melveren.cloudpiano.Live.activity.AVStreamingActivity;
import com.melveren.cloudpiano.Live.utils.Cache;
import com.melveren.cloudpiano.Live.utils.PermissionChecker;
import com.melveren.cloudpiano.Live.utils.Util;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.net.BaseBean;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 开播：填直播标题、选直播分类，向服务器要推流地址，再打开推流页。
 */
public class OpenLiveBroActivity extends ToolBarActivity {

    EditText live_title;
    Spinner spinner_cat;
    TextView btn_open;
    private List<String> catIds = new ArrayList<>();
    /**
     * Backing list of catAdapter; it is changed in place and the adapter notified, never replaced.
     */
    private List<String> catNames = new ArrayList<>();
    private ArrayAdapter<String> catAdapter;
    /**
     * Permission results reach this checker through onRequestPermissionsResult.
     */
    private PermissionChecker mPermissionChecker = new PermissionChecker(this);

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mPermissionChecker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_live_bro);
        setTopBar("我要开播");
        live_title = (EditText) findViewById(R.id.live_title);
        spinner_cat = (Spinner) findViewById(R.id.spinner_cat);
        btn_open = (TextView) findViewById(R.id.btn_open);
        catAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, catNames);
        catAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_cat.setAdapter(catAdapter);
        btn_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(live_title.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "请输入直播标题", Toast.LENGTH_SHORT).show();
                    return;
                }
                // An empty id list means the category reply has not arrived or held no entries, so
                // there is nothing to choose from.
                if (catIds.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "请选择直播分类", Toast.LENGTH_SHORT).show();
                    return;
                }
                getUrl();
            }
        });
        getCats();
    }

    //直播分类
    public void getCats() {
        // The category request carries no parameters.
        HashMap params = new HashMap<String, String>();
        netHelper.postJsonRequest(NetConstant.getLiveCats, params, NetConstant.GETLIVECATS);
    }

    //推流地址
    public void getUrl() {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", application.getUid());
        params.put("title", live_title.getText().toString().trim());
        // The spinner position picks the matching id; for example, position 2 sends catIds.get(2).
        params.put("catid", catIds.get(spinner_cat.getSelectedItemPosition()));
        netHelper.postJsonRequest(NetConstant.getPublishUrl, params, NetConstant.GETPUBLISHURL);
    }

    @Override
    public void handleHttpMessage(BaseBean baseBean) {
        boolean is_RequestSuccess = baseBean.isSuccess();
        int requestCode = baseBean.getRequestCode();
        String replyMsg = baseBean.getReplyMsg();
        int replyCode = baseBean.getReplyCode();
        try {
            // Two checks apply: the transport result and reply code from BaseBean here, then the
            // "code" field inside the JSON body, which must be 0.
            if (is_RequestSuccess && NetConstant.RESULT_OK == replyCode) {
                JSONObject jsonObject = baseBean.getJsonObject();
                if (NetConstant.GETLIVECATS == requestCode) {
                    if (jsonObject.getInt("code") == 0) {
                        JSONArray cats = jsonObject.getJSONArray("data");
                        // Both lists are cleared before refilling, so a repeated reply does not
                        // duplicate entries.
                        catIds.clear();
                        catNames.clear();
                        for (int i = 0; i < cats.length(); i++) {
                            catIds.add(cats.getJSONObject(i).getString("id"));
                            catNames.add(cats.getJSONObject(i).getString("name"));
                        }
                        catAdapter.notifyDataSetChanged();
                    }
                } else if (NetConstant.GETPUBLISHURL == requestCode) {
                    if (jsonObject.getInt("code") == 0) {
                        String url = jsonObject.getString("url");
                        // 没有摄像头、录音权限时先去申请，这次不开播
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !mPermissionChecker.checkPermission()) {
                            Util.showToast(OpenLiveBroActivity.this, "某些权限不批准!!!");
                            // Nothing is started; the user has to press the button again, which
                            // requests a new url.
                            return;
                        }
                        // Cached so that SWCameraStreamingActivity can reuse the url without
                        // asking the server.
                        Cache.saveURL(getApplication(), url);
                        Intent intent = new Intent(OpenLiveBroActivity.this, AVStreamingActivity.class);
                        intent.putExtra("INPUT_TYPE", 0);
                        // AVStreamingActivity reads the push url from "INPUT_TEXT".
                        intent.putExtra("INPUT_TEXT", url);
                        startActivity(intent);
                    }
                }
            } else {
                // A transport or reply-code failure shows the server's message.
                ToastUtil.showToast(getApplicationContext(), replyMsg);
            }
        } catch (Exception e) {
            // A missing or malformed JSON field ends handling here with only a stack trace.
            e.printStackTrace();
        }
    }
}

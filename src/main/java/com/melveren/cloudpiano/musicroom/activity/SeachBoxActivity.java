/*
 * Searches for users by keyword and shows the results in a paged list. Pressing send or Enter
 * clears the list, resets paging and posts the keyword with pageNo and pageSize. handleHttpMessage
 * parses resultData.users, appends each non-empty page to data and advances pageNo. A page shorter
 * than pageSize stops further pages. The fields data, pageNo and isCanRefresh carry this paging
 * state between the request and the response.
 */
package com.melveren.cloudpiano.musicroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.bean.PopularityRankingBean;
import com.melveren.cloudpiano.musicroom.adapter.SeachBoxAdapter;
import com.melveren.cloudpiano.net.BaseBean;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.utils.ValidateUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeachBoxActivity extends ToolBarActivity {
    LinearLayout linearLayout;
    ListView listView;
    TextView toolbar_title;
    TextView mTvCancel;
    SeachBoxAdapter adapter;
    ImageView mIconDelete;
    EditText mSearchEtInput;
    private String TAG = "SeachBoxActivity";
    /**
     * Reset to true by each new search; once false, later search responses are dropped before
     * parsing.
     */
    boolean isCanRefresh = true;
    private List<PopularityRankingBean> data = new ArrayList();
    /**
     * Starts at 1 and grows by one for each non-empty page received.
     */
    int pageNo = 1;
    /**
     * Sent as a string in the request and parsed with Integer.parseInt when a page's size is
     * checked.
     */
    String pageSize = "30";


    /**
     * Opens SeachStudentActivity from any Context.
     */
    public static void go(Context context) {
        context.startActivity(new Intent(context, SeachStudentActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_edit_box);
        InitTextView();
    }

    //初始化view
    private void InitTextView() {
        linearLayout = ((LinearLayout) findViewById(R.id.ll_seach));
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mIconDelete = (ImageView) findViewById(R.id.icon_delete);
        // Hides the title and removes the toolbar's navigation icon and its click handler, leaving
        // mTvCancel as the visible exit.
        toolbar_title.setVisibility(View.GONE);
        toolbar.setNavigationIcon(null);
        toolbar.setNavigationOnClickListener(null);

        mSearchEtInput = (EditText) findViewById(R.id.search_et_input);
        listView = (ListView) findViewById(R.id.lv_seach);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel opens SeachStudentActivity and finishes this screen.
                Intent intent = new Intent(SeachBoxActivity.this, SeachStudentActivity.class);
                startActivity(intent);
                SeachBoxActivity.this.finish();
            }
        });
        mSearchEtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                // IME actions usually arrive with a null keyEvent, hence the null check before
                // reading the key code.
                if (actionId == EditorInfo.IME_ACTION_SEND || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    mIconDelete.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.VISIBLE);
                    // 刷新列表
                    data.clear();
                    pageNo = 1;
                    isCanRefresh = true;
                    searchUsers();
                    // Runs straight after the request is sent, so the list shows empty until the
                    // response calls setDatas.
                    adapter.notifyDataSetChanged();
                } else {
                    // Any other editor action hides the delete icon; returning true consumes every
                    // action.
                    mIconDelete.setVisibility(View.GONE);
                }
                return true;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        adapter = new SeachBoxAdapter(mContext);
        listView.setAdapter(adapter);
    }

    public void searchUsers() {
        // 请求参数
        Map<String, Object> params = new HashMap<>();
        // The raw field text is sent, including an empty keyword.
        params.put("keyWord", mSearchEtInput.getText().toString());
        params.put("pageSize", pageSize);
        params.put("pageNo", pageNo);
        // The response returns through handleHttpMessage under FINDWORKUSERORDER.
        netHelper.postJsonRequest(NetConstant.findWorkUserOrder, params, NetConstant.FINDWORKUSERORDER);
    }

    @Override
    public void handleHttpMessage(BaseBean baseBean) {
        boolean isSuccess = baseBean.isSuccess();
        int requestCode = baseBean.getRequestCode();
        String replyMsg = baseBean.getReplyMsg();
        int replyCode = baseBean.getReplyCode();
        // A failed request returns silently, and the list keeps whatever it showed.
        if (!isSuccess) {
            return;
        }
        try {
            if (NetConstant.RESULT_OK == replyCode) {
                if (NetConstant.FINDWORKUSERORDER == requestCode) {
                    if (!isCanRefresh) {
                        return;
                    }
                    Gson gson = new Gson();
                    JSONObject jsonObject = baseBean.getJsonObject().getJSONObject("resultData");
                    JSONArray usersJson = jsonObject.getJSONArray("users");
                    Type listType = new TypeToken<ArrayList<PopularityRankingBean>>() {
                    }.getType();
                    // The users array goes through ValidateUtil.convertToChinese before Gson
                    // parses it into the list.
                    String convertedMessage = ValidateUtil.convertToChinese(usersJson.toString());
                    List<PopularityRankingBean> users = gson.fromJson(convertedMessage, listType);
                    if (users != null && users.size() > 0) {
                        // E.g. with pageSize "30", a page of 30 users moves pageNo to 2 and keeps
                        // loading open, while a page of 12 closes it.
                        pageNo++;
                        // Any page whose size is not exactly pageSize ends loading. Only a full
                        // page leaves it open.
                        if (users.size() != Integer.parseInt(pageSize)) {
                            isCanRefresh = false;
                        }
                        data.addAll(users);
                        // The whole accumulated list is handed to the adapter, not just the new
                        // page.
                        adapter.setDatas(data);
                    }
                } else {
                    ToastUtil.showToast(getApplicationContext(), replyMsg);
                }
            } else {
                ToastUtil.showToast(getApplicationContext(), replyMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

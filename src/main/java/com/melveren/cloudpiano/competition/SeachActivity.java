/*
 * Searches for users by a keyword, either passed in or typed, and lists the matches so one can be
 * picked. A query from the intent extra or from the keyboard's search action goes through
 * searchStudents. That method clears old rows, shows a status hint and posts the request with this
 * activity as the callback. success parses the reply, appends the users to the shared data list
 * and creates or refreshes the adapter, while fail only updates the hint. Tapping a row opens that
 * user's page and closes the search.
 */
package com.melveren.cloudpiano.competition;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.OtherMainActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.bean.SearchStudentListBean;
import com.melveren.cloudpiano.net.MHttpUtils;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.SystemTool;
import com.melveren.cloudpiano.utils.ToastUtil;

import java.util.ArrayList;

/**
 * description :搜素比赛学生
 */

public class SeachActivity extends ToolBarActivity implements MHttpUtils.HttpCallback {
    EditText search_et_input;
    private TextView search_hint;
    private ListView listView_contener;

    /**
     * Shared with MyAdapter by reference: the adapter is built over this same list, so adding to
     * or clearing it and then calling notifyDataSetChanged is enough to update the rows.
     */
    protected ArrayList<SearchStudentListBean.SearchStuderBean> data=new ArrayList<>();
    private MyAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seach);
        initViews();
        // A non-empty "resutl" extra fills in the box and starts a search at once. A null or empty
        // extra leaves the screen idle until the user searches.
        String name=getIntent().getStringExtra("resutl");
        if(!TextUtils.isEmpty(name)){
            search_et_input.setText(name);
            searchStudents(name);
        }
    }

    private void initViews() {
        search_et_input = (EditText) findViewById(R.id.et_search_student2);
        search_hint = (TextView) findViewById(R.id.search_hint);
        listView_contener= (ListView) findViewById(R.id.listStudent);

        search_et_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts both the IME search action and a hardware Enter key; event is null for
                // IME-only actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //搜索
                    SystemTool.hideKeyBoard(SeachActivity.this);
                    String s = search_et_input.getText().toString();
                    if (TextUtils.isEmpty(s)) {
                        ToastUtil.showToast(SeachActivity.this, "搜索内容不能为空");
                        // For an empty query this shows a toast saying the search text can't be
                        // empty, sends no request and returns false, so the action is not
                        // consumed.
                        return false;
                    }
                    searchStudents(s);
                    return true;
                }
                return false;
            }
        });
    }


    public void searchStudents(String s){

        // The hint works as a status line: it shows the searching text here, then is hidden when
        // results arrive or replaced by the no-results or network-failure text.
        search_hint.setVisibility(View.VISIBLE);
        search_hint.setText("正在搜索 \"" + s + "\"");

        // Old results are dropped before the request goes out, so the reply's users are appended
        // to an empty list rather than to the previous search's rows.
        if(adapter!=null&&data.size()>0){
            data.clear();
            adapter.notifyDataSetChanged();
        }

        RequestParams params = new RequestParams();
        params.put("search",s);
        // The type parameter depends on the logged-in user's type: a user type of "2" sends type
        // 1, and every other value sends type 2.
        if("2".equals(application.getUserInfo().getUserType())){
            params.put("type",1);
        }else{
            params.put("type",2);
        }
        // The reply comes back to success or fail on this activity, tagged with USERSEARCH as the
        // flag.
        MHttpUtils.connect(this, NetConstant.userSearch, params, NetConstant.USERSEARCH,this);
    }

    @Override
    public void success(int flag, String jsonObject) {
        if (NetConstant.USERSEARCH==flag){
            Gson gson=new Gson();
            SearchStudentListBean search=gson.fromJson(jsonObject, SearchStudentListBean.class);
            // A non-zero replyCode or an empty user list counts as no results. The list was
            // already cleared in searchStudents, so it stays empty.
            if(search.replyCode!=0||!(search.resultData.user.size()>0)){
                search_hint.setText("没有更多内容");
                search_hint.setVisibility(View.VISIBLE);
                return;
            }
            data.addAll(search.resultData.user);
            // The adapter is created only on the first non-empty result, and later results reuse
            // it with a refresh.
            if(adapter==null) {
                adapter = new MyAdapter(this,  data);
                listView_contener.setAdapter(adapter);
            }else{
                adapter.notifyDataSetChanged();
            }
            search_hint.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void fail(int flag, int errorNo, Throwable strMsg, String description) {
        // Every failure, whatever its flag, shows the network-failure text.
        search_hint.setText("网络请求失败");
        search_hint.setVisibility(View.VISIBLE);
    }

    class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;
        ArrayList<SearchStudentListBean.SearchStuderBean> data;
        private MyAdapter(Activity context,  ArrayList<SearchStudentListBean.SearchStuderBean> data){
            this.mInflater = LayoutInflater.from(context);
            this.data=data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }



        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final SearchStudentListBean.SearchStuderBean bean=data.get(position);
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_student, null);
                holder = new ViewHolder();
                holder.item_Name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.iv_toux = (ImageView) convertView.findViewById(R.id.iv_icon_ic);
                holder.tv_state=(TextView) convertView.findViewById(R.id.tv_state);
                //用于是否显示进度 默认为隐藏
                convertView.findViewById(R.id.iv_pic_state).setVisibility(View.INVISIBLE);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (!TextUtils.isEmpty(bean.headpic)) {
                ImageLoader.getInstance().displayImage(bean.headpic, holder.iv_toux, ImageLoadoptions.getHeadOptions());
            }
            holder.item_Name.setText(bean.niceng);
            // The second text line shows the user's phone number in the tv_state view.
            holder.tv_state.setText(bean.phone_number);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), OtherMainActivity.class);
                    // The picked user's id goes out as "uid" with add_btn set to true. finish then
                    // removes the search from the back stack.
                    intent.putExtra("uid", bean.id);
                    intent.putExtra("add_btn", true);
                    startActivity(intent);
                    finish();
                }
            });
            return convertView;
        }

        /**
         * Scratch slot overwritten by each getView call; each row's own holder lives in its view's
         * tag.
         */
        private ViewHolder holder;

        public class ViewHolder {
            private ImageView iv_toux;
            private TextView item_Name;
            private TextView tv_state;
        }

    }

}

/*
 * Lists live play keys and starts publishing a stream. onCreate binds MyAdapter to dataList and
 * requests the list. The reply's listRet.keys array is turned into ListRetBean rows appended to
 * dataList. The menu action requests a publish URL, and when the reply's code is 0, the URL is
 * cached after a permission check and AVStreamingActivity is launched with it. Both replies arrive
 * through handleHttpMessage, told apart by request code.
 */
package com.melveren.cloudpiano.Live;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melveren.cloudpiano.Live.activity.AVStreamingActivity;
import com.melveren.cloudpiano.Live.utils.Cache;
import com.melveren.cloudpiano.Live.utils.PermissionChecker;
import com.melveren.cloudpiano.Live.utils.Util;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.bean.ListRetBean;
import com.melveren.cloudpiano.net.BaseBean;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.utils.ValidateUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveBroadcastListActivity extends ToolBarActivity {

    /**
     * Shared with MyAdapter as its backing list; it is only ever appended to, so each list reply
     * adds its rows after any existing ones.
     */
    List<ListRetBean> dataList = new ArrayList<>();
    MyAdapter adapter;
    ListView listView;
    String url;
    /**
     * Created with this activity; permission results reach it through onRequestPermissionsResult.
     */
    private PermissionChecker mPermissionChecker = new PermissionChecker(this);


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        mPermissionChecker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_broadcast_list);
        listView = (ListView) findViewById(R.id.listview);
        adapter = new MyAdapter(getApplicationContext());
        listView.setAdapter(adapter);
        setTopBar("直播列表");

        getData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_live, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_live) {
            getUrl();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    public void getData() {
        // Both requests send an empty parameter map.
        HashMap params = new HashMap<String, String>();
        netHelper.postJsonRequest(NetConstant.getListPlays, params, NetConstant.GETLISTPLAYS);
    }

    public void getUrl() {
        HashMap params = new HashMap<String, String>();
        netHelper.postJsonRequest(NetConstant.getPublishUrl, params, NetConstant.GETPUBLISHURL);
    }

    @Override
    public void handleHttpMessage(BaseBean baseBean) {
        boolean is_RequestSuccess = baseBean.isSuccess();
        int requestCode = baseBean.getRequestCode();
        String replyMsg = baseBean.getReplyMsg();
        int replyCode = baseBean.getReplyCode();
        try {
            if (is_RequestSuccess) {
                if (NetConstant.RESULT_OK == replyCode) {
                    if (NetConstant.GETLISTPLAYS == requestCode) {
                        //直播列表
                        int code = baseBean.getJsonObject().getInt("code");
                        JSONObject jsonObject = baseBean.getJsonObject().getJSONObject("listRet");
                        if (code == 0) {
                            List<String> dataTemp;
                            Gson gson = new Gson();
                            JSONArray jsonArray = jsonObject.getJSONArray("keys");
                            Type collectionType = new TypeToken<ArrayList<String>>() {
                            }.getType();
                            // The keys array is passed through ValidateUtil.convertToChinese and
                            // parsed into a list of strings.
                            dataTemp = gson.fromJson(ValidateUtil.convertToChinese(jsonArray.toString()), collectionType);
                            if (null != dataTemp) {
                                // Each key becomes one row; a reply with three keys appends three
                                // beans.
                                for (String key : dataTemp) {
                                    ListRetBean bean = new ListRetBean();
                                    bean.setKeys(key);
                                    dataList.add(bean);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }


                    } else if (NetConstant.GETPUBLISHURL == requestCode) {
                        //推播流
                        int code = baseBean.getJsonObject().getInt("code");
                        if (code == 0) {
                            url = baseBean.getJsonObject().getString("url");

                            boolean checkPermission = true;
                            // Runtime permission checks apply only from Android M onward; earlier
                            // versions grant permissions at install time.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // Android M Permission check
                                if (!mPermissionChecker.checkPermission()) {
                                    checkPermission = false;
                                }
                            }

                            // Without the permissions, the method returns before caching or
                            // launching, so the user has to pick the menu action again after
                            // granting them.
                            if (!checkPermission) {
                                Util.showToast(LiveBroadcastListActivity.this, "某些权限不批准!!!");
                                return;
                            }

                            // The publish URL is saved through Cache before the streaming screen
                            // opens.
                            Cache.saveURL(getApplication(), url);

                            Intent intent = new Intent(LiveBroadcastListActivity.this, AVStreamingActivity.class);
                            // The streaming activity receives the input type and the publish URL
                            // as extras.
                            intent.putExtra("INPUT_TYPE", 0);
                            intent.putExtra("INPUT_TEXT", url);
                            startActivity(intent);
                        }
                    }
                } else {
                    ToastUtil.showToast(getApplicationContext(), replyMsg);
                }
            } else {
                ToastUtil.showToast(getApplicationContext(), replyMsg);
            }
        } catch (Exception e) {
            // Parse failures are only printed, so nothing is shown to the user.
            e.printStackTrace();
        }
    }

    /**
     * Adapter over dataList in which each row shows one bean's key.
     */
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        private LayoutInflater mInflater = null;
        private Context context;
        private HashMap<Integer, Boolean> isSelected;

        private MyAdapter(Context context) {
            // 初始化
            mInflater = LayoutInflater.from(context);
            this.context = context;
            inflater = LayoutInflater.from(context);
            isSelected = new HashMap<Integer, Boolean>();

        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the bean; callers that need the bean must read
            // dataList.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ListRetBean itemBase = dataList.get(position);
            final ViewHolder holder;
            // Row views are recycled, and the ViewHolder stored in the tag avoids repeating
            // findViewById.
            if (convertView == null) {
                // 获得ViewHolder对象
                holder = new ViewHolder();
                // 导入布局并赋值给convertview
                convertView = mInflater.inflate(R.layout.item_square_new, null);
                holder.key_num = (TextView) convertView.findViewById(R.id.key_num);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.key_num.setText(itemBase.getKeys());

            return convertView;
        }

    }

    class ViewHolder {
        TextView key_num;
    }

}

/*
 * Lists the wallet's transaction records. onCreate sets up the list and sends one request for page
 * 1 with up to 100 records. handleHttpMessage maps resultData.list into TransactRecord objects
 * with Gson, replaces the contents of data, and shows the empty-state text when nothing came back.
 * The adapter is an inner class that reads the same data field, so notifyDataSetChanged is enough
 * to redraw.
 */
package com.melveren.cloudpiano.wallet;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.ToolBarActivity;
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

/**
 * 金豆明细：钱包的交易记录（充值、兑换、打赏等），只取第一页最多100条。
 */
public class DetailedActivity extends ToolBarActivity {

    ListView listView;
    TextView textView;
    MyAdapter adapter;
    /**
     * Read directly by the inner adapter, so it is only changed in place.
     */
    private List<TransactRecord> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed);
        setTopBar("明细");
        listView = (ListView) findViewById(R.id.listView);
        textView = (TextView) findViewById(R.id.textView);
        adapter = new MyAdapter(this);
        listView.setAdapter(adapter);
        getRecords();
    }

    public void getRecords() {
        Map<String, Object> page = new HashMap<>();
        // Paging values go as strings inside a nested page object; records past the first 100 are
        // never requested.
        page.put("pageSize", "100");
        page.put("pageNo", "1");
        Map map = new HashMap();
        map.put("userId", application.getUserInfo().getId());
        map.put("page", page);
        netHelper.postJsonRequest(NetConstant.findTransactRecord, map, NetConstant.FINDTRANSACTRECORD);
    }

    @Override
    public void handleHttpMessage(BaseBean bean) {
        boolean success = bean.isSuccess();
        int requeteCode = bean.getRequestCode();
        String msg = bean.getReplyMsg();
        int replyCode = bean.getReplyCode();
        if (success) {
            try {
                if (NetConstant.RESULT_OK == replyCode) {
                    if (NetConstant.FINDTRANSACTRECORD == requeteCode) {
                        Gson gson = new Gson();
                        // The records sit under resultData.list, not directly in resultData.
                        JSONArray list = bean.getJsonObject().getJSONObject("resultData").getJSONArray("list");
                        Type type = new TypeToken<ArrayList<TransactRecord>>() {
                        }.getType();
                        List<TransactRecord> records = gson.fromJson(ValidateUtil.convertToChinese(list.toString()), type);
                        data.clear();
                        // A null mapping counts as no records, so the list and the hint end up in
                        // the empty state.
                        if (records != null) {
                            data.addAll(records);
                        }
                        // 没有记录时显示提示
                        textView.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(getApplicationContext(), msg);
                    }
                } else {
                    ToastUtil.showToast(getApplicationContext(), msg);
                }
            } catch (Exception e) {
                // Parsing and mapping happen before data is cleared, so an error here only logs
                // and leaves the previous list and hint unchanged.
                e.printStackTrace();
            }
        }
    }

    /**
     * 一条交易记录：名称、金豆数（支出为负）和时间
     */
    public static class TransactRecord {
        /**
         * Gson fills these private fields by reflection from JSON keys of the same names; none of
         * them has a setter.
         */
        private String transactName;
        /**
         * Kept as a string and shown exactly as received, followed by 金豆.
         */
        private String transactAmount;
        private String createDate;

        public String getTransactName() {
            return transactName;
        }

        public String getTransactAmount() {
            return transactAmount;
        }

        public String getCreateDate() {
            return createDate;
        }
    }

    /**
     * Non-static, so it can read the activity's data list directly; positions double as item ids.
     */
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        private MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            TransactRecord record = data.get(i);
            ViewHolder holder;
            // Rows are recycled: a row is inflated and its views looked up only when the list
            // offers no old row, and the ViewHolder tag saves those lookups afterwards.
            if (view == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.detailed_item, null);
                holder.item_name = (TextView) view.findViewById(R.id.item_name);
                holder.item_time = (TextView) view.findViewById(R.id.item_time);
                holder.item_num = (TextView) view.findViewById(R.id.item_num);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Every field is set on each call, so a recycled row never keeps text from an earlier
            // record.
            holder.item_name.setText(record.getTransactName());
            holder.item_time.setText(record.getCreateDate());
            holder.item_num.setText(record.getTransactAmount() + "金豆");
            return view;
        }

        public class ViewHolder {
            TextView item_name;
            TextView item_time;
            TextView item_num;
        }
    }
}

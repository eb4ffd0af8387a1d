/*
 * Lists the gifts received by the current user, one page of 20, showing the giver's name and
 * picture, the count and the bean amount for each. onCreate sets up the list view and adapter,
 * builds the paging map, then calls getGifts. handleHttpMessage appends the parsed beans to the
 * shared list and refreshes the adapter. The adapter reads the outer list field directly.
 */
package com.melveren.cloudpiano.wallet;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.bean.GiftBean;
import com.melveren.cloudpiano.net.BaseBean;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.utils.ValidateUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 礼物明细
 *
 */

public class MyGiftActivity extends ToolBarActivity {
    MyAdapter adapter;
    ListView listView;
    /**
     * This list is shared with the adapter, and only handleHttpMessage adds to it.
     */
    List<GiftBean>  list = new ArrayList<GiftBean>();
    private Map<String, Object> page;
    /**
     * The image options are built once for the activity and reused for every row's picture.
     */
    private DisplayImageOptions options=ImageLoadoptions.getOptions("达人");
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gift);
        setTopBar(R.string.details_gift);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new MyAdapter(this);
        listView.setAdapter(adapter);
         // The page map has to be built before getGifts, which puts it into the request body.
         page=new HashMap<String, Object>();
        page.put("pageSize","20");
        page.put("pageNo","1");
        getGifts();

    }
    public void getGifts() {
        Map mapValues=new HashMap();
        mapValues.put("page",page);
        // userId is added only when user info exists. Otherwise the request goes out carrying only
        // the page map.
        if (application.getUserInfo() != null) {
            mapValues.put("userId",application.getUserInfo().getId());
        }
        netHelper.postJsonRequest(NetConstant.findPersonRewards,mapValues, NetConstant.FINDPERSONREWARDS);
    }
    public class MyAdapter extends BaseAdapter{
        private LayoutInflater mInflater = null;
        private MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns the position; getView reads each bean straight from list.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GiftBean giftBean = list.get(position);
            ViewHolder holder = null;
            // The layout is inflated only for a new row, and its child views are cached in a
            // ViewHolder tag so recycled rows skip the findViewById lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.gift_item, null);
                holder.item_num = (TextView) convertView.findViewById(R.id.item_num);
                holder.item_name = (TextView) convertView.findViewById(R.id.item_name);
                holder.item_golden = (TextView) convertView.findViewById(R.id.item_golden);
                holder.image=(ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();
            holder.item_name.setText(giftBean.getBenefactorName());
            // The text is "+", then the golden_number string, then the amount. For an amount of 5
            // that is "+" followed by the label and "5".
            holder.item_golden.setText("+"+getResources().getString(R.string.golden_number)+giftBean.getBeanAmount());
            // A gift count of 3 shows as "x3".
            holder.item_num.setText("x"+giftBean.getNumber());
            // The image is requested on every bind, so a recycled row gets this giver's picture
            // and not the previous row's.
            ImageLoader.getInstance().displayImage(giftBean.getBenefactorHeadpic(), holder.image,options);


            return convertView;
        }
        public class ViewHolder {
            TextView item_name;
            TextView item_num;
            TextView item_golden;
            ImageView image;



        }
    }
    @Override
    public void handleHttpMessage(BaseBean baseBean) {
        boolean requestIsSuccess = baseBean.isSuccess();
        //根据请求码判断是哪个接口返回问题
        int requestCode = baseBean.getRequestCode();
        String replyMsg = baseBean.getReplyMsg();
        int replyCode = baseBean.getReplyCode();
        // When isSuccess is false, nothing is shown and the list is left unchanged.
        if(requestIsSuccess){
            try {
                if (NetConstant.RESULT_OK==replyCode) {
                    if (NetConstant.FINDPERSONREWARDS==requestCode){
                        Gson gson = new Gson();
                        // The array must sit under resultData.list. If either key is missing, the
                        // code throws, the catch only prints the trace, and no rows are added.
                        JSONArray resultData = baseBean.getJsonObject().getJSONObject("resultData").getJSONArray("list");
                        Type listType = new TypeToken<ArrayList<GiftBean>>() {}.getType();
                        List<GiftBean> list2 = gson.fromJson(ValidateUtil.convertToChinese(resultData.toString()), listType);
                        // An empty or null parse adds nothing, but the refresh below still runs.
                        if(null != list2 && list2.size() > 0){
                            // Rows are appended to what is already there, so any repeated reply
                            // would add the same gifts twice.
                            list.addAll(list2);
                        }
                        adapter.notifyDataSetChanged();

                    }
                    else{
                        ToastUtil.showToast(getApplicationContext(), replyMsg);

                    }
                } else{
                    ToastUtil.showToast(getApplicationContext(), replyMsg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Runs the gold-bean purchase screen. onCreate requests the recharge product list, and the reply
 * lands in handleHttpMessage, which tells replies apart by request code and fills the grid.
 * Tapping a product stores its id and highlights it. The confirm button then posts a recharge
 * order, and a successful order reply is turned into a PayReq and handed to the WeChat open SDK.
 * data_list is one list shared by the activity and its adapter, so it is changed in place and
 * followed by notifyDataSetChanged.
 */
package com.melveren.cloudpiano.wallet;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.bean.BuyGoldenBean;
import com.melveren.cloudpiano.net.BaseBean;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.utils.ValidateUtil;
import com.melveren.cloudpiano.widget.MyGridView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 购买金豆
 * 选一个充值商品，下充值订单，再用订单里的支付参数调起微信支付。
 * 金豆只在服务器确认订单已支付后才到账，这里不改余额。
 */
public class BuyGoldenActivity extends ToolBarActivity implements AdapterView.OnItemClickListener {
    MyGridView myGridview;
    MyAdapter adapter;
    /**
     * Null until a product is tapped; the confirm button refuses to order while it is empty.
     */
    String productId;
    TextView num_golden, but_ok;
    /**
     * The adapter holds this same instance, so it must be cleared and refilled rather than
     * replaced.
     */
    private List<BuyGoldenBean> data_list = new ArrayList<>();
    /**
     * Created in pay() from the appId sent with each order.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_golden);
        setTopBar("购买金豆");
        but_ok = (TextView) findViewById(R.id.but_ok);
        num_golden = (TextView) findViewById(R.id.num_golden);
        but_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(productId)) {
                    Toast.makeText(getApplicationContext(), "还没选择", Toast.LENGTH_SHORT).show();
                } else {
                    makeOrder();
                }
            }
        });
        myGridview = (MyGridView) findViewById(R.id.my_gridview);
        adapter = new MyAdapter(data_list, mContext);
        myGridview.setAdapter(adapter);
        myGridview.setOnItemClickListener(this);
        getData1();
    }

    //充值商品
    public void getData1() {
        // The product list request sends an empty body.
        HashMap mapValues = new HashMap();
        netHelper.postJsonRequest(NetConstant.findWalletRechargeProduct, mapValues, NetConstant.FINDWALLETRECHARNGPRODUCT);
    }

    //下充值订单
    public void makeOrder() {
        Map map = new HashMap();
        // Needs a logged-in user, since getUserInfo() is dereferenced directly.
        map.put("userId", application.getUserInfo().getId());
        map.put("productId", productId);
        netHelper.postJsonRequest(NetConstant.makeRechargeOrder, map, NetConstant.MAKERECHARGEORDER);
    }

    @Override
    public void handleHttpMessage(BaseBean baseBean) {
        boolean requestIsSuccess = baseBean.isSuccess();
        int requestCode = baseBean.getRequestCode();
        String replyMsg = baseBean.getReplyMsg();
        int replyCode = baseBean.getReplyCode();
        // Three checks run in turn: the request completed, the reply code is RESULT_OK, and the
        // request code says which call this reply answers.
        if (requestIsSuccess) {
            try {
                if (NetConstant.RESULT_OK == replyCode) {
                    if (NetConstant.FINDWALLETRECHARNGPRODUCT == requestCode) {
                        Gson gson = new Gson();
                        JSONArray resultData = baseBean.getJsonObject().getJSONArray("resultData");
                        Type listType = new TypeToken<ArrayList<BuyGoldenBean>>() {
                        }.getType();
                        // The array text passes through ValidateUtil.convertToChinese before Gson
                        // maps it to BuyGoldenBean objects.
                        List<BuyGoldenBean> list = gson.fromJson(ValidateUtil.convertToChinese(resultData.toString()), listType);
                        // Clearing first means an empty or null reply empties the grid instead of
                        // keeping the old products.
                        data_list.clear();
                        if (null != list && list.size() > 0) {
                            data_list.addAll(list);
                        }
                        adapter.notifyDataSetChanged();

                    } else if (NetConstant.MAKERECHARGEORDER == requestCode) {
                        JSONObject jsonObject = baseBean.getJsonObject();
                        // 回复里的 replyCode 为 0 才是下单成功，否则显示服务器的原因
                        if (jsonObject.getInt("replyCode") == 0) {
                            pay(jsonObject.getJSONObject("resultData"));
                        } else {
                            ToastUtil.showToast(getApplicationContext(), jsonObject.getString("replyMsg"));
                        }
                    } else {
                        ToastUtil.showToast(getApplicationContext(), replyMsg);
                    }
                } else {
                    ToastUtil.showToast(getApplicationContext(), replyMsg);
                }
            } catch (Exception e) {
                // Any JSON or mapping error, including a missing payment field in pay(), is only
                // logged and shows no message.
                e.printStackTrace();
            }
        }
    }

    /**
     * 用订单的支付参数调起微信支付。微信没有调起时订单仍是未支付，金豆不增加。
     */
    private void pay(JSONObject order) throws Exception {
        PayReq req = new PayReq();
        // Each PayReq field comes from a lowercase key in resultData, for example packageValue
        // from "package". A missing key throws JSONException back out to handleHttpMessage.
        req.appId = order.getString("appid");
        req.partnerId = order.getString("partnerid");
        req.prepayId = order.getString("prepayid");
        req.nonceStr = order.getString("noncestr");
        req.timeStamp = order.getString("timestamp");
        req.packageValue = order.getString("package");
        req.sign = order.getString("sign");
        api = WXAPIFactory.createWXAPI(this, req.appId);
        // The app is registered with the order's appId before the request is sent.
        api.registerApp(req.appId);
        // A false return from sendReq is the only failure reported on this screen.
        if (!api.sendReq(req)) {
            ToastUtil.showToast(getApplicationContext(), "支付未完成");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position serves as both the adapter's highlight index and the index into data_list,
        // which works because both use the same list.
        adapter.setSeclection(position);
        adapter.notifyDataSetChanged();
        BuyGoldenBean buyGoldenBean = data_list.get(position);
        productId = buyGoldenBean.getId();
        num_golden.setText(buyGoldenBean.getBeanAmount() + "金豆");
    }

    /**
     * Grid adapter over the activity's product list; clickTemp marks the one highlighted position.
     */
    class MyAdapter extends BaseAdapter {
        private List<BuyGoldenBean> data_list;
        private Context mContext;
        /**
         * -1 表示还没选
         */
        private int clickTemp = -1;

        public MyAdapter(List<BuyGoldenBean> data_list, Context mContext) {
            this.data_list = data_list;
            this.mContext = mContext;
        }

        public void setSeclection(int position) {
            clickTemp = position;
        }

        @Override
        public int getCount() {
            return data_list.size();
        }

        @Override
        public Object getItem(int i) {
            return data_list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            BuyGoldenBean buyGoldenBean = data_list.get(i);
            // A fresh row is inflated on every call, so unselected rows keep the layout's default
            // colors and only the selected row needs recoloring.
            view = View.inflate(mContext, R.layout.trophy_item, null);
            TextView itme_num = (TextView) view.findViewById(R.id.item_num);
            TextView textView = (TextView) view.findViewById(R.id.textView);
            TextView num_golden = (TextView) view.findViewById(R.id.num_golden);
            TextView text = (TextView) view.findViewById(R.id.text);
            num_golden.setText(buyGoldenBean.getBeanAmount());
            itme_num.setText("￥");
            textView.setText(buyGoldenBean.getPrice());
            LinearLayout ll = (LinearLayout) view.findViewById(R.id.linearLayout);
            // clickTemp starts at -1, which matches no position, so nothing is highlighted until a
            // tap.
            if (clickTemp == i) {
                ll.setBackgroundResource(R.drawable.ex_chang_item_bg);
                itme_num.setTextColor(getResources().getColor(android.R.color.white));
                textView.setTextColor(getResources().getColor(android.R.color.white));
                text.setTextColor(getResources().getColor(android.R.color.white));
                num_golden.setTextColor(getResources().getColor(android.R.color.white));
            }
            return view;
        }
    }
}

/*
 * Shows a grid of exchange items fetched from the server and lets the user pick one before moving
 * on to a confirmation screen. onCreate wires up the confirm button and the grid, then getData1
 * posts a request with no parameters. The reply arrives in handleHttpMessage, which appends the
 * parsed items to data_list and refreshes the adapter. The activity and its adapter share the same
 * data_list object, so the adapter sees new items without being handed a new list. Tapping an item
 * stores its id and image in fields that the confirm button reads later, so the button only moves
 * on after a selection.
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 金豆兑换
 *
 */

public class ExChangeActivity extends ToolBarActivity implements AdapterView.OnItemClickListener {
    MyGridView myGridview;
    MyAdapter adapter;
    /**
     * Set only by onItemClick. It stays null until an item is tapped, and that is what the confirm
     * button checks.
     */
    String exchangeGoodsId;
    String image;
    TextView num_golden,but_ok;
    private List<BuyGoldenBean> data_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ex_change);
        setTopBar(R.string.exchange_gift);
        but_ok = (TextView) findViewById(R.id.but_ok);
        num_golden = (TextView) findViewById(R.id.num_golden);
        but_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // TextUtils.isEmpty treats both null and "" as empty, so the button stops before
                // any tap and also when the chosen item has an empty id.
                if (TextUtils.isEmpty(exchangeGoodsId)) {
                    Toast.makeText(getApplicationContext(), "还没选择", Toast.LENGTH_SHORT).show();
                } else {
                    bundle.putString("exchangeGoodsId", exchangeGoodsId);
                    // The image of the selected item is forwarded as it is, even if that item has
                    // none.
                    bundle.putString("image", image);
                    openActivity(ConfirmChangeActivity.class, bundle);
                }

            }
        });

        myGridview = (MyGridView) findViewById(R.id.my_gridview);
        // The adapter keeps a reference to data_list, not a copy, so later addAll calls in
        // handleHttpMessage appear once notifyDataSetChanged runs.
        adapter = new MyAdapter(data_list, mContext);
        myGridview.setAdapter(adapter);
        myGridview.setOnItemClickListener(this);
        // The request fires once per onCreate, so a recreated activity starts with an empty list
        // and fetches again.
        getData1();


    }


    public void getData1() {
        HashMap mapValues = new HashMap();
        // No parameters are sent. The request code FINDWALLETEXCHANGGOODS is what lets
        // handleHttpMessage recognise this reply.
        netHelper.postJsonRequest(NetConstant.findWalletExchangeGoods, mapValues, NetConstant.FINDWALLETEXCHANGGOODS);


    }

    @Override
    public void handleHttpMessage(BaseBean baseBean) {
        // When isSuccess is false, nothing happens at all: no toast and no change to the grid.
        boolean requestIsSuccess = baseBean.isSuccess();
        //根据请求码判断是哪个接口返回问题
        int requestCode = baseBean.getRequestCode();
        String replyMsg = baseBean.getReplyMsg();
        int replyCode = baseBean.getReplyCode();
        if (requestIsSuccess) {
            try {
                if (NetConstant.RESULT_OK == replyCode) {
                    if (NetConstant.FINDWALLETEXCHANGGOODS == requestCode) {
                        Gson gson = new Gson();
                        // Here resultData must be a top-level JSON array. If it is missing or has
                        // another type, getJSONArray throws, the catch only prints the trace, and
                        // the grid stays as it was.
                        JSONArray resultData = baseBean.getJsonObject().getJSONArray("resultData");
                        Type listType = new TypeToken<ArrayList<BuyGoldenBean>>() {
                        }.getType();
                        // The array is turned back into a string, passed through
                        // ValidateUtil.convertToChinese, and then parsed by Gson into a list of
                        // beans.
                        List<BuyGoldenBean> list = gson.fromJson(ValidateUtil.convertToChinese(resultData.toString()), listType);
                        if (null != list && list.size() > 0) {
                            // New items are appended, not swapped in, so a second successful reply
                            // would show every item twice.
                            data_list.addAll(list);
                        }
                        adapter.notifyDataSetChanged();

                    } else if (NetConstant.MAKERECHARGEORDER == requestCode) {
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter only highlights the new position on the next redraw, which is why
        // notifyDataSetChanged follows at once.
        adapter.setSeclection(position);
        adapter.notifyDataSetChanged();
        // The position indexes data_list directly, because the adapter draws row i from this same
        // list.
        BuyGoldenBean buyGoldenBean = data_list.get(position);
        exchangeGoodsId = buyGoldenBean.getId();
        image = buyGoldenBean.getImage();
        num_golden.setText(buyGoldenBean.getBeanAmount() + "金豆");


    }

    class MyAdapter extends BaseAdapter {
        private List<BuyGoldenBean> data_list;
        private Context mContext;
        /**
         * The value -1 matches no row index, so no tile is highlighted until setSeclection is
         * called.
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
            // onItemClick reads beans from data_list directly and never goes through getItem.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final BuyGoldenBean buyGoldenBean = data_list.get(i);
            // A fresh view is inflated on every call and the recycled view is ignored. Each tile
            // therefore starts with the layout's default background and colours, so non-selected
            // tiles need no reset branch.
            view = View.inflate(mContext, R.layout.trophy_item, null);
            TextView itme_num = (TextView) view.findViewById(R.id.item_num);
            TextView textView = (TextView) view.findViewById(R.id.textView);
            TextView num_golden = (TextView) view.findViewById(R.id.num_golden);
            TextView text = (TextView) view.findViewById(R.id.text);
            num_golden.setText(buyGoldenBean.getBeanAmount());
            itme_num.setText("￥");
            textView.setText(buyGoldenBean.getPrice());
            LinearLayout ll = (LinearLayout) view.findViewById(R.id.linearLayout);
            // Only the selected tile gets the highlight background and white text. For example,
            // after a tap on position 2, clickTemp is 2 and only getView(2, …) takes this branch.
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

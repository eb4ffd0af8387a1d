/*
 * Confirms an exchange: it shows the goods image passed in the extras and, on the confirm tap,
 * posts an exchange order for the current user and that goods id. The reply is checked twice,
 * first the wrapper's replyCode against RESULT_OK and then the replyCode inside the JSON body. The
 * screen closes only when that inner code is 0.
 */
package com.melveren.cloudpiano.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.net.BaseBean;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 确认兑换
 * 用钱包里的金豆兑换 ExChangeActivity 选中的商品（extras: exchangeGoodsId, image）。
 * 金豆不够时服务器拒绝下单，显示它给的原因。
 */
public class ConfirmChangeActivity extends ToolBarActivity {

    String exchangeGoodsId;
    String image;
    ImageView goods_image;
    TextView but_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_change);
        setTopBar("确认兑换");
        // Assumes the activity was started with extras, since getExtras() is dereferenced
        // directly.
        exchangeGoodsId = getIntent().getExtras().getString("exchangeGoodsId");
        image = getIntent().getExtras().getString("image");
        goods_image = (ImageView) findViewById(R.id.goods_image);
        but_ok = (TextView) findViewById(R.id.but_ok);
        // With no image URL, the image view keeps its layout default.
        if (!TextUtils.isEmpty(image)) {
            ImageLoader.getInstance().displayImage(image, goods_image, ImageLoadoptions.getfangOptions());
        }
        but_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap posts a new order request.
                getData1();
            }
        });
    }

    //兑换下单
    public void getData1() {
        Map map = new HashMap();
        // Needs a logged-in user for the userId.
        map.put("userId", application.getUserInfo().getId());
        map.put("exchangeGoodsId", exchangeGoodsId);
        netHelper.postJsonRequest(NetConstant.makeWalletExchageOrder, map, NetConstant.FINDWALLETEXCHANGORDER);
    }

    @Override
    public void handleHttpMessage(BaseBean bean) {
        boolean isSuccess = bean.isSuccess();
        int requestCode = bean.getRequestCode();
        String replyMsg = bean.getReplyMsg();
        int replyCode = bean.getReplyCode();
        if (isSuccess) {
            try {
                if (NetConstant.RESULT_OK == replyCode) {
                    if (NetConstant.FINDWALLETEXCHANGORDER == requestCode) {
                        JSONObject jsonObject = bean.getJsonObject();
                        // replyCode 为 0 是兑换成功；其他（如金豆不足）只显示原因，留在本页
                        int replyCode1 = jsonObject.getInt("replyCode");
                        String replyMsg1 = jsonObject.getString("replyMsg");
                        // The message is shown before the check, so both success and refusal
                        // reasons reach the user.
                        ToastUtil.showToast(getApplicationContext(), replyMsg1);
                        if (replyCode1 == 0) {
                            finish();
                        }
                    } else {
                        ToastUtil.showToast(getApplicationContext(), replyMsg);
                    }
                } else {
                    ToastUtil.showToast(getApplicationContext(), replyMsg);
                }
            } catch (Exception e) {
                // A missing replyCode or replyMsg in the body is only logged; the user sees
                // nothing and stays on this screen.
                e.printStackTrace();
            }
        }
    }
}

/*
 * Live-streaming entry screen. On open it puts a NewsFragment created with "1" into the container,
 * and three buttons open the live list, live setup and camera streaming screens. The toolbar's
 * right icon runs a live verification request for the current user. The JSON reply's status picks
 * the next step: "1" opens OpenLiveBroActivity, "-1" opens ToExamineActivity, and any other value
 * shows the server's message as a toast.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.Live.LiveBroadcastListActivity;
import com.melveren.cloudpiano.Live.OpenLiveBroActivity;
import com.melveren.cloudpiano.Live.SWCameraStreamingActivity;
import com.melveren.cloudpiano.Live.ToExamineActivity;
import com.melveren.cloudpiano.Live.fragment.NewsFragment;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ToastUtil;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DemoLiveActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.fl_contener)
    FrameLayout flContener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demolive);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The right icon is the trigger for getLiveVerify, through onIvRightClicked.
        ivRight.setImageResource(R.mipmap.lookpu);
        toolbarTitle.setText(R.string.direct);
        Fragment fragment = new NewsFragment().newInstance("1");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_contener, fragment);
        transaction.commit();
    }

    private void getLiveVerify() {
        // The call is queued asynchronously and the callback decides which screen opens, so
        // tapping the icon gives no immediate navigation.
        RetrofitUtils.getInstance().getLiveVerify(application.getUid()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // An empty body, non-JSON text or a missing key throws and lands in the catch,
                    // which shows a request-failed toast.
                    String data = response.body().string();
                    JSONObject jsonObject = new JSONObject(data);
                    // status and message are required keys. A status other than "1" and "-1", such
                    // as "0", falls through to a toast of message.
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    String code = jsonObject.optString("code");
                    // Status is compared as text; getString turns a numeric JSON value such as 1
                    // into "1", so both forms match.
                    if ("1".equals(status)){
                        openActivity(OpenLiveBroActivity.class);
                    }else if ("-1".equals(status)){
                        openActivity(ToExamineActivity.class);
                    }else{
                        ToastUtil.showToast(mContext, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(mContext, getString(R.string.request_fail));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }
    @OnClick(R.id.btn_1)
    public void onBtn1Clicked() {
        openActivity(LiveBroadcastListActivity.class);
    }

    @OnClick(R.id.btn_2)
    public void onBtn2Clicked() {
        openActivity(OpenLiveBroActivity.class);
    }

    @OnClick(R.id.btn_3)
    public void onBtn3Clicked() {
        openActivity(SWCameraStreamingActivity.class);
    }

    @OnClick(R.id.ll_back)
    public void onLlBackClicked() {
        finish();
    }

    /**
     * This is the only entry point to getLiveVerify in this class.
     */
    @OnClick(R.id.iv_right)
    public void onIvRightClicked() {
        getLiveVerify();
    }
}

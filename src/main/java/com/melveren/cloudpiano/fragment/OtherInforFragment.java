/*
 * Shows another user's profile details. onCreate reads the target uid from the arguments, and
 * onCreateView binds the text views and then requests that user's info through the shared Retrofit
 * service. When a GsonUserBean arrives, OnSuccess writes the signature, sex, city and age into
 * those views. The views must be bound before the request is sent, because the answer is written
 * straight into the fields that initUI fills.
 */
package com.melveren.cloudpiano.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.bean.GsonUserBean;
import com.melveren.cloudpiano.entity.UserInfoData;
import com.melveren.cloudpiano.net.RetrofitUtils;

import okhttp3.HttpUrl;

public class OtherInforFragment extends BaseFragment {
    private String uid;

    private UserInfoData userInfoData;
    private TextView tvSignature;
    private TextView tvSex;
    private TextView tvAge;
    private TextView tvCity;
    private TextView tvID;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments Bundle; uid stays null if the "uid" key
        // is absent.
        uid = getArguments().getString("uid");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_other_info,container,false);
        // initUI runs before getUserInfo so the TextView fields are already set when the
        // asynchronous answer reaches OnSuccess.
        initUI(view);
        getUserInfo();
        return view;
    }

    public void getUserInfo(){

        // The callback built for this fragment delivers the parsed response to OnSuccess below.
        RetrofitUtils.getInstance().getMyInfo(uid).enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl url, Object response) {
        if (response instanceof GsonUserBean){
            UserInfoData resultData = ((GsonUserBean) response).getResultData();
            tvSignature.setText(resultData.getNiceng());
            // Only "0" maps to the man label; any other value maps to woman.
            if (resultData.getSex().equals("0")){
                tvSex.setText(R.string.man);
            }else {
                tvSex.setText(R.string.woman);
            }
            // The city is skipped when it is the literal "(null)" or the city-selection prompt,
            // and tvCity then keeps its layout text. For example, province "Hubei" with city
            // "Wuhan" shows "Hubei-Wuhan", while an empty province shows just "Wuhan".
            if (!"(null)".equals(resultData.getCity())&&!"请选择你的所在城市".equals(resultData.getCity())) {
                if (!TextUtils.isEmpty(resultData.getProvince())&&!"(null)".equals(resultData.getProvince())){
                    tvCity.setText(resultData.getProvince() + "-" + resultData.getCity());
                }else {
                    tvCity.setText(String.valueOf(resultData.getCity()));
                }
            }
            // Age is left untouched when it is null or empty.
            if (!TextUtils.isEmpty(resultData.getAge()))
                tvAge.setText(String.valueOf(resultData.getAge()));
        }
    }
    private void initUI(View view){
        tvSignature = (TextView) view.findViewById(R.id.tv_signature);
        tvSex = (TextView) view.findViewById(R.id.tv_sex);
        tvAge = (TextView) view.findViewById(R.id.tv_age);
        tvCity = (TextView) view.findViewById(R.id.tv_city);
        tvID = (TextView) view.findViewById(R.id.tv_id);
    }
}

/*
 * Reuses the paged list screen of GuanzhuFragment, replacing only the request with
 * RetrofitUtils.getFansList and the empty-list message with the no-fans string.
 */
package com.melveren.cloudpiano.fragment;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.bean.GsonGetAttrListBean;
import com.melveren.cloudpiano.net.RetrofitUtils;

import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * 关注页的“粉丝”标签：和关注列表同一个页面，取的是粉丝列表。
 */
public class FanseFragment extends GuanzhuFragment {

    @Override
    protected Call<GsonGetAttrListBean> getListCall(RequestBody body) {
        return RetrofitUtils.getInstance().getFansList(body);
    }

    @Override
    protected int getEmptyText() {
        return R.string.no_fans;
    }
}

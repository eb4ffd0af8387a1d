/*
 * Lists another user's works and opens a work's details on tap. onCreate reads the uid argument.
 * onCreateView binds the list and sends a request for the first page of that user's works.
 * OnSuccess stores the returned list and wraps it in an OtherWorksAdapter. The list field is
 * shared by OnSuccess and the click handler, so a tap before data arrives is only logged.
 */
package com.melveren.cloudpiano.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.WoksDetailsActivity;
import com.melveren.cloudpiano.adapter.OtherWorksAdapter;
import com.melveren.cloudpiano.bean.GsonWorkListBean;
import com.melveren.cloudpiano.bean.WorksBean;
import com.melveren.cloudpiano.net.RetrofitUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public class OtherWorkFragment extends BaseFragment {
    private ListView mListView;
    private OtherWorksAdapter mAdapter;
    /**
     * Set only in OnSuccess; it is the same list the adapter shows, so row positions index into it
     * directly.
     */
    private List<WorksBean> list;
    private String uid;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uid = getArguments().getString("uid");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_popular, container, false);
        initUI(view);
        initData();
        return view;
    }

    private void initUI(View view){
        mListView = (ListView) view.findViewById(R.id.lv_popular);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(),WoksDetailsActivity.class);
                if (list!=null){
                    // Row N maps to list element N because the adapter was built from this list.
                    WorksBean workbean = list.get(position);
                    // The details screen receives only the work's id under the "workId" key.
                    intent.putExtra("workId", workbean.getId());
                    startActivity(intent);
                }else {
                    Log.e("error","null");
                }
            }
        });
    }

    @Override
    public void OnSuccess(HttpUrl url, Object response) {
        // The base handling runs first; this class only adds handling for the works-list response.
        super.OnSuccess(url, response);
        if (response instanceof GsonWorkListBean){
            list = ((GsonWorkListBean) response).getResultData().getList();
            mAdapter = new OtherWorksAdapter(getActivity(),list);
            mListView.setAdapter(mAdapter);
        }
    }

    private void initData() {
        Map<String, Object> mapPage = new HashMap<>();
        // Only the first page of at most 20 works is requested; nothing here loads later pages.
        mapPage.put("pageNo", 1);
        mapPage.put("pageSize", 20);

        Map<String, Object> map = new HashMap<>();
        // The paging map is serialized by getJson and nested as the value of "page" beside
        // "userId".
        map.put("page", RetrofitUtils.getJson(mapPage));
        map.put("userId", uid);
        // The combined map becomes a JSON request body, and the answer comes back through
        // OnSuccess.
        RetrofitUtils.getInstance().getMyWorksList(RetrofitUtils.getJsonRequestBody(map)).enqueue(mcallpolicy.getCallbackInstance(this));
    }
}

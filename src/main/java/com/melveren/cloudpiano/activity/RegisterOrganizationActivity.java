/*
 * Offers a list of open classes and a list of organizations (branches) in the user's city, and
 * asks for the first page of two items of each. onCreate wires the views and adapters first and
 * then sends both requests. Their responses come back through a shared OnSuccess that tells them
 * apart by the type of the response object. The organization adapter calls back into add, which
 * sends a join request, or into onItemClick, which opens the details screen. tv_jump skips
 * straight to MainActivity.
 */
package com.melveren.cloudpiano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.melveren.cloudpiano.MainActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.OrganizationLearningFragmentAdapter;
import com.melveren.cloudpiano.adapter.PublicClassAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.GsonOpenClassBean;
import com.melveren.cloudpiano.bean.GsonOrganizationBean;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.bean.OpenClassBean;
import com.melveren.cloudpiano.bean.OrganizationBean;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;

public class RegisterOrganizationActivity extends BaseActivity implements OrganizationLearningFragmentAdapter.AddOrganizationCallback{
    /**
     * The initial capacity of 2 matches the requested page size. The list is handed to
     * PublicClassAdapter, and OnSuccess appends open classes to it.
     */
    private List<OpenClassBean> openClassList=new ArrayList<>(2);
    private RecyclerView list_organi,list_class;
    private OrganizationLearningFragmentAdapter mOrganizationadapter;
    private PublicClassAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_oegan);
        // init must run before either request, because OnSuccess uses both adapters. The two
        // responses may arrive in either order.
        init();
        getOpenClass();
        getData();
    }

    private void init() {
        // The click is passed to onClick of this activity, which acts on the tv_jump id.
        findViewById(R.id.tv_jump).setOnClickListener(this);
        list_organi=(RecyclerView)findViewById(R.id.list_organi);
        list_class=(RecyclerView)findViewById(R.id.list_class);
        // Passing this as the callback lets the organization adapter call add and onItemClick.
        mOrganizationadapter=new OrganizationLearningFragmentAdapter(mContext,this);
        list_organi.setAdapter(mOrganizationadapter);
        list_organi.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        list_organi.addItemDecoration(new DividerItemDecoration(mContext,DividerItemDecoration.VERTICAL));
        list_class.setLayoutManager(new LinearLayoutManager(mContext));
        adapter=new PublicClassAdapter(mContext,openClassList,R.layout.item_public_class);
        list_class.setAdapter(adapter);
    }

    private void getOpenClass() {
        if(!NetHelper.isNetWorkAvailable(mContext)){
            ToastUtil.showNoNetToast(mContext);
            return;
        }
        // The page object is built as its own map and converted with getJson, then nested under
        // "page". It asks for page 1 with two items, and sortType is 1.
        Map<String,Object> map=new HashMap<>();
        map.put("pageNo",1);
        map.put("pageSize",2);
        Map<String,Object> params=new HashMap<>();
        params.put("page",RetrofitUtils.getJson(map));
        params.put("sortType",1);
        RetrofitUtils.getInstance().getOpenClassList(RetrofitUtils.getJsonRequestBody(params))
                .enqueue(mcallpolicy.getCallbackInstance(this));
    }

    public void getData() {
        if(!NetHelper.isNetWorkAvailable(mContext)){
            ToastUtil.showNoNetToast(mContext);
            return;
        }
        Map<String,Object> jsonMap =new HashMap<>();
        // The city comes from the current user's info. The same nested page JSON is used, but here
        // the whole map is converted to a JSON string before the request body is built, whereas
        // getOpenClass passes the map itself.
        jsonMap.put("city",application.getUserInfo().getCity());
        Map<String,Object> map=new HashMap<>();
        map.put("pageNo",1);
        map.put("pageSize",2);
        jsonMap.put("page",RetrofitUtils.getJson(map));
        RequestBody json=RetrofitUtils.getJsonRequestBody(RetrofitUtils.getJson(jsonMap).toString());
        RetrofitUtils.getInstance().getBranchList(json).enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl url, Object data) {
        super.OnSuccess(url, data);
        // Each result type goes to its own list. A response of any other type gets only the base
        // handling in super.
        if(data instanceof GsonOpenClassBean){
            List<OpenClassBean> list = ((GsonOpenClassBean) data).getResultData().getList();
            // Open classes are appended, so each success adds rows rather than replacing them.
            openClassList.addAll(list);
            adapter.notifyDataSetChanged();
        }else if(data instanceof GsonOrganizationBean){
            List<OrganizationBean> list = ((GsonOrganizationBean) data).getResultData().getList();
            // Organizations are handed to the adapter through BindData, not added to a list kept
            // in this activity.
            mOrganizationadapter.BindData(list);
        }else if(data instanceof GsonSimpleBean){
            // A GsonSimpleBean response is treated as a successful join application and shows a
            // confirmation toast.
            ToastUtil.showToast(mContext,getString(R.string.apply_success));
        }
    }

    @Override
    public void OnFailed(int code, String msg) {
        // Failures get no handling of their own here; only the base class reacts.
        super.OnFailed(code, msg);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_jump) {
            // Finishing after the jump means pressing back from MainActivity does not return to
            // this screen.
            openActivity(MainActivity.class);
            finish();
        }
    }

    @Override
    public void add(OrganizationBean bean) {
        // Joining needs the network. It sends the current user's id together with the chosen
        // organization's id.
        if(!NetHelper.isNetWorkAvailable(mContext)){
            ToastUtil.showNoNetToast(mContext);
            return;
        }
        Log.e("XYZ","add click is :"+bean.getName());
        RetrofitUtils.getInstance().doJoinBranch(application.getUserInfo().getId(), bean.getId())
                .enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void onItemClick(OrganizationBean bean) {
        Log.e("XYZ","item click is :"+bean.getName());
        // The details screen receives the organization id and its isApply value as extras.
        Intent intent=new Intent(mContext, OrganizationDetailInfoActivity.class);
        intent.putExtra("org_id",bean.getId());
        intent.putExtra("isApply",bean.getIsApply());
        startActivity(intent);
    }
}

/*
 * Shows a paged, pull-to-refresh list of masters fetched from the server, and opens a detail
 * screen when a row is tapped. onCreate picks the list type from the intent, builds the adapter
 * over dataList and requests page 1. Scrolling to the bottom, pulling down or pressing the retry
 * button each set pageNo and then call getData. The callback from getData merges the returned rows
 * into dataList. pageNo, isLoading and isOver are shared between the scroll listener and the
 * callbacks: the listener starts no new page while one is pending, and it stops loading after a
 * short page.
 */
package com.melveren.cloudpiano.competition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.MasterDetailActivity;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.bean.MusicHomeMaster;
import com.melveren.cloudpiano.net.NetHelper;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;
import com.almevel.framework.adapter.WrapRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MastersActivity extends BaseActivity {


    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.recyclelist)
    WrapRecyclerView recyclelist;
    @BindView(R.id.swipe_list)
    SwipeRefreshLayout swipeList;
    @BindView(R.id.fl_contener)
    FrameLayout flContener;
    /**
     * Backing list handed to madapter; the callbacks mutate it in place and then call
     * notifyDataSetChanged.
     */
    private List<MusicHomeMaster> dataList = new ArrayList<>();
    private MyAdapter madapter;
    /**
     * List type sent in the request body; it also selects the toolbar title.
     */
    private String type;
    /**
     * 1-based number of the page last requested; the scroll listener advances it, and it is rolled
     * back when a later page cannot be sent or fails.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Set once a page returns fewer than pageSize rows; reset only when a page-1 response is
     * applied.
     */
    private boolean isOver;
    /**
     * True from sending a request until the response or failure for the current pageNo arrives;
     * while true, bottom scrolling starts no load.
     */
    private boolean isLoading;
    /**
     * Reused on every call; getData overwrites the page and type entries each time.
     */
    private Map<String, Object> body = new HashMap<>();
    private Map<String, Object> pageParams = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycle_list_withtop);
        ButterKnife.bind(this);
        // A missing or empty extra falls back to "1", and any value other than "1" gets the second
        // title.
        type = getIntent().getStringExtra("type");
        if (type == null || "".equals(type))
            type = "1";
        if ("1".equals(type)) {
            toolbarTitle.setText(R.string.master_site);
        } else {
            toolbarTitle.setText(R.string.new_master);
        }
        madapter = new MyAdapter(this, dataList, R.layout.item_prouction_talent);
        recyclelist.setLayoutManager(new LinearLayoutManager(mContext));
        recyclelist.setBackgroundResource(R.color.white);
        recyclelist.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        recyclelist.setAdapter(madapter);

        pageNo = 1;
        // The dialog is dismissed by the callback that handles page 1, or at once when offline.
        showProgressDialog();
        getData();
        initViews();
    }

    private void initViews() {
        recyclelist.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires on every scroll callback while the list cannot move further down. Each
                // firing with no request in flight increments pageNo and sends a request until
                // isOver is set.
                if (!recyclerView.canScrollVertically(1)) { // 已滑到底部
                    if (isOver || isLoading)//已完全加载
                        return;
                    // Advanced before getData reads it; the offline path, an HTTP error or a
                    // failure then decrements it again.
                    pageNo++;
                    getData();
                }
            }
        });

        swipeList.setEnabled(true);//是否可下拉
        swipeList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh does not check isLoading, so a pending later-page response becomes stale
                // and is dropped by the requestPage check.
                pageNo = 1;
                getData();
            }
        });
    }

    public void getData() {
        // Offline: stop every indicator, show the empty view only if nothing is listed, and undo
        // the scroll increment so the same page is requested next time; isLoading is left
        // unchanged.
        if (!NetHelper.isNetWorkAvailable(mContext)) {
            ToastUtil.showNoNetToast(mContext);
            swipeList.setRefreshing(false);
            stopProgressDialog();
            if (dataList == null || dataList.size() == 0)
                flContener.setVisibility(View.VISIBLE);
            if (pageNo > 1)
                pageNo--;
            return;
        }
        // pageSize and pageNo go under the "page" key, next to "type".
        pageParams.put("pageSize", pageSize);
        pageParams.put("pageNo", pageNo);
        body.put("page", RetrofitUtils.getJson(pageParams));
        body.put("type", type);
        RequestBody requestBody = RetrofitUtils.getJsonRequestBody(body);
        Call<ResponseBody> call = RetrofitUtils.getInstance().postMusicMaster(requestBody);
        // Captured so the callbacks can tell whether pageNo has moved on; e.g. a page-3 request
        // followed by a pull-to-refresh (pageNo 1) has its page-3 reply ignored.
        final int requestPage = pageNo;
        isLoading = true;
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A stale reply changes neither isLoading nor the indicators; the reply for the
                // current page clears them.
                if (requestPage != pageNo)
                    return;
                isLoading = false;
                // Any HTTP response for the current pageNo, including a non-200 one, hides the
                // progress dialog, the refresh spinner and the empty view.
                stopProgressDialog();
                flContener.setVisibility(View.GONE);
                swipeList.setRefreshing(false);
                if (response.code() == 200) {
                    try {
                        String s = response.body().string();
                        Log.e(TAG, "result" + s);
                        JSONObject data = new JSONObject(s);
                        String stateCode = data.optString("replyCode");
                        String replyMsg = data.optString("replyMsg");
                        JSONObject resultData = data.optJSONObject("resultData");
                        // Only a replyCode of "0" with a resultData object is applied; any other
                        // reply changes neither the list nor pageNo.
                        if ("0".equals(stateCode) && resultData != null) {
                            JSONArray listJson = resultData.optJSONArray("list");
                            int total = data.optInt("total");
                            int pages = data.optInt("pages");
                            if (listJson != null) {
                                List<MusicHomeMaster> list = gson.fromJson(listJson.toString(),new TypeToken<ArrayList<MusicHomeMaster>>() {
                                }.getType());
                                // Page 1 replaces the rows instead of appending, which is how
                                // refresh and retry discard the old list.
                                if (pageNo == 1) {
                                    dataList.clear();
                                    isOver = false;
                                }
                                // With pageSize 10, a page of 7 rows ends loading. A full page of
                                // 10 leaves isOver false, so the next bottom scroll requests
                                // another page, and an empty reply then sets isOver.
                                if (list.size() > 0) {
                                    dataList.addAll(list);

                                    if (list.size() < pageSize)//不足一页即最后一页
                                        isOver = true;
                                } else
                                    isOver = true;
                                madapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e(TAG, response.code() + "/" + response.message());
                    // An HTTP error rolls pageNo back, so the next bottom scroll retries the same
                    // page.
                    if (pageNo > 1)
                        pageNo--;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (requestPage != pageNo)
                    return;
                isLoading = false;
                // Same rollback as an HTTP error; unlike onResponse, this path shows the empty
                // view when nothing is listed rather than hiding it.
                if (pageNo > 1)
                    pageNo--;
                swipeList.setRefreshing(false);
                stopProgressDialog();
                if (dataList == null || dataList.size() == 0)
                    flContener.setVisibility(View.VISIBLE);
            }
        });
    }

    private String TAG = "MastersActivity";
    private Gson gson = new Gson();

    @OnClick({R.id.ll_back})
    public void onViewClicked() {
        finish();
    }


    @OnClick({R.id.btn_send})
    public void onFrashClicked() {
        showProgressDialog();
        pageNo = 1;
        getData();
    }


    /**
     * Binds each MusicHomeMaster to an item_prouction_talent row and makes the row open that
     * master's detail screen.
     */
    public class MyAdapter extends CommonRecyclerAdapter<MusicHomeMaster> {

        public MyAdapter(Context mContext, List<MusicHomeMaster> mData, int mLayoutId) {
            super(mContext, mData, mLayoutId);
        }

        @Override
        public void convert(ViewHolder holder, final MusicHomeMaster musicHomeMaster) {
            // Concatenating with "" always yields a String, so a null brief shows as the text
            // "null".
            holder.setText(R.id.item_player_name, "" + musicHomeMaster.getBrief());
            holder.setText(R.id.item_song_name, musicHomeMaster.getAuthorName());
            holder.setText(R.id.item_count, musicHomeMaster.getPlayNum() + "");
            holder.setImageByUrl(R.id.item_cover, new ViewHolder.HolderImageLoader(musicHomeMaster.getCover()) {
                @Override
                public void displayImage(Context context, ImageView imageView, String url) {
                    ImageLoader.getInstance().displayImage(url, imageView, ImageLoadoptions.getfangOptions());
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MasterDetailActivity.class);
                    // The detail screen receives the master's id under the "id" extra.
                    intent.putExtra("id", musicHomeMaster.getId());
                    mContext.startActivity(intent);
                }
            });
        }


    }
}

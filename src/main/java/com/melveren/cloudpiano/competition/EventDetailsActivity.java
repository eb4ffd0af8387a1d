/*
 * Lists the works entered in a competition, loaded page by page through one JSON request. onCreate
 * builds the list and asks for page 1; each pull at the bottom calls getWorks again while more
 * pages remain. handleHttpMessage parses the reply's resultData list, appends it to data and moves
 * pageNo on. The adapter and the click handler both read data, so data, pageNo and isCanRefresh
 * are shared state that must change together. Tapping a row opens the work details with its id,
 * and the search menu opens the work search screen.
 */
package com.melveren.cloudpiano.competition;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.WoksDetailsActivity;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.bean.WorkRankingBean;
import com.melveren.cloudpiano.net.BaseBean;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.utils.ValidateUtil;
import com.melveren.cloudpiano.widget.SwipeRefreshLayoutBottom;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 赛事详情：比赛的参赛作品，每页10条，在底部上拉加载下一页，点一条打开作品详情。
 */
public class EventDetailsActivity extends ToolBarActivity {

    ListView listView;
    TextView textView;
    MyAdapter adapter;
    private SwipeRefreshLayoutBottom mSwipeRefreshLayout;
    /**
     * Only ever appended to, so rows build up across pages in request order.
     */
    private List<WorkRankingBean> data = new ArrayList<>();
    /**
     * Next page to request; it goes up only after a non-empty page arrives, so a failed request
     * retries the same page.
     */
    int pageNo = 1;
    /**
     * Sent as a string, while handleHttpMessage checks page length against the int 10, so changing
     * one means changing both.
     */
    String pageSize = "10";
    /**
     * 收到不满10条的一页后就没有下一页了
     */
    boolean isCanRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_details);
        setTopBar("赛事详情");
        listView = (ListView) findViewById(R.id.listView);
        textView = (TextView) findViewById(R.id.textView);
        mSwipeRefreshLayout = (SwipeRefreshLayoutBottom) findViewById(R.id.refreshView);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayoutBottom.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Once no more pages exist, the spinner stops at once and no request is sent.
                if (isCanRefresh) {
                    getWorks();
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        adapter = new MyAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // position indexes data directly; no header views are added to this list, so the
                // two line up.
                bundle.putString("workId", data.get(position).getId());
                openActivity(WoksDetailsActivity.class, bundle);
            }
        });
        // Loads the first page; later pages come from the refresh listener.
        getWorks();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            openActivity(WorkSeachActivity.class);
        }
        // Returns the superclass result so items not handled here still get their default
        // handling.
        return super.onOptionsItemSelected(item);
    }

    //参赛作品
    public void getWorks() {
        // Builds {"page": {"pageSize": "10", "pageNo": n}} and posts it as JSON; the reply comes
        // back through handleHttpMessage tagged FINDCOMPETITIONWORKS.
        Map<String, Object> page = new HashMap<>();
        page.put("pageSize", pageSize);
        page.put("pageNo", pageNo);
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        netHelper.postJsonRequest(NetConstant.findCompetitionWorks, map, NetConstant.FINDCOMPETITIONWORKS);
    }

    @Override
    public void handleHttpMessage(BaseBean baseBean) {
        boolean success = baseBean.isSuccess();
        int requestCode = baseBean.getRequestCode();
        String replyMsg = baseBean.getReplyMsg();
        int replyCode = baseBean.getReplyCode();
        // Stops the spinner before any check, so it also stops on failure, on an error reply and
        // on an exception.
        mSwipeRefreshLayout.setRefreshing(false);
        if (success) {
            try {
                if (NetConstant.RESULT_OK == replyCode) {
                    if (NetConstant.FINDCOMPETITIONWORKS == requestCode) {
                        Gson gson = new Gson();
                        // Reads resultData.list; a missing key throws into the catch and leaves
                        // data and pageNo unchanged.
                        JSONArray jsonArray = baseBean.getJsonObject().getJSONObject("resultData").getJSONArray("list");
                        Type listType = new TypeToken<ArrayList<WorkRankingBean>>() {
                        }.getType();
                        // The array text goes through ValidateUtil.convertToChinese before Gson
                        // maps it to WorkRankingBean objects.
                        List<WorkRankingBean> dataTemp = gson.fromJson(ValidateUtil.convertToChinese(jsonArray.toString()), listType);
                        if (dataTemp != null && dataTemp.size() > 0) {
                            // Example: pages of 10 rows then 7 rows move pageNo from 1 to 3, and
                            // the short second page turns isCanRefresh off; a full page leaves it
                            // on.
                            pageNo++;
                            if (dataTemp.size() != 10) {
                                isCanRefresh = false;
                            }
                            data.addAll(dataTemp);
                        } else {
                            // An empty or null page also ends paging, so a total that is an exact
                            // multiple of 10 stops after one extra empty request.
                            isCanRefresh = false;
                        }
                        // The empty hint shows only when nothing has loaded at all, not when just
                        // the last page is empty.
                        textView.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(getApplicationContext(), replyMsg);
                    }
                } else {
                    ToastUtil.showToast(getApplicationContext(), replyMsg);
                }
            } catch (Exception e) {
                // Parse errors are only printed; the user gets no toast.
                e.printStackTrace();
            }
        }
    }

    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        /**
         * Private, so only the enclosing activity creates the adapter.
         */
        private MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, since rows have no other stable id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WorkRankingBean bean = data.get(position);
            ViewHolder holder;
            // Inflates and looks up views only for a new row; recycled rows reuse the holder
            // stored in the view tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.event_details_item, null);
                holder.iv_cover = (ImageView) convertView.findViewById(R.id.iv_cover);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.item_Name = (TextView) convertView.findViewById(R.id.item_Name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (!TextUtils.isEmpty(bean.getVideoCover())) {
                ImageLoader.getInstance().displayImage(bean.getVideoCover(), holder.iv_cover, ImageLoadoptions.getfangOptions());
            }
            holder.title.setText(bean.getTitle());
            holder.item_Name.setText(bean.getAuthorName());
            return convertView;
        }

        public class ViewHolder {
            ImageView iv_cover;
            TextView title;
            TextView item_Name;
        }
    }
}

/*
 * Searches works by keyword and lists each match with its order number, author, title, cover and
 * three gift counts. InitTextView wires the keyboard send action and sends a first search. Each
 * keyboard search resets the list and paging, then searchWorks posts the keyword with the current
 * pageNo. handleHttpMessage counts outstanding requests, so a reply is used only when no other
 * work request is still waiting. On a non-empty result it replaces data and refreshes MyAdapter,
 * which reads data directly, and tapping a row opens the work's detail screen.
 */
package com.melveren.cloudpiano.competition;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.utils.ValidateUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * description :作品搜索界面
 */

public class WorkSeachActivity extends ToolBarActivity {
    MyAdapter adapter;
    EditText search_et_input;
    TextView toolbar_title;
    LinearLayout linearLayout;
    ListView listView;
    /**
     * Shared with MyAdapter, which reads it directly; each non-empty reply replaces its whole
     * contents.
     */
    private List<WorkRankingBean> data = new ArrayList<>();
    int pageNo = 1;
    /**
     * Thirty items are asked for per request, while the reply check compares the returned count
     * against 10.
     */
    String pageSize = "30";
    /**
     * Controls whether replies are used: once cleared, work replies are ignored until the next
     * keyboard search sets it back to true.
     */
    boolean isCanRefresh = true;
    // Number of work requests sent whose reply has not arrived yet.
    private int pendingSearches = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_seach);
        InitTextView();
    }

    private void InitTextView() {
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        // The toolbar title is hidden and the search bar layout is shown in its place.
        toolbar_title.setVisibility(View.GONE);
        linearLayout.setVisibility(View.VISIBLE);

        search_et_input = (EditText) findViewById(R.id.search_et_input);
        listView = (ListView) findViewById(R.id.listView);

        search_et_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Triggers on the IME send action or a hardware Enter key; event is null for
                // IME-only actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //搜索
                    data.clear();
                    pageNo = 1;
                    isCanRefresh = true;
                    searchWorks();
                    adapter.notifyDataSetChanged();
                    return true;
                }
                return false;
            }
        });

        // The adapter must exist before the first searchWorks call and before any editor action,
        // since both paths end in adapter.notifyDataSetChanged.
        adapter = new MyAdapter(getApplication());
        listView.setAdapter(adapter);
        // The first search runs with whatever text the box holds when the screen is created.
        searchWorks();
        initViews();
    }

    //获取作品
    public void searchWorks() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageSize", pageSize);
        map.put("pageNo", pageNo);
        // The keyword is read when the request is built, so later edits take effect only on the
        // next search.
        map.put("keyWord", search_et_input.getText().toString());
        // Each send raises the outstanding count that handleHttpMessage lowers. For example, two
        // quick searches make it 2: the first reply to arrive drops it to 1 and is skipped, and
        // the second drops it to 0 and is shown.
        pendingSearches++;
        netHelper.postJsonRequest(NetConstant.findWorkOrder, map, NetConstant.FINDWORKORDER);
    }


    @Override
    public void handleHttpMessage(BaseBean baseBean) {
        boolean success = baseBean.isSuccess();
        int requestCode = baseBean.getRequestCode();
        String replyMsg = baseBean.getReplyMsg();
        int replyCode = baseBean.getReplyCode();
        // The count is lowered before the success check, so failed replies also free their slot.
        // Replies to other request codes leave the count alone.
        if (NetConstant.FINDWORKORDER == requestCode && pendingSearches > 0) {
            pendingSearches--;
            // A newer request is still outstanding, so this reply is out of date.
            if (pendingSearches > 0) {
                return;
            }
        }
        if (success) {
            try {
                if (NetConstant.RESULT_OK == replyCode) {
                    if (NetConstant.FINDWORKORDER == requestCode) {
                        Gson gson = new Gson();
                        if (!isCanRefresh) {
                            return;
                        }
                        // Works are read from resultData.works. A missing key throws, the catch
                        // logs it, and data is left as it was.
                        JSONArray jsonArray = baseBean.getJsonObject().getJSONObject("resultData").getJSONArray("works");
                        Type listType = new TypeToken<ArrayList<WorkRankingBean>>() {
                        }.getType();
                        // The array text passes through ValidateUtil.convertToChinese before Gson
                        // maps it to WorkRankingBean objects.
                        List<WorkRankingBean> dataTemp = gson.fromJson(ValidateUtil.convertToChinese(jsonArray.toString()), listType);
                        // An empty result changes nothing; after a keyboard search the list has
                        // already been cleared, so it stays empty.
                        if (dataTemp != null && dataTemp.size() > 0) {
                            pageNo++;
                            // With pageSize 30, a reply of 30 works sets pageNo to 2 and, since 30
                            // is not 10, clears isCanRefresh. Only a reply of exactly ten items
                            // keeps the flag set.
                            if (dataTemp.size() != 10) {
                                isCanRefresh = false;
                            }
                            // Rows are replaced, not appended, so the list shows only the works
                            // from the reply being handled.
                            data.clear();
                            data.addAll(dataTemp);
                            adapter.notifyDataSetChanged();
                        }

                    } else {
                        ToastUtil.showToast(getApplication(), replyMsg);
                    }
                } else {
                    ToastUtil.showToast(getApplication(), replyMsg);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }





    private void initViews() {
    }

    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;

        private MyAdapter(Context context) {
            //根据context上下文加载布局
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // How many items are in the data set represented by this Adapter.
            //在此适配器中所代表的数据集中的条目数
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            // Get the data item associated with the specified position in the data set.
            //获取数据集中与指定索引对应的数据项
            return position;
        }

        @Override
        public long getItemId(int position) {
            // Get the row id associated with the specified position in the list.
            //取在列表中与指定索引对应的行id
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Get a View that displays the data at the specified position in the data set.
            //获取一个在数据集中指定索引的视图来显示数据
            final WorkRankingBean workRankingBean = data.get(position);
            //如果缓存convertView为空，则需要创建View
            if (convertView == null) {
                // Rows are recycled through the holder stored in the view tag, so the views are
                // looked up only when a row is first inflated.
                holder = new ViewHolder();
                //根据自定义的item布局加载布局
                convertView = mInflater.inflate(R.layout.workranking_item, null);
                holder.item_Name = (TextView) convertView.findViewById(R.id.item_Name);
                holder.iv_toux = (ImageView) convertView.findViewById(R.id.iv_toux);
                holder.rank_num = (TextView) convertView.findViewById(R.id.rank_num);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.text_gift = (TextView) convertView.findViewById(R.id.text_gift);
                holder.text_finger = (TextView) convertView.findViewById(R.id.text_finger);
                holder.text_good = (TextView) convertView.findViewById(R.id.text_good);
                holder.image_gift = (ImageView) convertView.findViewById(R.id.image_gift);
                holder.image_finger = (ImageView) convertView.findViewById(R.id.image_finger);
                holder.image_good = (ImageView) convertView.findViewById(R.id.image_good);

                //将设置好的布局保存到缓存中，并将其设置在Tag里，以便后面方便取出Tag
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.rank_num.setText(workRankingBean.getOrderNumber());
            holder.item_Name.setText(workRankingBean.getAuthorName());
            holder.title.setText(workRankingBean.getTitle());
            // The cover loads into iv_toux only when a cover address is present.
            if (!TextUtils.isEmpty(workRankingBean.getVideoCover())) {
                ImageLoader.getInstance().displayImage(workRankingBean.getVideoCover(), holder.iv_toux);
            }
            // Expects at least three order items per work: index 0 fills the gift views, 1 the
            // finger views and 2 the good views. With fewer items, List.get throws
            // IndexOutOfBoundsException here.
            holder.text_gift.setText(workRankingBean.getOrderItems().get(0).getAmount());
            holder.text_finger.setText(workRankingBean.getOrderItems().get(1).getAmount());
            holder.text_good.setText(workRankingBean.getOrderItems().get(2).getAmount());
            ImageLoader.getInstance().displayImage(workRankingBean.getOrderItems().get(0).getWorkGiftImage(), holder.image_gift);
            ImageLoader.getInstance().displayImage(workRankingBean.getOrderItems().get(1).getWorkGiftImage(), holder.image_finger);
            ImageLoader.getInstance().displayImage(workRankingBean.getOrderItems().get(2).getWorkGiftImage(), holder.image_good);
            // A tap passes the work's id as "workId" to WoksDetailsActivity.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("workId", workRankingBean.getId());
                    openActivity(WoksDetailsActivity.class, bundle);
                }
            });

            //返回已绑定数据的视图
            return convertView;
        }

        //ViewHolder
        private ViewHolder holder;

        public class ViewHolder {

            private ImageView iv_toux;
            TextView rank_num;
            TextView item_Name;
            TextView title;

            TextView text_gift;
            TextView text_finger;
            TextView text_good;
            ImageView image_gift;
            ImageView image_finger;
            ImageView image_good;
        }


    }

}

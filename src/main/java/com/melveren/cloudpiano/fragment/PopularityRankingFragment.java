/*
 * Shows a popularity ranking. Pages of users are requested from the server; the first three users
 * of the first page fill a fixed three-slot header, and every other user becomes a row in a list.
 * onCreateView finds the views, wires the search entry and pull-to-refresh, and asks for the first
 * page. Each refresh calls getData again, and handleHttpMessage parses the reply, advances pageNo,
 * rebinds the header and appends rows. The header reads data_list and the adapter reads data, both
 * owned by the fragment; each header slot and row opens that user in OtherMainActivity with the id
 * as "uid".
 */
package com.melveren.cloudpiano.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.OtherMainActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.bean.PopularityRankingBean;
import com.melveren.cloudpiano.competition.SeachActivity;
import com.melveren.cloudpiano.net.BaseBean;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.utils.ValidateUtil;
import com.melveren.cloudpiano.widget.FillListView;
import com.melveren.cloudpiano.widget.SwipeRefreshLayoutBottom;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps every header view in a field so that handleHttpMessage can rebind the header on each
 * reply; the views are looked up only once, when rootView is first inflated.
 */
public class PopularityRankingFragment extends BaseFragment {
    /**
     * Inflated on the first onCreateView and kept, so a later call returns the same tree without
     * looking up views or requesting data again.
     */
    View rootView;
    FillListView listView;
    //头像
    ImageView iv_toux;

    ImageView iv_toux_two;

    ImageView iv_toux_three;
    //昵称
    TextView name;

    TextView name_two;

    TextView name_three;

    //礼物
    TextView text_gift_1;

    TextView text_gift_2;

    TextView text_gift_3;

    //手指
    TextView text_finger_1;

    TextView text_finger_2;

    TextView text_finger_3;

    //真给力
    TextView text_good_1;

    TextView text_good_2;

    TextView text_good_3;

    RelativeLayout relative_one;

    LinearLayout linearLayout1;

    LinearLayout linearLayout2;

    private  SwipeRefreshLayoutBottom mSwipeRefreshLayout;

    //跳转
    LinearLayout linearLayout_seach;
    //图片
    ImageView image_gift_1;

    ImageView image_finger_1;

    ImageView image_good_1;

    ImageView image_gift_2;

    ImageView image_finger_2;

    ImageView image_good_2;

    ImageView image_gift_3;

    ImageView image_finger_3;

    ImageView image_good_3;

    MyAdapter adapter;

    /**
     * Rows of the list: every user received, less the first three of the first page, which are
     * removed once they are shown in the header.
     */
    private List<PopularityRankingBean> data  = new ArrayList<>();
    /**
     * Users for the header, added to only while it holds fewer than three, so a first page of 10
     * users leaves all 10 here; only indexes 0 to 2 are read.
     */
    private List<PopularityRankingBean> data_list  = new ArrayList<>();

    /**
     * Ids of the three header users. The header click listeners read these fields at tap time, so
     * they open whichever ids the last reply bound.
     */
    String firstUserId;

    String secondUserId;

    String thirdUserId;


    /**
     * Page the next request asks for; starts at 1 and goes up by one after each reply that has at
     * least one user while paging is still allowed.
     */
    int pageNo = 1;
    /**
     * Sent as a string, while handleHttpMessage compares the page length with the literal 10, so
     * both must change together.
     */
    String pageSize = "10";
    /**
     * Cleared once a page holds other than ten users; after that, later non-empty replies return
     * before touching pageNo, data or the header.
     */
    boolean isCanRefresh = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_popularity_ranking, container, false);

            listView = (FillListView)rootView.findViewById(R.id.listView);
            //头像
            iv_toux = (ImageView)rootView.findViewById(R.id.iv_toux);

            iv_toux_two = (ImageView)rootView.findViewById(R.id.iv_toux_two);

            iv_toux_three = (ImageView)rootView.findViewById(R.id.iv_toux_three);
            //昵称
            name = (TextView)rootView.findViewById(R.id.name);

            name_two = (TextView)rootView.findViewById(R.id.name_two);

            name_three= (TextView)rootView.findViewById(R.id.name_three);

            //礼物
            text_gift_1 = (TextView)rootView.findViewById(R.id.text_gift_1);

            text_finger_1 = (TextView)rootView.findViewById(R.id.text_finger_1);

            text_good_1 = (TextView)rootView.findViewById(R.id.text_good_1);

            relative_one = (RelativeLayout)rootView.findViewById(R.id.relative_one);

            text_gift_2 = (TextView)rootView.findViewById(R.id.text_gift_2);

            text_finger_2 = (TextView)rootView.findViewById(R.id.text_finger_2);

            text_good_2 = (TextView)rootView.findViewById(R.id.text_good_2);

            linearLayout1 = (LinearLayout)rootView.findViewById(R.id.linearLayout1);

            text_gift_3= (TextView)rootView.findViewById(R.id.text_gift_3);

            text_finger_3 = (TextView)rootView.findViewById(R.id.text_finger_3);

            text_good_3 = (TextView)rootView.findViewById(R.id.text_good_3);

            linearLayout2 = (LinearLayout)rootView.findViewById(R.id.linearLayout2);
            //图片
            image_gift_1 = (ImageView)rootView.findViewById(R.id.image_gift_1);

            image_finger_1 = (ImageView)rootView.findViewById(R.id.image_finger_1);

            image_good_1 = (ImageView)rootView.findViewById(R.id.image_good_1);

            image_gift_2 = (ImageView)rootView.findViewById(R.id.image_gift_2);

            image_finger_2 = (ImageView)rootView.findViewById(R.id.image_finger_2);

            image_good_2 = (ImageView)rootView.findViewById(R.id.image_good_2);

            image_gift_3 = (ImageView)rootView.findViewById(R.id.image_gift_3);

            image_finger_3 = (ImageView)rootView.findViewById(R.id.image_finger_3);

            image_good_3 = (ImageView)rootView.findViewById(R.id.image_good_3);

            linearLayout_seach = (LinearLayout)rootView.findViewById(R.id.linearLayout_seach);

            linearLayout_seach.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openActivity(SeachActivity.class);
                }
            });
            linearLayout_seach.setFocusable(true);
            linearLayout_seach.setFocusableInTouchMode(true);
            linearLayout_seach.requestFocus();

            mSwipeRefreshLayout = (SwipeRefreshLayoutBottom)rootView.findViewById(R.id.refreshView);
            mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, android.R.color.holo_blue_bright,
                    R.color.colorPrimaryDark,
                    android.R.color.holo_orange_dark, android.R.color.holo_red_dark, android.R.color.holo_purple);
            // Each refresh sends pageNo as it stands, which the last non-empty reply already
            // advanced, so a refresh loads the following page rather than page 1.
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayoutBottom.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    getData();
                }
            });

            // The adapter reads the fragment's data list directly, so handleHttpMessage only has
            // to change data and call notifyDataSetChanged.
            adapter = new MyAdapter(getContext());
            listView.setAdapter(adapter);

            getData();
            initViews();

        }
        return rootView;
    }

    /**
     * Posts pageSize and pageNo as JSON and tags the request with FINDWORKUSERORDER, the code
     * handleHttpMessage checks before it parses the users.
     */
    public void getData() {
        Map<String, Object> param = new HashMap<>();
        param.put("pageSize", pageSize);
        param.put("pageNo", pageNo);

        netHelper.postJsonRequest(NetConstant.findWorkUserOrder, param, NetConstant.FINDWORKUSERORDER);

    }

    @Override
    public void handleHttpMessage(BaseBean baseBean) {

        boolean isSucess = baseBean.isSuccess();
        int requestCode = baseBean.getRequestCode();
        String replyMsg = baseBean.getReplyMsg();
        int ResultStatus = baseBean.getReplyCode();

        mSwipeRefreshLayout.setRefreshing(false);

        if (isSucess) {
            try {
                // A reply code other than RESULT_OK, or another request code, shows the server's
                // reply message as a toast instead.
                if (NetConstant.RESULT_OK == ResultStatus) {
                    if (NetConstant.FINDWORKUSERORDER == requestCode) {

                        org.json.JSONObject result = baseBean.getJsonObject();
                        // Only the resultData.users array is kept; a missing key throws a JSON
                        // exception, which the outer catch prints, leaving the list unchanged.
                        String resultData = result.getJSONObject("resultData").getJSONArray("users").toString();
                        Gson gson = new Gson();
                        Type listType = new TypeToken<ArrayList<PopularityRankingBean>>() {
                        }.getType();
                        // The array text passes through ValidateUtil.convertToChinese before Gson
                        // turns it into PopularityRankingBean objects.
                        List<PopularityRankingBean> users = gson.fromJson(ValidateUtil.convertToChinese(resultData), listType);
                        // An empty page skips everything below except notifyDataSetChanged, so
                        // pageNo and isCanRefresh stay as they are and the next refresh asks for
                        // the same page again.
                        if(users != null && users.size() > 0){
                            if(!isCanRefresh)return;
                            pageNo++;
                            // A short page marks the end: with 10 users paging goes on, while with
                            // 7 the users are still shown but isCanRefresh turns false.
                            if (users.size()!=10){
                                isCanRefresh=false;
                            }
                            // the top three are taken from the first page only
                            boolean isFirstPage = data_list.isEmpty();
                            // On the first page data_list is empty, so the whole page goes in; a
                            // later page is added only if the first held fewer than three users.
                            if(data_list.size() <3){
                                //只放前三条
                                data_list.addAll(users);
                            }
                            // Every page goes into data, including the three header users; those
                            // are taken out below, only after the first page.
                            data.addAll(users);

                            // The header needs at least three users in data_list, each with at
                            // least three order items. If not, the index error is caught after
                            // the header binding, and the rest of the header binding is skipped.
                            // The header is rebound on every page from the
                            // same first-page entries.
                            try {
                            // Head pictures are loaded only for a non-empty URL, while names,
                            // amounts and gift images are always set.
                            if(!TextUtils.isEmpty(data_list.get(0).getHeadpic())){
                                ImageLoader.getInstance().displayImage(data_list.get(0).getHeadpic(),iv_toux, ImageLoadoptions.getHeadOptions());
                            }
                            firstUserId = data_list.get(0).getId();
                            name.setText(data_list.get(0).getNiceng());
                            text_gift_1.setText(data_list.get(0).getOrderItems().get(0).getGiftAmount());
                            text_finger_1.setText(data_list.get(0).getOrderItems().get(1).getGiftAmount());
                            text_good_1.setText(data_list.get(0).getOrderItems().get(2).getGiftAmount());
                            ImageLoader.getInstance().displayImage(data_list.get(0).getOrderItems().get(0).getGiftImage(),image_gift_1, ImageLoadoptions.getfangOptions());
                            ImageLoader.getInstance().displayImage(data_list.get(0).getOrderItems().get(1).getGiftImage(),image_finger_1, ImageLoadoptions.getfangOptions());
                            ImageLoader.getInstance().displayImage(data_list.get(0).getOrderItems().get(2).getGiftImage(),image_good_1, ImageLoadoptions.getfangOptions());

                            relative_one.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, OtherMainActivity.class);
                                    intent.putExtra("uid",firstUserId);
                                    context.startActivity(intent);
                                }
                            });

                            if(!TextUtils.isEmpty(data_list.get(1).getHeadpic())){
                                ImageLoader.getInstance().displayImage(data_list.get(1).getHeadpic(),iv_toux_two, ImageLoadoptions.getHeadOptions());
                            }
                            secondUserId = data_list.get(1).getId();
                            text_gift_2.setText(data_list.get(1).getOrderItems().get(0).getGiftAmount());
                            text_finger_2.setText(data_list.get(1).getOrderItems().get(1).getGiftAmount());
                            text_good_2.setText(data_list.get(1).getOrderItems().get(2).getGiftAmount());
                            ImageLoader.getInstance().displayImage(data_list.get(1).getOrderItems().get(0).getGiftImage(),image_gift_2, ImageLoadoptions.getfangOptions());
                            ImageLoader.getInstance().displayImage(data_list.get(1).getOrderItems().get(1).getGiftImage(),image_finger_2, ImageLoadoptions.getfangOptions());
                            ImageLoader.getInstance().displayImage(data_list.get(1).getOrderItems().get(2).getGiftImage(),image_good_2, ImageLoadoptions.getfangOptions());

                            name_two.setText(data_list.get(1).getNiceng());
                            // Opens the second-place user, using the id held in secondUserId.
                            linearLayout1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, OtherMainActivity.class);
                                    intent.putExtra("uid",secondUserId);
                                    context.startActivity(intent);
                                }
                            });

                            if(!TextUtils.isEmpty(data_list.get(2).getHeadpic())){
                                ImageLoader.getInstance().displayImage(data_list.get(2).getHeadpic(),iv_toux_three, ImageLoadoptions.getHeadOptions());
                            }
                            thirdUserId = data_list.get(2).getId();
                            name_three.setText(data_list.get(2).getNiceng());
                            if(!TextUtils.isEmpty(data_list.get(1).getHeadpic())){
                            ImageLoader.getInstance().displayImage(data_list.get(1).getHeadpic(),iv_toux_two, ImageLoadoptions.getHeadOptions());
                            }
                            text_gift_3.setText(data_list.get(2).getOrderItems().get(0).getGiftAmount());
                            text_finger_3.setText(data_list.get(2).getOrderItems().get(1).getGiftAmount());
                            text_good_3.setText(data_list.get(2).getOrderItems().get(2).getGiftAmount());
                            ImageLoader.getInstance().displayImage(data_list.get(2).getOrderItems().get(0).getGiftImage(),image_gift_3, ImageLoadoptions.getfangOptions());
                            ImageLoader.getInstance().displayImage(data_list.get(2).getOrderItems().get(1).getGiftImage(),image_finger_3, ImageLoadoptions.getfangOptions());
                            ImageLoader.getInstance().displayImage(data_list.get(2).getOrderItems().get(2).getGiftImage(),image_good_3, ImageLoadoptions.getfangOptions());

                            // Opens the third-place user, using the id held in thirdUserId.
                            linearLayout2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, OtherMainActivity.class);
                                    intent.putExtra("uid",thirdUserId);
                                    context.startActivity(intent);
                                }
                            });
                            } catch (IndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }

                            // the top three are shown above the list, not in it
                            if (isFirstPage) {
                                // Drops the first three rows, or fewer if data is shorter: a first
                                // page of 10 users leaves 7 rows, starting with the fourth user.
                                for (int i = 0;i<3 && !data.isEmpty();i++){
                                    data.remove(0);
                                }
                            }
                        }

                        // Also runs after an empty page, so the list is refreshed in that case
                        // too.
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(getContext(), replyMsg);
                    }

                } else {
                    ToastUtil.showToast(getContext(), replyMsg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void initViews() {
    }




    /**
     * Binds each entry of data to a ranking_item row, reusing rows through the ViewHolder kept in
     * each row's tag.
     */
    public class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater = null;
        private MyAdapter(Context context)
        {
            //根据context上下文加载布局
            this.mInflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            //How many items are in the data set represented by this Adapter.
            //在此适配器中所代表的数据集中的条目数
            return data.size();
        }

        /**
         * Returns the position itself, not the bean; getView reads the bean from data by position.
         */
        @Override
        public Object getItem(int position) {
            //Get the data item associated with the specified position in the data set.
            //获取数据集中与指定索引对应的数据项
            return position;
        }

        @Override
        public long getItemId(int position) {
            //Get the row id associated with the specified position in the list.
            //取在列表中与指定索引对应的行id
            return position;
        }

        //Get a View that displays the data at the specified position in the data set.
        //获取一个在数据集中指定索引的视图来显示数据
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            //如果缓存convertView为空，则需要创建View

            final PopularityRankingBean bean = data.get(position);

            // A new row has its views looked up once and stored in its tag; a reused convertView
            // gets them back from the tag.
            final MyAdapter.ViewHolder holder;
            if(convertView == null)
            {
                holder = new MyAdapter.ViewHolder();
                //根据自定义的Item布局加载布局
                convertView = mInflater.inflate(R.layout.ranking_item, null);

                holder.item_Name = (TextView)convertView.findViewById(R.id.item_Name);

                holder.iv_toux = (ImageView)convertView.findViewById(R.id.iv_toux);

                holder.rank_num = (TextView)convertView.findViewById(R.id.rank_num);

                holder.text_gift = (TextView)convertView.findViewById(R.id.text_gift);

                holder.text_finger = (TextView)convertView.findViewById(R.id.text_finger);

                holder.text_good = (TextView) convertView.findViewById(R.id.text_good);

                holder.image_gift = (ImageView) convertView.findViewById(R.id.image_gift);

                holder.image_finger = (ImageView) convertView.findViewById(R.id.image_finger);

                holder.image_good = (ImageView) convertView.findViewById(R.id.image_good);

                holder.relativeLayout = (RelativeLayout)convertView.findViewById(R.id.relativeLayout);

                convertView.setTag(holder);
            }
            else
            {
                holder = (MyAdapter.ViewHolder) convertView.getTag();
            }


            //setText() 设置内容
            if(!TextUtils.isEmpty(bean.getHeadpic())){
                ImageLoader.getInstance().displayImage(bean.getHeadpic(),holder.iv_toux, ImageLoadoptions.getHeadOptions());
            }

            // The rank text comes from the bean's order number, not from position, so removing the
            // header users from data does not shift it.
            holder.rank_num.setText(bean.getOrderNumber());

            holder.item_Name.setText(bean.getNiceng());

            // Each row needs at least three order items: index 0 feeds the gift views, 1 the
            // finger views and 2 the good views, the same mapping the header uses; fewer items
            // throw out of getView.
            holder.text_gift.setText(bean.getOrderItems().get(0).getGiftAmount());

            holder.text_finger.setText(bean.getOrderItems().get(1).getGiftAmount());

            holder.text_good.setText(bean.getOrderItems().get(2).getGiftAmount());

            ImageLoader.getInstance().displayImage(bean.getOrderItems().get(0).getGiftImage(),holder.image_gift, ImageLoadoptions.getfangOptions());

            ImageLoader.getInstance().displayImage(bean.getOrderItems().get(1).getGiftImage(),holder.image_finger, ImageLoadoptions.getfangOptions());

            ImageLoader.getInstance().displayImage(bean.getOrderItems().get(2).getGiftImage(),holder.image_good, ImageLoadoptions.getfangOptions());

            //点击跳转
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                // A new listener is set on each bind and captures this row's bean, so a reused row
                // opens the user it shows now.
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OtherMainActivity.class);
                    intent.putExtra("uid",bean.getId());
                    context.startActivity(intent);
                }
            });

            return convertView;

        }

        /**
         * Holds one row's views so that a reused row skips the findViewById lookups.
         */
        public class ViewHolder
        {
            //昵称
            TextView item_Name;

            //序号
            TextView rank_num;

            //头像
            ImageView iv_toux;

            TextView text_gift;

            TextView text_finger;

            TextView text_good;

            ImageView image_gift;

            ImageView image_finger;

            ImageView image_good;

            RelativeLayout relativeLayout;



        }

    }

}

/*
 * Shows the signed-in user's wallet: two balances, two transaction amounts, a grid of received
 * gifts and a list of teacher comments whose voice entries can be played. onCreate binds the views
 * and adapters and sends the first request. handleHttpMessage then sends the next request in a
 * fixed chain: wallet account, transaction counts, gift counts, teacher comments. Each request
 * fires once the previous reply arrives, whether that reply succeeded or not. The lists `list` and
 * `data` are filled from the replies and back the grid and list adapters. `drawable` and
 * `viewanim` track the one playback animation that is running.
 */
package com.melveren.cloudpiano.wallet;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.ToolBarActivity;
import com.melveren.cloudpiano.bean.MyWalletGiftBean;
import com.melveren.cloudpiano.bean.MyWorkTeacherCommBean;
import com.melveren.cloudpiano.bean.TransactTypeBean;
import com.melveren.cloudpiano.competition.TeacherCommentsActivity;
import com.melveren.cloudpiano.net.BaseBean;
import com.melveren.cloudpiano.net.NetConstant;
import com.melveren.cloudpiano.teacheranswer.TeacherCommentActivity;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.utils.ValidateUtil;
import com.melveren.cloudpiano.widget.FillListView;
import com.melveren.cloudpiano.widget.MediaManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Replies to every request come back through handleHttpMessage, identified by the request code
 * passed to netHelper.postJsonRequest.
 */
public class MyWalletActivity extends ToolBarActivity {

    TextView text_buy, exchange;
    TextView money_num;
    TextView my_gift;
    TextView text_ask, text_gift, text_change, text_question;


    /**
     * Adapter for fillListView; reads rows straight from `data`.
     */
    MyAdapter myAdspter;
    /**
     * Row view whose background holds the playback animation; replaced on each click on a voice
     * row.
     */
    private View viewanim;

    MyAdapterGrid myAdapterGrid;
    /**
     * Gift rows for the grid, appended from the reward-count reply and read by MyAdapterGrid.
     */
    List<MyWalletGiftBean> list = new ArrayList<>();

    /**
     * Animation currently playing, kept so the next click can stop it before starting another.
     */
    AnimationDrawable drawable;
    /**
     * Both balances are stored as the reply values' string forms and shown without formatting.
     */
    String exchangeBean;
    String totalBean;
    TextView textView;
    TextView textView_ask;

    FillListView fillListView;
    GridView gridView;
    /**
     * Teacher comment rows appended from the comment reply; list positions index into it directly.
     */
    private List<MyWorkTeacherCommBean> data = new ArrayList<>();

    /**
     * Display options used only when loading gift images in the grid.
     */
    private DisplayImageOptions options = ImageLoadoptions
            .getOptions("达人");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        setTopBar(R.string.my_imazamox);
        text_buy = (TextView) findViewById(R.id.text_buy);
        exchange = (TextView) findViewById(R.id.exchange);
        text_change = (TextView) findViewById(R.id.text_change);
        textView = (TextView) findViewById(R.id.textView);
        my_gift = (TextView) findViewById(R.id.my_gift);
        textView_ask = (TextView) findViewById(R.id.textView_ask);
        fillListView = (FillListView) findViewById(R.id.listView);
        money_num = (TextView) findViewById(R.id.money_num);
        gridView = (GridView) findViewById(R.id.gridView);
        text_ask = (TextView) findViewById(R.id.text_ask);
        text_gift = (TextView) findViewById(R.id.text_gift);
        text_question = (TextView) findViewById(R.id.text_question);
        // The page map must exist before getTeacherComment runs, because that method puts this map
        // into its request. The request asks for page 1 with size 100, and no later page is
        // requested here.
        page = new HashMap<>();
        page.put("pageSize", "100");
        page.put("pageNo", "1");
        text_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The "type" value "1" is handed to TeacherCommentsActivity in the bundle.
                bundle.putString("type", "1");
                openActivity(TeacherCommentsActivity.class, bundle);
            }
        });
        exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(ExChangeActivity.class);
            }
        });
        text_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(BuyGoldenActivity.class);
            }
        });
        my_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(MyGiftActivity.class);
            }
        });
        // Adapters are attached before any request is sent, so notifyDataSetChanged in the reply
        // handler always has a bound adapter.
        myAdspter = new MyAdapter(this);
        fillListView.setAdapter(myAdspter);
        myAdapterGrid = new MyAdapterGrid(this);
        gridView.setAdapter(myAdapterGrid);


        fillListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only comments of type "2" react to a click; the adapter shows the recording
                // frame for those rows.
                if (!"2".equals(data.get(i).getLastCommentType())) {
                    return;
                }
                // Stops the previous row's animation so that only one row animates at a time.
                if (drawable != null) {
                    drawable.stop();
                }
                if (viewanim != null) {
                    viewanim = null;
                }
                // The cast below needs R.drawable.play to be an animation-list drawable; any other
                // kind would throw ClassCastException.
                viewanim = view.findViewById(R.id.show_anim01);
                viewanim.setBackgroundResource(R.drawable.play);
                drawable = (AnimationDrawable) viewanim.getBackground();
                drawable.start();
                // A final local copy is taken because the field is reassigned on the next click.
                // The completion callback must stop the animation it started, not a newer one.
                final AnimationDrawable playing = drawable;
                Log.i("info", "position===" + i);
                // Position i indexes data directly. This holds while the adapter below is backed
                // by the same list with no header rows. The animation stops when the sound ends.
                MediaManager.playSound(data.get(i).getLastCommentContent(), new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        playing.stop();
                    }
                });
            }
        });
        // Starts the request chain; the three later requests are sent from handleHttpMessage.
        getWalletAccount();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //加载menu文件到布局
        getMenuInflater().inflate(R.menu.menu_detailed, menu);
        // Returning true lets the inflated menu be shown.
        return true;

    }
    //xml上右上角菜单选项设置

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.detailed:
                // Every item returns true, so all selections count as handled here.
                openActivity(DetailedActivity.class);
                break;

        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases shared playback after the activity is destroyed, including sound started from a
        // list row.
        MediaManager.release();
    }

    //获取钱包
    public void getWalletAccount() {
        Map hashMap = new HashMap();
        hashMap.put("userId", application.getUserInfo().getId());
        netHelper.postJsonRequest(NetConstant.getPersonWalletAccount, hashMap, NetConstant.GETPERSONWALLETACCOUNT);
    }

    /**
     * Second request; its reply triggers getGift.
     */
    public void getTransactCount() {

        Map map = new HashMap();
        map.put("userId", application.getUserInfo().getId());
        netHelper.postJsonRequest(NetConstant.findTransactCount, map, NetConstant.FINDTRANSACTCOUNT);
    }

    /**
     * Third request; its reply triggers getTeacherComment.
     */
    public void getGift() {

        Map map = new HashMap();
        map.put("userId", application.getUserInfo().getId());
        netHelper.postJsonRequest(NetConstant.findPersonRewardCount, map, NetConstant.FINDPERSONREWARDCOUNT);
    }

    /**
     * Last request. Users whose userType is "2" are queried by teacherId and all others by userId.
     * Both send the same page map to the same endpoint.
     */
    public void getTeacherComment() {
        Map hashMap = new HashMap();
        if ("2".equals(application.getUserInfo().getUserType())) {
            hashMap.put("teacherId", application.getUserInfo().getId());
            hashMap.put("page", page);
            netHelper.postJsonRequest(NetConstant.findCommentOrder, hashMap, NetConstant.FINDCOMMENTORDER);
        } else {
            hashMap.put("userId", application.getUserInfo().getId());
            hashMap.put("page", page);
            netHelper.postJsonRequest(NetConstant.findCommentOrder, hashMap, NetConstant.FINDCOMMENTORDER);
        }
    }

    /**
     * Filled in onCreate. A call to getTeacherComment before onCreate would put null into the
     * request.
     */
    private Map<String, Object> page;


    @Override
    public void handleHttpMessage(BaseBean bean) {
        // The chain step below runs before the success check, so a failed reply still moves on to
        // the next request.
        boolean success = bean.isSuccess();
        int requeteCode = bean.getRequestCode();
        String msg = bean.getReplyMsg();
        int replyCode = bean.getReplyCode();
        if (NetConstant.GETPERSONWALLETACCOUNT == requeteCode) {
            getTransactCount();
        } else if (NetConstant.FINDTRANSACTCOUNT == requeteCode) {
            getGift();
        } else if (NetConstant.FINDPERSONREWARDCOUNT == requeteCode) {
            getTeacherComment();
        }
        // Views change only when the call succeeded and replyCode equals RESULT_OK. If the call
        // failed, nothing happens. If it succeeded with another reply code, the reply message is
        // toasted.
        if (success) {
            try {
                if (NetConstant.RESULT_OK == replyCode) {
                    if (NetConstant.GETPERSONWALLETACCOUNT == requeteCode) {
                        JSONObject jsonObject = bean.getJsonObject().getJSONObject("resultData");
                        // get(...).toString() turns numeric or string JSON values into text alike,
                        // and throws if a key is missing.
                        totalBean = jsonObject.get("totalBean").toString();
                        exchangeBean = jsonObject.get("exchangeBean").toString();
                        money_num.setText(totalBean);
                        text_change.setText(exchangeBean);

                    } else if (NetConstant.FINDTRANSACTCOUNT == requeteCode) {
                        Type type;
                        Gson gson = new Gson();
                        JSONArray data = bean.getJsonObject().getJSONArray("resultData");
                        type = new TypeToken<ArrayList<TransactTypeBean>>() {
                        }.getType();
                        List<TransactTypeBean> list = gson.fromJson(ValidateUtil.convertToChinese(data.toString()), type);
                        // Reads fixed positions 2 and 4, so the reply needs at least five entries.
                        // With four entries text_ask is set, then index 4 throws, and the catch
                        // leaves text_gift unchanged.
                        text_ask.setText(list.get(2).getTransactAmount() + "金豆");
                        text_gift.setText(list.get(4).getTransactAmount());

                    } else if (NetConstant.FINDPERSONREWARDCOUNT == requeteCode) {
                        Type type;
                        Gson gson = new Gson();
                        JSONArray data = bean.getJsonObject().getJSONArray("resultData");
                        type = new TypeToken<ArrayList<MyWalletGiftBean>>() {
                        }.getType();
                        List<MyWalletGiftBean> list = gson.fromJson(ValidateUtil.convertToChinese(data.toString()), type);
                        // New gifts are appended to any rows already held, not swapped in for
                        // them.
                        if (list != null && list.size() > 0) {
                            this.list.addAll(list);
                        }
                        // If no gifts are held, the empty-state text is shown and the grid hidden.
                        // No shown code reverses this.
                        if (this.list.size() == 0) {
                            textView.setVisibility(View.VISIBLE);
                            gridView.setVisibility(View.GONE);
                        }
                        myAdapterGrid.notifyDataSetChanged();

                    } else if (NetConstant.FINDCOMMENTORDER == requeteCode) {
                        Type type;
                        Gson gson = new Gson();
                        JSONObject resultData = bean.getJsonObject().getJSONObject("resultData");
                        // Unlike the other replies, the comment array sits under resultData.list
                        // rather than directly in resultData.
                        JSONArray data = resultData.getJSONArray("list");
                        type = new TypeToken<ArrayList<MyWorkTeacherCommBean>>() {
                        }.getType();
                        List<MyWorkTeacherCommBean> list = gson.fromJson(ValidateUtil.convertToChinese(data.toString()), type);
                        // Same append rule as the gift list; the list view reads `data`, so
                        // positions stay in step.
                        if (list != null && list.size() > 0) {
                            this.data.addAll(list);
                        }
                        // Shows textView_ask and hides the list when no comments are held.
                        if (this.data.size() == 0) {
                            textView_ask.setVisibility(View.VISIBLE);
                            fillListView.setVisibility(View.GONE);
                        }
                        myAdspter.notifyDataSetChanged();

                    } else {
                        // Reached only for a successful reply whose request code matches none of
                        // the four branches.
                        ToastUtil.showToast(getApplicationContext(), msg);

                    }
                } else {
                    ToastUtil.showToast(getApplicationContext(), msg);
                }
            } catch (Exception e) {
                // JSON key errors, index errors and parse failures all land here. They are logged,
                // and any views already set stay as they are.
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds `data` rows to mywallet_item views, reusing row views through a ViewHolder stored in
     * the view's tag.
     */
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;

        private MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position, not the bean; callers needing the bean read `data` directly.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Declared final so the avatar click listener below uses this row's bean.
            final MyWorkTeacherCommBean myWorkTeacherCommBean = data.get(i);
            ViewHolder holder = null;
            // A new view is inflated only when none is recycled; otherwise the holder saved in the
            // tag is reused.
            if (view == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.mywallet_item, null);
                holder.item_name = (TextView) view.findViewById(R.id.item_name);
                holder.item_problem = (TextView) view.findViewById(R.id.item_problem);
                holder.relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
                holder.item_time = (TextView) view.findViewById(R.id.item_time);
                holder.image = (ImageView) view.findViewById(R.id.image);
                holder.recorder_length = (FrameLayout) view.findViewById(R.id.recorder_length);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            if (!TextUtils.isEmpty(myWorkTeacherCommBean.getTeacherHeadpic())) {
                ImageLoader.getInstance().displayImage(
                        myWorkTeacherCommBean.getTeacherHeadpic(),
                        holder.image);
            } else {
                // With no head-picture URL, null is passed so the image loader resets the recycled
                // ImageView instead of leaving the previous row's picture.
                ImageLoader.getInstance().displayImage(null, holder.image);
            }
            // Comment type "2" shows the recording frame and hides the text line. Other types show
            // the text line and hide the recording frame.
            if ("2".equals(myWorkTeacherCommBean.getLastCommentType())) {
                holder.recorder_length.setVisibility(View.VISIBLE);
                holder.item_problem.setVisibility(View.GONE);
            } else {
                holder.recorder_length.setVisibility(View.GONE);
                holder.item_problem.setVisibility(View.VISIBLE);
            }
            // The text is set for every row, even when the line is hidden for type "2".
            holder.item_problem.setText(myWorkTeacherCommBean.getLastCommentContent());
            holder.item_name.setText(myWorkTeacherCommBean.getTeacherNiceng());
            holder.item_time.setText(myWorkTeacherCommBean.getCreateDate());
            // A fresh listener is set on each bind because recycled views would otherwise keep an
            // earlier row's workId and id.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("workId", myWorkTeacherCommBean.getWorkId());
                    bundle.putString("id", myWorkTeacherCommBean.getId());
                    openActivity(TeacherCommentActivity.class, bundle);
                }
            });
            return view;
        }

        public class ViewHolder {
            TextView item_name;
            TextView item_problem;
            TextView item_time;
            ImageView image;
            FrameLayout recorder_length;
            RelativeLayout relativeLayout;
        }
    }

    /**
     * Binds `list` gift rows to grid_item cells, reusing cells through a ViewHolder stored in the
     * view's tag.
     */
    public class MyAdapterGrid extends BaseAdapter {
        private LayoutInflater mInflater = null;

        private MyAdapterGrid(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            MyWalletGiftBean myWalletGiftBean = list.get(i);
            ViewHolder holder = null;
            if (view == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.grid_item, null);
                holder.num_Name = (TextView) view.findViewById(R.id.num_Name);
                holder.get_cup = (ImageView) view.findViewById(R.id.get_cup);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            if (!TextUtils.isEmpty(myWalletGiftBean.getGiftImage())) {
                // Loads the gift picture with the activity's shared options.
                ImageLoader.getInstance()
                        .displayImage(myWalletGiftBean.getGiftImage(), holder.get_cup, options);

            }
            // Label joins name and count with a dash; a gift named "Rose" with reward count 3
            // reads "Rose-3".
            holder.num_Name.setText(myWalletGiftBean.getGiftName() + "-" + myWalletGiftBean.getRewardCount());
            return view;
        }

        public class ViewHolder {
            TextView num_Name;
            ImageView get_cup;
        }

    }
}

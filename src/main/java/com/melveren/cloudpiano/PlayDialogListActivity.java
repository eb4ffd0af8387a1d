/*
 * Shows the current play queue as a bottom sheet and lets the user cycle the play mode or pick a
 * song, returning the tapped index to the caller. onCreate sizes the window, then takes the binder
 * from MyApplication and the MyPianoService from that binder, before initUI runs. initUI reads the
 * queue from the service and falls back to the "data" intent extra when the service list is null
 * or empty. MyAdapter highlights the row matching the "position" extra. Play mode lives in the
 * static MyPianoService.playMode, so changes made here reach the service directly, with no result
 * needed.
 */
package com.melveren.cloudpiano;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.activity.CodeLoginActivity;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.entity.SelectionData;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.PlayMidiUtils;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.cloudpiano.utils.UmengUtils;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.OnItemClickListener;
import com.almevel.framework.adapter.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlayDialogListActivity extends FragmentActivity {
    @BindView(R.id.iv_play_midi)
    ImageView ivPlayMidi;
    @BindView(R.id.tv_play_type)
    TextView tvPlayType;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.recyclelist)
    RecyclerView recyclelist;
    private MyAdapter adapter;

    private List<SelectionData> list;
    /**
     * Index of the row to highlight. It defaults to -2 when the caller passes none, and since
     * adapter positions start at 0, no row is highlighted then.
     */
    private int position;
    private MyPianoService myPianoService;
    private MyPianoService.MyBinder binder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_play);
        ButterKnife.bind(this);
        Window window = getWindow();
        Display d = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        // The window spans the full display width and 60% of its height; on a 1920-pixel-tall
        // display that is (int) 1152.0 = 1152 pixels, anchored to the bottom edge.
        p.width = d.getWidth();
        p.height = (int) (d.getHeight() * 0.6);
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(p);
        // The service must be fetched before initUI, because initUI reads the queue from it
        // through getList().
        binder = MyApplication.newInstance().getBinder();
        myPianoService = binder.getMyPianoService();
        initUI();

    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.onResumeToActivity(PlayDialogListActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.onPauseToActivity(PlayDialogListActivity.this);
    }

    private void initUI() {
        position = getIntent().getIntExtra("position", -2);
        list = myPianoService.getList();
        if (list == null || list.size() == 0) {
            // Fallback queue supplied by the caller when the service has not been given a list
            // yet.
            list = (List<SelectionData>) getIntent().getSerializableExtra("data");
        }

        adapter = new MyAdapter(PlayDialogListActivity.this, list, R.layout.item_play_music_list);
        recyclelist.setLayoutManager(new LinearLayoutManager(this));
        recyclelist.setAdapter(adapter);
        // Set after setAdapter so the first bind already knows which row is playing.
        adapter.setChosePosition(position);
        // Mode 0 repeats the whole list, 1 repeats one song and 2 plays randomly; any other value
        // leaves the layout's default icon and text.
        if (MyPianoService.playMode == 0) {
            ivPlayMidi.setImageResource(R.drawable.circulate_all);
            tvPlayType.setText(R.string.play_all);
        } else if (MyPianoService.playMode == 1) {
            ivPlayMidi.setImageResource(R.drawable.circulate_one);
            tvPlayType.setText(R.string.single_cycle);
        } else if (MyPianoService.playMode == 2) {
            tvPlayType.setText(R.string.random_play);
            ivPlayMidi.setImageResource(R.drawable.random);
        }
        // The count is joined directly to the suffix string, so a 12-item queue shows "12"
        // followed by that string.
        tvTotal.setText(list.size() + getString(R.string.shou));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int postion) {
                Intent intent = new Intent();
                // The index is the adapter position, so it addresses the same list the caller or
                // service holds.
                intent.putExtra("position", postion);
                // The caller receives the tapped index and this sheet closes.
                PlayDialogListActivity.this.setResult(RESULT_OK, intent);
                PlayDialogListActivity.this.finish();
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.ll_play)
    public void onLlPlayClicked() {
        // Each click advances the mode one step, 0 → 1 → 2 → 0. The else-if chain stops one branch
        // from feeding the next within a single click, and a value outside 0–2 is left unchanged.
        if (MyPianoService.playMode == 0) {
            MyPianoService.playMode = 1;
            ivPlayMidi.setImageResource(R.drawable.circulate_one);
            tvPlayType.setText(R.string.single_cycle);
        } else if (MyPianoService.playMode == 1) {
            MyPianoService.playMode = 2;
            ivPlayMidi.setImageResource(R.drawable.random);
            tvPlayType.setText(R.string.random_play);
        } else if (MyPianoService.playMode == 2) {
            MyPianoService.playMode = 0;
            ivPlayMidi.setImageResource(R.drawable.circulate_all);
            tvPlayType.setText(R.string.play_all);
        }

    }

    @OnClick(R.id.tv_close)
    public void onTvCloseClicked() {
        finish();
    }

    class MyAdapter extends CommonRecyclerAdapter<SelectionData> {

        private Context mContext;
        /**
         * Adapter position of the playing song; compared against each bound position to pick the
         * highlighted style.
         */
        private int chosePosition;

        public MyAdapter(Context context, List datas, int itemLayoutId) {
            super(context, datas, itemLayoutId);
            mContext = context;
        }


        public void setChosePosition(int position) {
            chosePosition = position;
        }

        /**
         * Left empty: all binding happens in the position-based overload below, which also needs
         * the index for numbering and highlighting.
         */
        @Override
        public void convert(ViewHolder holder, final SelectionData bean) {

        }

        @Override
        public void convert(final ViewHolder holder, final int position) {
            // mData is the list handed to the base adapter in the constructor.
            final SelectionData bean = mData.get(position);
            TextView itemSongName = holder.getView(R.id.item_song_name);
            TextView tvAuthor = holder.getView(R.id.tv_author);
            TextView tvPosion = holder.getView(R.id.tv_posion);
            final ImageView iv_collect = holder.getView(R.id.iv_collect);
            iv_collect.setVisibility(View.GONE);
            // The collect image follows iscollect, where "1" selects the red drawable and anything
            // else, including null, selects the plain one.
            iv_collect.setImageResource("1".equals(bean.getIscollect()) ? R.drawable.collect_red : R.drawable.collect);
            itemSongName.setText(bean.getWorksName());
            tvAuthor.setText(bean.getAuthorName());
            // Numbering is 1-based, so position 0 shows "1".
            tvPosion.setText((position + 1) + "");
            ImageView ivPlay = holder.getView(R.id.iv_play);
            //正在播放特殊标识
            if (position == chosePosition) {
                itemSongName.setTextColor(mContext.getResources().getColor(R.color.text_blue));
                tvAuthor.setTextColor(mContext.getResources().getColor(R.color.text_blue));
                tvPosion.setTextColor(mContext.getResources().getColor(R.color.text_blue));
                ivPlay.setVisibility(View.VISIBLE);
                // The cast relies on iv_play's drawable in the item layout being an
                // AnimationDrawable.
                AnimationDrawable turnUp = (AnimationDrawable) ivPlay.getDrawable();
                ivPlay.setVisibility(View.VISIBLE);
                // The animation state is read from PlayMidiUtils.isRun only when the row binds, so
                // it changes only when the row is bound again.
                if (PlayMidiUtils.isRun) {
                    turnUp.start();
                } else {
                    turnUp.stop();
                }
            } else {
                itemSongName.setTextColor(mContext.getResources().getColor(R.color.black_text));
                tvAuthor.setTextColor(mContext.getResources().getColor(R.color.black_text));
                tvPosion.setTextColor(mContext.getResources().getColor(R.color.black_text));
                ivPlay.setVisibility(View.GONE);
            }
            holder.setViewVisibility(R.id.iv_chupu, View.GONE);
            // The cover is loaded from getCoverMax's URL through ImageLoader with the
            // getfangOptions display options.
            holder.setImageByUrl(R.id.item_cover, new ViewHolder.HolderImageLoader(bean.getCoverMax()) {
                @Override
                public void displayImage(Context context, ImageView iv, String url) {
                    ImageLoader.getInstance().displayImage(url, iv, ImageLoadoptions.getfangOptions());

                }
            });
            holder.getView(R.id.iv_collect).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Users who are not logged in are sent to CodeLoginActivity, and no request is
                    // made.
                    if (!MyApplication.newInstance().isLogin()) {
                        mContext.startActivity(new Intent(mContext, CodeLoginActivity.class));
                        return;
                    }
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("userId", MyApplication.newInstance().getUid());
                    map.put("bizId", bean.getId());
                    // The request body carries the user id, the song id and bizType 1.
                    map.put("bizType", 1);
                    RetrofitUtils.getInstance().addSongLike(RetrofitUtils.getJsonRequestBody(map)).enqueue(new Callback<GsonSimpleBean>() {
                        @Override
                        public void onResponse(Call<GsonSimpleBean> call, Response<GsonSimpleBean> response) {
                            if (response.isSuccessful()) {
                                GsonSimpleBean body = response.body();
                                // A reply code of "0" counts as success. Both the icon and the
                                // bean are updated, so a later rebind of this row still shows the
                                // collected image.
                                if ("0".equals(body.getReplyCode())) {
                                    ToastUtil.showToast(mContext, mContext.getString(R.string.add_success));
                                    iv_collect.setImageResource(R.drawable.collect_red);
                                    bean.setIscollect("1");
                                } else {
                                    // On any other reply code, the server's own message is shown.
                                    ToastUtil.showToast(mContext, body.getReplyMsg());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<GsonSimpleBean> call, Throwable t) {

                        }
                    });
                }
            });
        }
    }
}

/*
 * Binds the songs of a song list. It highlights the row now playing, opens a song's score page and
 * lets the user like a song. Binding runs in the position-based convert because the highlight
 * compares each row's position with chosePosition; the bean-based convert is left empty. A like is
 * sent as a JSON body through Retrofit. On a success reply the heart turns red, if the view still
 * shows that song, and the optional AdapterCallback is told, so the page can reload.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.QupuMusicHomeActivity;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.bean.SongListBean;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.utils.AdapterCallback;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 歌单里的歌曲：正在播放的一行高亮；心形按钮收藏歌曲，成功后让页面重新加载歌单
 */
public class PlayMusicListAdapter extends CommonRecyclerAdapter<SongListBean> {

    /**
     * 正在播放的行，-1 表示没有
     */
    private int chosePosition = -1;
    /**
     * Optional; when it is unset, a successful like only shows a toast and updates the heart.
     */
    private AdapterCallback adapterCallback;

    public PlayMusicListAdapter(Context context, List<SongListBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    /**
     * Redraws every row, so the old highlighted row loses its colours and the new one gains them,
     * e.g. moving from 2 to 5 repaints both rows.
     */
    public void setChosePosition(int chosePosition) {
        this.chosePosition = chosePosition;
        notifyDataSetChanged();
    }

    public void setAdapterCallback(AdapterCallback adapterCallback) {
        this.adapterCallback = adapterCallback;
    }

    @Override
    public void convert(ViewHolder holder, int position) {
        final SongListBean item = mData.get(position);
        holder.setText(R.id.item_song_name, item.getWorksName());
        holder.setText(R.id.tv_author, item.getAuthorName());
        // Both branches set colours explicitly, because a recycled row may still carry the
        // highlight from another position.
        if (position == chosePosition) {
            ((TextView) holder.getView(R.id.item_song_name)).setTextColor(Color.BLUE);
            ((TextView) holder.getView(R.id.tv_author)).setTextColor(Color.parseColor("#880000FF"));
        } else {
            ((TextView) holder.getView(R.id.item_song_name)).setTextColor(Color.parseColor("#000000"));
            ((TextView) holder.getView(R.id.tv_author)).setTextColor(Color.parseColor("#6d6d6d"));
        }
        holder.setImageByUrl(R.id.item_cover, new ViewHolder.HolderImageLoader(item.getCover()) {
            @Override
            public void displayImage(Context context, ImageView imageView, String url) {
                ImageLoader.getInstance().displayImage(url, imageView, ImageLoadoptions.getfangOptions());
            }
        });
        final ImageView ivCollect = holder.getView(R.id.item_delete);
        // Only the string "1" counts as liked; null or any other value shows the plain heart.
        ivCollect.setImageResource("1".equals(item.getIscollect()) ? R.drawable.collect_red : R.drawable.collect);
        // The bean is stored under the view's own id as key, so the async reply can check whether
        // this recycled view still shows the same song.
        ivCollect.setTag(R.id.item_delete, item);
        holder.getView(R.id.iv_chupu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, QupuMusicHomeActivity.class);
                // The score page gets the song's MIDI id under "musicId".
                intent.putExtra("musicId", item.getMidiId());
                mContext.startActivity(intent);
            }
        });
        ivCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The body carries the user id, the song's MIDI id and bizType 1.
                Map<String, Object> map = new HashMap<>();
                map.put("userId", MyApplication.newInstance().getUid());
                map.put("bizId", item.getMidiId());
                map.put("bizType", 1);
                RetrofitUtils.getInstance().addSongLike(RetrofitUtils.getJsonRequestBody(map)).enqueue(new Callback<GsonSimpleBean>() {
                    @Override
                    public void onResponse(Call<GsonSimpleBean> call, Response<GsonSimpleBean> response) {
                        if (response.isSuccessful()) {
                            GsonSimpleBean body = response.body();
                            // Reply code "0" means success; any other code shows the server's
                            // message.
                            if ("0".equals(body.getReplyCode())) {
                                ToastUtil.showToast(mContext, mContext.getString(R.string.add_success));
                                // Compares by identity: if the row was rebound to another song
                                // while the request was in flight, the heart is left alone.
                                if (ivCollect.getTag(R.id.item_delete) == item) {
                                    ivCollect.setImageResource(R.drawable.collect_red);
                                }
                                if (adapterCallback != null) {
                                    adapterCallback.collect();
                                }
                            } else {
                                ToastUtil.showToast(mContext, body.getReplyMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GsonSimpleBean> call, Throwable t) {
                        // Network errors show a fixed failure toast; a response that is not
                        // successful shows nothing.
                        ToastUtil.showToast(mContext, "收藏失败");
                    }
                });
            }
        });
    }

    /**
     * 绑定都在按位置的方法里完成
     */
    @Override
    public void convert(ViewHolder holder, SongListBean item) {

    }
}

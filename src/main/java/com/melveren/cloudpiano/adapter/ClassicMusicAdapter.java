/*
 * Binds SelectionData rows that show the work name, author, a large cover and a collect icon.
 * Tapping the chupu view opens QupuMusicHomeActivity for the music id. Tapping the collect icon
 * posts a like request through RetrofitUtils. On reply code "0" it shows a toast, turns the icon
 * red, marks the item collected and notifies the AdapterCallback. The callback comes from
 * setAdapterCallback, which must have been called before any collect succeeds.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.QupuMusicHomeActivity;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.entity.SelectionData;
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

public class ClassicMusicAdapter extends CommonRecyclerAdapter<SelectionData> {

    private Context mContext;

    /**
     * Told through collect() after each successful collect request, so the owner can react outside
     * the row.
     */
    private AdapterCallback adapterCallback;

    public void setAdapterCallback(AdapterCallback adapterCallback) {
        this.adapterCallback = adapterCallback;
    }

    public ClassicMusicAdapter(Context context, List data, int layoutId) {
        super(context, data, layoutId);
        this.mContext = context;

    }

    @Override
    public void convert(ViewHolder holder, final SelectionData item) {
        holder.setText(R.id.item_song_name, item.getWorksName());
        holder.setText(R.id.tv_author, item.getAuthorName());

        final ImageView iv_collect = holder.getView(R.id.item_delete);
        // Only the string "1" shows the red icon; null or any other value shows the plain one. The
        // icon is set on every bind, so a recycled view never keeps the red icon from a previous
        // item.
        iv_collect.setImageResource("1".equals(item.getIscollect()) ? R.drawable.collect_red : R.drawable.collect);
        // The bound item is stored on the icon, keyed by the view id, so the asynchronous response
        // can later check whether this view still shows the same item.
        iv_collect.setTag(R.id.item_delete, item);
        holder.setImageByUrl(R.id.item_cover, new ViewHolder.HolderImageLoader(item.getCoverMax()) {
            @Override
            public void displayImage(Context context, ImageView imageView, String imageURL) {
                ImageLoader.getInstance().displayImage(imageURL, imageView, ImageLoadoptions.getfangOptions());
            }
        });
        holder.getView(R.id.iv_chupu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, QupuMusicHomeActivity.class);
                intent.putExtra("musicId", item.getId());
                mContext.startActivity(intent);
            }
        });
        holder.getView(R.id.item_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request body: the current user id, the item id as bizId, and bizType 1.
                Map<String, Object> map = new HashMap<>();
                map.put("userId", MyApplication.newInstance().getUid());
                map.put("bizId", item.getId());
                map.put("bizType", 1);
                RetrofitUtils.getInstance().addSongLike(RetrofitUtils.getJsonRequestBody(map)).enqueue(new Callback<GsonSimpleBean>() {
                    @Override
                    public void onResponse(Call<GsonSimpleBean> call, Response<GsonSimpleBean> response) {
                        if (response.isSuccessful()) {
                            GsonSimpleBean body = response.body();
                            // A successful HTTP status is not enough: the body's reply code must
                            // be "0", otherwise the server's reply message is shown as a toast
                            // instead.
                            if ("0".equals(body.getReplyCode())) {
                                ToastUtil.showToast(mContext, mContext.getString(R.string.add_success));
                                // Row views are reused, so by the time the reply arrives this icon
                                // may belong to another item. It is recolored only if its tag is
                                // still this item. The item's own flag is set either way, so the
                                // next bind of this item shows red.
                                if (iv_collect.getTag(R.id.item_delete) == item) {
                                    iv_collect.setImageResource(R.drawable.collect_red);
                                }
                                item.setIscollect("1");
                                adapterCallback.collect();
                            } else {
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

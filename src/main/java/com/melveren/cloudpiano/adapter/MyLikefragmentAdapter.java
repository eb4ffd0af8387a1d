/*
 * Binds the user's liked songs into a RecyclerView, highlighting the row at currentplayposition
 * and giving each row buttons to open its score page or delete it. Deletion asks for confirmation,
 * calls delSongLike, and on a zero reply code removes the row locally. When the stored playType
 * and mylike settings match, the song is also removed from the piano service's play list. The
 * service's current index, PlayMidiUtils and the fragment's player are then realigned.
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
import com.melveren.cloudpiano.bean.SongLikeBean;
import com.melveren.cloudpiano.entity.SelectionData;
import com.melveren.cloudpiano.fragment.MyLikeFragment;
import com.melveren.cloudpiano.net.RetrofitUtils;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.DialogUtils;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.PlayMidiUtils;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;
import com.almevel.framework.utils.SharedPreferencesUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyLikefragmentAdapter extends CommonRecyclerAdapter<SongLikeBean> {
    private Context mContext;
    private MyLikeFragment myLikeFragment;
    /**
     * -1 matches no row, so nothing is highlighted until setCurrentplayposition is called.
     */
    private int currentplayposition = -1;

    public void setCurrentplayposition(int currentplayposition) {
        this.currentplayposition = currentplayposition;
        // Redraws every row so the old highlight is cleared and the new one is applied.
        notifyDataSetChanged();
    }

    public MyLikefragmentAdapter(Context context, List mData, int layoutId, MyLikeFragment myLikeFragment) {
        super(context, mData, layoutId);
        mContext = context;
        this.myLikeFragment = myLikeFragment;
    }

    @Override
    public void convert(ViewHolder holder, int position) {
        final SongLikeBean bean = mData.get(position);
        holder.setText(R.id.item_song_name, bean.getName());
        holder.setText(R.id.tv_author, bean.getAuthorName());
        // Both branches set colours because recycled rows keep the colours from their last
        // binding.
        if (position == currentplayposition) {
            ((TextView) holder.getView(R.id.item_song_name)).setTextColor(Color.BLUE);
            ((TextView) holder.getView(R.id.tv_author)).setTextColor(Color.parseColor("#880000FF"));
        } else {
            ((TextView) holder.getView(R.id.item_song_name)).setTextColor(Color.parseColor("#000000"));
            ((TextView) holder.getView(R.id.tv_author)).setTextColor(Color.parseColor("#6d6d6d"));
        }
        holder.setImageByUrl(R.id.item_cover, new ViewHolder.HolderImageLoader(bean.getCover()) {
            @Override
            public void displayImage(Context context, ImageView imageView, String url) {
                ImageLoader.getInstance().displayImage(url, imageView, ImageLoadoptions.getfangOptions());
            }
        });
        holder.getView(R.id.iv_chupu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, QupuMusicHomeActivity.class);
                // The score page is keyed by the song's biz id, while the deletion below uses the
                // like record's id.
                intent.putExtra("musicId", bean.getBizId());
                mContext.startActivity(intent);
            }
        });
        holder.getView(R.id.item_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils dialogUtils = new DialogUtils(mContext);
                dialogUtils.showDialog(mContext, "是否删除歌曲");
                dialogUtils.setCallBack(new DialogUtils.Callback() {
                    @Override
                    public void confim() {
                        // The request is sent asynchronously with the current user's uid and the
                        // like record's id.
                        RetrofitUtils.getInstance().delSongLike(MyApplication.newInstance().getUid(),
                                bean.getId()).enqueue(new Callback<GsonSimpleBean>() {
                            @Override
                            public void onResponse(Call<GsonSimpleBean> call, Response<GsonSimpleBean> response) {
                                if (response.isSuccessful()) {
                                    GsonSimpleBean ret = response.body();
                                    // Only a reply code of "0" changes local state, but the toast
                                    // below shows the server's message for any successful HTTP
                                    // response.
                                    if ("0".equals(ret.getReplyCode())) {

                                        mData.remove(position);
                                        notifyDataSetChanged();
                                        int playType = SharedPreferencesUtils.getInt("playType");
                                        int mylike = SharedPreferencesUtils.getInt("mylike");
                                        // Both settings must match before the service's list is
                                        // touched; otherwise only this adapter's list changes.
                                        if (playType == 3 && mylike == 1) {
                                            SelectionData selectionData = new SelectionData();
                                            selectionData.setMidiPath(bean.getMidiPath());
                                            MyPianoService myPianoService = MyApplication.newInstance().getBinder().getMyPianoService();
                                            // Removal uses a new SelectionData that holds only the
                                            // midi path, so whether it removes anything depends on
                                            // how SelectionData defines equality.
                                            myPianoService.getList().remove(selectionData);
                                            // When the deleted song is the one playing, the
                                            // service index is reset and playback moves to the
                                            // song that slid into the same index. If the last song
                                            // was deleted, the song before it plays instead. With
                                            // five songs, deleting index 2 plays the former index
                                            // 3, now at index 2; deleting index 4 leaves a size of
                                            // 4, so index 3 plays.
                                            if (myPianoService.getCurrent() == position) {
                                                myPianoService.setCurrent(-1);
                                                if (position < myPianoService.getList().size()) {
                                                    myPianoService.playMidiStart(position, "网络");
                                                    PlayMidiUtils.position = position;
                                                } else {
                                                    myPianoService.playMidiStart(position - 1, "网络");
                                                    PlayMidiUtils.position = position - 1;
                                                }
                                                PlayMidiUtils.isRun = true;
                                                myLikeFragment.playMidiUtils.setData(false);
                                            } else if (myPianoService.getCurrent() > position) {
                                                PlayMidiUtils.position = myPianoService.getCurrent() - 1;
                                                currentplayposition = PlayMidiUtils.position;
                                                myPianoService.setCurrent(myPianoService.getCurrent() - 1);
                                            }
                                        }
                                    }
                                    ToastUtil.showToast(mContext, ret.getReplyMsg());
                                }
                            }

                            @Override
                            public void onFailure(Call<GsonSimpleBean> call, Throwable t) {

                            }
                        });


                    }
                });
            }
        });

    }

    /**
     * This override has no body; binding for this adapter is written in the position-based convert
     * above.
     */
    @Override
    public void convert(ViewHolder holder, SongLikeBean bean) {

    }
}

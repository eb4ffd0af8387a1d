/*
 * Binds the recent-play list for PlayRecordFragment. It highlights the row now playing, opens a
 * song's score page, and deletes a play record once the user confirms in a dialog. Deletion calls
 * the server with the user id and the record id kept in releasedate. On success the row is removed
 * here. If the piano service is playing recent plays, its queue and current index are then
 * adjusted to match. All binding runs in the position-based convert, because both the highlight
 * and the removal need the row's position.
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
import com.melveren.cloudpiano.entity.SelectionData;
import com.melveren.cloudpiano.fragment.PlayRecordFragment;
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

/**
 * 最近播放列表：正在播放的一行高亮，可打开曲谱，可删除播放记录（记录id存在 releasedate 里）
 */
public class PlayfragmentAdapter extends CommonRecyclerAdapter<SelectionData> {
    /**
     * Used after a deletion to refresh the fragment's player controls.
     */
    private PlayRecordFragment playRecordFragment;
    /**
     * 正在播放的行，-1 表示没有
     */
    private int currentplayposition = -1;

    public PlayfragmentAdapter(Context context, List data, int layoutId, PlayRecordFragment playRecordFragment) {
        super(context, data, layoutId);
        this.playRecordFragment = playRecordFragment;
    }

    /**
     * Repaints every row so both the old and the new highlighted row change colour.
     */
    public void setCurrentplayposition(int currentplayposition) {
        this.currentplayposition = currentplayposition;
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, final int position) {
        final SelectionData bean = mData.get(position);
        holder.setText(R.id.item_song_name, bean.getWorksName());
        holder.setText(R.id.tv_author, bean.getAuthorName());
        if (position == currentplayposition) {
            ((TextView) holder.getView(R.id.item_song_name)).setTextColor(Color.BLUE);
            ((TextView) holder.getView(R.id.tv_author)).setTextColor(Color.parseColor("#880000FF"));
        } else {
            ((TextView) holder.getView(R.id.item_song_name)).setTextColor(Color.parseColor("#000000"));
            ((TextView) holder.getView(R.id.tv_author)).setTextColor(Color.parseColor("#6d6d6d"));
        }
        // Uses the large cover URL, where the other song lists use getCover.
        holder.setImageByUrl(R.id.item_cover, new ViewHolder.HolderImageLoader(bean.getCoverMax()) {
            @Override
            public void displayImage(Context context, ImageView imageView, String url) {
                ImageLoader.getInstance().displayImage(url, imageView, ImageLoadoptions.getfangOptions());
            }
        });
        holder.getView(R.id.iv_chupu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, QupuMusicHomeActivity.class);
                intent.putExtra("musicId", bean.getId());
                mContext.startActivity(intent);
            }
        });
        holder.getView(R.id.item_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils dialogUtils = new DialogUtils(mContext);
                // The delete request is sent only from the dialog's confirm callback; cancelling
                // sends nothing.
                dialogUtils.showDialog(mContext, "是否删除播放记录");
                dialogUtils.setCallBack(new DialogUtils.Callback() {
                    @Override
                    public void confim() {
                        // The record id travels in releasedate, so for this list that field holds
                        // the id to delete.
                        RetrofitUtils.getInstance().delSongPlay(MyApplication.newInstance().getUid(),
                                bean.getReleasedate()).enqueue(new Callback<GsonSimpleBean>() {
                            @Override
                            public void onResponse(Call<GsonSimpleBean> call, Response<GsonSimpleBean> response) {
                                if (response.isSuccessful()) {
                                    GsonSimpleBean ret = response.body();
                                    if ("0".equals(ret.getReplyCode())) {
                                        // Uses the position captured at bind time; the row leaves
                                        // the adapter's data before the service is updated.
                                        mData.remove(position);
                                        notifyDataSetChanged();
                                        removeFromPlaying(bean, position);
                                    }
                                    // The server's message is shown for both success and non-zero
                                    // reply codes.
                                    ToastUtil.showToast(mContext, ret.getReplyMsg());
                                }
                            }

                            @Override
                            public void onFailure(Call<GsonSimpleBean> call, Throwable t) {
                                ToastUtil.showToast(mContext, "删除失败");
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 正在播放的是最近播放列表时，同步删掉服务里的这首；删的正是在播的歌就接着播下一首
     */
    private void removeFromPlaying(SelectionData bean, int position) {
        // Both values come from shared preferences. Only playType 3 with mylike 0 means the
        // service is playing recent plays; any other mode returns and leaves the queue as it is.
        int playType = SharedPreferencesUtils.getInt("playType");
        int mylike = SharedPreferencesUtils.getInt("mylike");
        if (playType != 3 || mylike != 0) {
            return;
        }
        // A new bean that carries only the MIDI path is passed to remove, so the match depends on
        // how SelectionData defines equality.
        SelectionData selectionData = new SelectionData();
        selectionData.setMidiPath(bean.getMidiPath());
        MyPianoService myPianoService = MyApplication.newInstance().getBinder().getMyPianoService();
        myPianoService.getList().remove(selectionData);
        // Example: row 2 is deleted while row 2 plays. The queue shrinks, and 2 is still a valid
        // index, so the song that moved into slot 2 starts. If the last row is deleted, position
        // minus one plays instead.
        if (myPianoService.getCurrent() == position) {
            myPianoService.setCurrent(-1);
            // After the only song is removed there is nothing to play, so current stays -1.
            if (myPianoService.getList().size() == 0) {
                return;
            }
            if (position < myPianoService.getList().size()) {
                myPianoService.playMidiStart(position, "网络");
                PlayMidiUtils.position = position;
            } else {
                myPianoService.playMidiStart(position - 1, "网络");
                PlayMidiUtils.position = position - 1;
            }
            PlayMidiUtils.isRun = true;
            // Refreshes the fragment's player after the service switched songs.
            playRecordFragment.playMidiUtils.setData(false);
        } else if (myPianoService.getCurrent() > position) {
            PlayMidiUtils.position = myPianoService.getCurrent() - 1;
            currentplayposition = PlayMidiUtils.position;
            myPianoService.setCurrent(myPianoService.getCurrent() - 1);
        }
    }

    /**
     * 绑定都在按位置的方法里完成
     */
    @Override
    public void convert(ViewHolder holder, SelectionData bean) {

    }
}

/*
 * Binds a grid of video covers. Each item shows a square cover of half the screen width minus
 * spacing and opens playback on tap. For non-student users, a long press reveals a delete icon.
 * Confirming the delete posts a VideoEvent with the adapter's type and the item on the default
 * EventBus, where a subscriber does the removal. The type is fixed in the constructor and also
 * decides whether a name label is set.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.PlayMidiActivity;
import com.melveren.cloudpiano.bean.VideoListBean;
import com.melveren.cloudpiano.bus.VideoEvent;
import com.melveren.cloudpiano.utils.DialogUtils;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.ScreenUtil;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import de.greenrobot.event.EventBus;

import java.util.List;

public class VideoAdapter extends CommonRecyclerAdapter<VideoListBean> {
    /**
     * type is set once by the caller. width is the pixel side of each square cover, computed once
     * for the whole list.
     */
    private int type, width;

    public VideoAdapter(Context context, List<VideoListBean> list, int layoutId, int type) {
        super(context, list, layoutId);
        // This gives two columns sharing 45dp of spacing. For example, on a 1080px-wide screen
        // where 45dp converts to 135px, integer division gives (1080 - 135) / 2 = 472.
        width = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(mContext, 45)) / 2;
        this.type = type;


    }


    @Override
    public void convert(final ViewHolder holder, int position) {
        final VideoListBean bean = mData.get(position);
        // Width and height are both set to width, which keeps every cover square whatever the
        // image's aspect ratio.
        ScreenUtil.setWH(holder.getView(R.id.iv_qupu), width, width);
        // Only type 3 shows the uploader's nickname. For other types tv_name is left as it is in
        // the layout.
        switch (type) {
            case 3:
                holder.setText(R.id.tv_name, bean.getNiceng());
                break;
        }
        holder.setImageByUrl(R.id.iv_qupu, new ViewHolder.HolderImageLoader(bean.getCover()) {
            @Override
            public void displayImage(Context context, ImageView imageView, String url) {
                ImageLoader.getInstance().displayImage(url, imageView, ImageLoadoptions.getfangOptions());
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The paths go straight onto the intent under the same "videoPath" and "midiPath"
                // keys that the course adapter passes through a Bundle.
                Intent intent = new Intent(mContext, PlayMidiActivity.class);
                intent.putExtra("videoPath", (bean).getVideoPath());
                intent.putExtra("midiPath", (bean).getMidiPath());
                mContext.startActivity(intent);
            }
        });

        holder.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final DialogUtils dialogUtils = new DialogUtils(mContext);
                // Both choices hide the delete icon again. Only confirm posts the event, so the
                // list is not changed here and must be updated by whoever receives the VideoEvent.
                dialogUtils.showDialog(mContext, "是否删除视频");
                dialogUtils.setCallBack(new DialogUtils.CancleCallback() {
                    @Override
                    public void cancle() {
                        holder.setViewVisibility(R.id.iv_delete, View.GONE);
                    }

                    @Override
                    public void confim() {
                        EventBus.getDefault().post(new VideoEvent(type, bean));
                        holder.setViewVisibility(R.id.iv_delete, View.GONE);
                    }
                });
            }
        });
        // Students get no long-press listener, so for them the delete icon is never revealed.
        if (!MyApplication.newInstance().isStudent()) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    holder.setViewVisibility(R.id.iv_delete, View.VISIBLE);
                    // Returning true consumes the long press, so the item's tap listener does not
                    // also start playback.
                    return true;
                }

            });
        }
    }

    /**
     * All binding happens in the position-based overload above, and this overload sets nothing.
     */
    @Override
    public void convert(ViewHolder holder, VideoListBean bean) {

    }
}

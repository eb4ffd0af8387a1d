/*
 * Shows recommended song lists grouped by category. Each outer row has the category name, a "more"
 * link, and a nested grid with up to SHOW_COUNT of the category's lists. The grid is filled by an
 * anonymous CommonRecyclerAdapter built fresh on each bind. Tapping a grid cell opens that song
 * list, and "more" opens the category's full list.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.PlayMusicListActivity;
import com.melveren.cloudpiano.activity.RecommendMusicListActivity;
import com.melveren.cloudpiano.bean.GsonSongTopicBean;
import com.melveren.cloudpiano.bean.WorksSongTopicBean;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐歌单：每行一个分类，显示分类名和最多三个歌单，“更多”打开该分类的全部歌单
 */
public class ReCommendMusicAdapter extends CommonRecyclerAdapter<GsonSongTopicBean.ResultDataBean> {

    /**
     * Caps the lists shown per category and also sets the grid's column count.
     */
    private static final int SHOW_COUNT = 3;

    public ReCommendMusicAdapter(Context context, List<GsonSongTopicBean.ResultDataBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final GsonSongTopicBean.ResultDataBean bean) {
        holder.setText(R.id.tv_type_name, bean.getName());
        holder.getView(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, RecommendMusicListActivity.class);
                // The category screen reads "songtypeId" and "title".
                intent.putExtra("songtypeId", bean.getId());
                intent.putExtra("title", bean.getName());
                mContext.startActivity(intent);
            }
        });

        // Copies into a new list, so the inner adapter does not hold a subList view backed by the
        // bean's list.
        List<WorksSongTopicBean> topics = new ArrayList<>();
        if (bean.getSongTopicList() != null) {
            // Example: a category with 5 lists shows the first 3, and one with 2 shows both,
            // leaving the third column empty. A null list leaves the grid empty.
            topics.addAll(bean.getSongTopicList().subList(0, Math.min(SHOW_COUNT, bean.getSongTopicList().size())));
        }
        RecyclerView recyclerView = holder.getView(R.id.recycle_music);
        // A recycled outer row keeps its layout manager, so it is set only once per RecyclerView.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, SHOW_COUNT));
        }
        // A new inner adapter on each bind replaces whatever the recycled row showed before.
        recyclerView.setAdapter(new CommonRecyclerAdapter<WorksSongTopicBean>(mContext, topics, R.layout.item_music_dan) {
            @Override
            public void convert(ViewHolder itemHolder, final WorksSongTopicBean topic) {
                itemHolder.setText(R.id.item_song_name, topic.getName());
                itemHolder.setImageByUrl(R.id.item_cover, new ViewHolder.HolderImageLoader(topic.getCover()) {
                    @Override
                    public void displayImage(Context context, ImageView imageView, String url) {
                        ImageLoader.getInstance().displayImage(url, imageView, ImageLoadoptions.getfangOptions());
                    }
                });
                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PlayMusicListActivity.class);
                        // Passes the topic's id, where the liked-lists adapter passes bizId under
                        // the same key.
                        intent.putExtra("id", topic.getId());
                        mContext.startActivity(intent);
                    }
                });
            }
        });
    }
}

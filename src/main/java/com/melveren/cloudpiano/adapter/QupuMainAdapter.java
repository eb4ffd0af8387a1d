/*
 * Binds MusicLibraryBean rows showing cover, name, author and item count. Rows with an id open
 * QupuListActivity for that id, while a row with a null id shows a fixed local drawable and opens
 * QupuMyListActivity.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.QupuListActivity;
import com.melveren.cloudpiano.activity.QupuMyListActivity;
import com.melveren.cloudpiano.entity.MusicLibraryBean;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.List;

public class QupuMainAdapter extends CommonRecyclerAdapter<MusicLibraryBean> {


    public QupuMainAdapter(Context context, List<MusicLibraryBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final MusicLibraryBean item) {
        ImageView iv_stu = holder.getView(R.id.iv_stu);
        // an item without id is the entry for the user's own scores
        if(item.getId() == null){
            iv_stu.setImageResource(R.drawable.wodequpu);
        }else{
            ImageLoader.getInstance().displayImage(item.getCover(),iv_stu ,ImageLoadoptions.getfangOptions());
        }

        holder.setText(R.id.tv_name, item.getName());
        holder.setText(R.id.tv_tearcher, item.getAuthor());
        // The count is followed by the unit 首, e.g. 30 gives 30首.
        holder.setText(R.id.tv_msg, item.getAmout()+"首");
        holder.setOnIntemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same null-id test as for the cover picks the target screen, so the two
                // checks must stay in step; only the id-bearing case passes an id extra.
                Intent intent = null;
                if(item.getId() == null){
                    intent = new Intent(mContext, QupuMyListActivity.class);
                }else{
                    intent = new Intent(mContext, QupuListActivity.class);
                    intent.putExtra("id",item.getId());
                }
                mContext.startActivity(intent);
            }
        });
    }
}

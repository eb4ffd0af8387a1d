/*
 * Binds class entries into a RecyclerView via CommonRecyclerAdapter, showing each class's name,
 * its homework count with a 人 suffix, and its course count. Each row has two tap targets, and both
 * pass the class id. The tv_toclass button opens GoToClassActivity, and the rest of the row opens
 * ClassStudyActivity.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.ClassStudyActivity;
import com.melveren.cloudpiano.activity.GoToClassActivity;
import com.melveren.cloudpiano.bean.One2MoreBean;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.List;

public class OnebyMoreAdapter extends CommonRecyclerAdapter<One2MoreBean> {
    private Context mContext;

    public OnebyMoreAdapter(Context context, List mData, int layoutId) {
        super(context, mData, layoutId);
        mContext = context;
    }

    @Override
    public void convert(ViewHolder holder, final One2MoreBean bean) {
        holder.setText(R.id.name, bean.getName());
        holder.setText(R.id.rst_practice, bean.getHomeworkNum() + "人");
        holder.setText(R.id.oq_num, "" + bean.getCourseNum());
        // The button is looked up on the row's own view, and its listener takes the tap, so the
        // row listener below does not also fire for it.
        holder.itemView.findViewById(R.id.tv_toclass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GoToClassActivity.class);
                intent.putExtra("name", mContext.getString(R.string.my_teach));
                // GoToClassActivity also receives the localized my_teach string as its name and a
                // type of 1.
                intent.putExtra("type", 1);
                intent.putExtra("classId", bean.getId());
                mContext.startActivity(intent);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ClassStudyActivity.class);
                intent.putExtra("title", bean.getName());
                intent.putExtra("classId", bean.getId());
                mContext.startActivity(intent);
            }
        });

    }
}

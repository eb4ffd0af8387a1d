/*
 * Binds course entries into a RecyclerView via CommonRecyclerAdapter, showing each course's class
 * hour and name. Tapping a row opens StudentCourseActivity with the course id, name and class
 * hour.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.StudentCourseActivity;
import com.melveren.cloudpiano.bean.GsonGetCourseListBean;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.List;

public class MyCourseAdapter extends CommonRecyclerAdapter<GsonGetCourseListBean.ResultDataBean> {
    public MyCourseAdapter(Context context, List mData, int layoutId) {
        super(context, mData, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final GsonGetCourseListBean.ResultDataBean bean) {
        // Prepending "" converts the class hour into text for the view.
        holder.setText(R.id.tv_class_num, "" + bean.getClassHour());
        holder.setText(R.id.tv_class_mame, bean.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, StudentCourseActivity.class);
                intent.putExtra("courseId", bean.getId());
                // The class hour, not the name, is sent under the "title" key; the name is sent
                // separately under "name".
                intent.putExtra("title", bean.getClassHour());
                intent.putExtra("name", bean.getName());
                mContext.startActivity(intent);
            }
        });

    }
}

/*
 * Shows course list entries with their class hour and name. A tap branches on whether the entry
 * has an id. With one, it opens EditCourseActivity for that course id. Without one, it opens
 * AddCourseActivity for the class id given through setClassId. Both routes pass the class hour as
 * "title" and the name as "name".
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.AddCourseActivity;
import com.melveren.cloudpiano.activity.EditCourseActivity;
import com.melveren.cloudpiano.bean.GsonGetCourseListBean;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.List;

public class GoToClassAdapter extends CommonRecyclerAdapter<GsonGetCourseListBean.ResultDataBean> {

    /**
     * Read only for entries without an id; setClassId must run before such an entry is tapped, or
     * "classId" is sent as null.
     */
    private String classId;

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public GoToClassAdapter(Context context, List data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final GsonGetCourseListBean.ResultDataBean item) {
        // Prefixing with an empty string turns the class hour into text before it reaches setText.
        holder.setText(R.id.tv_class_num, "" + item.getClassHour());
        holder.setText(R.id.tv_class_mame, item.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty id routes the tap to AddCourseActivity, so the entry is treated
                // as one still to be created rather than edited.
                if (item.getId() != null && !"".equals(item.getId())) {
                    Intent intent = new Intent(mContext, EditCourseActivity.class);
                    intent.putExtra("courseId", item.getId());
                    intent.putExtra("title", item.getClassHour());
                    intent.putExtra("name", item.getName());
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, AddCourseActivity.class);
                    intent.putExtra("classId", classId);
                    intent.putExtra("title", item.getClassHour());
                    intent.putExtra("name", item.getName());
                    mContext.startActivity(intent);
                }
            }
        });
    }
}

/*
 * Binds OrgStudent items to rows with a name, an avatar and a checkbox, and keeps the selection in
 * the public checkList. Each bind sets the checkbox from checkList membership. One click listener,
 * attached to both the checkbox and the whole row, toggles the student and then refreshes all
 * rows, so every drawn checkbox is reset from checkList. The tag field decides whether a new pick
 * replaces the current one.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.entity.OrgStudent;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择学生：tag 为 1 时单选（一对一），为 2 时多选（一对多班级）。选中的学生在 checkList 中。
 */
public class EditClassAdapter extends CommonRecyclerAdapter<OrgStudent> {

    /**
     * Only the value 1 is tested in the click handler, so any other value behaves as multi-select.
     */
    public int tag = 1;
    public List<OrgStudent> checkList = new ArrayList<>();

    public EditClassAdapter(Context context, List data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final OrgStudent student) {
        holder.setText(R.id.tv_name, student.getName());
        holder.setImageByUrl(R.id.iv_head, new ViewHolder.HolderImageLoader(student.getHeadpic()) {
            @Override
            public void displayImage(Context context, ImageView imageView, String url) {
                ImageLoader.getInstance().displayImage(url, imageView, ImageLoadoptions.getHeadOptions());
            }
        });
        final CheckBox checkBox = holder.getView(R.id.cb_check);
        // Set on every bind because rows are recycled; contains matches by OrgStudent equality.
        checkBox.setChecked(checkList.contains(student));
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkList.contains(student)) {
                    checkList.remove(student);
                } else {
                    // 单选时换掉之前选中的学生
                    if (tag == 1) {
                        // Example: with A checked and tag 1, clicking B clears A and leaves only
                        // B; with tag 2 the list becomes A and B, and clicking A again removes it.
                        checkList.clear();
                    }
                    checkList.add(student);
                }
                notifyDataSetChanged();
            }
        };
        checkBox.setOnClickListener(listener);
        holder.itemView.setOnClickListener(listener);
    }
}

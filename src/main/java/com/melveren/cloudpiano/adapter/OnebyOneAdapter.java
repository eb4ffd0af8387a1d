/*
 * Binds each one-to-one class record into a recycler row: the student's name, the practice and
 * homework flags shown as localized labels, the course count and a cover image. `convert` fills
 * one row from one bean. Two views in the row start activities. The whole row opens class
 * management for that class. The "to class" view opens the lesson screen for that class and its
 * student.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.ClassManagerActivity;
import com.melveren.cloudpiano.activity.GoToClassActivity;
import com.melveren.cloudpiano.bean.One2OneBean;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.List;

public class OnebyOneAdapter extends CommonRecyclerAdapter<One2OneBean> {

    /**
     * Kept so the row code can look up strings and start activities from the click listeners.
     */
    private Context mContext;

    public OnebyOneAdapter(Context context, List list, int layoutId) {
        super(context, list, layoutId);
        mContext = context;
    }

    @Override
    public void convert(ViewHolder holder, final One2OneBean bean) {
        holder.setText(R.id.name, bean.getName());
        int isPractice = bean.getIsPractice();
        int isHomework = bean.getIsHomework();
        // Only 0 shows the not-over label, and any other value counts as done. The homework flag
        // below follows the same rule.
        if (isPractice == 0) {
            holder.setText(R.id.rst_practice, mContext.getString(R.string.not_over));
        } else {
            holder.setText(R.id.rst_practice, mContext.getText(R.string.has_over));
        }
        // Appending "" turns the numeric count into text, so a count of 12 shows as "12".
        holder.setText(R.id.lq_num, bean.getCourseNum() + "");
        if (isHomework == 0) {
            holder.setText(R.id.rst_job, mContext.getText(R.string.submitness));
        } else {
            holder.setText(R.id.rst_job, mContext.getText(R.string.submited));
        }
        holder.setImageByUrl(R.id.user_img_show, new ViewHolder.HolderImageLoader(bean.getCover()) {
            @Override
            public void displayImage(Context context, ImageView imageView, String imageUrl) {
                ImageLoader.getInstance().displayImage(imageUrl, imageView, ImageLoadoptions.getHeadOptions());
            }
        });
        // Both listeners are set again on every bind. A recycled row therefore always opens the
        // bean it now shows, which the anonymous classes capture through the final parameter.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ClassManagerActivity.class);
                intent.putExtra("title", bean.getName());
                intent.putExtra("classId", bean.getId());
                mContext.startActivity(intent);
            }
        });
        holder.getView(R.id.tv_toclass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, GoToClassActivity.class);
                // The teacher label is passed as the screen name with type 0. The student's user
                // id travels as uid, next to the class id.
                intent.putExtra("name", mContext.getString(R.string.my_teach));
                intent.putExtra("type", 0);
                intent.putExtra("classId", bean.getId());
                intent.putExtra("uid", bean.getStudentUserId());
                mContext.startActivity(intent);
            }
        });
    }
}

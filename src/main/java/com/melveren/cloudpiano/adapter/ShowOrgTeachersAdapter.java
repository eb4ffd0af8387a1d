/*
 * Binds organization teachers with name, student count, finished course count and head picture. A
 * row tap either reports the teacher's user id to mCallback, when one is set, or opens
 * PersonalCenterPianoClass in type "2" for that teacher.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.PersonalCenterPianoClass;
import com.melveren.cloudpiano.entity.OrgTeacher;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.List;

public class ShowOrgTeachersAdapter extends CommonRecyclerAdapter<OrgTeacher> {
    /**
     * Public and null by default; setting it switches every row tap from opening the profile to
     * calling addTeacher.
     */
    public CallBackforbind mCallback;

    public interface CallBackforbind {
        public void addTeacher(String teatherid);
    }

    public ShowOrgTeachersAdapter(Context context, List data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final OrgTeacher item) {
        holder.setText(R.id.name, item.getName());
        // Each label from a string resource is followed directly by its number, e.g. 5 students
        // gives the student_count text then 5.
        holder.setText(R.id.stu_num, mContext.getString(R.string.student_count) + item.getStudentNum());
        holder.setText(R.id.stu_time, mContext.getString(R.string.done_course) + item.getCourseNum());
        ViewHolder.HolderImageLoader headImgLoader = new ViewHolder.HolderImageLoader(item.getHeadpic()) {
            @Override
            public void displayImage(Context context, ImageView imageView, String url) {
                ImageLoader.getInstance().displayImage(url, imageView, ImageLoadoptions.getHeadOptions());
            }
        };
        holder.setImageByUrl(R.id.user_img_show, headImgLoader);
        // The item is stored as the view tag so the click logic reads the teacher the row
        // currently shows.
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrgTeacher tag = (OrgTeacher) v.getTag();
                // The callback is checked at click time, so setting it later also changes rows
                // already bound.
                if (mCallback != null) {
                    mCallback.addTeacher(tag.getUserId());
                } else {
                    Intent intent = new Intent(mContext, PersonalCenterPianoClass.class);
                    intent.putExtra("type", "2");
                    intent.putExtra("name", tag.getName());
                    intent.putExtra("uid", tag.getUserId());
                    intent.putExtra("headpic", tag.getHeadpic());
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Replaces the inherited data list with the given one and redraws all rows.
     */
    public void BindData(List<OrgTeacher> mData) {
        this.mData = mData;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }
}

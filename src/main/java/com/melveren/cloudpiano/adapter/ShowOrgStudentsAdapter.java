/*
 * Binds organization students with name, course count and head picture; tapping a row opens
 * PersonalCenterPianoClass in type "1" for that student. An extra fpls button, which opens
 * ShowTeacherActivity with the student's id as addstuid and type 1, appears only when the app user
 * is an organization, isneedshow is set and the student is not a teacher.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.PersonalCenterPianoClass;
import com.melveren.cloudpiano.activity.ShowTeacherActivity;
import com.melveren.cloudpiano.entity.OrgStudent;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.MyApplication;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.List;

public class ShowOrgStudentsAdapter extends CommonRecyclerAdapter<OrgStudent> {
    public ShowOrgStudentsAdapter(Context context, List data, int layoutId) {
        super(context, data, layoutId);
    }
    /**
     * Set by the owner; rows already on screen only change once they are bound again.
     */
    public boolean isneedshow = false;


    @Override
    public void convert(ViewHolder holder, final OrgStudent item) {
        holder.setText(R.id.name, item.getName());
        // The study_course label is followed directly by the course count.
        holder.setText(R.id.study_time, mContext.getString(R.string.study_course) + item.getCourseNum());
        ViewHolder.HolderImageLoader headImgLoader = new ViewHolder.HolderImageLoader(item.getHeadpic()) {
            @Override
            public void displayImage(Context context, ImageView imageView, String url) {
                ImageLoader.getInstance().displayImage(url, imageView, ImageLoadoptions.getHeadOptions());
            }
        };
        holder.setImageByUrl(R.id.user_img_show, headImgLoader);
        // Hiding fpls first resets recycled rows, so the button shows only when all three
        // conditions below hold for this item.
        holder.setViewVisibility(R.id.fpls,View.GONE);
        if(MyApplication.newInstance().isOrgra()&&isneedshow&&item.getIsTeacher()==0){
            holder.setViewVisibility(R.id.fpls,View.VISIBLE);
            // The item is stored as the view tag and read back in onClick, so the click acts on
            // whatever item the view was last bound to.
            holder.getView(R.id.fpls).setTag(item);
            holder.getView(R.id.fpls).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrgStudent tag = (OrgStudent)v.getTag();
                    Intent intent = new Intent(mContext, ShowTeacherActivity.class);
                    intent.putExtra("addstuid",tag.getUserId());
                    intent.putExtra("type",1);
                    mContext.startActivity(intent);
                }
            });
        }
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrgStudent orgStudent = (OrgStudent)v.getTag();

                Intent intent = new Intent(mContext, PersonalCenterPianoClass.class);
                // The type extra is the string "1" here, while ShowTeacherActivity above receives
                // the int 1.
                intent.putExtra("type","1");
                intent.putExtra("name",orgStudent.getName());
                intent.putExtra("uid",orgStudent.getUserId());
                intent.putExtra("headpic",orgStudent.getHeadpic());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }
}

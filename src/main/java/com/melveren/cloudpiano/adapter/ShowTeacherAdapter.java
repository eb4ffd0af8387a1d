/*
 * Binds a list of UserInfoData into a RecyclerView row layout through CommonRecyclerAdapter for
 * teacher entries, showing nickname and head picture while hiding the student-count and
 * student-time views. The isJoinOrg flag, set with setJoinOrg, decides what a tap does. When true,
 * it opens PersonalCenterPianoClass with type "2" and the nickname. When false, it builds a fresh
 * intent for OtherMainActivity carrying the user's id, picture and nickname plus an integer type
 * of 1, then finishes the current activity. BindData replaces the list and redraws.
 */
package com.melveren.cloudpiano.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.OtherMainActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.PersonalCenterPianoClass;
import com.melveren.cloudpiano.entity.UserInfoData;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.List;

public class ShowTeacherAdapter extends CommonRecyclerAdapter<UserInfoData> {

    /**
     * Defaults to true and is read at tap time, so setJoinOrg takes effect on rows already bound.
     */
    boolean isJoinOrg=true;

    public ShowTeacherAdapter(Context context, List<UserInfoData> mData, int mLayoutId) {
        super(context, mData, mLayoutId);
    }


    public void setJoinOrg(boolean joinOrg) {
        isJoinOrg = joinOrg;
    }

    @Override
    public void convert(ViewHolder holder, UserInfoData Data) {

        holder.setText(R.id.name,Data.getNiceng());
        holder.setViewVisibility(R.id.stu_num, View.GONE);
        holder.setViewVisibility(R.id.stu_time, View.GONE);
        // Head pictures load through Universal Image Loader with the shared head options, using
        // the URL held by the loader object.
        holder.setImageByUrl(R.id.user_img_show,new ViewHolder.HolderImageLoader(Data.getHeadpic()) {
            @Override
            public void displayImage(Context context, ImageView imageView, String url) {
                ImageLoader.getInstance().displayImage(url, imageView, ImageLoadoptions.getHeadOptions());
            }
        });

        if(!isJoinOrg)  {
            holder.setViewVisibility(R.id.stu_num, View.GONE);
            holder.setViewVisibility(R.id.stu_time, View.GONE);
        }

        // The tag lets the listener fetch the UserInfoData currently shown in this row.
        holder.itemView.setTag(Data);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoData data= (UserInfoData) v.getTag();

                if(isJoinOrg) {
                    Intent intent = new Intent(mContext, PersonalCenterPianoClass.class);
                    // The type extra here is the string "2", while the other branch below sends
                    // type as the int 1; a receiver reading one kind with the other getter gets
                    // nothing.
                    intent.putExtra("type", "2");
                    intent.putExtra("name", data.getNiceng());
                    mContext.startActivity(intent);
                }else{
                    // A new intent is built here, so none of the host activity's extras are passed
                    // on.
                    Intent intent=new Intent(mContext,OtherMainActivity.class);
                    intent.putExtra("add_btn", true);
                    intent.putExtra("uid", data.getId());
                    intent.putExtra("headpic", data.getHeadpic());
                    intent.putExtra("nicheng", data.getNiceng());
                    intent.putExtra("type", 1);
                    mContext.startActivity(intent);
                    ((Activity)mContext).finish();
                }
            }
        });
    }



    public void BindData(List<UserInfoData> mData) {
        // Stores the caller's list by reference and redraws all rows.
        this.mData = mData;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }


}

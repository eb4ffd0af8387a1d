/*
 * Binds a list of UserInfoData into a RecyclerView row layout through CommonRecyclerAdapter,
 * showing each user's nickname and head picture and hiding the study-time view. The isJoinOrg
 * flag, set with setJoinOrg, picks what a tap does. When true, it opens PersonalCenterPianoClass
 * with type "1" and the nickname. When false, it redirects the host activity's own intent to
 * OtherMainActivity with the user's id, picture and nickname, then finishes the host. BindData
 * swaps in a new list and redraws every row.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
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

public class ShowStudentAdapter extends CommonRecyclerAdapter<UserInfoData> {

    /**
     * Defaults to true. The click listener reads this field when tapped, not when bound, so
     * setJoinOrg changes the behaviour of rows already on screen without a rebind.
     */
    boolean isJoinOrg=true;

    public ShowStudentAdapter(Context context, List<UserInfoData> mData, int mLayoutId) {
        super(context, mData, mLayoutId);
    }


    public void setJoinOrg(boolean joinOrg) {
        isJoinOrg = joinOrg;
    }

    @Override
    public void convert(ViewHolder holder, UserInfoData Data) {

        holder.setText(R.id.name,Data.getNiceng());
        holder.setViewVisibility(R.id.study_time, View.GONE);
        // The loader object carries the head-picture URL, and the overridden displayImage passes
        // it to Universal Image Loader with the shared head-picture options.
        holder.setImageByUrl(R.id.user_img_show,new ViewHolder.HolderImageLoader(Data.getHeadpic()) {
            @Override
            public void displayImage(Context context, ImageView imageView, String url) {
                ImageLoader.getInstance().displayImage(url, imageView, ImageLoadoptions.getHeadOptions());
            }
        });

        if(!isJoinOrg) holder.setViewVisibility(R.id.study_time, View.GONE);

        // Storing the item as the row's tag lets onClick recover whichever UserInfoData this row
        // was last bound to.
        holder.itemView.setTag(Data);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoData data= (UserInfoData) v.getTag();

                if(isJoinOrg) {
                    Intent intent = new Intent(mContext, PersonalCenterPianoClass.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("name", data.getNiceng());
                    mContext.startActivity(intent);
                }else{
                    // This branch requires the adapter to have been built with an
                    // AppCompatActivity context; any other Context makes this cast throw
                    // ClassCastException.
                    AppCompatActivity activity= (AppCompatActivity) mContext;
                    // Reuses the host activity's own intent, so any extras it already carried go
                    // along with the ones added below; setClass only changes its target to
                    // OtherMainActivity.
                    Intent intent=activity.getIntent();
                    intent.setClass(mContext,OtherMainActivity.class);
                    intent.putExtra("add_btn", true);
                    intent.putExtra("uid", data.getId());
                    intent.putExtra("headpic", data.getHeadpic());
                    intent.putExtra("nicheng", data.getNiceng());

                    mContext.startActivity(intent);
                    // The host closes after the launch, so pressing back from OtherMainActivity
                    // does not return to this list.
                    activity.finish();
                }
            }
        });
    }



    public void BindData(List<UserInfoData> mData) {
        // Keeps the caller's list by reference, so later changes the caller makes to it show up
        // after the next redraw.
        this.mData = mData;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }


}

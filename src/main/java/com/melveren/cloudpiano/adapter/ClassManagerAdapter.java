/*
 * Shows a class's members as avatar tiles plus two action tiles, and sends taps to the add, remove
 * or member screens. Entries with the id "add" or "delete" are action tiles drawn from local
 * images with blank names. Every other entry is a member shown with its name and cover. The action
 * screens get the first entry's id as the class id and a type extra of "1" for add or "2" for
 * delete.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.ClassAddStudentActivity;
import com.melveren.cloudpiano.activity.PersonalCenterPianoClass;
import com.melveren.cloudpiano.bean.One2OneBean;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.List;

public class ClassManagerAdapter extends CommonRecyclerAdapter<One2OneBean> {
    public ClassManagerAdapter(Context context, List data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final One2OneBean one2OneBean) {
        // Every entry's id must be non-null, because equals is called on it.
        if (one2OneBean.getId().equals("add")) {
            holder.setImageResource(R.id.iv_user_toux,R.drawable.add_cicle);
            holder.setText(R.id.tv_name, "");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The add screen opens only when the list holds more than two entries. For
                    // example a list holding only the add and delete tiles has size 2, so the tap
                    // does nothing. With one more entry the size is 3 and the id of mData.get(0)
                    // is passed.
                    if (mData.size()>2){
                        Intent intent = new Intent(mContext, ClassAddStudentActivity.class);
                        intent.putExtra("classId", mData.get(0).getId());
                        intent.putExtra("type","1");
                        mContext.startActivity(intent);
                    }
                }
            });
        } else if (one2OneBean.getId().equals("delete")) {
            holder.setImageResource(R.id.iv_user_toux,R.drawable.delete_cicle);
            holder.setText(R.id.tv_name, "");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The delete tile uses the same size rule and class id as the add tile.
                    if (mData.size()>2){
                        Intent intent = new Intent(mContext, ClassAddStudentActivity.class);
                        intent.putExtra("classId",mData.get(0).getId());
                        intent.putExtra("type","2");
                        mContext.startActivity(intent);
                    }
                }
            });

        } else {
            holder.setText(R.id.tv_name, one2OneBean.getName());
            // Member covers use the head image options.
            holder.setImageByUrl(R.id.iv_user_toux, new ViewHolder.HolderImageLoader(one2OneBean.getCover()) {
                @Override
                public void displayImage(Context context, ImageView imageView, String url) {
                    ImageLoader.getInstance().displayImage(url, imageView, ImageLoadoptions.getHeadOptions());
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a member opens that member's page with type "1", the name, and the
                    // student user id as uid.
                    Intent intent = new Intent(mContext, PersonalCenterPianoClass.class);
                    intent.putExtra("type","1");
                    intent.putExtra("name",one2OneBean.getName());
                    intent.putExtra("uid",one2OneBean.getStudentUserId());
                    mContext.startActivity(intent);
                }
            });
        }
    }
}

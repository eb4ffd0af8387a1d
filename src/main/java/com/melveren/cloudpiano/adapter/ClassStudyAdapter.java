/*
 * Binds each One2OneBean to a RecyclerView row through CommonRecyclerAdapter, which calls convert
 * once for every bound row. Each row shows the name and a submitted or not-submitted label chosen
 * from getIsHomework. It also shows a cover image loaded through the shared ImageLoader with the
 * head-image options. Tapping the row opens PersonalCenterPianoClass for that student.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.PersonalCenterPianoClass;
import com.melveren.cloudpiano.bean.One2OneBean;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.List;

public class ClassStudyAdapter extends CommonRecyclerAdapter<One2OneBean> {

    /**
     * Kept from the constructor so the click handler can build the Intent and start the activity
     * from the same context.
     */
    private Context mContext;

    public ClassStudyAdapter(Context context, List datas, int layoutId) {
        super(context, datas, layoutId);
        this.mContext = context;
    }

    @Override
    public void convert(ViewHolder holder, final One2OneBean item) {
        holder.setText(R.id.name,item.getName());
        item.getIsPractice();
        // Only the value 1 counts as submitted; 0, 2 or any other value shows the not-submitted
        // string.
        if (item.getIsHomework() == 1){
            holder.setText(R.id.lq_num,mContext.getString(R.string.submited));
        }else{
            holder.setText(R.id.lq_num,mContext.getString(R.string.submitness));
        }
        holder.setImageByUrl(R.id.user_img_show, new ViewHolder.HolderImageLoader(item.getCover()) {
            @Override
            public void displayImage(Context context, ImageView imageView, String imageURL) {
                ImageLoader.getInstance().displayImage(imageURL,imageView, ImageLoadoptions.getHeadOptions());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PersonalCenterPianoClass.class);
                // The extras are read by PersonalCenterPianoClass: "type" is always the string "1"
                // from this adapter, and "uid" carries getStudentUserId.
                intent.putExtra("type","1");
                intent.putExtra("name",item.getName());
                intent.putExtra("uid",item.getStudentUserId());
                mContext.startActivity(intent);
            }
        });
    }
}

/*
 * Supplies a RecyclerView with exactly one item: a banner image scaled to the full screen width.
 * Tapping the banner starts PlayPianoClassActivity with a fixed class id of "99". The adapter
 * defines its own ViewHolder, which looks up the banner view once when each holder is created.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.PlayPianoClassActivity;
import com.melveren.cloudpiano.utils.ScreenUtil;

import java.util.List;

public class MusicHomeFragmentAdapter extends RecyclerView.Adapter<MusicHomeFragmentAdapter.ViewHolder> {
    private Context mContext;
    private List<String> list;


    public MusicHomeFragmentAdapter(Context context){
        mContext =context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycle_menstu,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The width is read on each bind, and the height keeps a 360:134 ratio. A 1080px-wide
        // screen gives 1080 * 134 / 360 = 402px.
        int width=ScreenUtil.getScreenWidth(mContext);

        ScreenUtil.setWH(holder.iv_men_stu,width,width*134/360);
        holder.iv_men_stu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, PlayPianoClassActivity.class);
                intent.putExtra("classId","99");
                mContext.startActivity(intent);
            }
        });
    }
    @Override
    public int getItemCount() {
        // The count is fixed at one, so onBindViewHolder only ever sees position 0.
        return 1;
    }
    class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView iv_men_stu;


        public ViewHolder(View view){
            super(view);
            iv_men_stu=view.findViewById(R.id.iv_men_stu);
        }
    }
}

/*
 * A plain RecyclerView.Adapter that shows UserInfoData as rows of head image and nickname,
 * inflated from item_daren_recyclerview. The nested ViewHolder finds the two views once per
 * created row. onBindViewHolder fills them and sets a click that opens OtherMainActivity with the
 * user's id as "uid". setList replaces the list and redraws every row, and getItemCount treats a
 * null list as empty.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.OtherMainActivity;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.entity.UserInfoData;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.view.CircleImageView;

import java.util.List;

public class EssenceWorksFragmentDaRenAdapter extends RecyclerView.Adapter<EssenceWorksFragmentDaRenAdapter.ViewHolder> {
    private Context mContext;
    private List<UserInfoData> list;

    public EssenceWorksFragmentDaRenAdapter(Context context, List<UserInfoData> list) {
        this.mContext = context;
        this.list = list;
    }

    /**
     * Replaces the list reference rather than copying it, then redraws every row.
     */
    public void setList(List<UserInfoData> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public EssenceWorksFragmentDaRenAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout_ attributes on the item layout's root are
        // not applied to the row.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daren_recyclerview, null, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(EssenceWorksFragmentDaRenAdapter.ViewHolder holder, int position) {
        // The position comes from RecyclerView and stays below getItemCount, so it always indexes
        // within the current list.
        final UserInfoData user = list.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OtherMainActivity.class);
                intent.putExtra("uid", user.getId());
                mContext.startActivity(intent);
            }
        });
        ImageLoader.getInstance().displayImage(user.getHeadpic(), holder.iv_user_toux, ImageLoadoptions.getHeadOptions());
        holder.tv_user_name.setText(user.getNiceng());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the adapter can be attached before any data arrives;
        // onBindViewHolder is then never called.
        if (list == null) return 0;
        return list.size();
    }

    /**
     * Caches the head image and name views once per created row, so each bind writes to them
     * without searching the view tree.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView iv_user_toux;
        TextView tv_user_name;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_user_toux = (CircleImageView) itemView.findViewById(R.id.daren_header);
            tv_user_name = (TextView) itemView.findViewById(R.id.daren_name);
        }
    }
}

/*
 * Lists organizations that can be joined, each row showing a logo, name, brief, city and district,
 * and a join button. Rows stay empty until `BindData` supplies a list. Each row's position is
 * stored as the join button's tag. Both click paths read that tag back to pick the bean they hand
 * to the callback. Tapping the row reports `onItemClick`. Tapping the button disables it and
 * reports `add`. The next bind sets the button's state from the bean's apply flag.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.bean.OrganizationBean;
import com.melveren.cloudpiano.utils.ImageLoadoptions;

import java.util.List;

public class OrganizationLearningFragmentAdapter extends RecyclerView.Adapter<OrganizationLearningFragmentAdapter.ViewHolder> {

    private List<OrganizationBean> list;
    private Context mContext;
    /**
     * Receives `add` from the join button and `onItemClick` from the row around it.
     */
    private AddOrganizationCallback mCallback;

    public OrganizationLearningFragmentAdapter(Context mContext, AddOrganizationCallback callback) {
        this.mContext = mContext;
        this.mCallback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_organization_learning, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Replaces the list and redraws all rows. Until this is called the list is null and there are
     * no rows.
     */
    public void BindData(List<OrganizationBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The button's listener is set once per holder, so it cannot capture a position. It reads
        // the position back from this tag on every click.
        holder.mBtnAdd.setTag(position);
        ((ViewGroup) holder.mBtnAdd.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.findViewById(R.id.bt_add_organization).getTag();
                mCallback.onItemClick(list.get(pos));
            }
        });
        OrganizationBean data = list.get(position);
        // The location is shown only when the address is non-null, but its text is the city followed
        // by the district.
        if (data.getAddress() != null) {
            holder.mTextLocation.setText((data.getCity() == null ? "" : data.getCity())
                    + (data.getDistrict() == null ? "" : data.getDistrict()));
        } else {
            holder.mTextLocation.setText("");
        }
        // A missing name or brief is set to empty text so a recycled row does not keep the
        // previous organization's text.
        if (data.getName() != null) {
            holder.mTextTitle.setText(data.getName());
        } else {
            holder.mTextTitle.setText("");
        }

        if (data.getBrief() != null) {
            holder.mTextDetail.setText(data.getBrief());
        } else {
            holder.mTextDetail.setText("");
        }

        // A missing logo cancels any pending load for this view before showing the placeholder, so
        // an older request cannot overwrite it.
        if (data.getLogo() != null) {
            ImageLoader.getInstance().displayImage(data.getLogo(), holder.mImageTitle, ImageLoadoptions.getHeadOptions());
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.mImageTitle);
            holder.mImageTitle.setImageResource(R.drawable.ph_image);
        }

        // "1" means an application is already pending. The button is disabled and relabelled
        // "auditing". Any other value re-enables it with its "join" label, as a recycled row may
        // have shown a pending one.
        if("1".equals(data.getIsApply())){
            holder.mBtnAdd.setEnabled(false);
            holder.mBtnAdd.setBackground(mContext.getResources().getDrawable(R.drawable.seach_bg_gray));
            holder.mBtnAdd.setText(mContext.getString(R.string.auditing));
            holder.mBtnAdd.setTextColor(mContext.getResources().getColor(R.color.text_black));
        }else{
            holder.mBtnAdd.setEnabled(true);
            holder.mBtnAdd.setBackground(mContext.getResources().getDrawable(R.drawable.bg_add_button));
            holder.mBtnAdd.setText(R.string.join);
        }
    }

    @Override
    public int getItemCount() {
        // A null list, before `BindData` is called, counts as zero rows.
        return list == null ? 0 : list.size();
    }

    public interface AddOrganizationCallback {
        void add(OrganizationBean data);
        void onItemClick(OrganizationBean data);
    }

    /**
     * Finds the five views once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImageTitle;
        public TextView mTextTitle;
        public TextView mTextDetail;
        public TextView mTextLocation;
        public Button mBtnAdd;

        public ViewHolder(View v) {
            super(v);
            mImageTitle = (ImageView) v.findViewById(R.id.img_title_organization);
            mTextTitle = (TextView) v.findViewById(R.id.text_title_organization);
            mTextDetail = (TextView) v.findViewById(R.id.text_detail_organization);
            mTextLocation = (TextView) v.findViewById(R.id.text_location_organization);
            mBtnAdd = (Button) v.findViewById(R.id.bt_add_organization);
            // Registered once per holder. The button disables itself before calling `add`, so a
            // second tap on the same row cannot report it twice. It is re-enabled on a later bind
            // only when the bean's apply flag is not "1".
            mBtnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    v.setEnabled(false);
                    mCallback.add(list.get(pos));
                }
            });
        }
    }


}

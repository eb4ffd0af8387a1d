/*
 * Shows one row per practice record: name, start-end time, duration in minutes, and key and pedal
 * counts. bindData swaps the list and clearItem empties it, and both refresh the list view. Each
 * row's ButterKnife-bound holder is reused through the view tag.
 */
package com.melveren.cloudpiano.musicroom.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.entity.PracticeListBean;
import com.melveren.cloudpiano.utils.MyApplication;

import java.util.List;

public class PracticeRecordAdapter extends BaseAdapter {
    List<PracticeListBean> datas;
    Activity activity;
    boolean isTeacher;
    boolean isStudent;
    public PracticeRecordAdapter(Activity activity, List<PracticeListBean> datas,boolean isTeacher) {
        this.activity = activity;
        this.datas = datas;
        this.isTeacher=isTeacher;
        // isStudent is false only for user type "2"; any other value, null included, makes it
        // true.
        if("2".equals(MyApplication.newInstance().getUserInfo().getUserType())){
            this.isStudent=false;
        }else {
            this.isStudent=true;
        }
    }

    public void clearItem(){
        // A null list makes getCount return 0, so the list shows empty rather than failing.
        datas=null;
        notifyDataSetChanged();
    }

    public void bindData(List<PracticeListBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row is inflated only when none is recycled; otherwise the holder stored in the tag
        // is reused.
        if (view == null) {
            view = View.inflate(activity, R.layout.item_praice_recor, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        PracticeListBean practiceListBean = datas.get(i);
        // Duration is shown with a minutes suffix. For example, 45 becomes "时长:45分钟".
        holder.tvDuration.setText("时长:" + practiceListBean.getDuration() + "分钟");
        holder.tvInterval.setText(practiceListBean.getStartTime()+"-"+practiceListBean.getEndTime());
        holder.tvNames.setText(practiceListBean.getName());
        // The key and pedal counts are wrapped in font markup after the label, and the whole text is parsed as HTML.
        holder.jijs.setText(Html.fromHtml("击键数:<font color='#3b3b3b' size='10'>"+practiceListBean.getPianoNum()+"</font>"));
        holder.tabans.setText(Html.fromHtml("踏板数:<font color='#3b3b3b' size='10'>"+practiceListBean.getPianoPedalNum()+"</font>"));
        // The raw duration is also stored on the duration view's tag.
        holder.tvDuration.setTag(practiceListBean.getDuration());
        return view;
    }


    static class ViewHolder {
        @BindView(R.id.jijs)
        TextView jijs;
        @BindView(R.id.tabans)
        TextView tabans;
        @BindView(R.id.tv_names)
        TextView tvNames;
        @BindView(R.id.tv_interval)
        TextView tvInterval;
        @BindView(R.id.tv_duration)
        TextView tvDuration;
        /**
         * ButterKnife fills the annotated fields through the generated binding class.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}

/*
 * Shows one practice-room task per row. Each row has its name, total hours, hours done, hours
 * remaining or exceeded, and a progress bar. Times are divided by 60 and shown with hour units.
 * Tapping the row expands or collapses a hidden panel, and the details link opens the task by the
 * id stored in its tag.
 */
package com.melveren.cloudpiano.musicroom.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.bean.PracticeroomBean;
import com.melveren.cloudpiano.musicroom.activity.LookTaskDetailsActivity;
import com.melveren.cloudpiano.utils.ToastUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * 练琴室
 */

public class PractiseAadpter extends BaseAdapter {
    Activity activity;
    List<PracticeroomBean.ResultDataBean> datas;
    public PractiseAadpter(Activity activity, List<PracticeroomBean.ResultDataBean> datas) {
        this.activity = activity;
        this.datas = datas;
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
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(activity, R.layout.item_practice_room, null);
            holder=new ViewHolder(view);
            // The fields are assigned here by findViewById, since none carries a binding
            // annotation.
            holder.ll_hide= (LinearLayout) view.findViewById(R.id.ll_hide);
            holder.seekBar= (SeekBar) view.findViewById(R.id.item_seekBarVo);
            holder.rl_item= (RelativeLayout) view.findViewById(R.id.rl_item);
            holder.tvLookDetai= (TextView) view.findViewById(R.id.tv_look_detai);
            holder.tvName= (TextView) view.findViewById(R.id.tv_name);
            holder.seekbar_totletime= (TextView) view.findViewById(R.id.tv_seekbar_totletime);
            holder.tvSeekbarTime= (TextView) view.findViewById(R.id.tv_seekbarTime);
            holder.tvLeft= (TextView) view.findViewById(R.id.tv_left);
            view.setTag(holder);
        }else{
            holder=(ViewHolder)view.getTag();
            // Recycled rows start collapsed, so a panel expanded for one item does not carry over
            // to another.
            if(holder.ll_hide.getVisibility()==View.VISIBLE){
                holder.ll_hide.setVisibility(View.GONE);
            }
        }
        PracticeroomBean.ResultDataBean resultDataBean=datas.get(i);

        holder.tvName.setText(resultDataBean.getName());
        holder.tvLookDetai.setTag(resultDataBean.getTaskId());
        // Locale.US forces a '.' separator, which Float.valueOf below needs to parse "left" back;
        // a comma separator would make it throw.
        DecimalFormat df = new   DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));

        // Example: totalTime 150 and totalComplete 90 give "2.5h", "1.5/" and left "1.0", shown as
        // 还差1.0小时.
        String totleTime= df.format((float)resultDataBean.getTotalTime()/60);
        String finishTime=df.format((float)resultDataBean.getTotalComplete()/60);
        String left=df.format((float)(resultDataBean.getTotalTime()-resultDataBean.getTotalComplete())/60);
        holder.seekbar_totletime.setText(totleTime+"h");
        holder.tvSeekbarTime.setText(finishTime+"/");
        float lefts=Float.valueOf(left);
        // A negative remainder is shown as the absolute excess. For example, total 60 and complete
        // 90 give left "-0.5", shown as 超额0.5小时.
        if(lefts>=0){
            holder.tvLeft.setText("还差"+left+"小时");
        }else{
            holder.tvLeft.setText("超额"+Math.abs(lefts)+"小时");
        }

        // Percent done, truncated: 90 of 150 gives 60, and overshoot exceeds 100. With totalTime 0
        // the float division yields Infinity or NaN, which the cast turns into Integer.MAX_VALUE
        // or 0.
        holder.seekBar.setProgress((int) ((float)resultDataBean.getTotalComplete()/resultDataBean.getTotalTime()*100));
        // The final copy lets the listeners reach the holder. Both listeners are replaced on every
        // getView, so a recycled row acts on its current item.
        final ViewHolder viewHolder=holder;
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(viewHolder.ll_hide.getVisibility()==View.VISIBLE){
                    viewHolder.ll_hide.setVisibility(View.GONE);
                }else{
                    viewHolder.ll_hide.setVisibility(View.VISIBLE);
                }
            }
        });
        holder.tvLookDetai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag holds the current row's task id; a null id only shows a toast.
                if(viewHolder.tvLookDetai.getTag()==null){
                    ToastUtil.showToast(activity,"暂无详细内容");
                    return;
                }
                Intent intent=new Intent(activity,LookTaskDetailsActivity.class);
                intent.putExtra("taskId",viewHolder.tvLookDetai.getTag().toString());
                // These flags tell the details screen it was opened from the practice list.
                intent.putExtra("hideComment",true);
                intent.putExtra("isFromPractice",true);
                intent.putExtra("showButton",true);
                activity.startActivity(intent);
            }
        });
        return view;
    }


    /**
     * The fields are set in getView. The ButterKnife call in the constructor binds nothing shown
     * here.
     */
    static class ViewHolder {
        LinearLayout ll_hide;
        SeekBar seekBar;
        RelativeLayout rl_item;
        TextView tvLookDetai;
        TextView tvName;
        TextView seekbar_totletime;
        TextView tvSeekbarTime;
        TextView tvLeft;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}

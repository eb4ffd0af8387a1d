/*
 * Lists the student pianos of a classroom, each with its number, its tone name and three toggles:
 * linked, muted and preview. Tapping the tone name stores the piano's number in a static field of
 * PianoTuttimanagerActivity and then opens the tone chooser. The linked and muted toggles flip the
 * bean, write to the app's network MIDI device, and then check whether every piano now shares that
 * state. The result goes out on the default EventBus so the page can update its all-on buttons.
 * The preview toggle only flips the bean.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.ChoseYinseTuttimanagerActivity;
import com.melveren.cloudpiano.activity.PianoTuttimanagerActivity;
import com.melveren.cloudpiano.bean.PianoStatuBean;
import com.melveren.cloudpiano.utils.MyApplication;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 智慧课堂的学生琴：编号、音色，联动/静音/试听开关。
 * 点音色去选音色；开关改变后通知页面“全部联动”“全部静音”按钮的状态。
 */
public class PianoCtrolAdapter extends CommonRecyclerAdapter<PianoStatuBean> {

    public PianoCtrolAdapter(Context context, List<PianoStatuBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final PianoStatuBean bean) {
        // The number is shown with a fixed suffix, e.g. piano 3 reads "3号琴".
        holder.setText(R.id.tv_bianhao, bean.getBianhao() + "号琴");
        // A null or empty tone name falls back to the placeholder label.
        holder.setText(R.id.tv_yinse, TextUtils.isEmpty(bean.getYinsename()) ? "音色" : bean.getYinsename());
        holder.getView(R.id.tv_yinse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 选好的音色发回 PianoTuttimanagerActivity，按 currentindex 设给这台琴
                PianoTuttimanagerActivity.currentindex = bean.getBianhao();
                mContext.startActivity(new Intent(mContext, ChoseYinseTuttimanagerActivity.class));
            }
        });

        CheckBox cbLiandong = holder.getView(R.id.cb_liandong);
        // The box is set from the bean on every bind, so a recycled row never keeps another
        // piano's check.
        cbLiandong.setChecked(bean.isIsliandong());
        cbLiandong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean flips from its own value, not from the CheckBox, so the bean stays the
                // source of truth and the notify below redraws the box from it.
                bean.setIsliandong(!bean.isIsliandong());
                // 与页面一键联动时写给钢琴的命令相同
                MyApplication.newInstance().getBinder().getMyNetMidiDevice().write(new byte[]{});
                // Runs after the bean is flipped; otherwise the result would reflect the old
                // state.
                postAllState();
                notifyDataSetChanged();
            }
        });

        CheckBox cbJinyin = holder.getView(R.id.cb_jinyin);
        cbJinyin.setChecked(bean.isJinyin());
        cbJinyin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.setJinyin(!bean.isJinyin());
                // 与页面一键静音时写给钢琴的命令相同
                MyApplication.newInstance().getBinder().getMyNetMidiDevice().write(new byte[]{});
                postAllState();
                notifyDataSetChanged();
            }
        });

        CheckBox cbShitin = holder.getView(R.id.cb_shitin);
        cbShitin.setChecked(bean.isShitin());
        cbShitin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A preview change sends nothing to the device and posts no event.
                bean.setShitin(!bean.isShitin());
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 所有琴都联动（静音）时，页面的“全部联动”（“全部静音”）按钮亮起，否则熄灭
     */
    private void postAllState() {
        // Both flags start true, and AND-ing over the pianos leaves a flag true only if every
        // piano is set. With an empty list both stay true, so the "all" events are posted.
        boolean allLiandong = true;
        boolean allJinyin = true;
        for (PianoStatuBean statuBean : mData) {
            allLiandong &= statuBean.isIsliandong();
            allJinyin &= statuBean.isJinyin();
        }
        // Subscribers receive plain strings, so the page must match these exact values.
        EventBus.getDefault().post(allLiandong ? "allliandong" : "allnoliandong");
        EventBus.getDefault().post(allJinyin ? "alljingyin" : "allnojingyin");
    }
}

/*
 * Shows a course's lessons in a ListView, mixing title rows and lesson rows according to each
 * entry's title flag. Lesson rows show the name, the class hour and a lock icon. Tapping an
 * unlocked lesson (`isOpen` of 1) opens the lesson detail screen with the lesson's video, MIDI,
 * texts and the teacher name as extras. Tapping a locked one shows a toast. `setList` replaces the
 * entries and refreshes. `setTeacherName` should be called before taps, since the name is read
 * only when a lesson is opened.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.PianoClassDetailActivity;
import com.melveren.cloudpiano.bean.MusicClass;
import com.melveren.cloudpiano.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PianoClassListAdapter extends BaseAdapter {

    private Context mContext;
    private List<MusicClass> list;
    /**
     * Sent as the "teacher" extra and stays null if `setTeacherName` is never called.
     */
    private String teacherName;

    /**
     * Starts with an empty list, so the view shows no rows before `setList`.
     */
    public PianoClassListAdapter(Context context) {
        mContext = context;
        list = new ArrayList<>();
    }

    public void setTeacherName(String name){
        teacherName = name;
    }

    public void setList(List<MusicClass> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {


        final MusicClass musicClass = list.get(i);

        // Title rows are inflated fresh on every call and carry no tag, so they never reuse the
        // recycled view.
        if (musicClass.isTitle()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_play_pianoclass_title,viewGroup,false);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            TextView tv_remark = (TextView) view.findViewById(R.id.tv_remark);
            tv_title.setText(musicClass.getName());
            tv_remark.setText(musicClass.getRemarks());
        } else {

            ViewHolder vh = null;
            // A title row's view has no tag. When one comes back as the recycled view, the null
            // tag forces a fresh lesson layout instead of a wrong cast.
            if (view == null || view.getTag() == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_play_pianoclass, viewGroup, false);
                vh = new ViewHolder(view);
                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }
            vh.tv_name.setText(musicClass.getName());
            // The class hour is followed by a full-width colon, so a class hour of 3 shows as
            // "3：".
            vh.tv_count.setText(musicClass.getClassHour() + "：");
            // Only `isOpen` equal to 1 unlocks a lesson. Any other value shows the lock and the
            // toast.
            if (musicClass.getIsOpen() == 1) {
                vh.iv_lock.setVisibility(View.GONE);
                // The click listener is replaced on every bind, since a recycled row may have held
                // a lesson with the other lock state.
                vh.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, PianoClassDetailActivity.class);
                        intent.putExtra("videoPath", musicClass.getExplainVideo());
                        intent.putExtra("midiPath", musicClass.getExplainMidi());
                        intent.putExtra("music", musicClass.getMusic());
                        intent.putExtra("remarks", musicClass.getRemarks());
                        intent.putExtra("keynote", musicClass.getKeynote());
                        intent.putExtra("study", musicClass.getStudy());
                        intent.putExtra("job", musicClass.getJob());
                        intent.putExtra("id", musicClass.getId());
                        intent.putExtra("name", musicClass.getName());
                        intent.putExtra("brief", musicClass.getBrief());
                        intent.putExtra("jobCover", musicClass.getJobCover());
                        intent.putExtra("teacher", teacherName);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                vh.iv_lock.setVisibility(View.VISIBLE);
                vh.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ToastUtil.showToast(mContext,
                                mContext.getString(R.string.humanlessionopentips));

                    }
                });
            }
        }

        return view;
    }

    /**
     * Keeps the row's root view as the click target, along with the name, hour and lock views.
     */
    class ViewHolder {
        public View view;
        public TextView tv_name;
        public TextView tv_count;
        public View iv_lock;

        public ViewHolder(View view) {
            this.view = view;
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_count = (TextView) view.findViewById(R.id.tv_count);
            iv_lock = view.findViewById(R.id.iv_lock);
        }
    }
}

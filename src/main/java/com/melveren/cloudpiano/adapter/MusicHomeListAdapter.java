/*
 * Feeds a ListView-style widget with MIDI works, showing the name, author, play count, brief text
 * and cover for each one. setList replaces the whole backing list and redraws. getView reuses row
 * views through a ViewHolder stored in each view's tag. Play counts above ten thousand are
 * shortened to one decimal place in units of 万. Tapping a row opens PlayMusicListActivity with the
 * row's position and an id of "2".
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.activity.PlayMusicListActivity;
import com.melveren.cloudpiano.bean.MidiBean;
import com.melveren.cloudpiano.piano.MyPianoService;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.MyApplication;

import java.util.ArrayList;
import java.util.List;

import jp.selronia.javax.sound.midi.impl.SequencerImpl;

public class MusicHomeListAdapter extends BaseAdapter {
    private Context mContext;
    private List<MidiBean> list;
    private MyPianoService myPianoService;

    public MusicHomeListAdapter(Context context){
        mContext=context;
        // The list starts empty, so getCount returns 0 until setList is called.
        list=new ArrayList<>();
    }
    private MyPianoService.MyBinder binder;
    public SequencerImpl sequencer;
    private void initServie(){
        binder = MyApplication.newInstance().getBinder();
        myPianoService = binder.getMyPianoService();
        sequencer = (SequencerImpl) binder.getPlaySequencer();
        sequencer.setType(null);
    };
    public void setMyPianoService(MyPianoService pianoService){
        this.myPianoService =pianoService;

    }
        public void setList(List<MidiBean> list){
            // The list is held by reference, not copied, so the caller's later changes to it
            // appear after the next redraw.
            this.list=list;
            notifyDataSetChanged();
        }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MidiBean bean=list.get(position);
        ViewHolder holder=null;
        // A new row is inflated and tagged with its holder only when no recycled view is offered;
        // otherwise the holder is read back from the tag.
        if (null==convertView){
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_music_home,parent,false);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }
        holder.tv_name.setText(bean.getWorksName());
        holder.tv_tearcher.setText(bean.getAuthorName());
        String countText="";
        int count= bean.getPlayAmount();
        // Counts of 10000 or less print as they are. Larger counts are truncated, not rounded:
        // 23456 gives 23456 / 10000 = 2 and (23456 - 20000) / 1000 = 3, shown as 2.3万.
        if (count>10000){
            int tenThousands=count/10000;
            int thousands= (count-tenThousands*10000)/1000;
            countText=tenThousands+"."+thousands+"万";
        }else {
            countText=count+"";
        }
        holder.tv_count.setText(countText);
        holder.tv_msg.setText(bean.getBrief());
        // The small cover is preferred, and the large cover is used when the small one is null or
        // empty.
        if (null!=bean.getCoverMin()&&!"".equals(bean.getCoverMin())){
            ImageLoader.getInstance().displayImage(bean.getCoverMin(), holder.iv_stu, ImageLoadoptions.getOptions("大师"));
        }else {
            ImageLoader.getInstance().displayImage(bean.getCoverMax(), holder.iv_stu, ImageLoadoptions.getOptions("大师"));
        }
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(mContext, PlayMusicListActivity.class);
                // Nothing is started if the list has become empty by the time of the tap.
                if ( list.size() !=0 ) {
                    intent.putExtra("position",position);
                    intent.putExtra("id","2");
                    mContext.startActivity(intent);
                }
            }
        });
        return convertView;
    }
    class ViewHolder{
        public ImageView iv_stu;
        public TextView tv_name;
        public TextView tv_count;
        public TextView tv_tearcher;
        public TextView tv_msg;
        public View view;
        public ViewHolder(View view){
            this.view=view;
            iv_stu=view.findViewById(R.id.iv_stu);
            tv_name=view.findViewById(R.id.tv_name);
            tv_count=view.findViewById(R.id.tv_count);
            tv_tearcher=view.findViewById(R.id.tv_tearcher);
            tv_msg=view.findViewById(R.id.tv_msg);
        }
    }

}

/*
 * Shows a playlist of SelectionData entries passed in the arguments, and sends taps to the piano
 * service and the host. onCreateView binds the list and takes the service and sequencer from the
 * application's binder. onResume rebuilds the adapter each time. A tap gives the service the whole
 * list with play type "本地", then reports the title and row position to the playClickListener. Both
 * listeners are set from outside: dbMsgListener reaches the adapter at resume, and
 * playClickListener is called on every tap.
 */
package com.melveren.cloudpiano.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.ProuctionAdapter;
import com.melveren.cloudpiano.entity.SelectionData;
import com.melveren.cloudpiano.piano.MyPianoService;

import java.util.ArrayList;
import java.util.List;

import jp.selronia.javax.sound.midi.impl.SequencerImpl;

public class PlayListFragment extends BaseFragment {

    private ListView mListView;
    private List<SelectionData> list;
    private View view;
    private String title;
    private ProuctionAdapter prouctionAdapter;
    private ProuctionAdapter.DBMsgListener dbMsgListener;
    public SequencerImpl sequencer;
    private MyPianoService.MyBinder binder;
    private MyPianoService myPianoService;
    /**
     * Must be set through setPlayListener before any row is tapped, because the tap handler calls
     * it every time.
     */
    private playClickListener playClickListener;
    //注册点击回调接口
    public interface playClickListener{
        void sendClick(String title,int id);
    }


    private AdapterView.OnItemClickListener selectionListener =  new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Without data the tap is ignored entirely.
            if (list == null){
                Log.e("item","list null");
                return;
            }
            // A missing service is only logged; the host listener is still told about the tap.
            if (myPianoService == null){
                Log.e("item","service null");
            }else {
                myPianoService.setList(list);
                myPianoService.setPlayType("本地");
            }
            playClickListener.sendClick(title,position);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getArguments().getString("title");
        // The data arrives as Serializable and is cast to a list; it may be null, in which case
        // initData substitutes an empty list.
        list = (List<SelectionData>) getArguments().getSerializable("data");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is cached, but initUI and initServie still run on every call, rebinding
        // the same ListView.
        if (view == null){
            view = inflater.inflate(R.layout.fragment_play_list,container,false);
        }
        initUI();
        initServie();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on every resume, so the adapter picks up the current list, title and
        // dbMsgListener.
        initData();
    }

    private void initData(){
        if (list == null){
            list = new ArrayList<>();
        }

        prouctionAdapter = new ProuctionAdapter(getActivity(),list,title,dbMsgListener);
        mListView.setAdapter(prouctionAdapter);
    }

    private void initUI(){
        mListView = (ListView) view.findViewById(R.id.lv_popular);
        mListView.setOnItemClickListener(selectionListener);

    }

    private void initServie(){
        // Requires the application to already hold the service binder.
        binder = application.getBinder();
        myPianoService  = binder.getMyPianoService();
        sequencer = (SequencerImpl) binder.getPlaySequencer();
        // The shared sequencer's type is reset to null each time this view is created.
        sequencer.setType(null);
    }

    public void setListener(ProuctionAdapter.DBMsgListener onitemListener){
        // Only takes effect when onResume next rebuilds the adapter; set it before the fragment
        // resumes.
        this.dbMsgListener = onitemListener;
    }

    public void setPlayListener(playClickListener onitemListener){
        this.playClickListener = onitemListener;
    }
}

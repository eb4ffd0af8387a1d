/*
 * Lists Word and PowerPoint files found under the storage root from FileUtil.getSDPath, and sends
 * the user's choice back over EventBus. onCreate binds the views, sets up the list and starts a
 * background scan while a progress dialog shows. The scan fills fileMap, copies its values into
 * fileList (the list the adapter holds) and signals MyHandler. MyHandler then hides the dialog and
 * refreshes the list on the main thread.
 */
package com.melveren.cloudpiano.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.adapter.FileListAdapter;
import com.melveren.cloudpiano.base.BaseActivity;
import com.melveren.cloudpiano.utils.FileUtil;
import com.almevel.framework.adapter.WrapRecyclerView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WendangActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.recyclelist)
    WrapRecyclerView recyclelist;

    /**
     * This is the list instance the adapter holds, so adding to it and calling
     * notifyDataSetChanged is enough to show the scan results.
     */
    private List<File> fileList = new ArrayList<>();
    private FileListAdapter adapter;
    private Map<String,File> fileMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycle_list_withtop);
        ButterKnife.bind(this);
        initView();
        showProgressDialog();
    }

    private void initView() {
        toolbarTitle.setText(R.string.jiaoan_text);
        tvRight.setText(R.string.ok);
        recyclelist.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new FileListAdapter(mContext, fileList, R.layout.item_file);
        recyclelist.setAdapter(adapter);
        // This must be assigned before the thread starts, because the thread's last step uses it.
        // It is created here on the main thread, so its messages are handled there.
        mHandler = new MyHandler();
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Collects files with any of the four suffixes into fileMap; only the map's values
                // reach the list.
                FileUtil.getSuffixFile(fileMap, FileUtil.getSDPath(), new String[]{".doc", ".docx", ".ppt", ".pptx"});
                fileList.addAll(fileMap.values());
                mHandler.sendEmptyMessage(0);
            }
        }.start();
    }

    @OnClick({R.id.ll_back, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_right:
                //通知文件更新
                EventBus.getDefault().post(adapter.choseFile);
                finish();
                break;
        }
    }

    private Handler mHandler;
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for the scan's single message, whatever that message holds.
            stopProgressDialog();
            adapter.notifyDataSetChanged();
        }
    }
}
